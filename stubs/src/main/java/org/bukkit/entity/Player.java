// Stand-in for the Bukkit API: a player online on the stand-in Server.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	public Player(String name, boolean op, Collection<String> permissions) {
		super(name, op, permissions);
	}

	public Player getPlayer() {
		return this;
	}
}
