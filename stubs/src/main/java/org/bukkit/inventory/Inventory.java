/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
	/** Returns what did not fit, by argument index. */
	HashMap<Integer, ItemStack> addItem(ItemStack... items);
	ItemStack[] getContents();
}
