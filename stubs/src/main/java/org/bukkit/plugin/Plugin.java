/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public interface Plugin {
	String getName();
	File getDataFolder();
	PluginDescriptionFile getDescription();
	Server getServer();
	Logger getLogger();
	boolean isEnabled();
	void onEnable();
	void onDisable();
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
