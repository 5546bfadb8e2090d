/*
 * Holds a fireball whose hit handler, outside static worlds, deals a set damage to any hit entity,
 * explodes with a set radius and then calls die(). The constructor does not add it to the world,
 * so set the direction and shooter first and then call spawn.
 */
package me.brinotia.s86powers.entities.v1_4_R1;

import me.brinotia.s86powers.entities.EntityAccurateFireball;

import net.minecraft.server.v1_4_R1.DamageSource;
import net.minecraft.server.v1_4_R1.EntityFireball;
import net.minecraft.server.v1_4_R1.MathHelper;
import net.minecraft.server.v1_4_R1.MovingObjectPosition;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_4_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_4_R1.entity.CraftLivingEntity;
import org.bukkit.entity.LivingEntity;

public class EntityAccurateFireball_v1_4_R1 extends EntityFireball implements EntityAccurateFireball
{

	private int dmg = 6, exRad = 1;
	
	public EntityAccurateFireball_v1_4_R1(Location loc, float size, int damage, int explodeRadius)
	{
		super(((CraftWorld)loc.getWorld()).getHandle());
		this.a(size, size);
		this.setPosition(loc.getX(), loc.getY(), loc.getZ());
		this.dmg = damage;
		this.exRad = explodeRadius;
	}
	
	protected void a(MovingObjectPosition mOP)
	{
		if (!this.world.isStatic)
		{
			// Damage is credited to this fireball and its shooter, and the mobGriefing game rule
			// supplies the last explosion argument.
			if (mOP.entity != null)
				mOP.entity.damageEntity(DamageSource.fireball(this, shooter), this.dmg);
			this.world.createExplosion(this, locX, locY, locZ, this.exRad, false, this.world.getGameRules().getBoolean("mobGriefing"));
			this.die();
		}
	}
	
	@Override
	public void setDirection(double d0, double d1, double d2)
	{
		// The direction is scaled to length 0.1: (3, 0, 4) has length 5 and becomes (0.06, 0,
		// 0.08).
		double d3 = (double)MathHelper.sqrt(d0 * d0 + d1 * d1 + d2 * d2);
		this.dirX = d0 / d3 * 0.1D;
		this.dirY = d1 / d3 * 0.1D;
		this.dirZ = d2 / d3 * 0.1D;
	}
	
	@Override
	public void setShooter(LivingEntity entity)
	{
		this.shooter = ((CraftLivingEntity)entity).getHandle();
	}
	
	@Override
	public void spawn() { this.world.addEntity(this); }
	
}
