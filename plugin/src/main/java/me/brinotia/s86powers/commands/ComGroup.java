/*
 * Runs the "/powers group" command entirely in the constructor. With no group name it lists all
 * groups. Given a name, it finds the group or, with create permission, creates it. The third
 * argument then decides the action: delete the group, add or remove a member, assign or unset a
 * power, or show details. A ".other" permission lets the sender act on any group, while ".self"
 * covers only groups whose roster includes the sender. Any change sets save, and both the group
 * and player configs are saved at the end.
 */
package me.brinotia.s86powers.commands;

import java.util.ArrayList;
import java.util.List;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.PowerType;
import me.brinotia.s86powers.tools.users.PowerGroup;
import me.brinotia.s86powers.tools.users.PowerUser;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class ComGroup {
	private S86Powers plugin;

	public ComGroup(S86Powers plugin, CommandSender sender, String[] args) {
		this.plugin = plugin;
		boolean save = false;
		// The sender's own record, used only for the ".self" roster checks.
		PowerUser sUser = plugin.getConfigs().getPlayerConfig().getUser(sender.getName());
		if (args.length > 1) {
			PowerGroup group = plugin.getConfigs().getGroupConfig().getGroup(args[1]);
			if (group == null) {
				if (sender.hasPermission("s86powers.group.create")) {
					// A new group is added and marked for saving right away, even if the requested
					// action below then fails.
					group = new PowerGroup(plugin, args[1]);
					sender.sendMessage(ChatColor.YELLOW + "Group '" + args[1] + "' not found, creating new group.");
					plugin.getConfigs().getGroupConfig().addGroup(group);
					save = true;
				} else {
					sender.sendMessage(ChatColor.RED + "Group '" + args[1] + "' not found.");
				}
			}
			if (group != null) {
				if (args.length > 2) {
					// Arguments run in the order: args[1] is the group, args[2] is a flag or a
					// power name, and args[3] is a player or a power option.
					if (args[2].equalsIgnoreCase("-d") || args[2].equalsIgnoreCase("-delete")) {
						if (sender.hasPermission("s86powers.admin")) {
							plugin.getConfigs().getGroupConfig().removeGroup(group);
							sender.sendMessage(ChatColor.GREEN + "Group '" + group.getName() + "' deleted successfully.");
							save = true;
						} else {
							sender.sendMessage(ChatColor.RED + "You don't have permission to delete groups.");
						}
					} else if (args[2].equalsIgnoreCase("-a") || args[2].equalsIgnoreCase("-add")
							|| args[2].equalsIgnoreCase("-r") || args[2].equalsIgnoreCase("-remove")) {
						// Example: a sender with only manage.self who is not in the roster passes
						// the first check and gets the second message.
						if (!sender.hasPermission("s86powers.group.manage.other") && !sender.hasPermission("s86powers.group.manage.self")) {
							sender.sendMessage(ChatColor.RED + "You don't have permission to manage groups.");
						} else if (!sender.hasPermission("s86powers.group.manage.other") && !group.getRoster().contains(sUser)) {
							sender.sendMessage(ChatColor.RED + "You don't have permission to manage other groups.");
						} else if (args.length > 3) {
							PowerUser user = plugin.getConfigs().getPlayerConfig().getUser(args[3]);
							// A self-only manager may only touch players already in this group.
							// Names not in the database pass this check.
							if (plugin.getConfigs().getPlayerConfig().inDatabase(user) && !sender.hasPermission("s86powers.group.manage.other") && user.getGroup() != group) {
								sender.sendMessage(ChatColor.RED + "Target player belongs to a group you don't have permission to manage.");
							} else {
								// A name with no record is stored as a new user, so even a remove
								// creates the player's entry.
								if (!plugin.getConfigs().getPlayerConfig().inDatabase(user)) {
									plugin.getConfigs().getPlayerConfig().addUser(user = new PowerUser(plugin, args[3]));
								}
								if (args[2].equalsIgnoreCase("-a") || args[2].equalsIgnoreCase("-add")) {
									group.addMember(user);
									sender.sendMessage(ChatColor.GREEN + "Player '" + user.getName() + "' added to group '" + group.getName() + "' successfully.");
									save = true;
								} else if (args[2].equalsIgnoreCase("-r") || args[2].equalsIgnoreCase("-remove")) {
									group.removeMember(user);
									sender.sendMessage(ChatColor.GREEN + "Player '" + user.getName() + "' removed from group '" + group.getName() + "' successfully.");
									save = true;
								} else {
									sender.sendMessage(ChatColor.RED + "Invalid command: '" + args[2] + "'.");
								}
							}
						} else {
							sender.sendMessage(ChatColor.RED + "You must specify a player to add or remove.");
						}
					} else if (!sender.hasPermission("s86powers.group.set.other") && !sender.hasPermission("s86powers.group.set.self")) {
						sender.sendMessage(ChatColor.RED + "You don't have permission to change powers.");
					} else if (!sender.hasPermission("s86powers.group.set.other") && !group.getRoster().contains(sUser)) {
						sender.sendMessage(ChatColor.RED + "You don't have permission to change another group's powers.");
					} else {
						String powerStr = args[2];
						// A loaded power's name is normalised to its tag; otherwise the raw text
						// is kept, which -override and -unset accept as is.
						Power power = plugin.getConfigs().getPowerConfig().getPower(powerStr);
						if (power != null) {
							powerStr = power.getTag();
						}
						if (args.length > 3) {
							// Override is admin-only and skips the loaded-power check. addPower
							// returning false means the power is already assigned.
							if (args[3].equalsIgnoreCase("-o") || args[3].equalsIgnoreCase("-override")) {
								if (sender.hasPermission("s86powers.admin")) {
									if (group.addPower(powerStr)) {
										sender.sendMessage(ChatColor.GREEN + "Power '" + powerStr + "' assigned to group '" + group.getName() + "' successfully.");
										save = true;
									} else {
										sender.sendMessage(ChatColor.RED + "Power '" + powerStr + "' already assigned to group '" + group.getName() + "'.");
									}
								} else {
									sender.sendMessage(ChatColor.RED + "You do not have permission to override powers.");
								}
							} else if (args[3].equalsIgnoreCase("-u") || args[3].equalsIgnoreCase("-unset")) {
								if (group.removePower(powerStr)) {
									sender.sendMessage(ChatColor.GREEN + "Power '" + powerStr + "' removed from group '" + group.getName() + "' successfully.");
									save = true;
								} else {
									sender.sendMessage(ChatColor.RED + "Power '" + powerStr + "' isn't assigned to group '" + group.getName() + "'.");
								}
							}
						} else {
							// Without an option the power must be loaded. A false result covers
							// both duplicates and incompatible types, as the message says.
							if (power != null) {
								if (group.addPower(powerStr)) {
									sender.sendMessage(ChatColor.GREEN + "Power '" + powerStr + "' assigned to group '" + group.getName() + "' successfully.");
									save = true;
								} else {
									sender.sendMessage(ChatColor.RED + "Power '" + powerStr + "' already assigned to group '" + group.getName() + "', or power type is incompatible.");
								}
							} else {
								sender.sendMessage(ChatColor.RED + "Power '" + powerStr + "' not found or is not loaded.");
							}
						}
					}
				} else {
					sender.sendMessage(ChatColor.UNDERLINE + "Group Name:" + ChatColor.RESET + " " + ChatColor.GREEN + group.getName());
					sender.sendMessage(ChatColor.UNDERLINE + "Members:" + ChatColor.RESET + " " + listMembers(group));
					// A null list means no powers of that type. If every type is empty rather than
					// null, neither this message nor any type line is shown.
					if (group.getPowersByType(PowerType.DEFENSE) == null && group.getPowersByType(PowerType.OFFENSE) == null
							&& group.getPowersByType(PowerType.PASSIVE) == null) {
						sender.sendMessage(ChatColor.RED + "No powers assigned.");
					} else {
						if (group.getPowersByType(PowerType.OFFENSE) != null && !group.getPowersByType(PowerType.OFFENSE).isEmpty()) {
							String tmp = ChatColor.UNDERLINE + "Offense:" + ChatColor.RESET + " ";
							// Names are joined with ", " and the line ends with a full stop.
							for (int i = 0; i < group.getPowersByType(PowerType.OFFENSE).size(); i++) {
								tmp += powerName(group.getPowersByType(PowerType.OFFENSE).get(i));
								if (i < group.getPowersByType(PowerType.OFFENSE).size() - 1) {
									tmp += ", ";
								}
							}
							tmp += ".";
							sender.sendMessage(tmp);
						}
						if (group.getPowersByType(PowerType.DEFENSE) != null && !group.getPowersByType(PowerType.DEFENSE).isEmpty()) {
							String tmp = ChatColor.UNDERLINE + "Defense:" + ChatColor.RESET + " ";
							for (int i = 0; i < group.getPowersByType(PowerType.DEFENSE).size(); i++) {
								tmp += powerName(group.getPowersByType(PowerType.DEFENSE).get(i));
								if (i < group.getPowersByType(PowerType.DEFENSE).size() - 1) {
									tmp += ", ";
								}
							}
							tmp += ".";
							sender.sendMessage(tmp);
						}
						if (group.getPowersByType(PowerType.PASSIVE) != null && !group.getPowersByType(PowerType.PASSIVE).isEmpty()) {
							String tmp = ChatColor.UNDERLINE + "Passive:" + ChatColor.RESET + " ";
							for (int i = 0; i < group.getPowersByType(PowerType.PASSIVE).size(); i++) {
								tmp += powerName(group.getPowersByType(PowerType.PASSIVE).get(i));
								if (i < group.getPowersByType(PowerType.PASSIVE).size() - 1) {
									tmp += ", ";
								}
							}
							tmp += ".";
							sender.sendMessage(tmp);
						}
					}
				}
			}
		} else {
			if (plugin.getConfigs().getGroupConfig().getGroupList() != null && !plugin.getConfigs().getGroupConfig().getGroupList().isEmpty()) {
				sender.sendMessage(ChatColor.UNDERLINE + "Groups in database (" + plugin.getConfigs().getGroupConfig().getGroupList().size() + "):" + ChatColor.RESET + " "
						+ listGroups() + ".");
			} else {
				sender.sendMessage(ChatColor.RED + "No groups in database.");
			}
		}
		if (save) {
			sender.sendMessage(ChatColor.YELLOW + "Saving database...");
			// Group membership is kept in both files.
			if (!plugin.getConfigs().getGroupConfig().save() || !plugin.getConfigs().getPlayerConfig().save()) {
				sender.sendMessage(ChatColor.RED + "Error saving changes to 'groups.yml'.");
			}
		}
		if (plugin.getConfigs().getMainConfig().displayCommandHeader()) {
			sender.sendMessage("-----------------------------------------------------");
		}
	}

	/**
	 * Copies the set into a list for indexed joining, so the order follows the set's iteration
	 * order. It returns "None" when the list is null or yields no text.
	 */
	private String listGroups() {
		if (plugin.getConfigs().getGroupConfig().getGroupList() != null) {
			String tmp = "";
			List<PowerGroup> grList = new ArrayList<PowerGroup>(plugin.getConfigs().getGroupConfig().getGroupList());
			for (int i = 0; i < grList.size(); i++) {
				PowerGroup group = grList.get(i);
				tmp += ChatColor.GREEN + group.getName() + ChatColor.RESET;
				if (i < grList.size() - 1) {
					tmp += ", ";
				}
			}
			if (!tmp.equalsIgnoreCase("")) {
				return tmp;
			} else {
				return "None";
			}
		} else {
			return "None";
		}
	}

	/**
	 * Joins roster names in green, or returns "None" for a null or empty roster.
	 */
	private String listMembers(PowerGroup group) {
		String tmp = "";
		if (group.getRoster() != null && !group.getRoster().isEmpty()) {
			List<PowerUser> members = group.getRoster();
			for (int i = 0; i < members.size(); i++) {
				PowerUser member = members.get(i);
				tmp += ChatColor.GREEN + member.getName() + ChatColor.RESET;
				if (i < members.size() - 1) {
					tmp += ", ";
				}
			}
		} else {
			tmp = "None";
		}
		return tmp;
	}

	/**
	 * Colours a power by its type: defense blue, offense red, passive yellow. A known power is
	 * shown by its tag; an unknown name stays gray and is shown as given.
	 */
	private String powerName(String pwr) {
		ChatColor color = ChatColor.GRAY;
		Power power = plugin.getConfigs().getPowerConfig().getPower(pwr);
		if (power != null) {
			if (power.getInfo().getType() == PowerType.DEFENSE) {
				color = ChatColor.BLUE;
			} else if (power.getInfo().getType() == PowerType.OFFENSE) {
				color = ChatColor.RED;
			} else if (power.getInfo().getType() == PowerType.PASSIVE) {
				color = ChatColor.YELLOW;
			}
			pwr = power.getTag();
		}
		return color + pwr + ChatColor.RESET;
	}
}
