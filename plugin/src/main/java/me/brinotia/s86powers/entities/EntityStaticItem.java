/*
 * Contract for an item entity that is built first and spawned later.
 */
package me.brinotia.s86powers.entities;

import org.bukkit.entity.Entity;

public interface EntityStaticItem {
	public abstract Entity getBukkitEntity();
	public abstract void spawn();
}
