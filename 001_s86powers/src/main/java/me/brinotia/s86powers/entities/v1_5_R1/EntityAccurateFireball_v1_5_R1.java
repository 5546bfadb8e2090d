/*
 * Builds a large fireball whose damage and explosion radius are set per instance, 6 and 1 unless
 * given. A caller builds it from a Bukkit world, may set shooter and direction, then calls spawn.
 * Its a override takes a hit result, damages any struck entity, explodes in place and removes
 * itself.
 */
package me.brinotia.s86powers.entities.v1_5_R1;

import me.brinotia.s86powers.entities.EntityAccurateFireball;

import net.minecraft.server.v1_5_R1.DamageSource;
import net.minecraft.server.v1_5_R1.EntityFireball;
import net.minecraft.server.v1_5_R1.MathHelper;
import net.minecraft.server.v1_5_R1.MovingObjectPosition;
import net.minecraft.server.v1_5_R1.World;

import org.bukkit.craftbukkit.v1_5_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_5_R1.entity.CraftLivingEntity;
import org.bukkit.entity.LivingEntity;

public class EntityAccurateFireball_v1_5_R1 extends EntityFireball implements EntityAccurateFireball {

	private int dmg = 6, exRad = 1;
	private World world;
	
	public EntityAccurateFireball_v1_5_R1(org.bukkit.World world) {
		super(((CraftWorld) world).getHandle());
		this.a(1.0F, 1.0F);
		this.world = ((CraftWorld) world).getHandle();
	}
	
	public EntityAccurateFireball_v1_5_R1(org.bukkit.World world, float size, int damage, int explodeRadius) {
		super(((CraftWorld) world).getHandle());
		this.a(size, size);
		this.dmg = damage;
		this.exRad = explodeRadius;
		this.world = ((CraftWorld) world).getHandle();
	}

	/**
	 * Skipped entirely while world.isStatic is true. The fireball and shooter are named as the
	 * damage source, and the explosion's final flag comes from the mobGriefing game rule.
	 */
	protected void a(MovingObjectPosition mOP) {
		if(!world.isStatic) {
			if(mOP.entity != null)
				mOP.entity.damageEntity(DamageSource.fireball(this, shooter), dmg);
			world.createExplosion(this, locX, locY, locZ, exRad, false, world.getGameRules().getBoolean("mobGriefing"));
			this.die();
		}
	}

	/**
	 * Normalises the vector and scales it to 0.1, so (3, 0, 4), of length 5, becomes (0.06, 0,
	 * 0.08). A zero vector must not be passed, since its length is the divisor.
	 */
	public void setDirection(double x, double y, double z) {
		double dist = (double) MathHelper.sqrt(x * x + y * y + z * z);
		this.dirX = x / dist * 0.1D;
		this.dirY = y / dist * 0.1D;
		this.dirZ = z / dist * 0.1D;
	}

	public void setShooter(LivingEntity entity) {
		shooter = ((CraftLivingEntity) entity).getHandle();
	}

	public void spawn() {
		world.addEntity(this);
	}
}
