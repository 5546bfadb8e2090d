/*
 * Minecart-based turret owned by a power and its user; it adds itself to the world on
 * construction. shoot() either fires along the current yaw and pitch, which lookAt or randomLook
 * last set, or looks for a new target through findTarget and canSee. It does not re-aim, so the
 * facing must already point at the target. Incoming damage goes through Bukkit vehicle events and
 * builds up until the turret breaks.
 */
package me.brinotia.s86powers.entities.preRefactor;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.brinotia.s86powers.entities.EntityTurret;
import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.users.PowerUser;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.util.Vector;

public class EntityTurret_Pre extends net.minecraft.server.EntityMinecart implements EntityTurret {
	
	//FIELDS
	private int dmg;
	private Power power;
	private PowerUser user;
	private double range;
	private LivingEntity target;
	
	//CONSTRUCTOR
	@SuppressWarnings("static-access")
	public EntityTurret_Pre(Power power, PowerUser user, Location loc, double range, int damage) {
		super(((CraftWorld)loc.getWorld()).getHandle());
		this.dmg = damage;
		this.power = power;
		this.user = user;
		this.range = range;
		this.setPosition(loc.getX(), loc.getY(), loc.getZ());
		// The turret enters the world here, so it must not be added again.
		this.world.addEntity(this);
	}
	
	//METHODS
	public boolean canSee(Entity entity) {
		net.minecraft.server.Entity eEntity = (net.minecraft.server.Entity) ((CraftEntity)entity).getHandle();
		// Traces between the two head heights; a null result means no block lies between them,
		// which counts as visible.
		net.minecraft.server.MovingObjectPosition mop = world.rayTrace(net.minecraft.server.Vec3D.a(this.locX, this.locY + (double)this.getHeadHeight(), this.locZ), net.minecraft.server.Vec3D.a(eEntity.locX, eEntity.locY + (double)eEntity.getHeadHeight(), eEntity.locZ), false, false);
		if (mop == null) return true;
		return false;
	}

	@Override
	public boolean damageEntity(net.minecraft.server.DamageSource damagesource, int i) {
		if (!this.world.isStatic && !this.dead) {
			Vehicle vehicle = (Vehicle) this.getBukkitEntity();
	        Entity attacker = (damagesource.getEntity() == null ? null : damagesource.getEntity().getBukkitEntity());
	        VehicleDamageEvent event = new VehicleDamageEvent(vehicle, attacker, i);
	        this.world.getServer().getPluginManager().callEvent(event);
	        if (event.isCancelled()) return true;
	        i = event.getDamage();
	        this.i(-this.k());
	        this.h(10);
	        this.K();
	        // Each hit adds ten times the event's damage, and the turret breaks past 40: damage 3
	        // gives 30, and a second such hit gives 60. A player who can build instantly forces
	        // 100.
	        this.setDamage(this.getDamage() + i * 10);
	        if (damagesource.getEntity() instanceof net.minecraft.server.EntityHuman && ((net.minecraft.server.EntityHuman) damagesource.getEntity()).abilities.canInstantlyBuild) this.setDamage(100);
	        if (this.getDamage() > 40) {
	        	if (this.passenger != null) this.passenger.mount(this);
	        	VehicleDestroyEvent destroyEvent = new VehicleDestroyEvent(vehicle, attacker);
		        this.world.getServer().getPluginManager().callEvent(destroyEvent);
		        if (destroyEvent.isCancelled()) {
		        	// A cancelled destroy leaves the damage at exactly 40, just under the breaking
		        	// threshold.
		        	this.setDamage(40);
		        	return true;
		        }
		        this.die();
	        }
	        return true;
		}
		// Static worlds and dead turrets ignore the damage but still return true.
		return true;
	}

	@Override
	public LivingEntity findTarget() {
		// Searches a box reaching range blocks each way and skips the owning player.
		List<Entity> eList = ((Vehicle)this.getBukkitEntity()).getNearbyEntities(range, range, range);
		List<LivingEntity> tList = new ArrayList<LivingEntity>();
		for (Entity entity : eList)
			if (entity instanceof LivingEntity && entity != user.getPlayer() && entity != this) tList.add((LivingEntity)entity);
		if (tList.isEmpty()) return null;
		// One candidate is drawn at random. If it is hidden, null is returned even when others are
		// visible, and the next shoot() call searches again.
		int rand = (int)(Math.random() * tList.size());
		if (this.canSee(tList.get(rand))) return tList.get(rand);
		return null;
	}
	
	public int getDamageOutput() { return this.dmg; }
	public Power getPower() { return this.power; }
	public LivingEntity getTarget() { return this.target; }
	public PowerUser getUser() { return this.user; }
	
	@Override
	public void lookAt(Location loc) {
		// X and Z deltas are negated for atan2: a point 10 blocks along +X gives atan2(0, -10) =
		// 180 degrees, which shoot() turns into yaw -90, facing +X.
		double dX = -(loc.getX() - this.locX);
        double dY = loc.getY() - this.locY;
        double dZ = -(loc.getZ() - this.locZ);
        double dH = Math.sqrt(dX * dX + dZ * dZ);
        this.yaw = ((float)(Math.atan2(dZ, dX) * 180.0D / Math.PI));
        // Pitch is negative when the point is higher, e.g. 10 up and 10 across gives -45 degrees.
        this.pitch = ((float)(-Math.atan(dY / dH) * 180.0D / Math.PI));
	}
	
	@Override
	public void randomLook() {
		Location loc = this.getBukkitEntity().getLocation();
		Random random = new Random();
		// Range must be at least 1 for nextInt. With range 10, each offset falls in [-5, 4)
		// blocks, and the point keeps the turret's height, so the pitch ends level.
		double randX = ((random.nextDouble() * random.nextInt((int)range)) - (range / 2));
		double randZ = ((random.nextDouble() * random.nextInt((int)range)) - (range / 2));
		Location newLoc = new Location(world.getWorld(), loc.getX() + randX, loc.getY(), loc.getZ() + randZ);
		this.lookAt(newLoc);
	}
	
	@Override
	public void setTarget(LivingEntity entity) { this.target = entity; }
	
	@Override
	public void shoot() {
		// Fires at a visible target within twice the search range. Without one, a new target is
		// searched for instead of firing.
		if (this.target != null && canSee(this.target) && this.target.getLocation().distance(this.getBukkitEntity().getLocation()) <= this.range * 2) {
			// Subtracting 270 turns the stored yaw into the yaw getDirection expects.
			Location loc = new Location(world.getWorld(), this.locX, this.locY, this.locZ, this.yaw - 270, this.pitch);
			world.getWorld().playEffect(loc, Effect.BLAZE_SHOOT, 0);
			Vector dir = loc.getDirection();
			EntityTurretShot_Pre shot = new EntityTurretShot_Pre(this.world, this);
			// The shot starts 1.2 blocks out along the aim.
			shot.setPosition(loc.getX() + (dir.getX() * 1.2), loc.getY() + (dir.getY() * 1.2), loc.getZ() + (dir.getZ() * 1.2));
			shot.setDirection(dir.getX(), dir.getY(), dir.getZ());
			world.addEntity(shot);
		} else target = findTarget();
	}
		
}
