/* Stand-in for CraftBukkit 1.5.2 (org.bukkit.craftbukkit.v1_5_R3), the host server that runs the plug-in. */
package org.bukkit.craftbukkit.v1_5_R3.entity;

import net.minecraft.server.v1_5_R3.Entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_5_R3.CraftWorld;
import org.bukkit.entity.EntityType;

public class CraftEntity implements org.bukkit.entity.Entity {
	protected final Entity entity;
	private final EntityType type;

	public CraftEntity(Entity entity, EntityType type) {
		this.entity = entity;
		this.type = type;
		entity.setBukkitEntity(this);
	}

	public Entity getHandle() { return entity; }
	public int getEntityId() { return entity.id; }
	public EntityType getType() { return type; }
	public World getWorld() { return entity.world.getWorld(); }
	public Location getLocation() { return new Location(getWorld(), entity.locX, entity.locY, entity.locZ, entity.yaw, entity.pitch); }
	public boolean isValid() { return !entity.dead; }

	/**
	 * Always moves the entity and returns true, while CraftBukkit refuses and returns false for a
	 * dead entity or one carrying a passenger.
	 */
	public boolean teleport(Location loc) {
		CraftWorld from = (CraftWorld) getWorld(), to = (CraftWorld) loc.getWorld();
		if (from != to) {
			from.removeEntity(this);
			to.addEntity(this);
			entity.world = to.getHandle();
		}
		entity.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
		return true;
	}

	public void remove() {
		entity.dead = true;
		((CraftWorld) getWorld()).removeEntity(this);
	}

	@Override
	public String toString() { return getClass().getSimpleName() + "{id=" + entity.id + ",type=" + type + "}"; }
}
