/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

public class EntityPlayer extends EntityHuman {
	public PlayerConnection playerConnection;
	public PlayerInteractManager playerInteractManager;

	public EntityPlayer(MinecraftServer server, World world, String name, PlayerInteractManager manager) {
		super(world, name);
		this.playerInteractManager = manager;
	}
}
