/*
 * Server fireball that carries its own hit damage and explosion radius. The constructor sizes and
 * places it but does not put it in the world. setDirection and setShooter configure it, and it
 * enters the world only when spawn() is called. On impact in a non-static world it damages any
 * struck entity, explodes at its position and removes itself.
 */
package me.brinotia.s86powers.entities.preRefactor;

import me.brinotia.s86powers.entities.EntityAccurateFireball;

import org.bukkit.Location;
import org.bukkit.craftbukkit.entity.CraftLivingEntity;
import org.bukkit.entity.LivingEntity;

public class EntityAccurateFireball_Pre extends net.minecraft.server.EntityFireball implements EntityAccurateFireball {
	
	//FIELDS
	private int dmg = 6, exRad = 1;
	
	//CONSTRUCTOR
	public EntityAccurateFireball_Pre(Location loc, float size, int damage, int explodeRadius) {
		super(((org.bukkit.craftbukkit.CraftWorld)loc.getWorld()).getHandle());
		this.a(size, size);
		this.setPosition(loc.getX(), loc.getY(), loc.getZ());
		this.dmg = damage;
		this.exRad = explodeRadius;
	}
	
	//METHODS
	@Override
	protected void a(net.minecraft.server.MovingObjectPosition mOP) {
        if (!this.world.isStatic) {
            if (mOP.entity != null) mOP.entity.damageEntity(net.minecraft.server.DamageSource.fireball(this, shooter), this.dmg);
            // The explosion never sets fire; whether it breaks blocks follows the world's
            // mobGriefing game rule.
            this.world.createExplosion(this, this.locX, this.locY, this.locZ, this.exRad, false, this.world.getGameRules().getBoolean("mobGriefing"));
            this.die();
        }
    }
	
	@Override
	public void setDirection(double x, double y, double z) {
        // Normalizes the vector and scales it to length 0.1, so (3, 0, 4) has length 5 and becomes
        // (0.06, 0, 0.08).
        double d3 = net.minecraft.server.MathHelper.sqrt(x * x + y * y + z * z);
        this.dirX = x / d3 * 0.1;
        this.dirY = y / d3 * 0.1;
        this.dirZ = z / d3 * 0.1;
    }
	
	@Override
	public void setShooter(LivingEntity entity) {
		shooter = ((CraftLivingEntity)entity).getHandle();
	}
	
	@Override
	public void spawn() { this.world.addEntity(this); }

}
