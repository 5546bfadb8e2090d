/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.permissions;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Works out a sender's permissions: attachments first (the latest wins, a parent's value passes to
 * its children), then the registered permission's default for the sender's op state, else op.
 */
public class PermissibleBase implements Permissible {
	private boolean op;
	private final List<PermissionAttachment> attachments = new ArrayList<PermissionAttachment>();

	/**
	 * Holds the op flag itself, unlike Bukkit's, which takes a ServerOperator.
	 */
	public PermissibleBase(boolean op) { this.op = op; }

	public boolean isOp() { return op; }
	public void setOp(boolean op) { this.op = op; }

	private Boolean attached(String name) {
		Boolean value = null;
		for (PermissionAttachment a : attachments) {
			for (java.util.Map.Entry<String, Boolean> e : a.getPermissions().entrySet()) {
				if (e.getKey().equals(name)) value = e.getValue();
				else if (e.getValue() && implies(e.getKey(), name)) value = Boolean.TRUE;
			}
		}
		return value;
	}

	private boolean implies(String parent, String child) {
		Permission perm = Bukkit.getServer() == null ? null : Bukkit.getServer().getPluginManager().getPermission(parent);
		if (perm == null) return false;
		// Every child counts as granted here, whatever its value, unlike Bukkit, where a child set
		// to false is denied.
		for (String c : perm.getChildren().keySet()) {
			if (c.equalsIgnoreCase(child) || implies(c, child)) return true;
		}
		return false;
	}

	public boolean isPermissionSet(String name) { return attached(name.toLowerCase()) != null; }

	public boolean hasPermission(String name) {
		name = name.toLowerCase();
		Boolean value = attached(name);
		if (value != null) return value;
		for (Permission perm : Bukkit.getServer().getPluginManager().getPermissions()) {
			if (perm.getName().equalsIgnoreCase(name)) return perm.getDefault().getValue(op);
		}
		for (Permission perm : Bukkit.getServer().getPluginManager().getPermissions()) {
			if (perm.getDefault().getValue(op) && implies(perm.getName(), name)) return true;
		}
		return op;
	}

	/**
	 * No check that the plugin is enabled, unlike Bukkit, which throws IllegalArgumentException
	 * for a disabled one.
	 */
	public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
		PermissionAttachment a = new PermissionAttachment(plugin, this);
		a.setPermission(name, value);
		attachments.add(a);
		return a;
	}

	public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value, int ticks) {
		final PermissionAttachment a = addAttachment(plugin, name, value);
		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
			public void run() { a.remove(); }
		}, ticks);
		return a;
	}

	boolean removeAttachment(PermissionAttachment a) { return attachments.remove(a); }
}
