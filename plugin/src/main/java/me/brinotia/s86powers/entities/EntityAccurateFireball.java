/*
 * Contract for a fireball aimed along a vector, credited to a shooter, then spawned.
 */
package me.brinotia.s86powers.entities;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

public interface EntityAccurateFireball {
	public Entity getBukkitEntity();
	public void setDirection(double x, double y, double z);
	public void setShooter(LivingEntity entity);
	public void spawn();
}
