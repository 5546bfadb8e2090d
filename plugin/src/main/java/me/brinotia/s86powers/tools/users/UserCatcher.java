/*
 * On every join, asks the player config for the user record by player name. When inDatabase says
 * the record is not stored, it adds the record and writes the file at once.
 */
package me.brinotia.s86powers.tools.users;

import me.brinotia.s86powers.S86Powers;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Gives a joining player with no record one in users.yml.
 */
public class UserCatcher implements Listener {
	
	private S86Powers plugin;
	
	public UserCatcher(S86Powers plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void catchUser(PlayerJoinEvent event) {
		PowerUser user = plugin.getConfigs().getPlayerConfig().getUser(event.getPlayer().getName());
		// Saving only when a record is added keeps known players' joins from rewriting the file.
		if (!plugin.getConfigs().getPlayerConfig().inDatabase(user)) {
			plugin.getConfigs().getPlayerConfig().addUser(user);
			plugin.getConfigs().getPlayerConfig().save();
		}
	}
}
