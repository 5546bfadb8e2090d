/*
 * Item entity built from a Bukkit item stack at a location, optionally frozen when created, and
 * added to the world only by spawn(). The inherited handler overridden below, which receives a
 * player, does nothing here.
 */
package me.brinotia.s86powers.entities.preRefactor;

import me.brinotia.s86powers.entities.EntityStaticItem;

import org.bukkit.Location;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.inventory.ItemStack;

public class EntityStaticItem_Pre extends net.minecraft.server.EntityItem implements EntityStaticItem {
	
	public EntityStaticItem_Pre(Location loc, ItemStack item, boolean allowMove) {
		// Only the type id, amount and durability are copied into the server-side stack.
		super(((CraftWorld)loc.getWorld()).getHandle(), loc.getX(), loc.getY(), loc.getZ(), new net.minecraft.server.ItemStack(item.getTypeId(), item.getAmount(), item.getDurability()));
		// Zeroes the starting yaw and motion so the item does not begin drifting; with allowMove
		// they stay as the superclass set them.
		if (!allowMove) {															
			this.yaw = 0.0f;
			this.motX = 0.0;
			this.motY = 0.0;
			this.motZ = 0.0;
		}
	}
	
	@Override
	public void b_(net.minecraft.server.EntityHuman entity) { return; }
	
	@Override
	public void spawn() { world.addEntity(this); }

}
