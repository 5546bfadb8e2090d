/* Stand-in for CraftBukkit 1.5.2 (org.bukkit.craftbukkit.v1_5_R3), the host server that runs the plug-in. */
package org.bukkit.craftbukkit.v1_5_R3.inventory;

import java.util.HashMap;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** 36 slots; the first is the one in hand. Stacks of one type fill up to 64. */
public class CraftInventoryPlayer implements PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];

	/**
	 * Always slot 0, whereas CraftBukkit uses the selected hotbar slot.
	 */
	public ItemStack getItemInHand() { return slots[0]; }
	public void setItemInHand(ItemStack item) { slots[0] = item; }
	public ItemStack[] getContents() { return slots.clone(); }

	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int amount = items[i].getAmount();
			for (int s = 0; s < slots.length && amount > 0; s++) {
				if (slots[s] != null && slots[s].getType() == items[i].getType() && slots[s].getDurability() == items[i].getDurability()) {
					// Caps every type at 64, whereas CraftBukkit uses each material's own maximum
					// stack size.
					int add = Math.min(amount, 64 - slots[s].getAmount());
					slots[s].setAmount(slots[s].getAmount() + add);
					amount -= add;
				}
			}
			for (int s = 0; s < slots.length && amount > 0; s++) {
				if (slots[s] == null) {
					int add = Math.min(amount, 64);
					slots[s] = new ItemStack(items[i].getType(), add, items[i].getDurability());
					amount -= add;
				}
			}
			if (amount > 0) left.put(i, new ItemStack(items[i].getType(), amount, items[i].getDurability()));
		}
		return left;
	}
}
