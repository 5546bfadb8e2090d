/* Stand-in for CraftBukkit 1.5.2 (org.bukkit.craftbukkit.v1_5_R3), the host server that runs the plug-in. */
package org.bukkit.craftbukkit.v1_5_R3.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissibleBase;

/** The server console: an op; what it is sent is printed and kept. */
public class ConsoleSender extends PermissibleBase implements CommandSender {
	private final List<String> messages = new ArrayList<String>();

	public ConsoleSender() { super(true); }

	public String getName() { return "CONSOLE"; }

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println(ChatColor.stripColor(message));
	}

	public List<String> getMessages() { return messages; }
}
