/*
 * Keeps the in-memory set of power groups in step with groups.yml. load reads each entry under
 * groups, attaches members by name and gathers the group's powers. It also folds the older
 * defense, offense and passive lists into that powers list and deletes those lists from the file.
 * save writes the set back: it first removes file entries whose name matches no group, then
 * rewrites each group's members and powers and saves the whole file.
 */
package me.brinotia.s86powers.configs;

import java.util.HashSet;
import java.util.Set;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.tools.users.PowerGroup;

public class GroupConfig extends Config {
	
	private Set<PowerGroup> gList = new HashSet<PowerGroup>();

	public GroupConfig(S86Powers plugin) {
		super(plugin);
	}
	
	/**
	 * Duplicates are judged by PowerGroup's equals and hashCode, not by the case-insensitive name
	 * match that getGroup uses.
	 */
	public boolean addGroup(PowerGroup group) {
		if (!gList.contains(group))
			return gList.add(group);
		return false;
	}
	
	/**
	 * Linear, case-insensitive scan by name; returns null when nothing matches, which load and
	 * save use to decide whether a group exists.
	 */
	public PowerGroup getGroup(String name) {
		if (gList != null && !gList.isEmpty()) {
			for (PowerGroup group : gList)
				if (group.getName().equalsIgnoreCase(name))
					return group;
		}
		return null;
	}
	
	public Set<PowerGroup> getGroupList() {
		return gList;
	}
	
	public void load() {
		boolean save = false;
		// An absent or empty groups section skips loading entirely, so no save is triggered.
		if (gYConfig.contains("groups") && !gYConfig.getConfigurationSection("groups").getKeys(false).isEmpty()) {
			for (String name : gYConfig.getConfigurationSection("groups").getKeys(false)) {
				// Reuses a group already in the set, so a second load merges file data into that
				// object instead of building another.
				PowerGroup group = getGroup(name);
				if (group == null)
					group = new PowerGroup(plugin, name);
				if (gYConfig.contains("groups." + name + ".members") && 
						!gYConfig.getStringList("groups." + name + ".members").isEmpty()) {
					// getPlayerConfig here is the inherited lazy getter on this instance, and its
					// getUser falls back to a new PowerUser for a name it does not hold.
					for (String member : gYConfig.getStringList("groups." + name + ".members"))
						if (getPlayerConfig().getUser(member) != null)
							group.addMember(getPlayerConfig().getUser(member));
				}
				// A set, so a power named in several lists is added once; for example powers [a]
				// with defense [a, b] gives {a, b}.
				Set<String> pwList = new HashSet<String>();
				// Conversion of old category lists
				if (gYConfig.contains("groups." + name + ".powers") && 
						!gYConfig.getStringList("groups." + name + ".powers").isEmpty()) {
					pwList.addAll(gYConfig.getStringList("groups." + name + ".powers"));
				}
				if (gYConfig.contains("groups." + name + ".defense") && 
						!gYConfig.getStringList("groups." + name + ".defense").isEmpty()) {
					pwList.addAll(gYConfig.getStringList("groups." + name + ".defense"));
					// Only the old category keys are deleted and the powers list stays. Setting
					// save makes load write the converted file once, at the end.
					gYConfig.set("groups." + name + ".defense", null); save = true;
				}
				if (gYConfig.contains("groups." + name + ".offense") && 
						!gYConfig.getStringList("groups." + name + ".offense").isEmpty()) {
					pwList.addAll(gYConfig.getStringList("groups." + name + ".offense"));
					gYConfig.set("groups." + name + ".offense", null); save = true;
				}
				if (gYConfig.contains("groups." + name + ".passive") && 
						!gYConfig.getStringList("groups." + name + ".passive").isEmpty()) {
					pwList.addAll(gYConfig.getStringList("groups." + name + ".passive"));
					gYConfig.set("groups." + name + ".passive", null); save = true;
				}
				// End Conversion
				if (pwList != null && !pwList.isEmpty()) {
					for (String power : pwList) {
						group.addPower(power);
					}
				}
				gList.add(group);
			}
		}
		if (save)
			save();
	}
	
	public boolean removeGroup(PowerGroup group) {
		return gList.remove(group);
	}
	
	public boolean save() {
		if (!gYConfig.contains("groups"))
			gYConfig.createSection("groups");
		// Pruning comes first, so a group dropped with removeGroup also disappears from the file.
		if (gYConfig.get("groups") != null && gYConfig.getConfigurationSection("groups").getKeys(false) != null
				&& !gYConfig.getConfigurationSection("groups").getKeys(false).isEmpty()) {
			for (String name : gYConfig.getConfigurationSection("groups").getKeys(false)) {
				if (getGroup(name) == null) {
					gYConfig.set("groups." + name, null);
				}
			}
		}
		for (PowerGroup group : gList) {
			if (!gYConfig.contains("groups." + group.getName()))
				gYConfig.createSection("groups." + group.getName());
			if (group.getRoster() != null && !group.getRoster().isEmpty()) {
				if (!gYConfig.contains("groups." + group.getName() + ".members"))
					gYConfig.createSection("groups." + group.getName() + ".members");
				gYConfig.set("groups." + group.getName() + ".members", group.getRosterList());
			} else {
				if (gYConfig.contains("groups." + group.getName() + ".members"))
					gYConfig.set("groups." + group.getName() + ".members", null);
			}
			// When a group has no powers, its stored powers list is removed.
			if (group.getPowers() != null && !group.getPowers().isEmpty()) {
				if (!gYConfig.contains("groups." + group.getName() + ".powers"))
					gYConfig.createSection("groups." + group.getName() + ".powers");
				gYConfig.set("groups." + group.getName() + ".powers", group.getPowers());
			} else {
				gYConfig.set("groups." + group.getName() + ".powers", null);
			}
		}
		try {
			// When writing fails, prints the stack trace and returns false; the in-memory set is
			// kept either way.
			gYConfig.save(gFile); return true;
		} catch (Exception e) {
			e.printStackTrace(); return false;
		}
	}
}
