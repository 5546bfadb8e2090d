/*
 * Minecart-based turret owned by a player. findTarget picks a random visible living entity within
 * range, lookAt and randomLook set yaw and pitch, and shoot fires an EntityTurretShot_Pre along
 * that facing. shoot and findTarget share the target field: shoot fires only at a set, visible
 * target, and otherwise replaces target with a fresh findTarget result, which may be null.
 * damageEntity routes hits through Bukkit vehicle damage and destroy events.
 */
package me.brinotia.s86powers.entities.preRefactor;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.brinotia.s86powers.entities.EntityTurret;

import net.minecraft.server.DamageSource;
import net.minecraft.server.EntityHuman;
import net.minecraft.server.EntityMinecart;
import net.minecraft.server.Vec3D;
import net.minecraft.server.World;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.util.Vector;

public class EntityTurret_Pre extends EntityMinecart implements EntityTurret {
	
	/**
	 * Owner; left out of targeting, and read through getOwner so shots spare it.
	 */
	private Player player;
	/**
	 * Half-size of the search box in findTarget, and the spread used by randomLook.
	 */
	private double range;
	private LivingEntity target;
	private World world;
	
	public EntityTurret_Pre(org.bukkit.World world, Player player, double range) {
		super(((CraftWorld) world).getHandle());
		this.player = player;
		this.range = range;
		this.world = ((CraftWorld) world).getHandle();
    }
	
	/**
	 * Ray-traces between the two head heights; a null result means no block lies between them.
	 */
	public boolean canSee(Entity entity) {
		net.minecraft.server.Entity eEntity = ((CraftEntity) entity).getHandle();
    	if(world.rayTrace(Vec3D.a(locX, locY + getHeadHeight(), locZ), Vec3D.a(eEntity.locX, eEntity.locY + eEntity.getHeadHeight(), eEntity.locZ), false, false) == null) {
    		return true;
    	}
    	return false;
    }
	
	/**
	 * A cancelled VehicleDamageEvent ignores the hit; otherwise the stored damage grows by ten
	 * times the event damage, so 5 adds 50. A human who can build instantly sets it to 100. Above
	 * 40 a VehicleDestroyEvent fires: if it is cancelled the damage is held at 40, otherwise the
	 * cart dies. Every path returns true.
	 */
	@Override
	public boolean damageEntity(DamageSource source, int damage) {
		if(world.isStatic || dead) return true;
		Vehicle vehicle = (Vehicle) getBukkitEntity();
		// This local passenger is the attacker's Bukkit entity; this.passenger below is the cart's
		// rider.
		Entity passenger = (source.getEntity() != null) ? source.getEntity().getBukkitEntity() : null;
		VehicleDamageEvent event = new VehicleDamageEvent(vehicle, passenger, damage);
		world.getServer().getPluginManager().callEvent(event);
		if(event.isCancelled()) return true;
		damage = event.getDamage();
        i(-k());
        h(10);
        K();
        setDamage(getDamage() + damage * 10);
        if(source.getEntity() instanceof EntityHuman && ((EntityHuman) source.getEntity()).abilities.canInstantlyBuild) {
        	setDamage(100);
        }
        if(getDamage() > 40) {
        	if(this.passenger != null) this.passenger.mount(this);
        	VehicleDestroyEvent destroyEvent = new VehicleDestroyEvent(vehicle, passenger);
        	world.getServer().getPluginManager().callEvent(destroyEvent);
        	if(destroyEvent.isCancelled()) {
        		setDamage(40);
        		return true;
        	}
            die();
        }
        return true;
    }
	
	/**
	 * Collects living entities within range on each axis, leaving out the owner, then tests one
	 * randomly chosen candidate for line of sight. With three candidates the index is 0, 1 or 2; a
	 * hidden pick returns null rather than trying another.
	 */
	public LivingEntity findTarget() {
		List<Entity> eList = getBukkitEntity().getNearbyEntities(range, range, range);
    	List<LivingEntity> tList = new ArrayList<LivingEntity>();
    	for(Entity entity : eList) {
    		if(entity instanceof LivingEntity && entity != player && entity != this) {
    			tList.add((LivingEntity) entity);
    		}
    	}
    	if(tList.isEmpty()) {
    		return null;
    	}
    	int rand = (int) (Math.random() * tList.size());
    	if(canSee(tList.get(rand))) {
	    	return tList.get(rand);
    	}
    	return null;
	}
	
	public Player getOwner() {
		return player;
	}
	
	public LivingEntity getTarget() {
		return target;
	}
	
	/**
	 * Derives yaw and pitch in degrees with the X and Z offsets negated; a target one block along
	 * +X gives dX -1 and dZ 0, so yaw is 180. When the target is straight above, dH is 0 and pitch
	 * becomes -90; straight below gives 90.
	 */
	public void lookAt(Location loc) {
        double dX = -(loc.getX() - this.locX);
        double dY = loc.getY() - this.locY;
        double dZ = -(loc.getZ() - this.locZ);
        double dH = Math.sqrt(dX * dX + dZ * dZ);
        yaw = (float) (Math.atan2(dZ, dX) * 180 / Math.PI);
        pitch = (float) -(Math.atan(dY / dH) * 180 / Math.PI);
	}
	
	/**
	 * Picks a point at the turret's height whose X and Z offsets are nextDouble times
	 * nextInt(range) minus range/2; for range 10 each offset falls in [-5, 4). range must be at
	 * least 1, because nextInt rejects a bound of 0.
	 */
	public void randomLook() {
		Location loc = getBukkitEntity().getLocation();
		Random random = new Random();
		double randX = random.nextDouble() * random.nextInt((int) range) - range / 2;
    	double randZ = random.nextDouble() * random.nextInt((int) range) - range / 2;
    	Location newLoc = new Location(world.getWorld(), loc.getX() + randX, loc.getY(), loc.getZ() + randZ);
    	lookAt(newLoc);
	}
	
	public void setTarget(LivingEntity entity) {
		target = entity;
	}
	
	/**
	 * Uses the current yaw and pitch, so aim with lookAt first. The yaw is shifted by -270 before
	 * Location.getDirection turns it into a unit vector, and the shot starts 1.2 blocks along that
	 * vector from the turret.
	 */
	public void shoot() {
    	if(target != null && canSee(target)) {
    		Location loc = new Location(world.getWorld(), locX, locY, locZ, yaw - 270F, pitch);
    		world.getWorld().playEffect(loc, Effect.BLAZE_SHOOT, 0);
    		Vector dir = loc.getDirection();
    		EntityTurretShot_Pre shot = new EntityTurretShot_Pre(world, this);
    		shot.setPosition(loc.getX() + (dir.getX() * 1.2D), loc.getY() + (dir.getY() * 1.2D), loc.getZ() + (dir.getZ() * 1.2D));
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
