/*
 * Fireball entity that, on a hit, deals a fixed damage to the struck entity and explodes with a
 * chosen radius while flying along a normalized direction. Callers construct it, set the shooter
 * and direction, and then call spawn. The shooter is recorded as the owner of the damage source
 * used on impact.
 */
package me.brinotia.s86powers.entities.v1_5_R3;

import me.brinotia.s86powers.entities.EntityAccurateFireball;

import net.minecraft.server.v1_5_R3.DamageSource;
import net.minecraft.server.v1_5_R3.EntityFireball;
import net.minecraft.server.v1_5_R3.MathHelper;
import net.minecraft.server.v1_5_R3.MovingObjectPosition;
import net.minecraft.server.v1_5_R3.World;

import org.bukkit.craftbukkit.v1_5_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftLivingEntity;
import org.bukkit.entity.LivingEntity;

public class EntityAccurateFireball_v1_5_R3 extends EntityFireball implements EntityAccurateFireball {
	
	/**
	 * The single-argument constructor leaves this at 6 and the explosion radius at 1.
	 */
	private int dmg = 6;
	private int exRad = 1;	
	private World world;
    
	public EntityAccurateFireball_v1_5_R3(org.bukkit.World world) {
		super(((CraftWorld) world).getHandle());
		a(1.0f, 1.0f);
		this.world = ((CraftWorld) world).getHandle();
	}
	
	public EntityAccurateFireball_v1_5_R3(org.bukkit.World world, float size, int damage, int explodeRadius) {
		super(((CraftWorld) world).getHandle());
        a(size, size);
        dmg = damage;
        exRad = explodeRadius;
        this.world = ((CraftWorld) world).getHandle();
    }

	/**
	 * Given a hit result, this damages the struck entity if there is one, explodes with fire
	 * disabled and the mobGriefing rule as the final flag, and then dies. The body is skipped when
	 * world.isStatic is true.
	 */
	protected void a(MovingObjectPosition movingObject) {
    	if (!world.isStatic) {
    		if (movingObject.entity != null) movingObject.entity.damageEntity(DamageSource.fireball(this, shooter), dmg);
    		world.createExplosion(this, locX, locY, locZ, exRad, false, world.getGameRules().getBoolean("mobGriefing"));
    		die();
    	}
    }
	
	@Override
	public void setDirection(double dx, double dy, double dz) {
        // Normalizes the vector and scales it to length 0.1. For example, (0, 6, 8) has length 10
        // and gives (0, 0.06, 0.08). A zero vector must not be passed.
        double length = (double) MathHelper.sqrt(dx * dx + dy * dy + dz * dz);
        dirX = dx / length * 0.1;
        dirY = dy / length * 0.1;
        dirZ = dz / length * 0.1;
    }
	
	@Override
	public void setShooter(LivingEntity entity) {
		// Accepts only a CraftLivingEntity. The stored handle becomes the damage owner on impact.
		shooter = ((CraftLivingEntity) entity).getHandle();
	}
	
	@Override
	public void spawn() {
		world.addEntity(this);
	}
	
}
