/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
	int getX();
	int getY();
	int getZ();
	World getWorld();
	Chunk getChunk();
	Location getLocation();
	Material getType();
	int getTypeId();
	byte getData();
	void setType(Material type);
	Block getRelative(int dx, int dy, int dz);
}
