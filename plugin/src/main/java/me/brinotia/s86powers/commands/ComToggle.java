package me.brinotia.s86powers.commands;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.users.PowerUser;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Switches one of the sender's powers, named in args[1], off or on; with no name, every loaded power
 * he holds.
 */
public class ComToggle {

	public ComToggle(S86Powers plugin, CommandSender sender, String[] args) {
		boolean save = false;
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Only players can toggle powers.");
		} else {
			PowerUser user = plugin.getConfigs().getPlayerConfig().getUser(sender.getName());
			if (args.length > 1) {
				Power power = plugin.getConfigs().getPowerConfig().getPower(args[1]);
				String powerStr = power != null ? power.getTag() : args[1];
				if (user.hasPower(powerStr)) {
					toggle(sender, user, powerStr);
					save = true;
				} else {
					sender.sendMessage(ChatColor.RED + "You don't have the power '" + powerStr + "'.");
				}
			} else {
				for (Power power : plugin.getConfigs().getPowerConfig().getPowerList()) {
					if (user.hasPower(power)) {
						toggle(sender, user, power.getTag());
						save = true;
					}
				}
				if (!save) {
					sender.sendMessage(ChatColor.RED + "You don't have any powers to toggle.");
				}
			}
			if (save && !plugin.getConfigs().getPlayerConfig().inDatabase(user)) {
				plugin.getConfigs().getPlayerConfig().addUser(user);
			}
		}
		if (save) {
			sender.sendMessage(ChatColor.YELLOW + "Saving database...");
			if (!plugin.getConfigs().getPlayerConfig().save()) {
				sender.sendMessage(ChatColor.RED + "Error saving changes to 'users.yml'.");
			}
		}
		if (plugin.getConfigs().getMainConfig().displayCommandHeader()) {
			sender.sendMessage("-----------------------------------------------------");
		}
	}

	/**
	 * Off is kept as a false entry in the user's powers. Switching back on drops that entry when the
	 * power is still held another way (group or permission), so toggling never assigns a power.
	 */
	private void toggle(CommandSender sender, PowerUser user, String power) {
		if (Boolean.FALSE.equals(user.getPowerMap().get(power))) {
			user.removePower(power);
			if (!user.hasPower(power)) {
				user.addPower(power, true);
			}
			sender.sendMessage(ChatColor.GREEN + "Power '" + power + "' toggled on.");
		} else {
			user.addPower(power, false);
			sender.sendMessage(ChatColor.GREEN + "Power '" + power + "' toggled off.");
		}
	}
}
