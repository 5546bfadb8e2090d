/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

public class Permission {
	private final String name;
	private final PermissionDefault def;
	private final Map<String, Boolean> children = new LinkedHashMap<String, Boolean>();

	public Permission(String name, PermissionDefault def) {
		this.name = name;
		// Keeps a null default as null, unlike Bukkit, which uses OP.
		this.def = def;
	}

	public String getName() { return name; }
	public PermissionDefault getDefault() { return def; }
	public Map<String, Boolean> getChildren() { return children; }
}
