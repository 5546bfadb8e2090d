/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {
	void sendMessage(String message);
	String getName();
}
