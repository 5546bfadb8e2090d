/*
 * Turret projectile on the v1_4_5 server classes, with incendiary turned off. setDirection sets
 * its heading. A hit deals damage through the turret's power tools, shows an obsidian step effect,
 * then calls die.
 */
package me.brinotia.s86powers.entities;

import me.brinotia.s86powers.tools.PowerDamageType;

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
		this.a(0.5F, 0.5F);
		this.isIncendiary = false;
		this.turret = turret;
	}

	/**
	 * Damage is dealt only when world.isStatic is false and the hit entity is neither the turret
	 * nor its user's player. The effect and die run in every case.
	 */
	protected void a(MovingObjectPosition mOP) {
    	if(!this.world.isStatic) {
    		if(mOP.entity != null && mOP.entity != this.turret && mOP.entity != ((CraftPlayer) this.turret.getUser().getPlayer()).getHandle())
        		this.turret.getPower().getTools().doDamage(this.turret.getPower(), this.turret.getUser(), mOP.entity.getBukkitEntity(), PowerDamageType.TECHNICAL, this.turret.getDamageOutput());
    	}
    	this.world.getWorld().playEffect(this.getBukkitEntity().getLocation(), Effect.STEP_SOUND, Material.OBSIDIAN.getId());
        this.die();
    }
	
	public void setDirection(double dirX, double dirY, double dirZ) {
		double d = (double) MathHelper.sqrt(dirX * dirX + dirY * dirY + dirZ * dirZ);
		// The heading is scaled to length 0.1, so (3,0,4) gives d=5 and (0.06,0,0.08). A zero
		// vector yields NaN.
		this.dirX = dirX / d * 0.1D;
		this.dirY = dirY / d * 0.1D;
		this.dirZ = dirZ / d * 0.1D;
	}
}
