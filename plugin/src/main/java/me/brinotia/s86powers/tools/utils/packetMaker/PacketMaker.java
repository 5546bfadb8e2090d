/*
 * Declares builders that return packets as plain Objects so the per-version subclasses can supply
 * their own packet types, together with delivery helpers that route every packet through the
 * abstract sendPacket. Callers build a packet or a list with a subclass, then either send it to
 * one player or broadcast it with the deploy methods. Those methods read the online players at the
 * moment of the call.
 */
package me.brinotia.s86powers.tools.utils.packetMaker;

import java.util.List;

import me.brinotia.s86powers.tools.utils.VersionManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public abstract class PacketMaker {

	protected VersionManager vm;
	
	public PacketMaker(VersionManager vm) {
		this.vm = vm;
	}

	public abstract Object entityPacket(Entity entity);
	public abstract List<Object> makeP52Packets(List<Block> blocks);
	public abstract List<Object> makeP52Packets(List<Block> blocks, Material mat);
	public abstract Object p8(int health, int food, float saturation);
	public abstract Object p9(Player p, World w, World.Environment env);
	public abstract Object p16(int slot);
	public abstract Object p22(Player player, Item item);
	public abstract Object p24(Entity player, LivingEntity ent);
	public abstract Object p41(LivingEntity ent, PotionEffect pot);
	public abstract Object p42(LivingEntity ent, PotionEffectType pot);
	public abstract Object p53(Block block, Material mat, int data);
	public abstract void sendPacket(Player player, Object packet);
	
	public void deployPacket(Object packet) {
		for (Player player : Bukkit.getServer().getOnlinePlayers())
			sendPacket(player, packet);
	}
	
	/**
	 * The excluded player is compared by reference, not with equals, and a null ignore excludes
	 * nobody.
	 */
	public void deployPacket(Object packet, Player ignore) {
		for (Player player : Bukkit.getServer().getOnlinePlayers())
			if (player != ignore)
				sendPacket(player, packet);
	}
	
	/**
	 * Delivery is player by player: each player gets the whole list in order before the next
	 * player gets any of it, and an empty list sends nothing.
	 */
	public void deployPackets(List<Object> packets) {
		for (Player player : Bukkit.getServer().getOnlinePlayers())
			for (Object packet : packets)
				sendPacket(player, packet);
	}
	
	public void deployPackets(List<Object> packets, Player ignore) {
		for (Player player : Bukkit.getServer().getOnlinePlayers())
			if (player != ignore)
				for (Object packet : packets)
					sendPacket(player, packet);
	}
	
	/**
	 * Sends only to the given player, in list order, without looking up the online players.
	 */
	public void sendPackets(Player player, List<Object> packets) {
		for (Object packet : packets)
			sendPacket(player, packet);
	}
	
}
