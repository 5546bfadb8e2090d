/*
 * Small fireball shot by a turret. Any entity it strikes, except the turret and its owner, takes 4
 * damage. Every hit then plays a sound effect and removes the shot. setDirection keeps the aim at
 * length 0.1 for the turret's shoot.
 */
package me.brinotia.s86powers.entities.v1_5_R3;

import me.brinotia.s86powers.entities.EntityTurret;
import me.brinotia.s86powers.entities.EntityTurretShot;

import net.minecraft.server.v1_5_R3.DamageSource;
import net.minecraft.server.v1_5_R3.EntitySmallFireball;
import net.minecraft.server.v1_5_R3.MathHelper;
import net.minecraft.server.v1_5_R3.MovingObjectPosition;
import net.minecraft.server.v1_5_R3.World;

import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftPlayer;

public class EntityTurretShot_v1_5_R3 extends EntitySmallFireball implements EntityTurretShot {
	
	private EntityTurret turret;
	
	public EntityTurretShot_v1_5_R3(World world, EntityTurret turret) {
		super(world);
		a(0.5f, 0.5f);
		isIncendiary = false;	
		this.turret = turret;
	}

	protected void a(MovingObjectPosition movingObject) {
		// Requires the owner to be a CraftPlayer. That check is reached only for a struck entity
		// that is not the turret.
		if (!world.isStatic && movingObject.entity != null && movingObject.entity != turret && movingObject.entity != ((CraftPlayer) turret.getOwner()).getHandle()) {
			movingObject.entity.damageEntity(DamageSource.fireball(this, shooter), 4);
		}
		// Runs for block and entity hits alike and regardless of world.isStatic.
		world.getWorld().playEffect(getBukkitEntity().getLocation(), Effect.STEP_SOUND, Material.OBSIDIAN.getId());
		die();
    }

	@Override
	public void setDirection(double dx, double dy, double dz) {
        double length = (double) MathHelper.sqrt(dx * dx + dy * dy + dz * dz);
        dirX = dx / length * 0.1;
        dirY = dy / length * 0.1;
        dirZ = dz / length * 0.1;
    }
	
}
