// Stand-in for the Bukkit API: the priorities that the plug-ins use.
package org.bukkit.event;

public enum EventPriority {
	NORMAL, HIGH
}
