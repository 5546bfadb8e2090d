/*
 * Handles /powers power in three ways. With no name it lists the loaded powers. With a name it
 * shows that power's info and plain options. With a name, an option and a value, an admin can set
 * that option. The new value is typed by parse from the option's current config value before
 * setOption stores it, and powerName colors each power tag by its type. Whichever branch runs, a
 * divider follows when the main config enables the command header.
 */
package me.brinotia.s86powers.commands;

import java.util.ArrayList;
import java.util.List;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.PowerType;
import me.brinotia.s86powers.tools.utils.PowerTime;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * args[1] is a power name, args[2] one of its options and args[3] onward the option's new value.
 */
public class ComPower {
	private S86Powers plugin;

	public ComPower(S86Powers plugin, CommandSender sender, String[] args) {
		this.plugin = plugin;
		// args[0] is the subcommand itself, so a length above 1 means a power name was given.
		if (args.length > 1) {
			Power power = plugin.getConfigs().getPowerConfig().getPower(args[1]);
			if (power == null) {
				sender.sendMessage(ChatColor.RED + "Power '" + args[1] + "' not found or is not loaded.");
			} else if (args.length > 3) {
				if (sender.hasPermission("s86powers.admin")) {
					YamlConfiguration config = plugin.getConfigs().getPowerConfig().getPowerConfig(power.getTag());
					String valueStr = args[3];
					// The words after args[3] are joined with single spaces, so "/powers power X
					// item STONE 5" gives the value "STONE 5". parse splits it again for items and
					// vectors.
					for (int i = 4; i < args.length; i++) {
						valueStr += " " + args[i];
					}
					// Only keys already in the power's config can be set. An unknown key is
					// rejected before parsing, so parse always gets an existing value to match.
					if (!config.contains(args[2])) {
						sender.sendMessage(ChatColor.RED + "Option '" + args[2] + "' not found for power '" + power.getTag() + "'.");
					} else {
						Object value = parse(config.get(args[2]), valueStr);
						// A null from parse means the text did not fit the option's type, so
						// nothing is stored.
						if (value != null) {
							plugin.getConfigs().getPowerConfig().setOption(power, args[2], value);
							sender.sendMessage(ChatColor.GREEN + "Option '" + args[2] + "' of power '" + power.getTag() + "' set to '" + valueStr + "' successfully.");
						} else {
							sender.sendMessage(ChatColor.RED + "Value '" + valueStr + "' is not valid for option '" + args[2] + "'.");
						}
					}
				} else {
					sender.sendMessage(ChatColor.RED + "You do not have permission to change power options.");
				}
			} else if (args.length > 2) {
				sender.sendMessage(ChatColor.RED + "You must specify a value for option '" + args[2] + "'.");
			} else {
				sender.sendMessage(ChatColor.UNDERLINE + "Power Name:" + ChatColor.RESET + " " + powerName(power) + " (" + power.getInfo().getName() + ")");
				sender.sendMessage(ChatColor.UNDERLINE + "Type:" + ChatColor.RESET + " " + power.getInfo().getType());
				sender.sendMessage(ChatColor.UNDERLINE + "Author:" + ChatColor.RESET + " " + power.getInfo().getAuthor());
				sender.sendMessage(ChatColor.UNDERLINE + "Version:" + ChatColor.RESET + " " + power.getInfo().getVersion());
				sender.sendMessage(ChatColor.UNDERLINE + "Concept:" + ChatColor.RESET + " " + power.getInfo().getConcept());
				sender.sendMessage(ChatColor.UNDERLINE + "Description:" + ChatColor.RESET + " " + power.getInfo().getDescription());
				sender.sendMessage(ChatColor.UNDERLINE + "Enabled:" + ChatColor.RESET + " " + plugin.getConfigs().getPowerConfig().isEnabled(power.getTag()));
				YamlConfiguration config = plugin.getConfigs().getPowerConfig().getPowerConfig(power.getTag());
				String tmp = "";
				for (String option : plugin.getConfigs().getPowerConfig().getOptions(power.getTag())) {
					// Sections are left out and only plain values are listed, for example "range:
					// 10". A power with only sections shows "None".
					if (!(config.get(option) instanceof ConfigurationSection)) {
						tmp += (tmp.isEmpty() ? "" : ", ") + ChatColor.GREEN + option + ChatColor.RESET + ": " + config.get(option);
					}
				}
				sender.sendMessage(ChatColor.UNDERLINE + "Options:" + ChatColor.RESET + " " + (tmp.isEmpty() ? "None" : tmp) + ".");
			}
		} else {
			// The list is copied into an ArrayList so it can be indexed while the names are
			// joined.
			List<Power> powers = new ArrayList<Power>(plugin.getConfigs().getPowerConfig().getPowerList());
			if (powers.isEmpty()) {
				sender.sendMessage(ChatColor.RED + "No powers loaded.");
			} else {
				String tmp = "";
				// A comma goes between names but not after the last one, where a period is added
				// instead.
				for (int i = 0; i < powers.size(); i++) {
					tmp += powerName(powers.get(i));
					if (i < powers.size() - 1) {
						tmp += ", ";
					}
				}
				sender.sendMessage(ChatColor.UNDERLINE + "Loaded powers (" + powers.size() + "):" + ChatColor.RESET + " " + tmp + ".");
			}
		}
		if (plugin.getConfigs().getMainConfig().displayCommandHeader()) {
			sender.sendMessage("-----------------------------------------------------");
		}
	}

	/**
	 * Reads the text as the type of the option's current value; null when it is not of that type.
	 * Items are written "MATERIAL [AMOUNT]", vectors "X Y Z", and a text option that holds a time
	 * takes only a time.
	 */
	private Object parse(Object current, String value) {
		// Any RuntimeException from the parsing below turns into null. That covers a bad number,
		// fewer than three vector parts and an unknown time format.
		try {
			if (current instanceof Boolean) {
				// Boolean.valueOf alone would turn any other word into false, so only "true" or
				// "false", in any case, is accepted.
				return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false") ? Boolean.valueOf(value) : null;
			} else if (current instanceof Integer) {
				return Integer.valueOf(value);
			} else if (current instanceof Long) {
				return Long.valueOf(value);
			} else if (current instanceof Double) {
				return Double.valueOf(value);
			} else if (current instanceof ConfigurationSection) {
				// Runs of spaces or commas separate the parts, so "1, 2 3" splits into 1, 2 and 3.
				String[] parts = value.split("[ ,]+");
				// A section with a "type" key is read as an item, and any other section as a
				// vector. "STONE" alone gives an amount of 1.
				if (((ConfigurationSection) current).contains("type")) {
					Material type = Material.matchMaterial(parts[0]);
					return type == null ? null : new ItemStack(type, parts.length > 1 ? Integer.parseInt(parts[1]) : 1);
				}
				return new Vector(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
			}
			// A value that is not one of the types above counts as a time only if its current text
			// parses as a PowerTime. In that case the new text must parse too, and otherwise null
			// comes back. Any other value is stored as plain text.
			try {
				new PowerTime(current.toString());
			} catch (NumberFormatException e) {
				return value;
			}
			return new PowerTime(value);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private String powerName(Power power) {
		// Gray is kept for any type other than the four checked below.
		ChatColor color = ChatColor.GRAY;
		if (power.getInfo().getType() == PowerType.DEFENSE) {
			color = ChatColor.BLUE;
		} else if (power.getInfo().getType() == PowerType.ELITE) {
			color = ChatColor.GOLD;
		} else if (power.getInfo().getType() == PowerType.OFFENSE) {
			color = ChatColor.RED;
		} else if (power.getInfo().getType() == PowerType.PASSIVE) {
			color = ChatColor.YELLOW;
		}
		return color + power.getTag() + ChatColor.RESET;
	}
}
