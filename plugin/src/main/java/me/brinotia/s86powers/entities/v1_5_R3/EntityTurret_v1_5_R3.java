/*
 * Turret built on a rideable minecart and owned by a player. It chooses a random living entity in
 * a box around itself, tests sight with a block ray trace, and launches small fireballs along its
 * yaw and pitch. Each step, callers aim with lookAt or randomLook and then call shoot, which fires
 * at a visible target or, failing that, only searches for a new target. Damage handling follows
 * minecart rules and raises cancellable Bukkit vehicle damage and destroy events.
 */
package me.brinotia.s86powers.entities.v1_5_R3;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.brinotia.s86powers.entities.EntityTurret;

import net.minecraft.server.v1_5_R3.DamageSource;
import net.minecraft.server.v1_5_R3.EntityHuman;
import net.minecraft.server.v1_5_R3.EntityMinecartRideable;
import net.minecraft.server.v1_5_R3.Vec3D;
import net.minecraft.server.v1_5_R3.World;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_5_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.util.Vector;

public class EntityTurret_v1_5_R3 extends EntityMinecartRideable implements EntityTurret {

	/**
	 * Excluded from targeting, and shots do not damage it.
	 */
	private Player player;
	/**
	 * Used as the half-size of the search box and as the randomLook spread. It must be at least 1
	 * because it goes to Random.nextInt.
	 */
	private double range;
	private LivingEntity target;
	private World world;

	public EntityTurret_v1_5_R3(org.bukkit.World world, Player player, double range) {
		super(((CraftWorld) world).getHandle());
		this.player = player;
		this.range = range;
		this.world = ((CraftWorld) world).getHandle();
	}

	@Override
	public boolean canSee(Entity entity) {
		net.minecraft.server.v1_5_R3.Entity eEntity = ((CraftEntity) entity).getHandle();
		// Traces between the two head heights. Null means no block was hit, so entities in between
		// never block sight.
		if (world.rayTrace(Vec3D.a(locX, locY + getHeadHeight(), locZ), Vec3D.a(eEntity.locX, eEntity.locY + eEntity.getHeadHeight(), eEntity.locZ), false, false) == null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean damageEntity(DamageSource damageSource, int damage) {
		if (isInvulnerable()) return false;
		if (!world.isStatic && !dead) {
			Vehicle vehicle = (Vehicle) getBukkitEntity();
			Entity passenger = (damageSource.getEntity() != null) ? damageSource.getEntity().getBukkitEntity() : null;
			VehicleDamageEvent event = new VehicleDamageEvent(vehicle, passenger, damage);
			world.getServer().getPluginManager().callEvent(event);
			if (event.isCancelled()) return true;
			// Listeners may alter the amount. Each point adds ten: 2 damage on a fresh cart gives
			// 20, and a third such hit gives 60, which is over 40 and raises the destroy event.
			damage = event.getDamage();
			j(-k());
			i(10);
			J();
			setDamage(getDamage() + damage * 10);
			// A creative-mode attacker forces 100, destroying the cart at once.
			if (damageSource.getEntity() instanceof EntityHuman && ((EntityHuman) damageSource.getEntity()).abilities.canInstantlyBuild) setDamage(100);
			if (getDamage() > 40) {
				if (this.passenger != null) {
					this.passenger.mount(this);
				}
				VehicleDestroyEvent destroyEvent = new VehicleDestroyEvent(vehicle, passenger);
				world.getServer().getPluginManager().callEvent(destroyEvent);
				if (destroyEvent.isCancelled()) {
					// Cancelling the destroy leaves the damage at 40, so the next positive hit
					// crosses the limit again.
					setDamage(40);
					return true;
				}
				die();
			}
			return true;
		}
		return true;
	}
	
	@Override
	public LivingEntity findTarget() {
		List<Entity> eList = getBukkitEntity().getNearbyEntities(range, range, range);
		List<LivingEntity> tList = new ArrayList<LivingEntity>();
		for (Entity entity : eList) {
			if (entity instanceof LivingEntity && entity != player && entity != this) tList.add((LivingEntity) entity);
		}
		if (tList.isEmpty()) return null;
		// Picks a single random candidate and returns null if it is hidden, rather than trying the
		// rest.
		int rand = (int) (Math.random() * tList.size());
		if (canSee(tList.get(rand))) return tList.get(rand);
		else return null;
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
		// Negated x and z: a point one block in -z gives dx 0, dz 1 and yaw 90. Pitch is negative
		// when the point is higher, reaching -90 straight overhead where dh is 0.
		double dx = -(loc.getX() - locX);
		double dy = loc.getY() - locY;
		double dz = -(loc.getZ() - locZ);
		double dh = Math.sqrt(dx * dx + dz * dz);
		yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI);
		pitch = (float) (-Math.atan(dy / dh) * 180.0 / Math.PI);
	}

	@Override
	public void randomLook() {
		Location loc = getBukkitEntity().getLocation();
		Random random = new Random();
		double randX = (random.nextDouble() * random.nextInt((int) range)) - range / 2;
		// With range 6, nextInt gives 0 to 5, so each offset lies in [-3, 2).
		double randZ = (random.nextDouble() * random.nextInt((int) range)) - range / 2;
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
			// Subtracting 270 maps lookAt's yaw to Bukkit's getDirection: yaw 90 becomes -180,
			// giving direction -z, toward the point looked at. Facing is not changed here, so
			// lookAt must be called before shoot for the shot to aim at the target.
			Location loc = new Location(world.getWorld(), locX, locY, locZ, yaw - 270, pitch);
			world.getWorld().playEffect(loc, Effect.BLAZE_SHOOT, 0);
			Vector dir = loc.getDirection();
			EntityTurretShot_v1_5_R3 shot = new EntityTurretShot_v1_5_R3(world, this);
			// The shot spawns 1.2 blocks along the aim from the cart's position.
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
