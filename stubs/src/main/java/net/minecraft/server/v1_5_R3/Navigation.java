/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

public class Navigation {
	private final EntityLiving entity;

	public Navigation(EntityLiving entity) { this.entity = entity; }

	public boolean a(PathEntity path, float speed) {
		entity.path = path;
		entity.pathSpeed = speed;
		return path != null;
	}
}
