/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
	enum Environment {
		NORMAL(0), NETHER(-1), THE_END(1);

		private final int id;

		Environment(int id) { this.id = id; }

		public int getId() { return id; }
	}

	String getName();
	Chunk getChunkAt(int x, int z);
	Chunk getChunkAt(Location loc);
	Block getBlockAt(int x, int y, int z);
	List<Entity> getEntities();
	Environment getEnvironment();
	Difficulty getDifficulty();
	int getMaxHeight();
	Location getSpawnLocation();
	Entity spawnEntity(Location loc, EntityType type);
	<T extends Entity> T spawn(Location loc, Class<T> clazz);
	Item dropItem(Location loc, ItemStack item);
}
