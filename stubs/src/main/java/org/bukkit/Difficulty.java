/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit;

public enum Difficulty {
	PEACEFUL, EASY, NORMAL, HARD;

	public int getValue() { return ordinal(); }
}
