/*
 * Disguise as a named player: the type is always PLAYER, and getPlayer builds an EntityPlayer that
 * carries the stored name.
 */
package me.brinotia.s86powers.disguises.api;

import net.minecraft.server.v1_5_R3.EntityPlayer;
import net.minecraft.server.v1_5_R3.PlayerInteractManager;
import net.minecraft.server.v1_5_R3.World;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_5_R3.CraftServer;
import org.bukkit.entity.EntityType;

public class PlayerDisguise extends Disguise {
	private static final long serialVersionUID = 8976886191050629455L;
	private String name;
	public PlayerDisguise(String name) {
		super(EntityType.PLAYER);
		this.name = name;
	}
	public String getName() {
		return name;
	}
	/**
	 * Creates the player entity from the running CraftBukkit server with a new
	 * PlayerInteractManager for the world, then sets location, yaw, pitch and the caller's id.
	 */
	@SuppressWarnings("deprecation")
	public EntityPlayer getPlayer(World world, Location loc, int id) {
		EntityPlayer ep = new EntityPlayer(((CraftServer) Bukkit.getServer()).getServer(), world, name, new PlayerInteractManager(world));
		ep.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
		ep.id = id;
		return ep;
	}
}
