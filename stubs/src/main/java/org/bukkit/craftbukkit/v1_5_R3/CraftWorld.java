/* Stand-in for CraftBukkit 1.5.2 (org.bukkit.craftbukkit.v1_5_R3), the host server that runs the plug-in. */
package org.bukkit.craftbukkit.v1_5_R3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.v1_5_R3.EntityCreature;
import net.minecraft.server.v1_5_R3.EntityLiving;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Difficulty;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_5_R3.block.CraftBlock;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftCreature;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftFirework;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftItem;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftTNTPrimed;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Explosive;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;

/** A flat world: stone below y 63, grass at 63, air above, and the blocks set since. */
public class CraftWorld implements World {
	private final String name;
	private final Environment environment;
	private final net.minecraft.server.v1_5_R3.World handle = new net.minecraft.server.v1_5_R3.World(this);
	private final Map<String, Material> blocks = new HashMap<String, Material>();
	private final List<CraftEntity> entities = new ArrayList<CraftEntity>();

	public CraftWorld(String name, Environment environment) {
		this.name = name;
		this.environment = environment;
	}

	public net.minecraft.server.v1_5_R3.World getHandle() { return handle; }
	public String getName() { return name; }
	public Environment getEnvironment() { return environment; }
	/**
	 * Always NORMAL, unlike CraftBukkit, which returns the world's own difficulty setting.
	 */
	public Difficulty getDifficulty() { return Difficulty.NORMAL; }
	public int getMaxHeight() { return 256; }
	/**
	 * A fixed point, unlike CraftBukkit, which returns the spawn kept in the world's data.
	 */
	public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }
	/**
	 * Builds a new chunk object on each call, with nothing loaded or generated, whereas
	 * CraftBukkit returns the chunk the world holds and loads it when needed.
	 */
	public Chunk getChunkAt(int x, int z) { return new CraftChunk(this, x, z); }
	public Chunk getChunkAt(Location loc) { return getChunkAt(loc.getBlockX() >> 4, loc.getBlockZ() >> 4); }
	public Block getBlockAt(int x, int y, int z) { return new CraftBlock(this, x, y, z); }

	public Material getType(int x, int y, int z) {
		Material type = blocks.get(x + "," + y + "," + z);
		if (type != null) return type;
		return y < 63 ? Material.STONE : y == 63 ? Material.GRASS : Material.AIR;
	}

	public void setType(int x, int y, int z, Material type) { blocks.put(x + "," + y + "," + z, type); }

	public List<Entity> getEntities() { return new ArrayList<Entity>(entities); }

	public void addEntity(CraftEntity entity) { entities.add(entity); }

	public void removeEntity(CraftEntity entity) { entities.remove(entity); }

	public Entity spawnEntity(Location loc, EntityType type) {
		CraftEntity entity;
		if (type.isAlive()) entity = new CraftCreature(new EntityCreature(handle, type.getTypeId()), type);
		else if (type == EntityType.PRIMED_TNT) entity = new CraftTNTPrimed(new net.minecraft.server.v1_5_R3.Entity(handle, type.getTypeId()));
		else if (type == EntityType.FIREWORK) entity = new CraftFirework(new net.minecraft.server.v1_5_R3.Entity(handle, type.getTypeId()));
		else entity = new CraftEntity(new net.minecraft.server.v1_5_R3.Entity(handle, type.getTypeId()), type);
		entity.getHandle().setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
		addEntity(entity);
		return entity;
	}

	/**
	 * Only Explosive and Firework can be spawned and any other class throws, while CraftBukkit
	 * spawns many entity classes.
	 */
	public <T extends Entity> T spawn(Location loc, Class<T> clazz) {
		if (clazz == Explosive.class) return clazz.cast(spawnEntity(loc, EntityType.PRIMED_TNT));
		if (clazz == Firework.class) return clazz.cast(spawnEntity(loc, EntityType.FIREWORK));
		throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
	}

	public Item dropItem(Location loc, ItemStack item) {
		CraftItem entity = new CraftItem(new net.minecraft.server.v1_5_R3.Entity(handle, EntityType.DROPPED_ITEM.getTypeId()), item);
		entity.getHandle().setLocation(loc.getX(), loc.getY(), loc.getZ(), 0, 0);
		addEntity(entity);
		return entity;
	}

	/** An explosion: the blocks within the radius that the event leaves in its list are broken. */
	public void explode(Entity source, int radius) {
		Location at = source.getLocation();
		List<Block> broken = new ArrayList<Block>();
		for (int x = -radius; x <= radius; x++)
			for (int y = -radius; y <= radius; y++)
				for (int z = -radius; z <= radius; z++) {
					Block block = getBlockAt(at.getBlockX() + x, at.getBlockY() + y, at.getBlockZ() + z);
					if (block.getType() != Material.AIR) broken.add(block);
				}
		EntityExplodeEvent event = new EntityExplodeEvent(source, at, broken);
		Bukkit.getPluginManager().callEvent(event);
		source.remove();
		if (!event.isCancelled()) for (Block block : event.blockList()) block.setType(Material.AIR);
	}

	/** Fire burns the block away, unless the event is cancelled. */
	public void burn(Block block) {
		BlockBurnEvent event = new BlockBurnEvent(block);
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) block.setType(Material.AIR);
	}

	/** Fire spreads from the source block to the other, unless the event is cancelled. */
	public void spreadFire(Block source, Block to) {
		BlockSpreadEvent event = new BlockSpreadEvent(to, source);
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) to.setType(Material.FIRE);
	}

	/** Moves each living entity one step along its path. */
	public void tick() {
		for (CraftEntity entity : new ArrayList<CraftEntity>(entities)) {
			if (!(entity.getHandle() instanceof EntityLiving)) continue;
			EntityLiving e = (EntityLiving) entity.getHandle();
			if (e.path == null) continue;
			double dx = e.path.x + 0.5 - e.locX, dy = e.path.y - e.locY, dz = e.path.z + 0.5 - e.locZ;
			double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
			if (dist <= e.pathSpeed) {
				e.setLocation(e.path.x + 0.5, e.path.y, e.path.z + 0.5, e.yaw, e.pitch);
				e.path = null;
			} else {
				e.setLocation(e.locX + dx / dist * e.pathSpeed, e.locY + dy / dist * e.pathSpeed, e.locZ + dz / dist * e.pathSpeed, e.yaw, e.pitch);
			}
		}
	}
}
