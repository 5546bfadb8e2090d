/*
 * Contract for a player-owned turret entity: it finds a visible living target, turns toward a
 * location or a random spot, and fires at its current target once it is positioned and spawned.
 */
package me.brinotia.s86powers.entities;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public interface EntityTurret {
	
	public boolean canSee(Entity entity);
	
	public LivingEntity findTarget();
	
	public Entity getBukkitEntity();
	
	public Player getOwner();
	
	public LivingEntity getTarget();
	
	public void lookAt(Location loc);
	
	public void randomLook();
	
	public void setPosition(double x, double y, double z);
	
	public void setTarget(LivingEntity target);
	
	public void shoot();
	
	public void spawn();
	
}
