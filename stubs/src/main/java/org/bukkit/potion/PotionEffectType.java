/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.potion;

public class PotionEffectType {
	public static final PotionEffectType SPEED = new PotionEffectType(1);
	public static final PotionEffectType SLOW = new PotionEffectType(2);
	public static final PotionEffectType REGENERATION = new PotionEffectType(10);

	private final int id;

	protected PotionEffectType(int id) { this.id = id; }

	public int getId() { return id; }
}
