// Stand-in for the Bukkit API's JavaPlugin: the plugin's base class, with its config.yml in plugins/<name>.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private String name;
	private FileConfiguration config;

	// The host names the plugin as its plugin.yml does, before it enables it:
	public final void init(String name) {
		this.name = name;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public File getDataFolder() {
		return new File("plugins", name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public FileConfiguration getConfig() {
		// config.yml is read the first time it is asked for:
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		// a new configuration, filled from the file where there is one:
		config = new FileConfiguration() {};
		config.load(new File(getDataFolder(), "config.yml"));
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(getDataFolder(), "config.yml"));
		} catch (IOException e) {
			Bukkit.getLogger().severe("Could not save config.yml: " + e);
		}
	}
}
