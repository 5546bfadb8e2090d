/*
 * Builds the small, non-incendiary shot fired by a turret, keeping the turret so hits on it or its
 * owner are ignored. Its a override deals 4 damage to any other entity struck, then plays an
 * obsidian step-sound effect and removes the shot.
 */
package me.brinotia.s86powers.entities.v1_5_R1;

import me.brinotia.s86powers.entities.EntityTurret;
import me.brinotia.s86powers.entities.EntityTurretShot;

import net.minecraft.server.v1_5_R1.DamageSource;
import net.minecraft.server.v1_5_R1.EntitySmallFireball;
import net.minecraft.server.v1_5_R1.MathHelper;
import net.minecraft.server.v1_5_R1.MovingObjectPosition;
import net.minecraft.server.v1_5_R1.World;

import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_5_R1.entity.CraftPlayer;

public class EntityTurretShot_v1_5_R1 extends EntitySmallFireball implements EntityTurretShot {

	private EntityTurret turret;

	public EntityTurretShot_v1_5_R1(World world, EntityTurret turret) {
		super(world);
		this.a(0.5F, 0.5F);
		this.isIncendiary = false;
		this.turret = turret;
	}

	protected void a(MovingObjectPosition mOP) {
		if(!world.isStatic) {
			if(mOP.entity != null) {
				// The owner is cast to CraftPlayer, so getOwner must return a non-null player of
				// that type.
				if(mOP.entity != turret && mOP.entity != ((CraftPlayer) turret.getOwner()).getHandle())
					mOP.entity.damageEntity(DamageSource.fireball(this, shooter), 4);
			}
		}
		// Unlike the damage step, this effect and the removal also run when world.isStatic is
		// true.
		world.getWorld().playEffect(this.getBukkitEntity().getLocation(), Effect.STEP_SOUND, Material.OBSIDIAN.getId());
		this.die();
	}

	public void setDirection(double x, double y, double z) {
		double dist = (double) MathHelper.sqrt(x * x + y * y + z * z);
		this.dirX = x / dist * 0.1D;
		this.dirY = y / dist * 0.1D;
		this.dirZ = z / dist * 0.1D;
	}
}
