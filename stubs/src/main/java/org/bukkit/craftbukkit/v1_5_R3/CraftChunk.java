/* Stand-in for CraftBukkit 1.5.2 (org.bukkit.craftbukkit.v1_5_R3), the host server that runs the plug-in. */
package org.bukkit.craftbukkit.v1_5_R3;

import org.bukkit.Chunk;
import org.bukkit.World;

public class CraftChunk implements Chunk {
	private final CraftWorld world;
	private final int x, z;

	public CraftChunk(CraftWorld world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public int getX() { return x; }
	public int getZ() { return z; }
	public World getWorld() { return world; }

	@Override
	public boolean equals(Object o) {
		return o instanceof CraftChunk && ((CraftChunk) o).world == world && ((CraftChunk) o).x == x && ((CraftChunk) o).z == z;
	}

	@Override
	public int hashCode() { return (x * 31 + z) * 31 + world.getName().hashCode(); }

	@Override
	public String toString() { return "CraftChunk{" + world.getName() + "," + x + "," + z + "}"; }
}
