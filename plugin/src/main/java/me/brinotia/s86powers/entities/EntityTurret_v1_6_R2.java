/*
 * Runs a rideable minecart as an automated turret owned by a power user, and creating it spawns it
 * at the given location. findTarget picks a random living entity near the turret and keeps it only
 * if there is line of sight. shoot fires an EntityTurretShot along the current yaw and pitch,
 * which lookAt or randomLook must have set first; if there is no usable target it retargets
 * instead. Hits on the turret go through Bukkit vehicle damage and destroy events before the
 * turret can break.
 */
package me.brinotia.s86powers.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.users.PowerUser;

import net.minecraft.server.v1_6_R2.DamageSource;
import net.minecraft.server.v1_6_R2.EntityHuman;
import net.minecraft.server.v1_6_R2.EntityMinecartRideable;
import net.minecraft.server.v1_6_R2.Vec3D;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_6_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_6_R2.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.util.Vector;

public class EntityTurret_v1_6_R2 extends EntityMinecartRideable implements EntityTurret {

	private int dmg;
	private Power power;
	private PowerUser user;
	private double range;
	private LivingEntity target;
	
	public EntityTurret_v1_6_R2(Power power, PowerUser user, Location loc, double range, int damage) {
		super(((CraftWorld) loc.getWorld()).getHandle());
		this.dmg = damage;
		this.power = power;
		this.user = user;
		this.range = range;
		this.setPosition(loc.getX(), loc.getY(), loc.getZ());
		// The constructor adds the entity to the world itself, so each new instance is already
		// spawned.
		this.world.addEntity(this);
	}
	
	@Override
	public boolean canSee(Entity entity) {
		net.minecraft.server.v1_6_R2.Entity eEntity = ((CraftEntity) entity).getHandle();
		// rayTrace returns null when no block lies between the two head-height points, so null
		// means the target is visible.
		if(this.world.rayTrace(Vec3D.a(this.locX, this.locY + this.getHeadHeight(), this.locZ), Vec3D.a(eEntity.locX, eEntity.locY + eEntity.getHeadHeight(), eEntity.locZ), false, false) == null)
			return true;
		return false;
	}
  
	@Override
	public boolean damageEntity(DamageSource damagesource, float damage) {
        if (this.isInvulnerable()) {
            return false;
        }
        else if (!this.world.isStatic && !this.dead) {
            Vehicle vehicle = (Vehicle) this.getBukkitEntity();
            // The attacker, if any, is passed as the event's passenger argument.
            Entity passenger = (damagesource.getEntity() == null) ? null : damagesource.getEntity().getBukkitEntity();
            VehicleDamageEvent event = new VehicleDamageEvent(vehicle, passenger, damage);
            world.getServer().getPluginManager().callEvent(event);
            // A cancelled damage event returns true without changing the turret's damage.
            if (event.isCancelled()) {
                return true;
            }
            damage = (float) event.getDamage();
            
            this.j(-this.k());
            this.i(10);
            this.J();
            // Damage builds up at ten times the event amount. Example: hits of 2 add 20 each, so
            // the total reaches 40 after two hits, but the turret only breaks on the third hit at
            // 60.
            this.setDamage(this.getDamage() + damage * 10.0f);
            boolean instantBuild = damagesource.getEntity() instanceof EntityHuman && ((EntityHuman)damagesource.getEntity()).abilities.canInstantlyBuild;
            
            // A player who can build instantly destroys the turret on any hit, whatever damage has
            // built up.
            if (instantBuild || this.getDamage() > 40.0f) {
                if (this.passenger != null) {
                    this.passenger.mount(this);
                }
                VehicleDestroyEvent destroyEvent = new VehicleDestroyEvent(vehicle, passenger);
                world.getServer().getPluginManager().callEvent(destroyEvent);
                if (destroyEvent.isCancelled()) {
                    // If destruction is cancelled, damage is clamped to the threshold, so the next
                    // hit pushes it past 40 again.
                    this.setDamage(40.0f);
                    return true;
                }
                if (instantBuild && !this.c()) {
                    this.die();
                }
                else {
                    this.a(damagesource);
                }
            }
            return true;
        }
        else {
            return true;
        }
    }
	
	@Override
	public LivingEntity findTarget() {
		// The search covers a box that extends range blocks from the turret along each axis, not a
		// sphere.
		List<Entity> eList = this.getBukkitEntity().getNearbyEntities(range, range, range);
		List<LivingEntity> tList = new ArrayList<LivingEntity>();
		for(Entity entity : eList) {
			if(entity instanceof LivingEntity)
				if(entity != user.getPlayer() && entity != this)
					tList.add((LivingEntity) entity);
		}
		if(tList.isEmpty()) return null;
		else {
			// Only one random candidate is tried; if it is out of sight, null is returned even
			// when other candidates are visible.
			int rand = (int) (Math.random() * tList.size());
			if(canSee(tList.get(rand)))
				return tList.get(rand);
			else
				return null;
		}
	}
	
	@Override
	public int getDamageOutput() {
		return dmg;
	}
	
	@Override
	public Power getPower() {
		return this.power;
	}
	
	@Override
	public LivingEntity getTarget() {
		return this.target;
	}
	
	@Override
	public PowerUser getUser() {
		return this.user;
	}
	
	@Override
	@SuppressWarnings("static-access")
	public void lookAt(Location loc) {
		// X and Z are negated so the yaw matches the -270 offset used in shoot. Example: a target
		// 1 block toward +X gives atan2(0, -1) = 180, and shoot's 180 - 270 = -90 points the shot
		// toward +X.
		double dx = -(loc.getX() - this.locX);
		double dy = loc.getY() - this.locY;
		double dz = -(loc.getZ() - this.locZ);
		double dh = Math.sqrt(dx*dx+dz*dz);
		this.yaw = (float) (Math.atan2(dz, dx)*180.0D/Math.PI);
		// A target straight above or below gives dh = 0, so the ratio is infinite and the pitch
		// becomes -90 or 90.
		this.pitch = (float) (-Math.atan(dy/dh)*180.0D/Math.PI);
	}
	
	@Override
	public void randomLook() {
		Location loc = this.getBukkitEntity().getLocation();
		Random random = new Random();
		// The range cast to int must be positive, or nextInt throws. Example: for range 8 the
		// offset falls in [-4, 3).
		double randX = random.nextDouble() * random.nextInt((int) range) - range / 2d;
		double randZ = random.nextDouble() * random.nextInt((int) range) - range / 2d;
		// The look point keeps the turret's Y, so randomLook always ends with a pitch of 0.
		Location newLoc = new Location(world.getWorld(), loc.getX() + randX, loc.getY(), loc.getZ() + randZ);
		lookAt(newLoc);
	}
	
	@Override
	public void setTarget(LivingEntity entity) {
		this.target = entity;
	}
	
	@Override
	public void shoot() {
		// Shots reach twice the search range, e.g. 16 blocks for range 8.
		if(target != null && canSee(target) && target.getLocation().distance(this.getBukkitEntity().getLocation()) <= range * 2) {
			Location loc = new Location(world.getWorld(), this.locX, this.locY, this.locZ, this.yaw - 270, this.pitch);
			world.getWorld().playEffect(loc, Effect.BLAZE_SHOOT, 0);
			Vector dir = loc.getDirection();
			EntityTurretShot_v1_6_R2 shot = new EntityTurretShot_v1_6_R2(this.world, this);
			// The shot is placed 1.2 blocks ahead along the aim direction.
			shot.setPosition(loc.getX() + dir.getX() * 1.2, loc.getY() + dir.getY() * 1.2, loc.getZ() + dir.getZ() * 1.2);
			shot.setDirection(dir.getX(), dir.getY(), dir.getZ());
			this.world.addEntity(shot);
		} else {
			// A missing, hidden or distant target is replaced on this call, so the next call may
			// fire.
			this.target = findTarget();
		}
	}
}
