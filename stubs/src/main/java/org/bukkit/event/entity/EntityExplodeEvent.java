/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityExplodeEvent extends EntityEvent implements Cancellable {
	private boolean cancel;

	public boolean isCancelled() { return cancel; }
	public void setCancelled(boolean cancel) { this.cancel = cancel; }
	private final Location location;
	private final List<Block> blocks;

	/**
	 * Takes no yield, unlike Bukkit's constructor, which also takes one.
	 */
	public EntityExplodeEvent(Entity what, Location location, List<Block> blocks) {
		super(what);
		this.location = location;
		this.blocks = blocks;
	}

	public Location getLocation() { return location; }
	public List<Block> blockList() { return blocks; }
}
