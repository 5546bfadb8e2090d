/* Stand-in for CraftBukkit 1.5.2 (org.bukkit.craftbukkit.v1_5_R3), the host server that runs the plug-in. */
package org.bukkit.craftbukkit.v1_5_R3.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;
import org.bukkit.inventory.meta.FireworkMeta;

/** A firework's effects and power (its flight time). */
public class CraftMetaFirework implements FireworkMeta {
	private final List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
	private int power;

	/** A copy of the given meta, or an empty one. */
	public CraftMetaFirework(CraftMetaFirework meta) {
		if (meta == null) return;
		effects.addAll(meta.effects);
		power = meta.power;
	}

	public void clearEffects() { effects.clear(); }
	public void addEffect(FireworkEffect effect) { effects.add(effect); }
	public void setPower(int power) { this.power = power; }
}
