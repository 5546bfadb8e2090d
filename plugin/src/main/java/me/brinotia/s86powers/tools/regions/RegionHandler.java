/*
 * Finds a location's region by asking the region config about the chunk that holds the location; a
 * location counts as neutral exactly when that lookup finds a region. The handler registers itself
 * as a listener when built.
 */
package me.brinotia.s86powers.tools.regions;

import me.brinotia.s86powers.S86Powers;

import org.bukkit.Location;
import org.bukkit.event.Listener;

/**
 * Answers which neutral region, if any, holds a location.
 */
public class RegionHandler implements Listener {
	
	private S86Powers plugin;
	
	public RegionHandler(S86Powers plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	public NeutralRegion getRegion(Location loc) {
		return plugin.getConfigs().getRegionConfig().getByChunk(loc.getChunk());
	}
	
	public boolean isNeutral(Location loc) {
		return getRegion(loc) != null;
	}
}
