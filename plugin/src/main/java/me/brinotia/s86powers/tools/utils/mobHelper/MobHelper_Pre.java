/*
 * Version of MobHelper for the server classes imported here. Its navigate makes the same calls as
 * the reflective one, but directly on those types. VersionManager creates it when ver is
 * PREREFACTOR.
 */
package me.brinotia.s86powers.tools.utils.mobHelper;

import me.brinotia.s86powers.tools.utils.VersionManager;

import net.minecraft.server.EntityCreature;
import net.minecraft.server.EntityLiving;
import net.minecraft.server.PathEntity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.craftbukkit.entity.CraftLivingEntity;
import org.bukkit.entity.LivingEntity;

@SuppressWarnings("deprecation")
public class MobHelper_Pre extends MobHelper {

	public MobHelper_Pre(VersionManager vm) {
		super(vm);
	}
	
	@Override
	public void navigate(LivingEntity mob, Location loc) {
		EntityLiving eMob = ((CraftLivingEntity) mob).getHandle();
		// Builds the path with the same arguments as the reflective lookup, from the mob's
		// position before any teleport.
		PathEntity pf = ((CraftWorld) loc.getWorld()).getHandle().a(
				eMob, loc.getBlockX(), loc.getBlockY(), loc.getBlockZ(), 16.0F,
				true, false, false, true);
		if (mob.getWorld() != loc.getWorld() || Math.abs(mob.getLocation().distance(loc)) > 100) {
			mob.teleport(loc);
		}
		// Chooses the branch by the handle's class, not by whether a setPathEntity method exists.
		if (eMob instanceof EntityCreature) ((EntityCreature) eMob).setPathEntity(pf);
		else eMob.getNavigation().a(pf, 0.25F);
	}
	
}
