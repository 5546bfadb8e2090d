/*
 * Creates a dropped-item entity from a Bukkit item at a location, optionally with its yaw and
 * motion zeroed, and overrides c_ with an empty body. It joins the world only when spawn is
 * called.
 */
package me.brinotia.s86powers.entities.v1_4_R1;

import me.brinotia.s86powers.entities.EntityStaticItem;

import net.minecraft.server.v1_4_R1.EntityHuman;
import net.minecraft.server.v1_4_R1.EntityItem;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_4_R1.CraftWorld;
import org.bukkit.inventory.ItemStack;

public class EntityStaticItem_v1_4_R1 extends EntityItem implements EntityStaticItem
{

	public EntityStaticItem_v1_4_R1(Location loc, ItemStack item, boolean allowMove)
	{
		// Only the type id, amount and durability are passed on to the server item.
		super(((CraftWorld)loc.getWorld()).getHandle(), loc.getX(), loc.getY(), loc.getZ(), new net.minecraft.server.v1_4_R1.ItemStack(item.getTypeId(), item.getAmount(), item.getDurability()));
		if (!allowMove)
		{
			this.yaw = 0;
			this.motX = 0;
			this.motY = 0;
			this.motZ = 0;
		}
	}
	
	public void c_(EntityHuman entityhuman) { }
	
	@Override
	public void spawn() { this.world.addEntity(this); }
	
}
