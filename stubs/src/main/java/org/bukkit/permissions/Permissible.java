/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.permissions;

import org.bukkit.plugin.Plugin;

public interface Permissible {
	boolean isOp();
	void setOp(boolean op);
	boolean hasPermission(String name);
	boolean isPermissionSet(String name);
	PermissionAttachment addAttachment(Plugin plugin, String name, boolean value);
	PermissionAttachment addAttachment(Plugin plugin, String name, boolean value, int ticks);
}
