/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

import org.bukkit.craftbukkit.v1_5_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftPlayer;

public class World {
	private final CraftWorld world;
	public final WorldData worldData = new WorldData();

	public World(CraftWorld world) { this.world = world; }

	public CraftWorld getWorld() { return world; }

	/** Tells each player in this world the entity's status (hurt, dead, a firework's burst…). */
	public void broadcastEntityEffect(Entity entity, byte status) {
		Packet38EntityStatus packet = new Packet38EntityStatus();
		packet.a = entity.id;
		packet.b = status;
		for (org.bukkit.entity.Entity e : world.getEntities())
			if (e instanceof CraftPlayer) ((CraftPlayer) e).getHandle().playerConnection.sendPacket(packet);
	}

	/** A path for the entity to the block, or null when the block lies farther than the range. */
	public PathEntity a(Entity entity, int x, int y, int z, float range, boolean doors, boolean woodDoors, boolean water, boolean swim) {
		double dx = x + 0.5 - entity.locX, dy = y - entity.locY, dz = z + 0.5 - entity.locZ;
		return Math.sqrt(dx * dx + dy * dy + dz * dz) > range ? null : new PathEntity(x, y, z);
	}
}
