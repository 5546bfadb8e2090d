/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

import org.bukkit.craftbukkit.v1_5_R3.CraftWorld;

public class World {
	private final CraftWorld world;

	public World(CraftWorld world) { this.world = world; }

	public CraftWorld getWorld() { return world; }

	/** A path for the entity to the block, or null when the block lies farther than the range. */
	public PathEntity a(Entity entity, int x, int y, int z, float range, boolean doors, boolean woodDoors, boolean water, boolean swim) {
		double dx = x + 0.5 - entity.locX, dy = y - entity.locY, dz = z + 0.5 - entity.locZ;
		return Math.sqrt(dx * dx + dy * dy + dz * dz) > range ? null : new PathEntity(x, y, z);
	}
}
