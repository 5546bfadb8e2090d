/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

public class Packet24MobSpawn extends Packet {
	public int a, b, c, d, e;

	public Packet24MobSpawn() {}

	public Packet24MobSpawn(EntityLiving entity) {
		a = entity.id;
		b = entity.typeId;
		c = steps(entity.locX);
		d = steps(entity.locY);
		e = steps(entity.locZ);
	}
}
