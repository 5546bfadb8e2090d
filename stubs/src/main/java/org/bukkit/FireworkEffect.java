/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit;

public final class FireworkEffect {
	public enum Type { BALL, BALL_LARGE, STAR, BURST, CREEPER }

	private final Type type;

	public FireworkEffect(Type type) { this.type = type; }

	public Type getType() { return type; }
}
