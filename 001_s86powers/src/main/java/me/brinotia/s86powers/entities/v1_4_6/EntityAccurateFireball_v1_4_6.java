/*
 * Fireball that, on a hit, damages the struck entity, explodes and removes itself. The
 * one-argument constructor keeps damage 6 and radius 1, and the other takes size, damage and
 * radius. Callers give a direction and a shooter, and then spawn adds the fireball to the stored
 * world handle.
 */
package me.brinotia.s86powers.entities.v1_4_6;

import me.brinotia.s86powers.entities.EntityAccurateFireball;

import net.minecraft.server.v1_4_6.DamageSource;
import net.minecraft.server.v1_4_6.EntityFireball;
import net.minecraft.server.v1_4_6.MathHelper;
import net.minecraft.server.v1_4_6.MovingObjectPosition;
import net.minecraft.server.v1_4_6.World;

import org.bukkit.craftbukkit.v1_4_6.CraftWorld;
import org.bukkit.craftbukkit.v1_4_6.entity.CraftLivingEntity;
import org.bukkit.entity.LivingEntity;

public class EntityAccurateFireball_v1_4_6 extends EntityFireball implements EntityAccurateFireball {

	private int dmg = 6;
    private int exRad = 1;
    private World world;
	
    public EntityAccurateFireball_v1_4_6(org.bukkit.World world) {
        super(((CraftWorld)world).getHandle());
        a(1.0F, 1.0F);
        this.world = ((CraftWorld)world).getHandle();
    }

    public EntityAccurateFireball_v1_4_6(org.bukkit.World world, float size, int damage, int explodeRadius) {
        super(((CraftWorld)world).getHandle());
        a(size, size);
        dmg = damage;
        exRad = explodeRadius;
        this.world = ((CraftWorld)world).getHandle();
    }

    /**
     * Acts only while world.isStatic is false. The damage is credited to shooter, and the
     * explosion's last flag takes the world's mobGriefing game rule.
     */
    @Override
    protected void a(MovingObjectPosition mOP) {
        if (!world.isStatic) {
            if (mOP.entity != null)
                mOP.entity.damageEntity(DamageSource.fireball(this, shooter), dmg);
            world.createExplosion(this, locX, locY, locZ, exRad, false, world.getGameRules().getBoolean("mobGriefing"));
            die();
        }
    }
    
    /**
     * Scales the vector to length 0.1, so (3, 0, 4), of length 5, gives (0.06, 0, 0.08); an
     * all-zero vector gives NaN.
     */
    @Override
    public void setDirection(double x, double y, double z) {
    	double length = MathHelper.sqrt(x * x + y * y + z * z);
        dirX = (x / length * 0.1D);
        dirY = (y / length * 0.1D);
        dirZ = (z / length * 0.1D);
    }
    
    @Override
    public void setShooter(LivingEntity entity) {
    	shooter = ((CraftLivingEntity) entity).getHandle();
    }
    
    @Override
    public void spawn() {
    	world.addEntity(this);
    }
	
}
