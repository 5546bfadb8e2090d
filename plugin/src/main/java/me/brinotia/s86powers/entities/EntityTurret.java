/*
 * Declares what a turret entity offers: choosing, storing and reading a living target, checking
 * whether it can see an entity, turning toward a location or at random, firing, and reporting its
 * owner, power and damage.
 */
package me.brinotia.s86powers.entities;

import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.users.PowerUser;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

/**
 * Shots read getUser, getPower and getDamageOutput from the turret when they hit something.
 */
public interface EntityTurret {

	public boolean canSee(Entity entity);
	public LivingEntity findTarget();
    /**
     * Gives access to the Bukkit entity behind the turret.
     */
    public Entity getBukkitEntity();
    public int getDamageOutput();
    public Power getPower();
    public LivingEntity getTarget();
    public PowerUser getUser();
	public void lookAt(Location loc);
    public void randomLook();
    public void setTarget(LivingEntity entity);
    public void shoot();
    
}
