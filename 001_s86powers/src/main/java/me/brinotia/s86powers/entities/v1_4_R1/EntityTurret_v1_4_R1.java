/*
 * Makes a minecart entity into an owned turret that shoots small fireballs at a living target
 * within range. A caller spawns it, aims with lookAt or randomLook, then calls shoot repeatedly.
 * shoot fires along the current yaw and pitch while the stored target is visible, and otherwise
 * swaps in findTarget's pick, which may be null. Outside damage goes through Bukkit vehicle events
 * and builds up until the turret is destroyed.
 */
package me.brinotia.s86powers.entities.v1_4_R1;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.brinotia.s86powers.entities.EntityTurret;

import net.minecraft.server.v1_4_R1.DamageSource;
import net.minecraft.server.v1_4_R1.EntityHuman;
import net.minecraft.server.v1_4_R1.EntityMinecart;
import net.minecraft.server.v1_4_R1.Vec3D;
import net.minecraft.server.v1_4_R1.World;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_4_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_4_R1.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.util.Vector;

public class EntityTurret_v1_4_R1 extends EntityMinecart implements EntityTurret {

	private Player player;
	private double range;
	private LivingEntity target;
	private World world;

	public EntityTurret_v1_4_R1(org.bukkit.World world, Player player, double range) {
		super(((CraftWorld) world).getHandle());
		this.player = player;
		this.range = range;
		this.world = ((CraftWorld) world).getHandle();
	}

	/**
	 * Visible means the world ray trace from the turret's head height to the entity's head height
	 * returns null.
	 */
	public boolean canSee(Entity entity) {
		net.minecraft.server.v1_4_R1.Entity eEntity = ((CraftEntity) entity).getHandle();
		if(world.rayTrace(Vec3D.a(locX, locY + (double) this.getHeadHeight(), locZ), Vec3D.a(eEntity.locX, eEntity.locY + (double) eEntity.getHeadHeight(), eEntity.locZ), false, false) == null)
			return true;
		else
			return false;
	}

	/**
	 * Returns false only when invulnerable; every other path returns true, even a cancelled event
	 * or an already dead turret.
	 */
	public boolean damageEntity(DamageSource damagesource, int damage) {
		if (this.isInvulnerable()) {
			return false;
		} else if (!world.isStatic && !dead) {
			Vehicle vehicle = (Vehicle) this.getBukkitEntity();
			// Despite its name, this is the entity behind the damage, not a rider, and it shadows
			// the passenger field used below.
			Entity passenger = damagesource.getEntity() != null ? damagesource.getEntity().getBukkitEntity() : null;
			VehicleDamageEvent event = new VehicleDamageEvent(vehicle, passenger, damage);
			world.getServer().getPluginManager().callEvent(event);
			if (event.isCancelled()) {
				return true;
			}
			damage = event.getDamage();
			this.i(-this.k());
			this.h(10);
			this.K();
			// Each damage point adds 10 to the total, so a total of 20 hit for 3 becomes 50 and
			// passes the 40 limit below.
			this.setDamage(this.getDamage() + damage * 10);
			if (damagesource.getEntity() instanceof EntityHuman && ((EntityHuman) damagesource.getEntity()).abilities.canInstantlyBuild) {
				this.setDamage(100);
			}
			if (this.getDamage() > 40) {
				if (this.passenger != null) {
					this.passenger.mount(this);
				}
				VehicleDestroyEvent destroyEvent = new VehicleDestroyEvent(vehicle, passenger);
				world.getServer().getPluginManager().callEvent(destroyEvent);
				// A cancelled destroy pins the total at exactly 40, just under the strict limit,
				// so the next hit of 1 or more triggers destruction again.
				if (destroyEvent.isCancelled()) {
					this.setDamage(40);
					return true;
				}
				this.die();
			}
			return true;
		} else {
			return true;
		}
	}

	/**
	 * Collects living entities other than the owner within range on each axis, then tests one at
	 * random. With three candidates and Math.random() at 0.7 it takes index 2; if that one is
	 * hidden it returns null rather than trying another.
	 */
	public LivingEntity findTarget() {
		List<Entity> eList = this.getBukkitEntity().getNearbyEntities(range, range, range);
		List<LivingEntity> tList = new ArrayList<LivingEntity>();
		for(Entity entity : eList)
			if(entity instanceof LivingEntity)
				if(entity != player && entity != this)
					tList.add((LivingEntity) entity);
		if(tList.isEmpty())
			return null;
		int rand = (int) (Math.random() * tList.size());
		if(canSee(tList.get(rand)))
			return tList.get(rand);
		return null;
	}

	public Player getOwner() {
		return player;
	}

	public LivingEntity getTarget() {
		return target;
	}

	/**
	 * With dx and dz negated, a point one block toward +x gives dx = -1, dz = 0 and yaw 180. A
	 * point one up and one across gives pitch -45.
	 */
	public void lookAt(Location loc) {
		double dx = - (loc.getX() - locX);
		double dy = loc.getY() - locY;
		double dz = - (loc.getZ() - locZ);
		double dh = Math.sqrt((dx * dx) + (dz * dz));    
		this.yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI);
		this.pitch = (float) - (Math.atan(dy / dh) * 180.0 / Math.PI);
	}

	public void randomLook() {
		Location loc = this.getBukkitEntity().getLocation();
		Random random = new Random();
		// range must be at least 1 after truncation because nextInt throws on 0. Offsets fall in
		// [-range/2, range/2 - 1), so range 10 gives -5 to just under 4. Keeping Y unchanged
		// levels the pitch.
		double randX = (random.nextDouble() * (random.nextInt((int) range))) - range / 2;
		double randZ = (random.nextDouble() * (random.nextInt((int) range))) - range / 2;
		Location newLoc = new Location(world.getWorld(), loc.getX() + randX, loc.getY(), loc.getZ() + randZ);
		this.lookAt(newLoc);
	}

	public void setTarget(LivingEntity entity) {
		this.target = entity;
	}

	public void shoot() {
		if(target != null && this.canSee((Entity) target)) {
			// Subtracting 270 lines the yaw up with lookAt: yaw 180 becomes -90, which
			// Location.getDirection turns into +x. Aim must be set first, as the shot follows the
			// current yaw and pitch.
			Location loc = new Location(world.getWorld(), this.locX, this.locY, this.locZ, this.yaw - 270F, this.pitch);
			world.getWorld().playEffect(loc, Effect.BLAZE_SHOOT, 0);
			Vector dir = loc.getDirection();
			EntityTurretShot_v1_4_R1 shot = new EntityTurretShot_v1_4_R1(world, this);
			shot.setPosition(loc.getX() + dir.getX() * 1.2, loc.getY() + dir.getY() * 1.2, loc.getZ() + dir.getZ() * 1.2);
			shot.setDirection(dir.getX(), dir.getY(), dir.getZ());
			world.addEntity(shot);
		} else
			this.target = this.findTarget();
	}

	public void spawn() {
		world.addEntity(this);
	}
}
