/* Stand-in for CraftBukkit 1.5.2 (org.bukkit.craftbukkit.v1_5_R3), the host server that runs the plug-in. */
package org.bukkit.craftbukkit.v1_5_R3.entity;

import net.minecraft.server.v1_5_R3.EntityCreature;

import org.bukkit.entity.Creature;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class CraftCreature extends CraftLivingEntity implements Creature {

	public CraftCreature(EntityCreature entity, EntityType type) { super(entity, type); }

	@Override
	public EntityCreature getHandle() { return (EntityCreature) entity; }

	public LivingEntity getTarget() {
		return getHandle().target == null ? null : (LivingEntity) getHandle().target.getBukkitEntity();
	}

	/**
	 * Sets only the target field in this stub; CraftBukkit also computes a path toward the target.
	 */
	public void setTarget(LivingEntity target) {
		getHandle().target = target == null ? null : ((CraftEntity) target).getHandle();
	}
}
