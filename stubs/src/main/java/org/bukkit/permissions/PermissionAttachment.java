/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class PermissionAttachment {
	private final Plugin plugin;
	private final PermissibleBase owner;
	private final Map<String, Boolean> permissions = new LinkedHashMap<String, Boolean>();

	public PermissionAttachment(Plugin plugin, PermissibleBase owner) {
		this.plugin = plugin;
		this.owner = owner;
	}

	public Plugin getPlugin() { return plugin; }
	/**
	 * Returns the live map, unlike Bukkit, which returns a copy.
	 */
	public Map<String, Boolean> getPermissions() { return permissions; }
	public void setPermission(String name, boolean value) { permissions.put(name.toLowerCase(), value); }
	public boolean remove() { return owner.removeAttachment(this); }
}
