/*
 * Supplies navigate for the v1_4_6 server classes through direct typed calls, in the same order as
 * the reflective base: build the path, teleport if needed, then apply. VersionManager uses it for
 * V1_4_6.
 */
package me.brinotia.s86powers.tools.utils.mobHelper;

import me.brinotia.s86powers.tools.utils.VersionManager;

import net.minecraft.server.v1_4_6.EntityCreature;
import net.minecraft.server.v1_4_6.EntityLiving;
import net.minecraft.server.v1_4_6.PathEntity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_4_6.CraftWorld;
import org.bukkit.craftbukkit.v1_4_6.entity.CraftLivingEntity;
import org.bukkit.entity.LivingEntity;

@SuppressWarnings("deprecation")
public class MobHelper_v1_4_6 extends MobHelper {

	public MobHelper_v1_4_6(VersionManager vm) {
		super(vm);
	}
	
	@Override
	public void navigate(LivingEntity mob, Location loc) {
		EntityLiving eMob = ((CraftLivingEntity) mob).getHandle();
		// The arguments match the reflective call in MobHelper, and the path starts from where the
		// mob stands now.
		PathEntity pf = ((CraftWorld) loc.getWorld()).getHandle().a(
				eMob, loc.getBlockX(), loc.getBlockY(), loc.getBlockZ(), 16.0F,
				true, false, false, true);
		if (mob.getWorld() != loc.getWorld() || Math.abs(mob.getLocation().distance(loc)) > 100) {
			mob.teleport(loc);
		}
		// The instanceof test on the handle picks between setPathEntity and the navigation object.
		if (eMob instanceof EntityCreature) ((EntityCreature) eMob).setPathEntity(pf);
		else eMob.getNavigation().a(pf, 0.25F);
	}
	
}
