/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

public class Packet20NamedEntitySpawn extends Packet {
	public int a;
	public String b;
	public int c, d, e;
	public byte f, g;
	public int h;
	public DataWatcher i;

	public Packet20NamedEntitySpawn() {}

	/**
	 * The server also sets h to the held item id.
	 */
	public Packet20NamedEntitySpawn(EntityHuman human) {
		a = human.id;
		b = human.name;
		c = steps(human.locX);
		d = steps(human.locY);
		e = steps(human.locZ);
		f = (byte) (int) (human.yaw * 256.0F / 360.0F);
		g = (byte) (int) (human.pitch * 256.0F / 360.0F);
		i = human.getDataWatcher();
	}
}
