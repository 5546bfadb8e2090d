/*
 * Makes a rideable minecart act as a turret owned by a power user, spawned into the world by its
 * own constructor. Aiming is done by lookAt or randomLook setting yaw and pitch, and shoot then
 * fires a shot entity along that facing. The target field is shared: setTarget and getTarget read
 * and write it, and shoot keeps it only while it is visible and within twice the range, otherwise
 * calling findTarget for a random visible living entity nearby. damageEntity raises Bukkit vehicle
 * damage and destroy events and kills the turret once its accumulated damage passes 40.
 */
package me.brinotia.s86powers.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.users.PowerUser;

import net.minecraft.server.v1_5_R3.DamageSource;
import net.minecraft.server.v1_5_R3.EntityHuman;
import net.minecraft.server.v1_5_R3.EntityMinecartRideable;
import net.minecraft.server.v1_5_R3.Vec3D;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_5_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.util.Vector;

public class EntityTurret_v1_5_R3 extends EntityMinecartRideable implements EntityTurret {
	
	private int dmg;
	private Power power;
	private PowerUser user;
	/**
	 * Used as findTarget's box half-width, randomLook's spread, and half of shoot's keep distance.
	 */
	private double range;
	/**
	 * Null until set or found; cleared when findTarget returns null.
	 */
	private LivingEntity target;
	
	public EntityTurret_v1_5_R3(Power power, PowerUser user, Location loc, double range, 
			int damage) {
		// The Location's world must be a CraftBukkit world; a null world fails here.
		super(((CraftWorld)loc.getWorld()).getHandle());
		this.dmg = damage;
		this.power = power;
		this.user = user;
		this.range = range;
		this.setPosition(loc.getX(), loc.getY(), loc.getZ());
		world.addEntity(this);
	}
	
	@Override
	public boolean canSee(Entity entity) {
		net.minecraft.server.v1_5_R3.Entity eEntity = 
			((CraftEntity)entity).getHandle();
		// A null ray trace result between the two head heights means the view is clear.
		if (world.rayTrace(Vec3D.a(this.locX, this.locY + 
				this.getHeadHeight(), this.locZ), Vec3D.a(eEntity.locX, 
						eEntity.locY + eEntity.getHeadHeight(), eEntity.locZ), false, false) == null) 
			return true;
		return false;
	}
	
	@Override
    public boolean damageEntity(DamageSource source, int damage) {
        // Only invulnerability returns false; every other path returns true, even when nothing is
        // applied.
        if (this.isInvulnerable()) 
			return false;
		else if (!this.world.isStatic && !this.dead) {
    		Vehicle vehicle = (Vehicle) this.getBukkitEntity();
    		// Passes the attacker, or null for a source with no entity, as the event's passenger.
    		Entity passenger = (source.getEntity() != null) ? source.getEntity().getBukkitEntity() : null;
    		VehicleDamageEvent event = new VehicleDamageEvent(vehicle, passenger, damage);
    		world.getServer().getPluginManager().callEvent(event);
    		if (event.isCancelled()) return true;
    		// Takes the listener-adjusted damage, truncated to int.
    		damage = (int)event.getDamage();
    		this.j(-this.k());
            this.i(10);
            this.J();
            // Tenfold accumulation: 3-point hits give 30, then 60, and only the second passes 40.
            this.setDamage(this.getDamage() + (damage * 10));
            if (source.getEntity() instanceof EntityHuman && ((EntityHuman)source.getEntity()).abilities.canInstantlyBuild) 
            	this.setDamage(100);
            if (this.getDamage() > 40) {
            	if (this.passenger != null) this.passenger.mount(this);
        		VehicleDestroyEvent destroyEvent = new VehicleDestroyEvent(vehicle, passenger);
        		world.getServer().getPluginManager().callEvent(destroyEvent);
        		if (destroyEvent.isCancelled()) {
        			// Setting 40 after a cancelled destroy leaves the turret one damaging hit from
        			// a new destroy event.
        			this.setDamage(40);
        			return true;
        		}
        		this.die();
            }
            return true;
        } else return true;
    }
	
	@Override
	public LivingEntity findTarget() {
		// The search area is a cube extending range blocks on each axis.
		List<Entity> eList = this.getBukkitEntity()
				.getNearbyEntities(this.range, this.range, this.range);
		List<LivingEntity> tList = new ArrayList<LivingEntity>();
		for (Entity entity : eList) 
			if (entity instanceof LivingEntity && entity != this.user.getPlayer() 
					&& entity != this) tList.add((LivingEntity)entity);
		if (tList.isEmpty()) return null;
		// Picks uniformly, e.g. 4 candidates and 0.6 give index 2; if that one is hidden, null is
		// returned and no other candidate is checked.
		int rand = (int)(Math.random() * tList.size());
		if (this.canSee(tList.get(rand))) return tList.get(rand);
		else return null;
	}
	
    @Override
	public int getDamageOutput() {
		return this.dmg;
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
	public void lookAt(Location loc) {
        // With x and z negated, a point 3 blocks along +x gives yaw 180; shoot subtracts 270 to
        // get -90, which Bukkit's getDirection maps to +x.
        double dx = -(loc.getX() - this.locX);
        double dy = loc.getY() - this.locY;
        double dz = -(loc.getZ() - this.locZ);
        double dh = Math.sqrt(dx * dx + dz * dz);
        this.yaw = (float) (Math.atan2(dz, dx) * 180.0D / Math.PI);
        // Straight above gives -90, straight below 90, and the turret's own spot NaN, since dh is
        // 0.
        this.pitch = (float) (-Math.atan(dy / dh) * 180.0D / Math.PI);
	}
	
    @Override
	public void randomLook() {
		Location loc = this.getBukkitEntity().getLocation();
		Random random = new Random();
		// Needs (int)range of 1 or more for nextInt; with range 10 the offsets fall in [-5, 4).
		double randX = random.nextDouble() * random.nextInt((int)range) - range / 2;
		double randZ = random.nextDouble() * random.nextInt((int)range) - range / 2;
		// Keeping the turret's Y makes the new pitch 0.
		Location newLoc = new Location(world.getWorld(), loc.getX() + randX, loc.getY(), 
				loc.getZ() + randZ);
		this.lookAt(newLoc);
	}
	
    @Override
	public void setTarget(LivingEntity entity) {
		this.target = entity;
	}
	
    @Override
	public void shoot() {
		// With no target, or one past twice the range or out of sight, a new search replaces it
		// and may yield null.
		if (target != null && this.canSee(target) && target.getLocation().distance(this.getBukkitEntity().getLocation())
				<= range * 2) {
			// Fires along the stored yaw and pitch, so lookAt or randomLook must set them first.
			Location loc = new Location(world.getWorld(), this.locX, this.locY, 
					this.locZ, this.yaw - 270, this.pitch);
			world.getWorld().playEffect(loc, Effect.BLAZE_SHOOT, 0);
			Vector dir = loc.getDirection();
			EntityTurretShot_v1_5_R3 shot = new EntityTurretShot_v1_5_R3(world, this);
			// The shot begins 1.2 blocks along the unit direction from the turret's base position.
			shot.setPosition(loc.getX() + (dir.getX() * 1.2), loc.getY() + (dir.getY() * 1.2), 
					loc.getZ() + (dir.getZ() * 1.2));
			shot.setDirection(dir.getX(), dir.getY(), dir.getZ());
			world.addEntity(shot);
		} else this.target = this.findTarget();
	}
	
}
