/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

public class PlayerInteractManager {
	public World world;
	private EnumGamemode gamemode = EnumGamemode.SURVIVAL;

	public PlayerInteractManager(World world) { this.world = world; }

	public EnumGamemode getGameMode() { return gamemode; }

	public void setGameMode(EnumGamemode gamemode) { this.gamemode = gamemode; }
}
