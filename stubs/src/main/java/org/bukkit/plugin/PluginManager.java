/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.plugin;

import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public interface PluginManager {
	void registerEvents(Listener listener, Plugin plugin);
	void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin, boolean ignoreCancelled);
	void callEvent(Event event);
	Plugin getPlugin(String name);
	Set<Permission> getPermissions();
	Permission getPermission(String name);
	void addPermission(Permission perm);
}
