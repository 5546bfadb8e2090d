/*
 * Item entity created from a Bukkit item stack at a given location, optionally with its starting
 * motion cleared, and added to the world only when spawn() runs. The overridden handler that
 * receives a player is left empty.
 */
package me.brinotia.s86powers.entities.v1_4_5;

import me.brinotia.s86powers.entities.EntityStaticItem;

import net.minecraft.server.v1_4_5.EntityHuman;
import net.minecraft.server.v1_4_5.EntityItem;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_4_5.CraftWorld;
import org.bukkit.inventory.ItemStack;

public class EntityStaticItem_v1_4_5 extends EntityItem implements EntityStaticItem {

	public EntityStaticItem_v1_4_5(Location loc, ItemStack item, boolean allowMove) {
		// The server-side stack receives only the type id, amount and durability of the Bukkit
		// stack.
		super(((CraftWorld) loc.getWorld()).getHandle(), loc.getX(), loc.getY(), loc.getZ(),
				new net.minecraft.server.v1_4_5.ItemStack(item.getTypeId(), item.getAmount(), item.getDurability()));
		// Clears the yaw and motion the superclass assigned, so a non-moving item starts at rest.
		if (!allowMove) {
			this.yaw = 0.0f;
			this.motX = 0.0;
			this.motY = 0.0;
			this.motZ = 0.0;
		}
	}

	@Override
	public void c_(EntityHuman entity) {
		return;
	}

	@Override
	public void spawn() {
		world.addEntity(this);
	}

}
