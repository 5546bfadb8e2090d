/*
 * Acts as a rideable minecart turret owned by a PowerUser that fires shots at a living target. The
 * caller repeatedly drives findTarget, lookAt or randomLook, and shoot, and they share the target
 * field. shoot fires along the current yaw and pitch, so lookAt should aim at the target first or
 * the shot follows the previous facing. When shoot finds no valid target it picks a new one
 * instead of firing. damageEntity replaces minecart damage handling, raising Bukkit vehicle damage
 * and destroy events before the turret can break. Unlike the fireball and item entities, the
 * constructor adds the turret to the world itself.
 */
package me.brinotia.s86powers.entities.v1_5_R2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.brinotia.s86powers.entities.EntityTurret;
import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.users.PowerUser;

import net.minecraft.server.v1_5_R2.DamageSource;
import net.minecraft.server.v1_5_R2.EntityHuman;
import net.minecraft.server.v1_5_R2.EntityMinecartRideable;
import net.minecraft.server.v1_5_R2.Vec3D;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_5_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_5_R2.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.util.Vector;

public class EntityTurret_v1_5_R2 extends EntityMinecartRideable implements EntityTurret {

	private int dmg;
	private Power power;
	private PowerUser user;
	private double range;
	/**
	 * Current target, or null for none. It is set by setTarget and replaced by findTarget whenever
	 * shoot cannot fire.
	 */
	private LivingEntity target;

	public EntityTurret_v1_5_R2(Power power, PowerUser user, Location loc, double range, int damage) {
		super(((CraftWorld)loc.getWorld()).getHandle());
		this.dmg = damage;
		this.power = power;
		this.user = user;
		this.range = range;
		this.setPosition(loc.getX(), loc.getY(), loc.getZ());
		this.world.addEntity(this);
	}

	@Override
	public boolean canSee(Entity entity) {
		net.minecraft.server.v1_5_R2.Entity eEntity = ((CraftEntity)entity).getHandle();
		// Traces from eye height to the other entity's eye height, and a null hit result counts as
		// a clear line of sight.
		if (this.world.rayTrace(Vec3D.a(this.locX, this.locY + (double)this.getHeadHeight(), this.locZ), 
				Vec3D.a(eEntity.locX, eEntity.locY + (double)eEntity.getHeadHeight(), eEntity.locZ), false, false) == null)
			return true;
		return false;
	}
	
	@Override
	public boolean damageEntity(DamageSource source, int damage) {
		if (this.isInvulnerable())
			return false;
		else if (!this.world.isStatic && !this.dead) {
			Vehicle vehicle = (Vehicle)this.getBukkitEntity();
			Entity passenger = source.getEntity() == null ? null : source.getEntity().getBukkitEntity();
			// The attacking source entity, not a rider, is passed as the event's second argument.
			// A cancelled event still returns true, so the hit counts as handled.
			VehicleDamageEvent event = new VehicleDamageEvent(vehicle, passenger, damage);
			this.world.getServer().getPluginManager().callEvent(event);
			if (event.isCancelled())
				return true;
			damage = event.getDamage();
			this.j(-this.k());
			this.i(10);
			this.J();
			// Each damage point adds 10 to the running damage. For example, two hits of 3 give 30
			// and then 60, and 60 passes the limit of 40. A creative-mode human sets damage to
			// 100, which always breaks the turret.
			this.setDamage(this.getDamage() + damage * 10);
			if (source.getEntity() instanceof EntityHuman && ((EntityHuman)source.getEntity()).abilities.canInstantlyBuild)
				this.setDamage(100);
			if (this.getDamage() > 40) {
				if (this.passenger != null)
					this.passenger.mount(this);
				VehicleDestroyEvent destroyEvent = new VehicleDestroyEvent(vehicle, passenger);
				this.world.getServer().getPluginManager().callEvent(destroyEvent);
				if (destroyEvent.isCancelled()) {
					// If the destroy event is cancelled, damage is clamped to exactly 40, so the
					// next hit of any positive amount raises the destroy event again.
					this.setDamage(40);
					return true;
				}
				this.die();
			}
			return true;
		} else
			return true;
	}
	
	@Override
	public LivingEntity findTarget() {
		// range is the half-extent of the box on each axis, so a range of 10 searches a 20-block
		// cube centred on the turret.
		List<Entity> eList = this.getBukkitEntity().getNearbyEntities(range, range, range);
		List<LivingEntity> tList = new ArrayList<LivingEntity>();
		for (Entity entity : eList) {
			if (entity instanceof LivingEntity && entity != user.getPlayer() && entity != (Entity)this) {
				LivingEntity lEntity = (LivingEntity)entity;
				tList.add(lEntity);
			}
		}
		if (tList.isEmpty())
			return null;
		// One candidate is picked at random. If that one cannot be seen the method returns null
		// even when other candidates are visible, and a later call may pick another.
		int rand = (int) (Math.random() * tList.size());
		if (this.canSee(tList.get(rand)))
			return tList.get(rand);
		else
			return null;
	}
	
	public int getDamageOutput() {
		return this.dmg;
	}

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
	public void lookAt(Location loc) {
		// X and Z are negated before atan2. For a target 5 blocks toward +X, atan2(0, -5) gives a
		// yaw of 180, which shoot turns into -90, the Bukkit yaw facing +X. A target 5 up and 5
		// across gives a pitch of -45, which looks upward.
		double dx = -(loc.getX() - this.locX);
		double dy = (loc.getY() - this.locY);
		double dz = -(loc.getZ() - this.locZ);
		double dh = Math.sqrt(dx*dx + dz*dz);
		this.yaw = (float)(Math.atan2(dz, dx) * 180 / Math.PI);
		this.pitch = (float)(-Math.atan(dy / dh) * 180 / Math.PI);
	}

	@Override
	public void randomLook() {
		Location loc = this.getBukkitEntity().getLocation();
		Random random = new Random();
		// Gives an offset in [0, nextInt) minus half the range. With a range of 10 this is [0, 9)
		// minus 5, so [-5, 4). Y is kept, so pitch ends at 0.
		double randX = (random.nextDouble() * random.nextInt((int)range)) - (range / 2);
		double randZ = (random.nextDouble() * random.nextInt((int)range)) - (range / 2);
		Location newLoc = new Location(this.world.getWorld(), loc.getX() + randX, loc.getY(), loc.getZ() + randZ);
		this.lookAt(newLoc);
	}

	@Override
	public void setTarget(LivingEntity entity) {
		this.target = entity;
	}

	@Override
	public void shoot() {
		// A shot needs the target to be visible and within twice the range. A range of 10 lets it
		// keep firing up to 20 blocks away, even though findTarget only looks 10 blocks out.
		if (this.target != null && this.canSee(this.target) && this.target.getLocation().distance(this.getBukkitEntity().getLocation()) <= this.range*2) {
			// Subtracting 270 converts the yaw stored by lookAt into the Bukkit yaw whose
			// getDirection points at the target.
			Location loc = new Location(this.world.getWorld(), this.locX, this.locY, this.locZ, this.yaw - 270f, this.pitch);
			this.world.getWorld().playEffect(loc, Effect.BLAZE_SHOOT, 0);
			Vector dir = loc.getDirection();
			EntityTurretShot_v1_5_R2 shot = new EntityTurretShot_v1_5_R2(this.world, this);
			// The shot starts 1.2 blocks out along the aim instead of at the turret's own
			// position.
			shot.setPosition(loc.getX() + dir.getX() * 1.2, loc.getY() + dir.getY() * 1.2, loc.getZ() + dir.getZ() * 1.2);
			shot.setDirection(dir.getX(), dir.getY(), dir.getZ());
			this.world.addEntity(shot);
		} else
			this.target = this.findTarget();
	}
	
}
