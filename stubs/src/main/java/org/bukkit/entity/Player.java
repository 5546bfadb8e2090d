/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Extends LivingEntity directly in this stub, unlike Bukkit, where Player extends HumanEntity.
 */
public interface Player extends LivingEntity, CommandSender {
	String getDisplayName();
	void setDisplayName(String name);
	ItemStack getItemInHand();
	void setItemInHand(ItemStack item);
	PlayerInventory getInventory();
	GameMode getGameMode();
	void setGameMode(GameMode mode);
	boolean isOnline();
}
