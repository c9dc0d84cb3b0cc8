/*
 * Implements a command-spy feature: the names of players who are spying are kept in one shared
 * in-memory list, and each player command typed is relayed to every online player on that list.
 * Startup and join events add operators and holders of cs.view to the list automatically. The
 * commandspy command reads or flips a list entry, for the sender or for a named player. The relay
 * reads the ignored-command list and the message format from the config on each delivery.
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

public class Main extends JavaPlugin implements Listener{
	/**
	 * Holds player names, not Player objects, so an entry remains after its player leaves.
	 * Membership is matched by exact, case-sensitive name.
	 */
	ArrayList<String> spies = new ArrayList<String>();

	/**
	 * saveDefaultConfig runs first so that the ignored and chatformat keys exist before any
	 * command is relayed. Players already online are enrolled here because no join event will fire
	 * for them.
	 */
	public void onEnable(){
		saveDefaultConfig();
		Bukkit.getPluginManager().registerEvents(this, this);
		for (Player playertest : Bukkit.getOnlinePlayers()) {
			// The single | is a boolean OR that evaluates both sides, so the permission check runs
			// even for operators.
			if(playertest.isOp() | playertest.hasPermission("cs.view")){
				spies.add(playertest.getPlayer().getName());
				playertest.getPlayer().sendMessage(ChatColor.GRAY + "[" + ChatColor.GOLD + "CS" + ChatColor.GRAY + "] " 
						+ ChatColor.GREEN + "You are now spying on Commands.");
			}
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(cmd.getName().equalsIgnoreCase("commandspy")){
			if(sender instanceof Player){
				if(args.length == 0){
					sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.GOLD + "Command Spy" + ChatColor.GRAY + "]\n" 
							+ ChatColor.BLUE + "Developed by " + ChatColor.GREEN + "plugindev\nDo /commandspy help for help");
					return true;
				}else{
					switch(args[0]){
					case "status":
						// Rejects more than one target name, so the branches below see only a
						// length of 1 or 2.
						if(args.length > 2){
							sender.sendMessage("Invalid args /commandspy status (player)");
							return false;
						}
						if(args.length == 1){
							if(spies.contains(sender.getName())){
								sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.GOLD + "CS" + ChatColor.GRAY + "] " 
										+ ChatColor.GREEN + "You are spying on Commands.");
							}else{
								sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.GOLD + "CS" + ChatColor.GRAY + "] " 
										+ ChatColor.RED + "You are not spying on Commands.");
							}
							return true;
						}
						if(args.length == 2){
							if(sender.hasPermission("cs.status.other")){
								if(spies.contains(args[1])){
									sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.GOLD + "CS" + ChatColor.GRAY + "] " 
											+ ChatColor.GREEN + args[1] + " is spying on Commands.");
									return true;
								}else{
									sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.GOLD + "CS" + ChatColor.GRAY + "] " 
											+ ChatColor.RED + args[1] + " is not spying on Commands.");
									return true;
								}
							}else{
								sender.sendMessage("No Permission.");
							}
						}
						return false;
					// Toggling yourself needs cs.view and toggling another player needs
					// cs.toggle.other. Without cs.view, a one-argument call sends "No
					// Permission.", fails the length-2 test and returns false.
					case "toggle":
						if(args.length > 2){
							sender.sendMessage("Invalid args /commandspy toggle (player)");
							return false;
						}
						if(args.length == 1){
							if(sender.hasPermission("cs.view")){
								if(spies.contains(sender.getName())){
									spies.remove(sender.getName());
									sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.GOLD + "CS" + ChatColor.GRAY + "] " 
											+ ChatColor.RED + "You are no longer spying on Commands.");
								}else{
									spies.add(sender.getName());
									sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.GOLD + "CS" + ChatColor.GRAY + "] " 
											+ ChatColor.GREEN + "You are now spying on Commands.");
								}
								return true;
							}else{
								sender.sendMessage("No Permission.");
							}
						}
						if(args.length == 2){
							if(sender.hasPermission("cs.toggle.other")){
								if(spies.contains(args[1])){
									spies.remove(args[1]);
									sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.GOLD + "CS" + ChatColor.GRAY + "] " 
											+ ChatColor.RED + args[1] + " is no longer spying on Commands.");
									return true;
								}else{
									// The name is added as typed, without checking that such a
									// player exists. That player starts receiving commands once
									// they are online.
									spies.add(args[1]);
									sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.GOLD + "CS" + ChatColor.GRAY + "] " 
											+ ChatColor.GREEN + args[1] + " is now spying on Commands.");
									return true;
								}
							}else{
								sender.sendMessage("No Permission to toggle other.");
							}
						}
						return false;	
					case "help":
						sender.sendMessage(ChatColor.BLUE + "/commandspy status (player) : View your current spy status \n"
								+ "/commandspy toggle (player) : Toggle your spy status.");
						return true;
					// There is no return here, so control leaves the switch and reaches the final
					// return false.
					default: 
						sender.sendMessage(ChatColor.RED + "Invalid Args. Do /commandspy help for help");
					}
				}
			}else{
				sender.sendMessage(ChatColor.RED + "Mr Console you don't need command spy!");
			}
		}
		// Bukkit sends the plugin.yml usage text when this returns false, so only wrong use, a missing
		// permission and the console return false.
		return false;
	}

	
	/**
	 * ignoreCancelled is left at its default of false, so commands cancelled by earlier handlers
	 * are still relayed.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
		for (Player playertest : Bukkit.getOnlinePlayers()) {
			// The spy's own commands are relayed to them as well.
			if (spies.contains(playertest.getName())) {
				// Trace for "/tp Steve": slashes are removed to give "tp Steve", and the first
				// word gives "tp". Entries in the ignored list must therefore be written without
				// the slash and must match case exactly.
				String cmd = e.getMessage();
				// Remove Slash
				cmd = cmd.replace("/", "");

				// Keep only the command name, without arguments
				cmd = (cmd + " ").split(" ")[0];
				
				// If not ignored cmd issued
				if (!getConfig().getList("ignored").contains(cmd)) {
					String format = getConfig().getString("chatformat");

					// colour the chat format.
					format = ChatColor.translateAlternateColorCodes('&', format);

					// Player name and command.
					format = format.replace("%player%", e.getPlayer().getName());
					// The relayed text uses the full original message, with its slash and
					// arguments, not the shortened name used for the ignore check.
					format = format.replace("%cmd%", e.getMessage());

					playertest.sendMessage(format);
				}
			}
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		if(e.getPlayer().isOp() | e.getPlayer().hasPermission("cs.view")){
			// Because names are never removed on quit, this check stops a returning player from
			// being listed twice. A player who had toggled off is enrolled again when they rejoin.
			if(!spies.contains(e.getPlayer().getName())){
				spies.add(e.getPlayer().getName());
			}
			e.getPlayer().sendMessage(ChatColor.GRAY + "[" + ChatColor.GOLD + "CS" + ChatColor.GRAY + "] " 
					+ ChatColor.GREEN + "You are now spying on Commands.");
		}
	}
}
