/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.permissions;

public enum PermissionDefault {
	TRUE, FALSE, OP, NOT_OP;

	public boolean getValue(boolean op) {
		switch (this) {
		case TRUE: return true;
		case OP: return op;
		case NOT_OP: return !op;
		default: return false;
		}
	}

	public static PermissionDefault getByName(String name) {
		// Accepts fewer spellings than Bukkit, which also takes operator and admin.
		String n = name.toLowerCase().replace("-", "").replace("_", "");
		if (n.equals("true")) return TRUE;
		if (n.equals("false")) return FALSE;
		if (n.equals("op") || n.equals("isop")) return OP;
		if (n.equals("notop") || n.equals("!op")) return NOT_OP;
		return null;
	}
}
