/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

import org.bukkit.craftbukkit.v1_5_R3.entity.CraftEntity;

public class Entity {
	private static int nextId = 1;

	public int id = nextId++;
	public World world;
	public double locX, locY, locZ;
	public float yaw, pitch;
	public boolean dead;
	public final int typeId;
	protected CraftEntity bukkitEntity;
	/**
	 * This stub's metadata starts empty, while the real server's entity constructor registers its
	 * base indices first.
	 */
	private final DataWatcher datawatcher = new DataWatcher();

	public Entity(World world, int typeId) {
		this.world = world;
		this.typeId = typeId;
	}

	public void setLocation(double x, double y, double z, float yaw, float pitch) {
		this.locX = x; this.locY = y; this.locZ = z; this.yaw = yaw; this.pitch = pitch;
	}

	public DataWatcher getDataWatcher() { return datawatcher; }

	public CraftEntity getBukkitEntity() { return bukkitEntity; }

	public void setBukkitEntity(CraftEntity entity) { this.bukkitEntity = entity; }
}
