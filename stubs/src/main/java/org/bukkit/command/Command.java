/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.command;

import java.util.List;

/** A command that a plug-in declares in its plugin.yml. */
public class Command {
	private final String name;
	private final List<String> aliases;

	public Command(String name, List<String> aliases) {
		this.name = name;
		this.aliases = aliases;
	}

	public String getName() { return name; }
	public List<String> getAliases() { return aliases; }
}
