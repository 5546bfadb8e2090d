/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

public class EntityLiving extends Entity {
	public int health = 20;
	public PathEntity path;
	public float pathSpeed;
	private final Navigation navigation = new Navigation(this);

	public EntityLiving(World world, int typeId) { super(world, typeId); }

	public Navigation getNavigation() { return navigation; }
}
