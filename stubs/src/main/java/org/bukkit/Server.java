// Stand-in for the Minecraft server: loads the plug-in that plugin.yml on the classpath names, then runs
// the lines typed on standard input until it ends (the line forms are in README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Server {
	private static Map<String, Object> description;
	private static final Map<String, Command> commands = new HashMap<String, Command>();
	private static JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands.clear();
		for (Map.Entry<String, Map<String, String>> entry : ((Map<String, Map<String, String>>) description.get("commands")).entrySet()) {
			commands.put(entry.getKey().toLowerCase(), new Command(entry.getKey(), entry.getValue().get("usage")));
		}
		Bukkit.players.clear();
		enable();
		CommandSender console = new CommandSender("CONSOLE", true, Collections.<String>emptyList());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			String[] words = line.split(" +");
			Player player = Bukkit.players.get(words[0]);
			if (words[0].equals("join") && words.length > 1) {
				List<String> permissions = Arrays.asList(words).subList(2, words.length);
				player = new Player(words[1], permissions.contains("op"), permissions);
				Bukkit.players.put(player.getName(), player);
				Bukkit.pluginManager.callEvent(new PlayerJoinEvent(player));
			} else if (line.equals("reload")) {
				enable();
			} else if (player != null && words.length > 1 && words[1].startsWith("/")) {
				String typed = line.substring(words[0].length()).trim();
				Bukkit.pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, typed));
				dispatch(player, typed.substring(1));
			} else {
				dispatch(console, line);
			}
		}
	}

	/** Drops the handlers of the instance before, then creates the plug-in anew and enables it. */
	private static void enable() throws ReflectiveOperationException {
		Bukkit.pluginManager = new PluginManager();
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.enable(new File("plugins", (String) description.get("name")));
	}

	/** Runs a declared command, and sends its usage when the plug-in returns false, as Bukkit does. */
	private static void dispatch(CommandSender sender, String typed) {
		String[] words = typed.split(" +");
		Command command = commands.get(words[0].toLowerCase());
		if (command != null && !plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(command.getUsage().replace("<command>", words[0]));
		}
	}
}
