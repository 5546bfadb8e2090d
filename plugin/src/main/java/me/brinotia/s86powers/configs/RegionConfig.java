/*
 * Holds neutral regions in a list and moves them to and from the YAML section "regions", where
 * each id maps to "chunks" (a world name to a list of "x,z" strings) and "owners" (a string list).
 * load fills the list from rYConfig and appends to it without clearing it. Lookups, adds and
 * removals then work on the list only. Nothing reaches the file until save writes the list back to
 * rYConfig, saves rFile and reloads rYConfig from it.
 */
package me.brinotia.s86powers.configs;

import java.util.ArrayList;
import java.util.List;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.tools.regions.NeutralRegion;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;

public class RegionConfig extends Config {
	
	/**
	 * Live list shared by every method; getRegionList hands out this same object, so edits made
	 * through it are also written by save.
	 */
	private List<NeutralRegion> rList = new ArrayList<NeutralRegion>();

	public RegionConfig(S86Powers plugin) {
		super(plugin);
	}
	
	public boolean addRegion(NeutralRegion region) {
		return rList.contains(region) ? false : rList.add(region); 
	}
	
	public NeutralRegion getByChunk(Chunk chunk) {
		for (NeutralRegion region : rList) {
			if (region.getChunks().contains(chunk)) {
				return region;
			}
		}
		return null;
	}
	
	/**
	 * Matches ignoring case, so "Spawn" finds a region stored as "spawn"; the first match in list
	 * order wins, and null means none.
	 */
	public NeutralRegion getById(String id) {
		for (NeutralRegion r : rList) {
			if (r.getId().equalsIgnoreCase(id)) {
				return r;
			}
		}
		return null;
	}
	
	public List<NeutralRegion> getRegionList() {
		return rList;
	}
	
	public void load() {
		if (!rYConfig.contains("regions") || rYConfig.getConfigurationSection("regions").getKeys(false).isEmpty()) { return; }
		for (String id : rYConfig.getConfigurationSection("regions").getKeys(false)) {
			NeutralRegion region = new NeutralRegion(id, listToChunk(id), rYConfig.getStringList("regions." + id + ".owners"));
			rList.add(region);
		}
	}
	
	/**
	 * Chunks under worlds that are not loaded are left out here, though save keeps their lists in
	 * the file.
	 */
	private List<Chunk> listToChunk(String id) {
		List<Chunk> tmp = new ArrayList<Chunk>();
		if (rYConfig.getConfigurationSection("regions." + id + ".chunks").getKeys(false) == null || rYConfig.getConfigurationSection("regions." + id + ".chunks").getKeys(false).isEmpty()) { return tmp; }
		for (String wName : rYConfig.getConfigurationSection("regions." + id + ".chunks").getKeys(false)) {
			World world = Bukkit.getWorld(wName);
			if (world != null && !rYConfig.getStringList("regions." + id + ".chunks." + wName).isEmpty()) {
				for (String coord : rYConfig.getStringList("regions." + id + ".chunks." + wName)) {
					// Each entry must read "x,z" in chunk coordinates, e.g. "3,-5" gives chunk
					// x=3, z=-5; text after a second comma is ignored, and a missing part or a
					// non-number such as " 5" throws and stops load.
					String[] coords = coord.split(",");
					int x = Integer.parseInt(coords[0]);
					int z = Integer.parseInt(coords[1]);
					tmp.add(world.getChunkAt(x, z));
				}
			}
		}
		return tmp;
	}
	
	public boolean removeRegion(NeutralRegion region) {
		return rList.remove(region);
	}
	
	public boolean save() {
		if (!rYConfig.contains("regions")) {
			rYConfig.createSection("regions");
		}
		// Regions no longer in memory are dropped from the file.
		for (String id : rYConfig.getConfigurationSection("regions").getKeys(false)) {
			// getById ignores case, so a file id that differs from a held region only in case is
			// kept.
			if (getById(id) == null) {
				rYConfig.set("regions." + id, null);
			}
		}
		for (NeutralRegion region : rList) {
			if (!rYConfig.contains("regions." + region.getId() + ".chunks")) {
				rYConfig.createSection("regions." + region.getId() + ".chunks");
			}
			// The lists of loaded worlds are written anew from memory, so a chunk taken out of the
			// region leaves the file too. Lists of worlds that are not loaded stay as they are.
			for (String wName : rYConfig.getConfigurationSection("regions." + region.getId() + ".chunks").getKeys(false)) {
				if (Bukkit.getWorld(wName) != null) {
					rYConfig.set("regions." + region.getId() + ".chunks." + wName, null);
				}
			}
			for (Chunk chunk : region.getChunks()) {
				if (!rYConfig.contains("regions." + region.getId() + ".chunks." + chunk.getWorld().getName())) {
					rYConfig.createSection("regions." + region.getId() + ".chunks." + chunk.getWorld().getName());
				}
				if (rYConfig.getStringList("regions." + region.getId() + ".chunks." + chunk.getWorld().getName()) == null) {
					rYConfig.set("regions." + region.getId() + ".chunks." + chunk.getWorld().getName(), new ArrayList<String>());
				}
				// For a new world the section just made holds no list, so this yields an empty
				// list that the set below turns into a real list; e.g. chunk 3,-5 in "world" adds
				// "3,-5" under regions.<id>.chunks.world, once only.
				List<String> tmp = rYConfig.getStringList("regions." + region.getId() + ".chunks." + chunk.getWorld().getName());
				String coords = chunk.getX() + "," + chunk.getZ();
				if (!tmp.contains(coords)) {
					tmp.add(coords);
					rYConfig.set("regions." + region.getId() + ".chunks." + chunk.getWorld().getName(), tmp);
				}
			}
			if (!rYConfig.contains("regions." + region.getId() + ".owners")) {
				rYConfig.createSection("regions." + region.getId() + ".owners");
			}
			rYConfig.set("regions." + region.getId() + ".owners", region.getOwners());
		}
		try {
			rYConfig.save(rFile);
			// rYConfig is replaced by a fresh read of rFile; on any failure the trace is printed,
			// false is returned and the in-memory list is unchanged.
			rYConfig = YamlConfiguration.loadConfiguration(rFile);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
