/*
 * Makes an item entity from a Bukkit item's type id, amount and durability only. When allowMove is
 * false it also clears motion and yaw so the item stays where it was placed. It enters the world
 * only when spawn is called.
 */
package me.brinotia.s86powers.entities.v1_5_R2;

import me.brinotia.s86powers.entities.EntityStaticItem;

import net.minecraft.server.v1_5_R2.EntityHuman;
import net.minecraft.server.v1_5_R2.EntityItem;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_5_R2.CraftWorld;
import org.bukkit.inventory.ItemStack;

public class EntityStaticItem_v1_5_R2 extends EntityItem implements EntityStaticItem {
	
	public EntityStaticItem_v1_5_R2(Location loc, ItemStack item, boolean allowMove) {
		super(((CraftWorld)loc.getWorld()).getHandle(), loc.getX(), loc.getY(), loc.getZ(), 
				new net.minecraft.server.v1_5_R2.ItemStack(item.getTypeId(), item.getAmount(), item.getDurability()));
		if (!allowMove) {
			this.yaw = 0f;
			this.motX = 0;
			this.motY = 0;
			this.motZ = 0;
		}
	}
	
	/**
	 * b_ is overridden with an empty body, so whatever the superclass does there for an
	 * EntityHuman never runs for this item.
	 */
	@Override
	public void b_(EntityHuman entity) {}
	
	@Override
	public void spawn() {
		this.world.addEntity(this);
	}

}
