// Stand-in for the Bukkit API's Server: the members the plugin calls.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Declares the server calls that StandInServer answers, some reached through Bukkit's static
 * methods.
 */
public interface Server {
	Logger getLogger();

	Player getPlayer(String name);

	OfflinePlayer getOfflinePlayer(String name);

	Player[] getOnlinePlayers();

	boolean dispatchCommand(CommandSender sender, String commandLine);

	ConsoleCommandSender getConsoleSender();

	PluginManager getPluginManager();

	ServicesManager getServicesManager();

	BukkitScheduler getScheduler();
}
