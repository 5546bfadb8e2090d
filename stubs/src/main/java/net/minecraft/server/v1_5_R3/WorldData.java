/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

/** What a world is made as; the stand-in's worlds are all flat. */
public class WorldData {
	public WorldType getType() { return WorldType.FLAT; }
}
