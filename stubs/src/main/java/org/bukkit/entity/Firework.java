/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.entity;

public interface Firework extends Entity {
	org.bukkit.inventory.meta.FireworkMeta getFireworkMeta();
	void setFireworkMeta(org.bukkit.inventory.meta.FireworkMeta meta);
}
