/* Stand-in for CraftBukkit 1.5.2 (org.bukkit.craftbukkit.v1_5_R3), the host server that runs the plug-in. */
package org.bukkit.craftbukkit.v1_5_R3.entity;

import net.minecraft.server.v1_5_R3.Entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Explosive;

public class CraftTNTPrimed extends CraftEntity implements Explosive {
	public CraftTNTPrimed(Entity entity) { super(entity, EntityType.PRIMED_TNT); }
}
