/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

import java.util.Map;

/** An entity's metadata by index, copied from its watcher when the packet is made. */
public class Packet40EntityMetadata extends Packet {
	public int a;
	public Map<Integer, Object> b;

	public Packet40EntityMetadata() {}

	public Packet40EntityMetadata(int id, DataWatcher watcher, boolean all) {
		a = id;
		b = watcher.copy();
	}
}
