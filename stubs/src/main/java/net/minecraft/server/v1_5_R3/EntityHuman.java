/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

public class EntityHuman extends EntityLiving {
	public String name;

	public EntityHuman(World world, String name) {
		super(world, -1);
		this.name = name;
	}
}
