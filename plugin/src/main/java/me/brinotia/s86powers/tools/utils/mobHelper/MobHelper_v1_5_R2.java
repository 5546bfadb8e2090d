/*
 * Provides navigate for the v1_5_R2 server classes. It makes typed calls where MobHelper uses
 * reflection, with identical arguments and step order. VersionManager creates it for V1_5_R2.
 */
package me.brinotia.s86powers.tools.utils.mobHelper;

import me.brinotia.s86powers.tools.utils.VersionManager;

import net.minecraft.server.v1_5_R2.EntityCreature;
import net.minecraft.server.v1_5_R2.EntityLiving;
import net.minecraft.server.v1_5_R2.PathEntity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_5_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_5_R2.entity.CraftLivingEntity;
import org.bukkit.entity.LivingEntity;

@SuppressWarnings("deprecation")
public class MobHelper_v1_5_R2 extends MobHelper {

	public MobHelper_v1_5_R2(VersionManager vm) {
		super(vm);
	}
	
	@Override
	public void navigate(LivingEntity mob, Location loc) {
		EntityLiving eMob = ((CraftLivingEntity) mob).getHandle();
		// The path is requested from the world handle before the teleport check, from the mob's
		// present position.
		PathEntity pf = ((CraftWorld) loc.getWorld()).getHandle().a(
				eMob, loc.getBlockX(), loc.getBlockY(), loc.getBlockZ(), 16.0F,
				true, false, false, true);
		if (mob.getWorld() != loc.getWorld() || Math.abs(mob.getLocation().distance(loc)) > 100) {
			mob.teleport(loc);
		}
		// EntityCreature handles take the path at once; the rest go through navigation.
		if (eMob instanceof EntityCreature) ((EntityCreature) eMob).setPathEntity(pf);
		else eMob.getNavigation().a(pf, 0.25F);
	}
	
}
