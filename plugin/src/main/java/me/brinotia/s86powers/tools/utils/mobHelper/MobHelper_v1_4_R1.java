/*
 * Supplies navigate for the v1_4_R1 server classes by calling them directly, with the same steps
 * as the reflective base: build the path, teleport when far or in another world, then apply it.
 * VersionManager builds it for V1_4_R1.
 */
package me.brinotia.s86powers.tools.utils.mobHelper;

import me.brinotia.s86powers.tools.utils.VersionManager;

import net.minecraft.server.v1_4_R1.EntityCreature;
import net.minecraft.server.v1_4_R1.EntityLiving;
import net.minecraft.server.v1_4_R1.PathEntity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_4_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_4_R1.entity.CraftLivingEntity;
import org.bukkit.entity.LivingEntity;

@SuppressWarnings("deprecation")
public class MobHelper_v1_4_R1 extends MobHelper {

	public MobHelper_v1_4_R1(VersionManager vm) {
		super(vm);
	}
	
	@Override
	public void navigate(LivingEntity mob, Location loc) {
		EntityLiving eMob = ((CraftLivingEntity) mob).getHandle();
		// Computed before any teleport, so the path starts at the mob's current position.
		PathEntity pf = ((CraftWorld) loc.getWorld()).getHandle().a(
				eMob, loc.getBlockX(), loc.getBlockY(), loc.getBlockZ(), 16.0F,
				true, false, false, true);
		if (mob.getWorld() != loc.getWorld() || Math.abs(mob.getLocation().distance(loc)) > 100) {
			mob.teleport(loc);
		}
		// Creature handles get the path directly; other living handles get it through their
		// navigation.
		if (eMob instanceof EntityCreature) ((EntityCreature) eMob).setPathEntity(pf);
		else eMob.getNavigation().a(pf, 0.25F);
	}
	
}
