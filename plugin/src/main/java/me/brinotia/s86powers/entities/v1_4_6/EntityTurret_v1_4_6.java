/*
 * Places a minecart-based turret in the world at construction, holding its power, user, search
 * range, shot damage and current target. lookAt and randomLook write yaw and pitch, and shoot
 * reads them to aim. Each shoot call either fires an EntityTurretShot_v1_4_6 at a visible target
 * that is close enough, or replaces the target through findTarget. Hits on the turret pass through
 * Bukkit vehicle damage and destroy events, which listeners may cancel or change.
 */
package me.brinotia.s86powers.entities.v1_4_6;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.brinotia.s86powers.entities.EntityTurret;
import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.users.PowerUser;

import net.minecraft.server.v1_4_6.DamageSource;
import net.minecraft.server.v1_4_6.EntityHuman;
import net.minecraft.server.v1_4_6.EntityMinecart;
import net.minecraft.server.v1_4_6.Vec3D;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_4_6.CraftWorld;
import org.bukkit.craftbukkit.v1_4_6.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.util.Vector;

public class EntityTurret_v1_4_6 extends EntityMinecart implements EntityTurret
{

	private int dmg;
	private Power power;
	private PowerUser user;
	private double range;
	private LivingEntity target;
	
	public EntityTurret_v1_4_6(Power power, PowerUser user, Location loc, double range, int damage)
	{
		super(((CraftWorld)loc.getWorld()).getHandle());
		this.dmg = damage;
		this.power = power;
		this.user = user;
		this.range = range;
		this.setPosition(loc.getX(), loc.getY(), loc.getZ());
		// It is added to the world here, so callers need no separate spawn step.
		this.world.addEntity(this);
	}
	
	@Override
	public boolean canSee(Entity entity)
	{
		net.minecraft.server.v1_4_6.Entity eEntity = ((CraftEntity)entity).getHandle();
		// A null ray trace between the two head heights means no block lies between them, which
		// counts as visible.
		if (this.world.rayTrace(Vec3D.a(locX, locY + this.getHeadHeight(), locZ), Vec3D.a(eEntity.locX, eEntity.locY + eEntity.getHeadHeight(), eEntity.locZ), false, false) == null)
			return true;
		return false;
	}
	
	@Override
	public boolean damageEntity(DamageSource damagesource, int i)
	{
		if (this.isInvulnerable()) return false;
		if (this.world.isStatic || this.dead) return true;
		Vehicle vehicle = (Vehicle) this.getBukkitEntity();
		// Despite its name, this is the damage source's Bukkit entity, or null, and it is passed
		// to both vehicle events.
		Entity passenger = damagesource.getEntity() != null ? damagesource.getEntity().getBukkitEntity() : null;
		VehicleDamageEvent event = new VehicleDamageEvent(vehicle, passenger, i);
        this.world.getServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) return true;
        i = event.getDamage();
		this.i(-this.k());
		this.h(10);
		this.K();
		// Damage builds at ten per point: hits of 3 from 0 give 30 and then 60, and only the
		// second passes 40. A human with canInstantlyBuild forces 100.
		this.setDamage(this.getDamage() + i * 10);
		if (damagesource.getEntity() instanceof EntityHuman && ((EntityHuman)damagesource.getEntity()).abilities.canInstantlyBuild)
            this.setDamage(100);
		if (this.getDamage() > 40)
		{
			if (this.passenger != null)
				this.passenger.mount(this);
			VehicleDestroyEvent destroyEvent = new VehicleDestroyEvent(vehicle, passenger);
	        this.world.getServer().getPluginManager().callEvent(destroyEvent);
	        if (destroyEvent.isCancelled())
	        {
	        	// A cancelled destroy holds damage at 40, the highest value that still survives.
	        	this.setDamage(40);
	        	return true;
	        }
	        this.die();
		}
		return true;
	}
	
	@Override
	public LivingEntity findTarget()
	{
		List<Entity> eList = this.getBukkitEntity().getNearbyEntities(range, range, range);
		List<LivingEntity> tList = new ArrayList<LivingEntity>();
		for (Entity entity : eList)
			if ((entity instanceof LivingEntity) && (entity != this.user.getPlayer())) if (entity != this) tList.add((LivingEntity) entity); 
		if (tList.isEmpty()) return null;
		// Only one random candidate is tried, for example index 2 of four when Math.random() gives
		// 0.6. If that candidate is hidden, the result is null and shoot retries on its next call.
		int rand = (int) (Math.random() * tList.size());
		if (canSee(tList.get(rand)))
			return tList.get(rand);
		return null;
	}
	
	@Override
	public int getDamageOutput() { return this.dmg; }
	
	@Override
	public Power getPower() { return this.power; }
	
	@Override
	public LivingEntity getTarget() { return this.target; }
	
	@Override
	public PowerUser getUser() { return this.user; }
	
	@Override
	public void lookAt(Location loc)
	{
		// Offsets are negated so that shoot's yaw - 270 aims correctly. A target 3 east and 3 up
		// gives yaw 180 and pitch -45. Location.getDirection of yaw -90 and pitch -45 is about
		// (0.71, 0.71, 0), which points toward it.
		double dx = -(loc.getX() - this.locX);
		double dy = loc.getY() - this.locY;
		double dz = -(loc.getZ() - this.locZ);
		double dh = Math.sqrt((dx * dx) + (dz * dz));
		yaw = (float) (Math.atan2(dz, dx) * 180 / Math.PI);
		pitch = (float) -(Math.atan(dy / dh) * 180 / Math.PI);
	}

	@Override
	public void randomLook()
	{
		Location loc = this.getBukkitEntity().getLocation();
		Random random = new Random();
		// With range 10, each offset is [0, 9) minus 5, so it runs from -5 to just under 4.
		// nextInt throws if (int) range is below 1.
		double randX = random.nextDouble() * random.nextInt((int)this.range) - this.range / 2;
		double randZ = random.nextDouble() * random.nextInt((int)this.range) - this.range / 2;
		Location newLoc = new Location(this.world.getWorld(), loc.getX() + randX, loc.getY(), loc.getZ() + randZ);
		this.lookAt(newLoc);
	}
	
	@Override
	public void setTarget(LivingEntity entity) { this.target = entity; }
	
	@Override
	public void shoot()
	{
		// Fires only at a visible target within twice the search range, otherwise picks a new
		// target and skips this shot.
		if (this.target != null && this.canSee(this.target) && this.target.getLocation().distance(this.getBukkitEntity().getLocation()) <= (this.range * 2))
		{
			Location loc = new Location(this.world.getWorld(), locX, locY, locZ, yaw - 270, pitch);
			this.world.getWorld().playEffect(loc, Effect.BLAZE_SHOOT, 0);
			Vector dir = loc.getDirection();
			EntityTurretShot_v1_4_6 shot = new EntityTurretShot_v1_4_6(world, this);
			// The shot starts 1.2 blocks out along the unit aim vector, not at the turret itself.
			shot.setPosition(loc.getX() + (dir.getX() * 1.2), loc.getY() + (dir.getY() * 1.2), loc.getZ() + (dir.getZ() * 1.2));
			shot.setDirection(dir.getX(), dir.getY(), dir.getZ());
			this.world.addEntity(shot);
		}
		else this.target = this.findTarget();
	}
	
}
