/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

import org.bukkit.craftbukkit.v1_5_R3.entity.CraftPlayer;

/** The player's link to the client: what is sent here is what the client would draw. */
public class PlayerConnection {
	private final EntityPlayer player;

	public PlayerConnection(EntityPlayer player) { this.player = player; }

	public void sendPacket(Packet packet) {
		((CraftPlayer) player.getBukkitEntity()).receive(packet);
	}
}
