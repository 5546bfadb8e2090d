/*
 * Fakes how living entities look to other clients: a disguise is stored in a static weak map, then
 * each online viewer in the entity's world other than the entity gets a destroy packet for its id
 * and a spawn packet for a mob or a named human reusing that id. undisguise sends the real spawn
 * back. Every static method is synchronized on the class, and the constructor registers
 * DisguiseListener so stored disguises are re-sent. The casts rely on the v1_5_R3 CraftBukkit
 * classes.
 */
package me.brinotia.s86powers.disguises;

import java.util.Map;
import java.util.WeakHashMap;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.disguises.api.Disguise;
import me.brinotia.s86powers.disguises.api.MobDisguise;
import me.brinotia.s86powers.disguises.api.PlayerDisguise;

import net.minecraft.server.v1_5_R3.EntityHuman;
import net.minecraft.server.v1_5_R3.EntityLiving;
import net.minecraft.server.v1_5_R3.EntityPlayer;
import net.minecraft.server.v1_5_R3.Packet20NamedEntitySpawn;
import net.minecraft.server.v1_5_R3.Packet24MobSpawn;
import net.minecraft.server.v1_5_R3.Packet29DestroyEntity;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftPlayer;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class DisguiseMaker {
	
	/**
	 * Weak keys let an entry disappear once its entity object is no longer referenced;
	 * DisguiseListener reads this map directly.
	 */
	public static Map<LivingEntity, Disguise> disguiseList = new WeakHashMap<LivingEntity, Disguise>();
	
	public DisguiseMaker(S86Powers plugin) {
		Bukkit.getServer().getPluginManager().registerEvents(new DisguiseListener(plugin), plugin);
	}
	
	/**
	 * Sends only the destroy packet, so viewers in the same world lose the entity, and the map is
	 * left as is.
	 */
	public synchronized static void killEntity(LivingEntity entity) {
		Packet29DestroyEntity destroyPacket = new Packet29DestroyEntity(entity.getEntityId());
		for (Player viewer : Bukkit.getServer().getOnlinePlayers()) {
			if (viewer.getWorld() == entity.getWorld() && viewer != entity) {
			((CraftPlayer)viewer).getHandle().playerConnection.sendPacket(destroyPacket);
			}
		}
	}
	
	public synchronized static void disguise(LivingEntity entity, MobDisguise dis) {
		disguiseList.put(entity, dis);
		// The fake mob is built at the entity's current location with the real entity id, so the
		// client treats it as that entity; destroy is sent before spawn to clear the old one for
		// that id first.
		EntityLiving entityLiving = dis.getEntity(((CraftLivingEntity)entity).getHandle().world, entity.getLocation(), entity.getEntityId());
		Packet24MobSpawn spawnPacket = new Packet24MobSpawn(entityLiving);
		Packet29DestroyEntity destroyPacket = new Packet29DestroyEntity(entity.getEntityId());
		for (Player viewer : Bukkit.getServer().getOnlinePlayers()) {
			if (viewer.getWorld() == entity.getWorld() && viewer != entity) {
			((CraftPlayer)viewer).getHandle().playerConnection.sendPacket(destroyPacket);
			((CraftPlayer)viewer).getHandle().playerConnection.sendPacket(spawnPacket);
			}
		}
	}
	
	public synchronized static void disguise(Player player, PlayerDisguise dis) {
		// The spawn packet is built from the player's own handle and carries the disguise's name,
		// which clients show above the player.
		disguiseList.put(player, dis);
		// The display name follows the disguise until undisguise sets it back to getName.
		player.setDisplayName(dis.getName());
		EntityHuman entityHuman = ((CraftPlayer)player).getHandle();
		Packet20NamedEntitySpawn spawnPacket = new Packet20NamedEntitySpawn(entityHuman);
		spawnPacket.b = dis.getName();
		Packet29DestroyEntity destroyPacket = new Packet29DestroyEntity(player.getEntityId());
		for (Player viewer : Bukkit.getServer().getOnlinePlayers()) {
			if (viewer.getWorld() == player.getWorld() && viewer != player) {
			((CraftPlayer)viewer).getHandle().playerConnection.sendPacket(destroyPacket);
			((CraftPlayer)viewer).getHandle().playerConnection.sendPacket(spawnPacket);
			}
		}
	}
	
	public synchronized static void disguise(LivingEntity entity, PlayerDisguise dis) {
		disguiseList.put(entity, dis);
		// Unlike the Player overload, a separate player entity is built by the disguise with the
		// real id, and no display name is changed.
		EntityPlayer entityPlayer = dis.getPlayer(((CraftLivingEntity)entity).getHandle().world, entity.getLocation(), entity.getEntityId());
		Packet20NamedEntitySpawn spawnPacket = new Packet20NamedEntitySpawn(entityPlayer);
		Packet29DestroyEntity destroyPacket = new Packet29DestroyEntity(entity.getEntityId());
		for (Player viewer : Bukkit.getServer().getOnlinePlayers()) {
			if (viewer.getWorld() == entity.getWorld() && viewer != entity) {
			((CraftPlayer)viewer).getHandle().playerConnection.sendPacket(destroyPacket);
			((CraftPlayer)viewer).getHandle().playerConnection.sendPacket(spawnPacket);
			}
		}
	}
	
	public synchronized static void undisguise(Player player) {
		disguiseList.remove(player);
		player.setDisplayName(player.getName());
		Packet29DestroyEntity destroyPacket = new Packet29DestroyEntity(player.getEntityId());
		Packet20NamedEntitySpawn spawnPacket = new Packet20NamedEntitySpawn(((CraftPlayer)player).getHandle());
		// Unlike the disguise methods, viewers are not filtered by world, so every other online
		// player gets the real spawn.
		for (Player viewer : Bukkit.getOnlinePlayers()) {
			if (viewer != player) {
				((CraftPlayer)viewer).getHandle().playerConnection.sendPacket(destroyPacket);
				((CraftPlayer)viewer).getHandle().playerConnection.sendPacket(spawnPacket);
			}
		}
		
	}

}
