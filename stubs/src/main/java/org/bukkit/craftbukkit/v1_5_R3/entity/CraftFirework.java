/* Stand-in for CraftBukkit 1.5.2 (org.bukkit.craftbukkit.v1_5_R3), the host server that runs the plug-in. */
package org.bukkit.craftbukkit.v1_5_R3.entity;

import net.minecraft.server.v1_5_R3.Entity;

import org.bukkit.craftbukkit.v1_5_R3.inventory.CraftMetaFirework;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

/** A firework rocket; its meta is handed out and taken back as a copy. */
public class CraftFirework extends CraftEntity implements Firework {
	private CraftMetaFirework meta = new CraftMetaFirework(null);

	public CraftFirework(Entity entity) { super(entity, EntityType.FIREWORK); }

	public FireworkMeta getFireworkMeta() { return new CraftMetaFirework(meta); }

	public void setFireworkMeta(FireworkMeta meta) { this.meta = new CraftMetaFirework((CraftMetaFirework) meta); }
}
