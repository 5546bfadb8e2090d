/*
 * Handles the player subcommand. With no name it lists the users in the player database. With a
 * name it either shows that user's group, affinity and powers, or applies the one change chosen by
 * the third argument: delete, set or clear the group, or assign, override, unset or time-limit a
 * power. All the work runs in the constructor, which checks permissions branch by branch and sets
 * the save flag whenever the database changes. Both config files are then written once at the end.
 * The private helpers only build the coloured text used in the messages.
 */
package me.brinotia.s86powers.commands;

import java.util.ArrayList;
import java.util.List;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.PowerAffinity;
import me.brinotia.s86powers.tools.PowerType;
import me.brinotia.s86powers.tools.users.PowerGroup;
import me.brinotia.s86powers.tools.users.PowerUser;
import me.brinotia.s86powers.tools.utils.PowerTime;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ComPlayer {
	
	private S86Powers plugin;
	/**
	 * Set to true by every branch that changes the database, and read once at the end to decide
	 * whether to write the player and group configs.
	 */
	private boolean save;
	
	public ComPlayer(S86Powers plugin, CommandSender sender, String[] args) {
		
		this.plugin = plugin;
		
		save = false;
		
		// The sender's own entry, looked up by name. The code allows it to be null, for a sender
		// with no database entry, and uses it only to compare group membership.
		PowerUser
			sUser = plugin.getConfigs().getPlayerConfig().getUser(sender.getName());
	
		if (args.length>1) {
			
			PowerUser
				user = plugin.getConfigs().getPlayerConfig().getUser(args[1]);
				
			// With the add permission, an unknown name is created and stored at once, so the rest
			// of the command acts on the new user. Without it, the message below is all that
			// happens, because the database check after it fails.
			if (sender.hasPermission("s86powers.player.add")&&!plugin.getConfigs().getPlayerConfig().inDatabase(user)) {
			
				plugin.getConfigs().getPlayerConfig().addUser(user = new PowerUser(plugin, args[1]));
				
				sender.sendMessage(ChatColor.YELLOW+"Player '"+args[1]+"' not found, adding to database.");
				
				save = true;
				
			} else if (!plugin.getConfigs().getPlayerConfig().inDatabase(user)) {
				
				sender.sendMessage(ChatColor.RED+"Player '"+args[1]+"' not found.");
				
			}
				
			// Checked again because the user may have been added just above.
			if (plugin.getConfigs().getPlayerConfig().inDatabase(user)) {
				
				if (args.length>2) {
					
					// -d / -delete removes the user entirely. Any later arguments are ignored.
					if (args[2].equalsIgnoreCase("-d")||args[2].equalsIgnoreCase("-delete")) {
						
						if (sender.hasPermission("s86powers.player.remove")) {
					
							plugin.getConfigs().getPlayerConfig().removeUser(user);
							
							sender.sendMessage(ChatColor.GREEN+"Player '"+user.getName()+"' removed successfully.");
							
							save = true;
							
						} else {
							
							sender.sendMessage(ChatColor.RED+"You do not have permission to delete players.");
							
						}
						
					} else if (args[2].equalsIgnoreCase("-g")||args[2].equalsIgnoreCase("-group")) {
						
						if (args.length>3) {
						
							if (sender.hasPermission("s86powers.group.manage.other")||sender.hasPermission("s86powers.group.manage.self")) {
								
								// "-r" takes the target's current group, so it resolves to null
								// when the target has no group. Removing a groupless player
								// therefore reports "Group '-r' not found."
								PowerGroup
									group = args[3].equalsIgnoreCase("-r") ? user.getGroup() : plugin.getConfigs().getGroupConfig().getGroup(args[3]);
								
								if (group!=null) {
									
									// Without the manage-other permission the sender must share
									// the target's group. Two groupless users also compare equal
									// here, since both groups are null.
									if (sender.hasPermission("s86powers.group.manage.other")||(sUser!=null&&sUser.getGroup()==user.getGroup())) {
										
										if (sender.hasPermission("s86powers.group.manage.other")||user.getGroup()==null||(sUser!=null&&sUser.getGroup()==user.getGroup())) {
										
											// The "-r" keyword clears the membership, while any
											// other value moves the player into the looked-up
											// group.
											if (args[3].equalsIgnoreCase("-r")) {
												
												user.clearGroup();
												
												sender.sendMessage(ChatColor.GREEN+"Player '"+user.getName()+"' removed from their group successfully.");
												
											} else {
												
												user.setGroup(group);
												
												sender.sendMessage(ChatColor.GREEN+"Player '"+user.getName()+"' moved to group '"+group.getName()+"' successfully.");
												
											}
											
											save = true;
											
										} else {
											
											sender.sendMessage(ChatColor.RED+"You do not have permission to take players from other groups.");
											
										}
										
									} else {
										
										sender.sendMessage(ChatColor.RED+"You do not have permission to manage other groups.");
									
									}
									
								} else {
									
									sender.sendMessage(ChatColor.RED+"Group '"+args[3]+"' not found.");
									sender.sendMessage(ChatColor.YELLOW+"You must first create a group "
											+ "before you can assign players to it.");
									
								}
								
							} else {
								
								sender.sendMessage(ChatColor.RED+"You do not have permission to manage groups.");
								
							}
							
						} else {
							
							// Given only -g, the command just reports membership, and no group
							// permission is needed.
							if (user.getGroup()==null) {
								
								sender.sendMessage(ChatColor.YELLOW+"Player '"+user.getName()+"' is not in a group.");
								
							} else {
								
								sender.sendMessage(ChatColor.YELLOW+"Player '"+user.getName()+"' is in group '"+user.getGroup().getName()+"'.");
								
							}
							
						}
						
					} else {
						
						// Any other dash-prefixed token is an unknown flag. Anything else is
						// treated as a power name.
						if (args[2].startsWith("-")) {
							
							sender.sendMessage(ChatColor.RED+"Unknown command '"+args[2]+"'.");
							
						} else {
							
							if (!sender.hasPermission("s86powers.player.set.other")&&!sender.hasPermission("s86powers.player.set.self")) {
								
								sender.sendMessage(ChatColor.RED+"You don't have permission to change powers.");
								
							} else if (sender.hasPermission("s86powers.player.set.other")||sender.getName().equalsIgnoreCase(user.getName())) {
								
								String
									powerStr = args[2];
								
								Power
									power = plugin.getConfigs().getPowerConfig().getPower(args[2]);
								
								// A loaded power is stored by its tag. An unknown name is kept as
								// typed, so -o, -u and -t still work for powers that are not
								// loaded, for example unsetting a power no longer in the config.
								if (power!=null) {
									
									powerStr = power.getTag();
									
								}
									
								if (args.length>3) {
									
									// Override adds the power with no type check and without
									// removing others of its type. addPower returns false only
									// when the power is already present.
									if (args[3].equalsIgnoreCase("-o")||args[3].equalsIgnoreCase("-override")) {
										
										if (sender.hasPermission("s86powers.admin")) {
											
											if (user.addPower(powerStr)) {
												
												sender.sendMessage(ChatColor.GREEN+"Power '"+powerStr+"' assigned to player '"+user.getName()+"' successfully.");
												
												save = true;
												
											} else {
												
												sender.sendMessage(ChatColor.RED+"Power '"+powerStr+"' already assigned to player '"+user.getName()+"'.");
												
											}									
											
										} else {
											
											sender.sendMessage(ChatColor.RED+"You do not have permission to override powers.");
											
										}
										
									} else if(args[3].equalsIgnoreCase("-u")||args[3].equalsIgnoreCase("-unset")) {
										
										// Unsetting needs no permission beyond the set permission
										// already checked.
										if (user.removePower(powerStr)) {
										
											sender.sendMessage(ChatColor.GREEN+"Power '"+powerStr+"' removed from player '"+user.getName()+"' successfully.");
											
											save = true;
											
										} else {
											
											sender.sendMessage(ChatColor.RED+"Power '"+powerStr+"' isn't assigned to player '"+user.getName()+"'.");
											
										}
										
									} else if (args[3].equalsIgnoreCase("-t")||args[3].equalsIgnoreCase("-time")) {
										
										// A null player ends in the not-found message below, so
										// timed grants need the player to be reachable through
										// getPlayer.
										Player
											target = user.getPlayer();
										
										if (sender.hasPermission("s86powers.admin")) {
											
											if (target!=null) {
												
												if (args.length>4) {
													
													try {
														
														// Grants the node "s86powers.use.<tag>" through a
														// Bukkit permission attachment, which is removed
														// after the parsed number of ticks. This is never
														// stored, so save stays false. A badly formatted
														// time throws NumberFormatException inside PowerTime
														// and is caught here.
														target.addAttachment(plugin, "s86powers.use."+powerStr, true, new PowerTime(args[4]).toTicks());
														
														sender.sendMessage(ChatColor.GREEN+"Power '"+powerStr+"' temporarily assigned to player '"+user.getName()+"' successfully. Power will expire in "+new PowerTime(args[4]).toSeconds()+" seconds.");
														
													} catch (NumberFormatException e) {
														
														sender.sendMessage(ChatColor.RED+"Specified time is not in the correct format.");
														sender.sendMessage(ChatColor.YELLOW+"Time must be in format XXdXXhXXmXXsXXt (XX days, XX hours, XX minutes, XX seconds, XX ticks).");
														
													}
													
												} else {
												
													// Without a duration the attachment has no timeout,
													// so it only ends when the server reloads or
													// restarts.
													target.addAttachment(plugin, "s86powers.use."+powerStr, true);
													
													sender.sendMessage(ChatColor.GREEN+"Power '"+powerStr+"' temporarily assigned to player '"+user.getName()+"' successfully. Power will expire on server reload/restart.");
												
												}
												
											} else {
												
												sender.sendMessage(ChatColor.RED+"Player '"+user.getName()+"' not found, unable to assign temporary power.");
												
											}
											
										} else {
											
											sender.sendMessage(ChatColor.RED+"You do not have permission to assign temporary powers.");
											
										}
										
									}
									
								} else {
									
									// Plain assignment, with no flag after the power name. Unlike
									// the flags, it needs the power to be loaded.
									if (power!=null) {
										
										// UTILITY powers are never assignable this way. ELITE
										// powers are assignable only when the main config allows
										// it.
										if (power.getInfo().getType()!=PowerType.UTILITY&&(power.getInfo().getType()!=PowerType.ELITE||plugin.getConfigs().getMainConfig().assignElitePowers())) {
											
											if (!user.hasPower(powerStr)) {
												
												// Clears the user's powers of the same type before
												// adding, so a plain set swaps the user's power of
												// that type, whereas -o adds alongside.
												user.removePowers(power.getInfo().getType());
												
												user.addPower(powerStr);
												
												sender.sendMessage(ChatColor.GREEN+"Power '"+powerStr+"' assigned to player '"+user.getName()+"' successfully.");
												
												save = true;
												
											} else {
												
												sender.sendMessage(ChatColor.RED+"Power '"+powerStr+"' already assigned to player '"+user.getName()+"'.");
												
											}
											
										} else {
											
											sender.sendMessage(ChatColor.RED+"Power '"+powerStr+"' is of an unassignable type.");
												
										}
										
									} else {
										
										sender.sendMessage(ChatColor.RED+"Power '"+powerStr+"' not found or is not loaded.");
											
									}
									
								}
								
							} else {
							
								sender.sendMessage(ChatColor.RED+"You don't have permission to change another player's powers.");
						
							}
							
						}
						
					}
					
				} else {
					
					// Only a name was given, so the user's details are shown.
					sender.sendMessage(ChatColor.UNDERLINE+"Player Name:"+ChatColor.RESET+" "+ChatColor.GREEN+user.getName());
					
					if (user.getGroup()!=null) {
						
						sender.sendMessage(ChatColor.UNDERLINE+"Group:"+ChatColor.RESET+" "+user.getGroup().getName());
						
					}
					
					if (user.getAffinity()!=null) {
						
						sender.sendMessage(ChatColor.UNDERLINE+"Affinity:"+ChatColor.RESET+" "+getAffinities(user));
						
					}
					
					// "No powers assigned" needs all four lists to be null. An empty but non-null
					// list skips this message and then prints no line for its type. Utility powers
					// are never listed.
					if (user.getPowersByType(PowerType.DEFENSE)==null&&user.getPowersByType(PowerType.OFFENSE)==null&&user.getPowersByType(PowerType.PASSIVE)==null&&user.getPowersByType(PowerType.ELITE)==null) {
						
						sender.sendMessage(ChatColor.RED+"No powers assigned.");
						
					} else {
						
						String
							tmp;
						
						// Each type prints one line of names joined by ", " and ending in ".". For
						// example, two offense powers A and B give "Offense: A, B." with each name
						// coloured by powerName.
						if (user.getPowersByType(PowerType.OFFENSE)!=null&&!user.getPowersByType(PowerType.OFFENSE).isEmpty()) {
							
							tmp = ChatColor.UNDERLINE+"Offense:"+ChatColor.RESET+" ";
							
							for (int i=0;i<user.getPowersByType(PowerType.OFFENSE).size();i++) {
								
								tmp+=powerName(user.getPowersByType(PowerType.OFFENSE).get(i));
								
								if (i<user.getPowersByType(PowerType.OFFENSE).size()-1) {
									
									tmp+=", ";
									
								}
								
							}
							
							tmp+=".";
							
							sender.sendMessage(tmp);
							
						}
						
						if (user.getPowersByType(PowerType.DEFENSE)!=null&&!user.getPowersByType(PowerType.DEFENSE).isEmpty()) {
							
							tmp = ChatColor.UNDERLINE+"Defense:"+ChatColor.RESET+" ";
							
							for (int i=0;i<user.getPowersByType(PowerType.DEFENSE).size();i++) {
								
								tmp+=powerName(user.getPowersByType(PowerType.DEFENSE).get(i));
								
								if (i<user.getPowersByType(PowerType.DEFENSE).size()-1) {
									
									tmp+=", ";
									
								}								
								
							}
							
							tmp+=".";
							
							sender.sendMessage(tmp);
							
						}
						
						if (user.getPowersByType(PowerType.PASSIVE)!=null&&!user.getPowersByType(PowerType.PASSIVE).isEmpty()) {
							
							tmp = ChatColor.UNDERLINE+"Passive:"+ChatColor.RESET+" ";
							
							for (int i=0;i<user.getPowersByType(PowerType.PASSIVE).size();i++) {
								
								tmp+=powerName(user.getPowersByType(PowerType.PASSIVE).get(i));
								
								if (i<user.getPowersByType(PowerType.PASSIVE).size()-1) {
									
									tmp+=", ";
									
								}								
								
							}
							
							tmp+=".";
							
							sender.sendMessage(tmp);
							
						}
						
						if (user.getPowersByType(PowerType.ELITE)!=null&&!user.getPowersByType(PowerType.ELITE).isEmpty()) {
							
							tmp = ChatColor.UNDERLINE+"Elite:"+ChatColor.RESET+" ";
							
							for (int i=0;i<user.getPowersByType(PowerType.ELITE).size();i++) {
								
								tmp+=powerName(user.getPowersByType(PowerType.ELITE).get(i));
								
								if (i<user.getPowersByType(PowerType.ELITE).size()-1) {
									
									tmp+=", ";
									
								}								
								
							}
							
							tmp+=".";
							
							sender.sendMessage(tmp);
							
						}
						
					}
					
				}
				
			}
			
		} else {

			// A null list reports an empty database. An empty non-null list instead prints a count
			// of 0 and "None".
			if (plugin.getConfigs().getPlayerConfig().getUserList()!=null) {
			
				sender.sendMessage(ChatColor.UNDERLINE+"Players in database ("+plugin.getConfigs().getPlayerConfig().getUserList().size()+"):"+ChatColor.RESET+" "+listPlayers()+".");
				
			} else {
				
				sender.sendMessage(ChatColor.RED+"No players in database.");
				
			}
			
		}
		
		// Saves once at the end, after every change above. A player added above is saved even
		// if the later step was refused.
		if (save) {
			
			// The player save runs first, and the || means the group save is skipped if it fails.
			// Either failure produces the same users.yml message.
			sender.sendMessage(ChatColor.YELLOW+"Saving database...");
			
			// Group membership is kept in both files.
			if (!plugin.getConfigs().getPlayerConfig().save() || !plugin.getConfigs().getGroupConfig().save()) {
				
				sender.sendMessage(ChatColor.RED+"Error saving changes to 'users.yml'.");
				
			}
			
		}
		
		// A footer line is printed when the main config enables command headers, whether or not
		// anything was saved.
		if (plugin.getConfigs().getMainConfig().displayCommandHeader()) {
		
			sender.sendMessage("-----------------------------------------------------");
			
		}
		
	}
	
	/**
	 * Walks every affinity and adds "name (count), " for each count above zero. The final ", " is
	 * then replaced with ".", so counts of 2 and 1 give "X (2), Y (1).". If every count is zero,
	 * the result is an empty string.
	 */
	private String getAffinities(PowerUser user) {
		
		String
			tmp = "";
	
		for (PowerAffinity affinity:PowerAffinity.values()) {
			
			if (user.getAffinityCount(affinity)>0) {
			
				tmp+=ChatColor.AQUA+affinity.getName()+ChatColor.RESET+" ("+user.getAffinityCount(affinity)+"), ";
				
			}
			
		}
		
		if (tmp.endsWith(", ")) {
			
			tmp = tmp.substring(0, tmp.lastIndexOf(", "))+".";
			
		}
		
		return tmp;
		
	}
	
	/**
	 * Copies the user list into an ArrayList and joins the names with ", ". It returns "None" only
	 * when the list is empty, and is called only after the list has been checked for null.
	 */
	private String listPlayers() {
		
		String tmp = "";
		
		List<PowerUser> plList = new ArrayList<PowerUser>(plugin.getConfigs().getPlayerConfig().getUserList());
		
		for (int i=0;i<plList.size();i++) {
			
			String
				player = plList.get(i).getName();
			
			tmp+=ChatColor.GREEN+player+ChatColor.RESET;
			
			if (i<plList.size()-1) {
				
				tmp+=", ";
				
			}
			
		}
		
		if (!tmp.equalsIgnoreCase("")) {
		
			return tmp;
		
		}
		
		return "None";
		
	}
	
	/**
	 * Colours a stored power string by its loaded power's type. Names that are not loaded, and
	 * types other than the four listed, stay gray. A loaded power is shown by its tag rather than
	 * by the string stored on the user.
	 */
	private String powerName(String pwr) {
		
		ChatColor
			color = ChatColor.GRAY;
		
		Power
			power = plugin.getConfigs().getPowerConfig().getPower(pwr);
		
		if (power!=null) {
			
			if (power.getInfo().getType()==PowerType.DEFENSE) {
				
				color = ChatColor.BLUE;
				
			} else if (power.getInfo().getType()==PowerType.ELITE) {
				
				color = ChatColor.GOLD;
				
			} else if (power.getInfo().getType()==PowerType.OFFENSE) {
				
				color = ChatColor.RED;
				
			} else if (power.getInfo().getType()==PowerType.PASSIVE) {
				
				color = ChatColor.YELLOW;
				
			}
			
			pwr = power.getTag();
			
		}
		
		return color+pwr+ChatColor.RESET;
		
	}

}
