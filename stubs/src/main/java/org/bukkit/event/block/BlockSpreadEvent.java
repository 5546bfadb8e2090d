/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockSpreadEvent extends BlockEvent implements Cancellable {
	private boolean cancel;

	public boolean isCancelled() { return cancel; }
	public void setCancelled(boolean cancel) { this.cancel = cancel; }
	private final Block source;

	/**
	 * Takes no new block state, unlike Bukkit's constructor, which does.
	 */
	public BlockSpreadEvent(Block block, Block source) {
		super(block);
		this.source = source;
	}

	public Block getSource() { return source; }
}
