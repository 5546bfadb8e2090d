/*
 * Handles /powers region in four ways. With no id it lists the region ids. With an id it shows
 * that region's owners and its chunks grouped by world. An unknown id creates a region from the
 * sender's chunk. The -a and -d flags add the sender's chunk to a region or delete it. Changes go
 * to the region config in memory, and the save flag writes them to disk once, at the end. Admins
 * and listed owners, whose names are compared without case, may change a region.
 */
package me.brinotia.s86powers.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.tools.regions.NeutralRegion;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * args[1] is the region id and args[2] an action flag. Chunks are always the sender's own, so only
 * players can create regions or add chunks.
 */
public class ComRegion {
	private S86Powers plugin;

	public ComRegion(S86Powers plugin, CommandSender sender, String[] args) {
		this.plugin = plugin;
		// Only the create, add and delete branches set this flag, so listing and showing never
		// write to disk.
		boolean save = false;
		if (args.length > 1) {
			NeutralRegion region = plugin.getConfigs().getRegionConfig().getById(args[1]);
			if (region == null) {
				// The console check comes before the permission check, so the console is told that
				// only players can create regions.
				if (!(sender instanceof Player)) {
					sender.sendMessage(ChatColor.RED + "Region '" + args[1] + "' not found. Only players can create regions.");
				} else if (sender.hasPermission("s86powers.region.create")) {
					Chunk chunk = ((Player) sender).getLocation().getChunk();
					// The creator becomes the only owner and the sender's current chunk the only
					// chunk. Both are new ArrayLists, so the -a branch can later add chunks to
					// them.
					region = new NeutralRegion(args[1], new ArrayList<Chunk>(Arrays.asList(chunk)), new ArrayList<String>(Arrays.asList(sender.getName())));
					plugin.getConfigs().getRegionConfig().addRegion(region);
					sender.sendMessage(ChatColor.YELLOW + "Region '" + args[1] + "' not found, creating new region at your chunk.");
					save = true;
				} else {
					sender.sendMessage(ChatColor.RED + "Region '" + args[1] + "' not found.");
				}
			} else if (args.length > 2) {
				// owner starts from the admin permission and is then ORed with each owner name, so
				// an owner "Steve" matches a sender named "steve".
				boolean owner = sender.hasPermission("s86powers.admin");
				for (String name : region.getOwners()) {
					owner |= name.equalsIgnoreCase(sender.getName());
				}
				if (args[2].equalsIgnoreCase("-a") || args[2].equalsIgnoreCase("-add")) {
					if (!(sender instanceof Player)) {
						sender.sendMessage(ChatColor.RED + "Only players can add chunks to regions.");
					} else if (!owner) {
						sender.sendMessage(ChatColor.RED + "You don't have permission to change region '" + region.getId() + "'.");
					} else {
						Chunk chunk = ((Player) sender).getLocation().getChunk();
						// Adding a chunk twice is refused. This relies on Chunk equality inside
						// contains.
						if (region.getChunks().contains(chunk)) {
							sender.sendMessage(ChatColor.RED + "Your chunk is already part of region '" + region.getId() + "'.");
						} else {
							region.getChunks().add(chunk);
							sender.sendMessage(ChatColor.GREEN + "Chunk (" + chunk.getX() + ", " + chunk.getZ() + ") added to region '" + region.getId() + "' successfully.");
							save = true;
						}
					}
				} else if (args[2].equalsIgnoreCase("-d") || args[2].equalsIgnoreCase("-delete")) {
					if (owner) {
						plugin.getConfigs().getRegionConfig().removeRegion(region);
						sender.sendMessage(ChatColor.GREEN + "Region '" + region.getId() + "' deleted successfully.");
						save = true;
					} else {
						sender.sendMessage(ChatColor.RED + "You don't have permission to delete region '" + region.getId() + "'.");
					}
				} else {
					sender.sendMessage(ChatColor.RED + "Unknown command '" + args[2] + "'.");
				}
			} else {
				sender.sendMessage(ChatColor.UNDERLINE + "Region ID:" + ChatColor.RESET + " " + ChatColor.GREEN + region.getId());
				sender.sendMessage(ChatColor.UNDERLINE + "Owners:" + ChatColor.RESET + " " + (region.getOwners().isEmpty() ? "None" : join(region.getOwners())) + ".");
				// LinkedHashMap keeps the worlds in the order of the first chunk seen in each.
				// Chunks world(0,0), nether(1,1), world(2,2) give "Chunks in world: (0, 0), (2,
				// 2)." and then the nether line.
				Map<String, List<String>> worlds = new LinkedHashMap<String, List<String>>();
				for (Chunk chunk : region.getChunks()) {
					if (!worlds.containsKey(chunk.getWorld().getName())) {
						worlds.put(chunk.getWorld().getName(), new ArrayList<String>());
					}
					worlds.get(chunk.getWorld().getName()).add("(" + chunk.getX() + ", " + chunk.getZ() + ")");
				}
				if (worlds.isEmpty()) {
					sender.sendMessage(ChatColor.RED + "No chunks in region.");
				}
				for (String world : worlds.keySet()) {
					sender.sendMessage(ChatColor.UNDERLINE + "Chunks in " + world + ":" + ChatColor.RESET + " " + join(worlds.get(world)) + ".");
				}
			}
		} else {
			List<String> ids = new ArrayList<String>();
			for (NeutralRegion region : plugin.getConfigs().getRegionConfig().getRegionList()) {
				ids.add(ChatColor.GREEN + region.getId() + ChatColor.RESET);
			}
			if (!ids.isEmpty()) {
				sender.sendMessage(ChatColor.UNDERLINE + "Regions in database (" + ids.size() + "):" + ChatColor.RESET + " " + join(ids) + ".");
			} else {
				sender.sendMessage(ChatColor.RED + "No regions in database.");
			}
		}
		// Saving happens after the reply. A failed save is reported, but the change already made
		// in memory is not undone here.
		if (save) {
			sender.sendMessage(ChatColor.YELLOW + "Saving database...");
			if (!plugin.getConfigs().getRegionConfig().save()) {
				sender.sendMessage(ChatColor.RED + "Error saving changes to 'regions.yml'.");
			}
		}
		if (plugin.getConfigs().getMainConfig().displayCommandHeader()) {
			sender.sendMessage("-----------------------------------------------------");
		}
	}

	/**
	 * Joins the items with ", ". An empty list gives an empty string, which the callers avoid by
	 * checking for it first.
	 */
	private String join(List<String> list) {
		String tmp = "";
		for (int i = 0; i < list.size(); i++) {
			tmp += list.get(i);
			if (i < list.size() - 1) {
				tmp += ", ";
			}
		}
		return tmp;
	}
}
