/*
 * Contract for a fireball that a caller positions, aims with setDirection, gives a shooter, then
 * adds to the world with spawn.
 */
package me.brinotia.s86powers.entities;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

public interface EntityAccurateFireball {
	
	public Entity getBukkitEntity();
	
	public void setDirection(double x, double y, double z);
	
	public void setPosition(double x, double y, double z);
	
	public void setShooter(LivingEntity shooter);
	
	public void spawn();
	
}
