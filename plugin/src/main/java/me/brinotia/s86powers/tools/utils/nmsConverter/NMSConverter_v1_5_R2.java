/*
 * Implements the converter against the v1_5_R2 server and CraftBukkit classes by casting Bukkit
 * objects to their CraftBukkit types and using their server-side handles.
 */
package me.brinotia.s86powers.tools.utils.nmsConverter;

import java.lang.reflect.Field;

import me.brinotia.s86powers.tools.utils.VersionManager;

import net.minecraft.server.v1_5_R2.Block;
import net.minecraft.server.v1_5_R2.ChunkCoordIntPair;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_5_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_5_R2.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class NMSConverter_v1_5_R2 extends NMSConverter {

	public NMSConverter_v1_5_R2(VersionManager vm) {
		super(vm);
	}

	/**
	 * The cast to CraftPlayer throws ClassCastException for a Player that is not a CraftBukkit
	 * object.
	 */
	@Override
	public void addChunkCoordIntPair(Player player, int x, int z) {
		net.minecraft.server.v1_5_R2.EntityPlayer p = ((CraftPlayer)player).getHandle();
		p.chunkCoordIntPairQueue.add(new ChunkCoordIntPair(x, z));
	}
	
	/**
	 * Reads the hidden strength field from the Block at byId[material id] by reflection; any
	 * exception, such as an empty or out-of-range slot, returns 0.
	 */
	@Override
	public float getBlockStrength(Material material) {
		Field f = null;
		try {
			f = Block.class.getDeclaredField("strength");
			f.setAccessible(true);
			return f.getFloat(net.minecraft.server.v1_5_R2.Block.byId[material.getId()]);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The return type is narrowed from Object, and getNMS builds on this cast, so both throw
	 * ClassCastException for entities that are not from CraftBukkit.
	 */
	@Override
	public CraftEntity getCraft(Entity entity) {
		return ((CraftEntity)entity);
	}

	@Override
	public net.minecraft.server.v1_5_R2.Entity getNMS(Entity entity) {
		return getCraft(entity).getHandle();
	}

}
