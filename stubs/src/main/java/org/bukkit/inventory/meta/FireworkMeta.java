/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

public interface FireworkMeta {
	void clearEffects();
	void addEffect(FireworkEffect effect);
	void setPower(int power);
}
