/*
 * Keeps an in-memory list of player names and relays the text of each command typed by any online
 * player to the other listed players who are online. The list is filled with ops and holders of
 * cs.view when the plugin is enabled and when such a player joins. The commandspy command lets
 * players toggle or query their own entry, and, with extra permissions, any name. Entries are
 * matched by exact name string and are never removed when a player leaves.
 */
package me.freddie.cs;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Names of spying players, shared by the command handler and both listeners and held only in
	 * memory.
	 */
	ArrayList<String> spies = new ArrayList<String>();
	
	public void onEnable() {
		Bukkit.getPluginManager().registerEvents(this, this);
		// Covers players who are already online at enable time, since the join listener only sees
		// later joins.
		for (Player playertest : Bukkit.getOnlinePlayers()) {
			if ((playertest.isOp())|(playertest.hasPermission("cs.view"))) {
				spies.add(
					playertest.getPlayer().getName());
				playertest.getPlayer().sendMessage(
					ChatColor.GRAY + "[" + 
					ChatColor.GOLD + "CS" + 
					ChatColor.GRAY + "] " +
					ChatColor.GREEN + "You are now spying on Commands."
				);
			}
		}
	}

	
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (cmd.getName().equalsIgnoreCase("commandspy")) {
			if ((sender instanceof Player)) {
				// Bare /commandspy prints the banner and returns true, so Bukkit shows no usage
				// text.
				if (args.length == 0) {
					sender.sendMessage(
						ChatColor.GRAY + "[" + 
						ChatColor.GOLD + "Command Spy" + 
						ChatColor.GRAY + "]\n" + 
						ChatColor.BLUE + "Developed by " + 
						ChatColor.GREEN + "plugindev\n" + 
						"Do /commandspy help for help");
					return true;
				}
				switch(args[0]){
				case ("toggle"):{
					// Example: /commandspy toggle Steve gives args [toggle, Steve] with length 2
					// and takes the other-player branch. Three or more args fall to the
					// invalid-args message below.
					if (args.length <= 2){
						if (args.length == 1){
							if (sender.hasPermission("cs.view")){

							// Removing an existing name and adding a missing one means repeated
							// calls flip the state.
							if (spies.contains(sender.getName())) {
								spies.remove(sender.getName());
								sender.sendMessage(ChatColor.GRAY+
										"[" + 
										ChatColor.GOLD + "CS" + 
										ChatColor.GRAY + "] " +
										ChatColor.RED + "You are no longer spying on Commands.");
								return true;

							}
							spies.add(sender.getName());
							sender.sendMessage(ChatColor.GRAY + "[" + 
							ChatColor.GOLD + "CS" + 
							ChatColor.GRAY + "] " +
							ChatColor.GREEN + "You are now spying on Commands.");
							return true;
							}else { 
								sender.sendMessage("No Permission."); }

						}
						if (args.length == 2){
							if(sender.hasPermission("cs.toggle.other")){
								// args[1] is used exactly as typed, with case-sensitive matching
								// and no check that such a player exists or is online. It must
								// match the player's exact name to affect relaying.
								if (spies.contains(args[1])) {
									spies.remove(args[1]);
									sender.sendMessage(ChatColor.GRAY +
											"[" + 
											ChatColor.GOLD + "CS" + 
											ChatColor.GRAY + "] " +
											ChatColor.RED + args[1] + " is no longer spying on Commands.");
									return true;

								}
								spies.add(args[1]);
								sender.sendMessage(ChatColor.GRAY + 
										"[" +
										ChatColor.GOLD + "CS" + 
										ChatColor.GRAY + "] " +
										ChatColor.GREEN + args[1] + " is now spying on Commands.");
								return true;
							}
							sender.sendMessage("No Permission to toggle other."); }
						// Reached when the sender's own toggle lacks cs.view or a toggle of
						// another player lacks cs.toggle.other. Returning false also lets Bukkit
						// show the command's registered usage.
						return false;
					}
					sender.sendMessage("Invalid args /commandspy toggle (player)");
				return false;
				}
				case("help"):{
					sender.sendMessage(
							ChatColor.BLUE+"/commandspy status (player) : View your current spy status \n" + 
							"/commandspy toggle (player) : Toggle your spy status.");
					return true;

				}
				case("status"):{
					// The argument shape matches toggle: one arg reports on the sender, and two
					// report on the named entry, which needs cs.status.other.
					if (args.length > 2){
						sender.sendMessage("Invalid args /commandspy status (player)");
						return false;
					}
					if (args.length == 1){
						if (spies.contains(sender.getName())){
							sender.sendMessage(ChatColor.GRAY +
									"[" + 
									ChatColor.GOLD + "CS" + 
									ChatColor.GRAY + "] " +
									ChatColor.GREEN + "You are spying on Commands.");
							}else {
								sender.sendMessage(ChatColor.GRAY +
										"[" + 
										ChatColor.GOLD + "CS" + 
										ChatColor.GRAY + "] " +
										ChatColor.RED + "You are not spying on Commands.");
							}
						return true;
					} 
					if (args.length == 2){
						if (sender.hasPermission("cs.status.other")){
							if (spies.contains(args[1])){
								sender.sendMessage(ChatColor.GRAY +
										"[" + 
										ChatColor.GOLD + "CS" + 
										ChatColor.GRAY + "] " +
										ChatColor.GREEN + args[1] + " is spying on Commands.");
								return true;
							}
							sender.sendMessage(ChatColor.GRAY +
									"[" + 
									ChatColor.GOLD + "CS" + 
									ChatColor.GRAY + "] " +
									ChatColor.RED + args[1] + " is not spying on Commands.");
							return true;
						}
						sender.sendMessage("No Permission.");
					}
					return false;
				}
				// Unknown subcommands leave the switch and reach the final return false.
				default: 
					sender.sendMessage(ChatColor.RED +
							"Invalid Args. Do /commandspy help for help");
				}



			} else {
				// Non-player senders such as the console get only this message, and no subcommand
				// runs for them.
				sender.sendMessage(ChatColor.RED +
						"Mr Console you don't need command spy!");
			}
		}
		return false;
	}
	// Forwards every command a player runs to all other spying players
	@EventHandler(priority=EventPriority.HIGH)
	public void onPlayerCommandPreprocess(  PlayerCommandPreprocessEvent e  ) {
		
		for (Player playertest : Bukkit.getOnlinePlayers()) {
			// Listed names with no online player receive nothing. The relayed text is the full
			// command line as typed, including the slash and arguments.
			if (((spies.contains(playertest.getName())) & 
					(playertest.getName() != e.getPlayer().getName())
					)) {
				playertest.sendMessage(
						ChatColor.GRAY +"["+ 
						ChatColor.GOLD + "CS"+ 
						ChatColor.GRAY + "] " + 
						e.getPlayer().getName() +
						" : " + 
						e.getMessage());
			}
		}
	}
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		if ((e.getPlayer().isOp())|(e.getPlayer().hasPermission("cs.view"))) {
			// The contains check prevents a duplicate entry on rejoin, since names stay listed
			// after quitting. Because qualifying players are added on every join, one who toggled
			// off is listed again the next time they join.
			if (!spies.contains(e.getPlayer().getName())) {
				spies.add(e.getPlayer().getName());
			}
			e.getPlayer().sendMessage(ChatColor.GRAY + "[" + 
					ChatColor.GOLD + "CS" + 
					ChatColor.GRAY + "] " + 
					ChatColor.GREEN + "You are now spying on Commands.");
		}
	}
}
