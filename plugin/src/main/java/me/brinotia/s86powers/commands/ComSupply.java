/*
 * Gives the online player named in args[1], or the sender, an item for each item option of every
 * loaded power that player holds, then reports what was given. The supply.other permission covers
 * any player, while supply.self covers only the sender's own name, compared without case. Held
 * powers come from the player config and the items straight from each power's YAML config.
 */
package me.brinotia.s86powers.commands;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.users.PowerUser;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Gives the player named in args[1], or the sender, the items named by the item options of the
 * powers he holds.
 */
public class ComSupply {

	public ComSupply(S86Powers plugin, CommandSender sender, String[] args) {
		// With no name the sender's own name is used, so self is true in that case.
		String name = args.length > 1 ? args[1] : sender.getName();
		boolean self = name.equalsIgnoreCase(sender.getName());
		Player target = plugin.getServer().getPlayerExact(name);
		// A console with no name is stopped first, because its own name is not an online player.
		if (args.length < 2 && !(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "You must specify a player to supply.");
		} else if (!sender.hasPermission("s86powers.supply.other") && !(self && sender.hasPermission("s86powers.supply.self"))) {
			sender.sendMessage(ChatColor.RED + (self ? "You don't have permission to supply yourself." : "You don't have permission to supply other players."));
		} else if (target == null) {
			sender.sendMessage(ChatColor.RED + "Player '" + name + "' not found or is not online.");
		} else {
			// The user is looked up by the exact online name from getPlayerExact, not by the typed
			// text.
			PowerUser user = plugin.getConfigs().getPlayerConfig().getUser(target.getName());
			String tmp = "";
			for (Power power : plugin.getConfigs().getPowerConfig().getPowerList()) {
				if (user.hasPower(power)) {
					YamlConfiguration config = plugin.getConfigs().getPowerConfig().getPowerConfig(power.getTag());
					// Only top-level keys are read. getItemStack gives null for values that are
					// not items, so only item options are handed out.
					for (String option : config.getKeys(false)) {
						ItemStack item = config.getItemStack(option);
						if (item != null) {
							target.getInventory().addItem(item);
							// Each item is listed as its material and amount, for example "ARROW
							// x16". An empty list means nothing was given.
							tmp += (tmp.isEmpty() ? "" : ", ") + item.getType() + " x" + item.getAmount();
						}
					}
				}
			}
			if (tmp.isEmpty()) {
				sender.sendMessage(ChatColor.YELLOW + "Player '" + target.getName() + "' holds no powers with items to supply.");
			} else {
				sender.sendMessage(ChatColor.GREEN + "Supplied player '" + target.getName() + "' with: " + tmp + ".");
			}
		}
		if (plugin.getConfigs().getMainConfig().displayCommandHeader()) {
			sender.sendMessage("-----------------------------------------------------");
		}
	}
}
