/*
 * Spawns a fireball that moves along a fixed heading and, on impact, damages the entity it hits by
 * a set amount and then explodes with a set radius. Callers build it and may call setShooter and
 * setDirection. They must then call spawn, because the constructor does not add it to the world.
 */
package me.brinotia.s86powers.entities.v1_5_R1;

import me.brinotia.s86powers.entities.EntityAccurateFireball;

import net.minecraft.server.v1_5_R1.DamageSource;
import net.minecraft.server.v1_5_R1.EntityFireball;
import net.minecraft.server.v1_5_R1.MathHelper;
import net.minecraft.server.v1_5_R1.MovingObjectPosition;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_5_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_5_R1.entity.CraftLivingEntity;
import org.bukkit.entity.LivingEntity;

public class EntityAccurateFireball_v1_5_R1 extends EntityFireball implements EntityAccurateFireball {
	
	private int dmg = 6;
	private int exRad = 1;
	
	public EntityAccurateFireball_v1_5_R1(Location loc, float size, int damage, int explodeRadius) {
		super(((CraftWorld)loc.getWorld()).getHandle());
		this.a(size, size);
		this.setPosition(loc.getX(), loc.getY(), loc.getZ());
		this.dmg = damage;
		this.exRad = explodeRadius;
	}
	
	/**
	 * Impact handler; it does nothing while world.isStatic. It deals dmg as fireball damage
	 * credited to the shooter to any entity hit, explodes at the current position without fire,
	 * lets block damage follow the mobGriefing game rule, then calls die so it only hits once.
	 */
	protected void a(MovingObjectPosition mOP) {
		if (!this.world.isStatic) {
			if (mOP.entity != null) {
				mOP.entity.damageEntity(DamageSource.fireball(this, this.shooter), dmg);
			}
			this.world.createExplosion(this, locX, locY, locZ, exRad, false, world.getGameRules().getBoolean("mobGriefing"));
			this.die();
		}
	}
	
	@Override
	public void setDirection(double x, double y, double z) {
		// The input length is dropped and only the heading is kept. For example, (3,0,4) has
		// length 5 and becomes (0.06, 0, 0.08), a vector of magnitude 0.1.
		double length = (double) MathHelper.sqrt(x * x + y * y + z * z);
		this.dirX = x / length * 0.1D;
		this.dirY = y / length * 0.1D;
		this.dirZ = z / length * 0.1D;
	}
	
	@Override
	public void setShooter(LivingEntity entity) {
		this.shooter = ((CraftLivingEntity)entity).getHandle();
	}
	
	@Override
	public void spawn() {
		this.world.addEntity(this);
	}

}
