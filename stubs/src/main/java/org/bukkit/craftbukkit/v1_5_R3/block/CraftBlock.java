/* Stand-in for CraftBukkit 1.5.2 (org.bukkit.craftbukkit.v1_5_R3), the host server that runs the plug-in. */
package org.bukkit.craftbukkit.v1_5_R3.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_5_R3.CraftWorld;

public class CraftBlock implements Block {
	private final CraftWorld world;
	private final int x, y, z;

	public CraftBlock(CraftWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public World getWorld() { return world; }
	public Chunk getChunk() { return world.getChunkAt(x >> 4, z >> 4); }
	public Location getLocation() { return new Location(world, x, y, z); }
	public Material getType() { return world.getType(x, y, z); }
	public int getTypeId() { return getType().getId(); }
	/**
	 * Always 0, unlike CraftBukkit, which returns the data value stored for the block.
	 */
	public byte getData() { return 0; }
	public void setType(Material type) { world.setType(x, y, z, type); }
	public Block getRelative(int dx, int dy, int dz) { return world.getBlockAt(x + dx, y + dy, z + dz); }

	@Override
	public boolean equals(Object o) {
		return o instanceof CraftBlock && ((CraftBlock) o).world == world && ((CraftBlock) o).x == x && ((CraftBlock) o).y == y && ((CraftBlock) o).z == z;
	}

	@Override
	public int hashCode() { return ((x * 31 + y) * 31 + z) * 31 + world.getName().hashCode(); }

	@Override
	public String toString() { return "CraftBlock{" + world.getName() + "," + x + "," + y + "," + z + "," + getType() + "}"; }
}
