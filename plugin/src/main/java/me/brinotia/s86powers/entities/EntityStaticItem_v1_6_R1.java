/*
 * Item entity for the v1_6_R1 server classes that can start out motionless. Build it from a Bukkit
 * location and stack, then call spawn to add it to its world.
 */
package me.brinotia.s86powers.entities;

import net.minecraft.server.v1_6_R1.EntityHuman;
import net.minecraft.server.v1_6_R1.EntityItem;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_6_R1.CraftWorld;
import org.bukkit.inventory.ItemStack;

public class EntityStaticItem_v1_6_R1 extends EntityItem implements EntityStaticItem {
    
    public EntityStaticItem_v1_6_R1(Location loc, ItemStack item, boolean gravity) {
        // Only the type id, amount and durability are passed into the server stack.
        super(((CraftWorld) loc.getWorld()).getHandle(), loc.getX(), loc.getY(), loc.getZ(), new net.minecraft.server.v1_6_R1.ItemStack(item.getTypeId(), item.getAmount(), (int) item.getDurability()));
        if(!gravity) {
            this.yaw = 0;
            this.motX = 0;
            this.motY = 0;
            this.motZ = 0;
        }
    }
    
    /**
     * This empty override means the parent's b_ body never runs.
     */
    public void b_(EntityHuman human) {};
    
    public void spawn(){
    	this.world.addEntity(this); 
    }

}
