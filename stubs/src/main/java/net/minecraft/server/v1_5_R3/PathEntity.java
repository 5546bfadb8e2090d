/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

/** The end point of a path; the server walks an entity straight to it. */
public class PathEntity {
	public final int x, y, z;

	public PathEntity(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
