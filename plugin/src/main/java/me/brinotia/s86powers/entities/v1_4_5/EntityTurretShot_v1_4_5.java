/*
 * Small non-incendiary fireball fired by a turret. On a hit it deals 4 damage to the struck entity
 * unless that entity is the turret or its owner, then plays an obsidian step effect and removes
 * itself.
 */
package me.brinotia.s86powers.entities.v1_4_5;

import me.brinotia.s86powers.entities.EntityTurret;
import me.brinotia.s86powers.entities.EntityTurretShot;

import net.minecraft.server.v1_4_5.DamageSource;
import net.minecraft.server.v1_4_5.EntitySmallFireball;
import net.minecraft.server.v1_4_5.MathHelper;
import net.minecraft.server.v1_4_5.MovingObjectPosition;
import net.minecraft.server.v1_4_5.World;

import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_4_5.entity.CraftPlayer;

public class EntityTurretShot_v1_4_5 extends EntitySmallFireball implements EntityTurretShot {

	private EntityTurret turret;
	
	public EntityTurretShot_v1_4_5(World world, EntityTurret turret) {
		super(world);
		a(0.5F, 0.5F);
		isIncendiary = false;
		this.turret = turret;
	}
	
	/**
	 * Unlike the damage, the effect and die() run even when world.isStatic is true or nothing was
	 * struck; the owner cast is reached only when some other entity is struck.
	 */
	@Override
	protected void a(MovingObjectPosition mOP) {
        if (!world.isStatic
        		&& mOP.entity != null
        		&& mOP.entity != turret
        		&& mOP.entity != ((CraftPlayer) turret.getOwner()).getHandle()) {
            mOP.entity.damageEntity(DamageSource.fireball(this, shooter), 4);
        }
        world.getWorld().playEffect(getBukkitEntity().getLocation(), Effect.STEP_SOUND, Material.OBSIDIAN.getId());
        die();
    }
	
	/**
	 * Scales the vector to length 0.1, so (3, 0, 4) becomes (0.06, 0, 0.08).
	 */
	@Override
    public void setDirection(double x, double y, double z) {
        double length = MathHelper.sqrt(x * x + y * y + z * z);
        dirX = (x / length * 0.1D);
        dirY = (y / length * 0.1D);
        dirZ = (z / length * 0.1D);
    }
	
}
