/*
 * Minecart-based turret owned by a player that picks living targets within range and fires small
 * fireball shots at them. shoot fires at the stored target while a ray trace still sees it, and
 * otherwise replaces the target through findTarget, so a target that shoot finds itself is first
 * fired at on the next call. Hits add to the cart's damage, which destroys the cart past 40 unless
 * a Bukkit event cancels.
 */
package me.brinotia.s86powers.entities.v1_4_5;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.brinotia.s86powers.entities.EntityTurret;

import net.minecraft.server.v1_4_5.DamageSource;
import net.minecraft.server.v1_4_5.EntityHuman;
import net.minecraft.server.v1_4_5.EntityMinecart;
import net.minecraft.server.v1_4_5.Vec3D;
import net.minecraft.server.v1_4_5.World;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_4_5.CraftWorld;
import org.bukkit.craftbukkit.v1_4_5.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.util.Vector;

public class EntityTurret_v1_4_5 extends EntityMinecart implements EntityTurret {

	private Player player;
	/**
	 * Half-size of the findTarget search box and the spread for randomLook, which needs it to be
	 * at least 1 because nextInt(0) throws.
	 */
	private double range;
	private LivingEntity target;
	private World world;
	
	public EntityTurret_v1_4_5(org.bukkit.World world, Player player, double range) {
		super(((CraftWorld) world).getHandle());
		this.player = player;
		this.range = range;
		this.world = ((CraftWorld) world).getHandle();
	}
	
	/**
	 * Traces from eye height to eye height; a null result means no block lies between, so the
	 * entity counts as visible.
	 */
	@Override
	public boolean canSee(Entity entity) {
		net.minecraft.server.v1_4_5.Entity eEntity = ((CraftEntity) entity).getHandle();
		if (world.rayTrace(Vec3D.a(locX, locY + getHeadHeight(), locZ), Vec3D.a(eEntity.locX, eEntity.locY + eEntity.getHeadHeight(), eEntity.locZ), false, false) == null)
			return true;
		return false;
	}
	
	/**
	 * Returns false only when invulnerable and true otherwise, even when an event cancels; the
	 * local passenger holds the damage source's entity, not the rider.
	 */
	@Override
	public boolean damageEntity(DamageSource damagesource, int damage) {
        if (isInvulnerable())
            return false;
        else if (!world.isStatic && !dead) {
            Vehicle vehicle = (Vehicle) getBukkitEntity();
            Entity passenger = damagesource.getEntity() != null ? damagesource.getEntity().getBukkitEntity() : null;
            VehicleDamageEvent event = new VehicleDamageEvent(vehicle, passenger, damage);
            world.getServer().getPluginManager().callEvent(event);
            if (event.isCancelled())
                return true;
            damage = event.getDamage();
            i(-k());
            h(10);
            K();
            // Each damage point adds 10, so two 3-damage hits reach 60, past the threshold of 40;
            // an attacker who can build instantly forces 100.
            setDamage(getDamage() + damage * 10);
            if (damagesource.getEntity() instanceof EntityHuman && ((EntityHuman)damagesource.getEntity()).abilities.canInstantlyBuild)
                setDamage(100);
            if (getDamage() > 40) {
            	if (this.passenger != null)
            		this.passenger.mount(this);
                
                VehicleDestroyEvent destroyEvent = new VehicleDestroyEvent(vehicle, passenger);
                world.getServer().getPluginManager().callEvent(destroyEvent);
                if (destroyEvent.isCancelled()) {
                    // Pinned at the threshold, so the next positive hit reaches the destroy check
                    // again.
                    setDamage(40);
                    return true;
                }

                die();
            }
            return true;
        } else
            return true;
	}
	
	@Override
	public LivingEntity findTarget() {
		List<Entity> eList = getBukkitEntity().getNearbyEntities(range, range, range);
		List<LivingEntity> tList = new ArrayList<LivingEntity>();
		for (Entity entity : eList) {
			if (entity instanceof LivingEntity
				&& entity != player
				&& entity != this)
				tList.add((LivingEntity) entity);
		}
		if (tList.isEmpty())
			return null;
		// Only the randomly drawn candidate is checked for sight, for example index 2 for three
		// candidates and 0.7; if it is blocked, null returns.
		int rand = (int) (Math.random() * tList.size());
		if (canSee(tList.get(rand)))
			return tList.get(rand);
		return null;
	}
	
	@Override
	public Player getOwner() {
		return player;
	}
	
	@Override
	public LivingEntity getTarget() {
		return target;
	}
	
	@Override
	public void lookAt(Location loc) {
		// The x and z offsets are negated before atan2, so a target 3 blocks toward +x gives dx
		// -3, dz 0 and yaw 180, and one 4 blocks higher gives a pitch of about -53.
		double dx = -(loc.getX() - locX);
		double dy = loc.getY() - locY;
		double dz = -(loc.getZ() - locZ);
		double dh = Math.sqrt(dx * dx + dz * dz);
		yaw = (float) (Math.atan2(dz, dx) * 180 / Math.PI);
		pitch = (float) (-Math.atan(dy / dh) * 180 / Math.PI);
	}
	
	@Override
	public void randomLook() {
		Location loc = getBukkitEntity().getLocation();
		Random random = new Random();
		// With range 10, nextInt gives 0 to 9, so each axis offset falls in [-5, 4).
		double randX = random.nextDouble() * random.nextInt((int) range) - range / 2;
		double randZ = random.nextDouble() * random.nextInt((int) range) - range / 2;
		Location newLoc = new Location(world.getWorld(), loc.getX() + randX, loc.getY(), loc.getZ() + randZ);
		lookAt(newLoc);
	}
	
	@Override
	public void setTarget(LivingEntity entity) {
		target = entity;
	}

	@Override
	public void shoot() {
		if (target != null && canSee(target)) {
			// Its getDirection is a unit vector, so the shot starts 1.2 blocks out along the
			// turret's heading and flies that way.
			Location loc = new Location(world.getWorld(), locX, locY, locZ, yaw - 270, pitch);
			world.getWorld().playEffect(loc, Effect.BLAZE_SHOOT, 0);
			Vector dir = loc.getDirection();
			EntityTurretShot_v1_4_5 shot = new EntityTurretShot_v1_4_5(world, this);
			shot.setPosition(loc.getX() + dir.getX() * 1.2, loc.getY() + dir.getY() * 1.2, loc.getZ() + dir.getZ() * 1.2);
			shot.setDirection(dir.getX(), dir.getY(), dir.getZ());
			world.addEntity(shot);
		} else {
			target = findTarget();
		}
	}
	
	@Override
	public void spawn() {
		world.addEntity(this);
	}
	
}
