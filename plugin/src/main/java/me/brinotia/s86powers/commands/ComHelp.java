/*
 * Sends the usage of each /powers subcommand to the sender, then a note on the TIME format, and
 * last a divider when the main config enables the command header. The usage method builds each
 * line, with the command in green and its flags in yellow.
 */
package me.brinotia.s86powers.commands;

import me.brinotia.s86powers.S86Powers;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Lists the usage of every subcommand. args is null when /powers is typed alone.
 */
public class ComHelp {

	public ComHelp(S86Powers plugin, CommandSender sender, String[] args) {
		sender.sendMessage(usage("group (g)", "[GROUP] [-d | -a PLAYER | -r PLAYER | POWER [-o | -u]]", "Lists groups, shows or creates one, deletes it, adds or removes a member, or sets its powers."));
		sender.sendMessage(usage("help (?)", "", "Shows this help."));
		sender.sendMessage(usage("player (pl)", "[PLAYER] [-d | -g [GROUP | -r] | POWER [-o | -u | -t [TIME]]]", "Lists players, shows or adds one, deletes it, moves it between groups, or sets its powers."));
		sender.sendMessage(usage("power (pw)", "[POWER] [OPTION VALUE]", "Lists loaded powers, shows one with its options, or sets an option."));
		sender.sendMessage(usage("region (r)", "[ID] [-a | -d]", "Lists neutral regions, shows or creates one, adds your chunk to it, or deletes it."));
		sender.sendMessage(usage("supply (s)", "[PLAYER]", "Gives a player the items that his powers use."));
		sender.sendMessage(usage("toggle (t)", "[POWER]", "Switches one of your powers, or all of them, off or on."));
		sender.sendMessage(ChatColor.YELLOW + "TIME is in format XXdXXhXXmXXsXXt, for example 1m30s.");
		// The divider is sent last, as the other subcommands do, so that it closes this command's
		// output.
		if (plugin.getConfigs().getMainConfig().displayCommandHeader()) {
			sender.sendMessage("-----------------------------------------------------");
		}
	}

	/**
	 * Empty flags add nothing, so the help line reads "/powers help (?) - Shows this help." with
	 * no extra space before the dash. RESET ends the yellow before the description.
	 */
	private String usage(String command, String flags, String description) {
		return ChatColor.GREEN + "/powers " + command + ChatColor.YELLOW + (flags.isEmpty() ? "" : " " + flags) + ChatColor.RESET + " - " + description;
	}
}
