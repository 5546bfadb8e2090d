/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

public class EntityCreature extends EntityLiving {
	public Entity target;

	public EntityCreature(World world, int typeId) { super(world, typeId); }

	public void setPathEntity(PathEntity path) {
		this.path = path;
		this.pathSpeed = 0.25F;
	}
}
