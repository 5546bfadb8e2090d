/*
 * Declares the per-version conversions from Bukkit players, entities and materials to server
 * internals, and forwards the Block overload of getBlockStrength to the abstract Material one.
 */
package me.brinotia.s86powers.tools.utils.nmsConverter;

import me.brinotia.s86powers.tools.utils.VersionManager;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public abstract class NMSConverter {
	protected VersionManager vm;
	
	public NMSConverter(VersionManager vm) {
		this.vm = vm;
	}

	public abstract void addChunkCoordIntPair(Player player, int x, int z);
	public abstract float getBlockStrength(Material material);
	/**
	 * The subclass's Material overload does the work, so a block and its current type always give
	 * the same strength.
	 */
	public float getBlockStrength(Block block) { return getBlockStrength(block.getType()); }
	public abstract Object getCraft(Entity entity);
	public abstract Object getNMS(Entity entity);
}
