/*
 * Builds server packet objects by reflection and sends them to online players. The broadcast
 * methods send to every online player except an optional one, each through sendPacket.
 * makeP52Packets groups blocks by chunk and asks the lazily created PacketCatalog for one packet
 * per batch of up to 63 blocks. Failures are reported rather than thrown, so callers can get null
 * packets or packets that are never delivered.
 */
package me.brinotia.s86powers.tools.utils.compatibility;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.disguises.DisguiseMaker;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PacketMaker extends NMSLibrary {
	
	private DisguiseMaker dm;
	private PacketCatalog pCat;
	private S86Powers plugin;
	
	protected PacketMaker(S86Powers plugin) {
		super(plugin);
		this.plugin = plugin;
	}
	
	public void deployPacket(Object packet) {
		deployPacket(packet, null);
	}
	
	/**
	 * The skip test compares references, so a null ignore skips nobody.
	 */
	public void deployPacket(Object packet, Player ignore) {
		for (Player player : plugin.getServer().getOnlinePlayers()) {
			if (player == ignore) continue;
			sendPacket(player, packet);
		}
	}
	
	public void deployPackets(Object[] packets) {
		deployPackets(packets, null);
	}
	
	public void deployPackets(Object[] packets, Player ignore) {
		for (Object packet : packets)
			deployPacket(packet, ignore);
	}

	public PacketCatalog getCatalog() {
		if (pCat == null) pCat = new PacketCatalog(plugin);
		return pCat;
	}
	
	public DisguiseMaker getDisguiseMaker() {
		if (dm == null) dm = new DisguiseMaker(plugin);
		return dm;
	}
	
	/**
	 * Returns the version manager's shared library, not this object.
	 */
	protected NMSLibrary getNMSLibrary() {
		return plugin.getVersionManager().getNMSLibrary();
	}
	
	/**
	 * Uses the no-argument constructor; on failure it logs the name and returns null, so callers
	 * must check the result.
	 */
	protected Object getPacket(String name) {
		try {
			return getNMSClass(name).getConstructor().newInstance();
		} catch (Exception e) {
			plugin.getLogger().severe(name + " not found!"); 
			return null;
		}
	}
	
	/**
	 * Unlike the no-argument form, failures go to the emailer; classes and values must line up by
	 * position.
	 */
	protected Object getPacket(String name, Class<?>[] classes, Object[] values) {
		try {
			return getNMSClass(name).getConstructor(classes).newInstance(values);
		} catch (Exception e) {
			plugin.getEmailer().sendError(e);
			return null;
		}
	}
	
	/**
	 * A block listed twice in one chunk is kept once, and chunks come out in HashMap order.
	 */
	public Object[] makeP52Packets(List<Block> blocks, Material material) {
		List<Object> packets = new ArrayList<Object>();
		Map<Chunk, List<Block>> cMap = new HashMap<Chunk, List<Block>>();
		for (int i = 0; i < blocks.size(); i++) {
			Chunk chunk = blocks.get(i).getChunk();
			if (!cMap.containsKey(chunk)) cMap.put(chunk, new ArrayList<Block>());
			if (!cMap.get(chunk).contains(blocks.get(i))) cMap.get(chunk).add(blocks.get(i));
		}
		for (Chunk chunk : cMap.keySet()) {
			List<Block> bList = cMap.get(chunk);
			// For example, 130 blocks in one chunk give batches of 63, 63 and 4, while 63 or fewer
			// give a single packet.
			if (bList.size() > 63) {
				List<Block> bList2 = new ArrayList<Block>();
				for (int j = 0; j < bList.size(); j++) {
					bList2.add(bList.get(j));
					if (bList2.size() >= 63 || j == bList.size() - 1) {
						packets.add(getCatalog().p52(chunk, material, bList2));
						bList2.clear();
					}
				}
			} else {
				packets.add(getCatalog().p52(chunk, material, bList));
			}
		}
		return packets.toArray();
	}
	
	public void sendPacket(Player player, Object packet) {
		try {
			Object con = getPlayerConnection(player);
			// The method is looked up again on every call, and any exception is reported, not
			// rethrown.
			Method packet_method = con.getClass().getMethod("sendPacket", getNMSClass("Packet"));
			packet_method.invoke(con, packet);
		} catch (Exception e) {
			plugin.getEmailer().sendError(e);
		}
	}
	
	public void sendPackets(Player player, Object[] packets) {
		for (Object packet : packets)
			sendPacket(player, packet);
	}
	
}
