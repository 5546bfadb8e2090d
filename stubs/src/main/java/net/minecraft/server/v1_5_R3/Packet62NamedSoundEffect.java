/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

public class Packet62NamedSoundEffect extends Packet {
	public String a;
	public double b, c, d;
	public float e, f;

	public Packet62NamedSoundEffect() {}

	public Packet62NamedSoundEffect(String sound, double x, double y, double z, float volume, float pitch) {
		a = sound;
		b = x;
		c = y;
		d = z;
		e = volume;
		f = pitch;
	}
}
