// Stand-in for the Bukkit API: the values of a plug-in's config.yml.
package org.bukkit.configuration.file;

import java.util.List;
import java.util.Map;

public class FileConfiguration {
	private final Map<String, Object> values;

	public FileConfiguration(Map<String, Object> values) {
		this.values = values;
	}

	public List<?> getList(String path) {
		return (List<?>) values.get(path);
	}

	public String getString(String path) {
		return (String) values.get(path);
	}
}
