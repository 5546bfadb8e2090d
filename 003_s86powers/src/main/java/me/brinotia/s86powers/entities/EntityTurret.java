/*
 * Contract for a turret entity tied to a power and its user: it finds and keeps a living target,
 * checks line of sight, turns to face locations, fires, and reports its damage.
 */
package me.brinotia.s86powers.entities;

import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.users.PowerUser;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

public interface EntityTurret {
	public abstract boolean canSee(Entity entity);
	public abstract LivingEntity findTarget();
	public abstract Entity getBukkitEntity();
	public abstract int getDamageOutput();
	public abstract Power getPower();
	public abstract LivingEntity getTarget();
	public abstract PowerUser getUser();
	public abstract void lookAt(Location loc);
	public abstract void randomLook();
	public abstract void setTarget(LivingEntity entity);
	public abstract void shoot();
}
