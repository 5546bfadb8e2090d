/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

/** An object (item, arrow, vehicle…) appears: its id, position at 32 steps per block, type and data. */
public class Packet23VehicleSpawn extends Packet {
	public int a, b, c, d, e, f;

	public Packet23VehicleSpawn() {}

	public Packet23VehicleSpawn(Entity entity, int type, int data) {
		a = entity.id;
		b = steps(entity.locX);
		c = steps(entity.locY);
		d = steps(entity.locZ);
		e = type;
		f = data;
	}
}
