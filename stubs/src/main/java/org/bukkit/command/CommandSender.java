// Stand-in for the Bukkit API: a player or the console, printing each message it is sent as "NAME: message".
package org.bukkit.command;

import java.util.Collection;

public class CommandSender {
	private final String name;
	private final boolean op;
	private final Collection<String> permissions;

	public CommandSender(String name, boolean op, Collection<String> permissions) {
		this.name = name;
		this.op = op;
		this.permissions = permissions;
	}

	public void sendMessage(String message) {
		System.out.println(name + ": " + message);
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	/** Operators have every permission, as Bukkit gives undeclared permissions to them. */
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}
}
