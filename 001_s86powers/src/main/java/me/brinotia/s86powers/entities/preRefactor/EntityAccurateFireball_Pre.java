/*
 * Fireball that, on impact, hurts the entity it hits by a fixed amount and then explodes with a
 * set strength. Its flight direction is set directly by setDirection, normalized to a fixed
 * length. Callers build it from a Bukkit world, then set position, direction and shooter before
 * calling spawn to add it to that world.
 */
package me.brinotia.s86powers.entities.preRefactor;

import me.brinotia.s86powers.entities.EntityAccurateFireball;

import net.minecraft.server.DamageSource;
import net.minecraft.server.EntityFireball;
import net.minecraft.server.MathHelper;
import net.minecraft.server.MovingObjectPosition;
import net.minecraft.server.World;

import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.craftbukkit.entity.CraftLivingEntity;
import org.bukkit.entity.LivingEntity;

public class EntityAccurateFireball_Pre extends EntityFireball implements EntityAccurateFireball {
	
	/**
	 * dmg is the damage to a directly hit entity and exRad the strength passed to createExplosion;
	 * the one-argument constructor sets them to 6 and 1.
	 */
	private int dmg, exRad;
	private World world;
	
	public EntityAccurateFireball_Pre(org.bukkit.World world) {
		super(((CraftWorld) world).getHandle());
		dmg = 6;
		exRad = 1;
		a(1, 1);
		this.world = ((CraftWorld) world).getHandle();
	}
	
	public EntityAccurateFireball_Pre(org.bukkit.World world, float size, int damage, int explodeRadius) {
		super(((CraftWorld) world).getHandle());
		a(size, size);
		dmg = damage;
		exRad = explodeRadius;
		this.world = ((CraftWorld) world).getHandle();
	}
	
	/**
	 * Impact handler that runs only when the world is not static: it hurts the hit entity, if any,
	 * before the explosion and then removes the fireball. The mobGriefing game rule is passed as
	 * the explosion's last flag.
	 */
	@Override
	protected void a(MovingObjectPosition mOP) {
		if(!world.isStatic) {
			if(mOP.entity != null) {
				mOP.entity.damageEntity(DamageSource.fireball(this, shooter), dmg);
			}
			world.createExplosion(this, locX, locY, locZ, exRad, false, world.getGameRules().getBoolean("mobGriefing"));
			die();
		}
	}
	
	/**
	 * Normalizes (x, y, z) and stores it scaled to length 0.1; for (3, 0, 4) the length is 5,
	 * giving dirX 0.06, dirY 0 and dirZ 0.08. A zero vector divides by zero and yields NaN.
	 */
	@Override
	public void setDirection(double x, double y, double z) {
		double d0 = MathHelper.sqrt(x * x + y * y + z * z);
		dirX = x / d0 * 0.1D;
		dirY = y / d0 * 0.1D;
		dirZ = z / d0 * 0.1D;
	}
	
	/**
	 * The entity must be a CraftLivingEntity, because its handle becomes the shooter named in the
	 * fireball damage source.
	 */
	@Override
	public void setShooter(LivingEntity entity) {
		shooter = ((CraftLivingEntity) entity).getHandle();
	}
	
	/**
	 * Adds the fireball to the stored world; set position, direction and shooter first.
	 */
	public void spawn() {
		world.addEntity(this);
	}
	
}
