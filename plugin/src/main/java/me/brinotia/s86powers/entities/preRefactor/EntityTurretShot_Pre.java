/*
 * Small fireball fired by a turret. On impact it hurts the hit entity by 4 unless that entity is
 * the turret or its owner, plays an obsidian step effect where it is, and removes itself. Damage
 * happens only in a world that is not static; the effect and the removal happen either way.
 */
package me.brinotia.s86powers.entities.preRefactor;

import me.brinotia.s86powers.entities.EntityTurret;
import me.brinotia.s86powers.entities.EntityTurretShot;

import net.minecraft.server.DamageSource;
import net.minecraft.server.EntitySmallFireball;
import net.minecraft.server.MathHelper;
import net.minecraft.server.MovingObjectPosition;
import net.minecraft.server.World;

import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.craftbukkit.entity.CraftPlayer;

public class EntityTurretShot_Pre extends EntitySmallFireball implements EntityTurretShot {
	
	/**
	 * The firing turret; on impact its entity and its owner's handle are spared, so getOwner must
	 * return a CraftPlayer.
	 */
	private EntityTurret turret;
	
	public EntityTurretShot_Pre(World world, EntityTurret turret) {
		super(world);
		a(0.5F, 0.5F);
		isIncendiary = false;
		this.turret = turret;
	}
	
	@Override
	protected void a(MovingObjectPosition mOP) {
		if(!world.isStatic) {
			if(mOP.entity != null && mOP.entity != turret && mOP.entity != ((CraftPlayer) turret.getOwner()).getHandle()) {
				mOP.entity.damageEntity(DamageSource.fireball(this, shooter), 4);
			}
		}
		world.getWorld().playEffect(getBukkitEntity().getLocation(), Effect.STEP_SOUND, Material.OBSIDIAN.getId());
		die();
	}
	
	/**
	 * Same normalization as the accurate fireball: the direction is stored at length 0.1, and a
	 * zero vector yields NaN.
	 */
	@Override
	public void setDirection(double x, double y, double z) {
		double d0 = MathHelper.sqrt(x * x + y * y + z * z);
        dirX = x / d0 * 0.1D;
        dirY = y / d0 * 0.1D;
        dirZ = z / d0 * 0.1D;
	}
	
}
