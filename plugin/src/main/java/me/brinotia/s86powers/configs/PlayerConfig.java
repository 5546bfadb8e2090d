/*
 * Keeps the in-memory set of power users in step with users.yml. load builds a PowerUser for each
 * entry under players, resolves its stored group and gathers its powers as a map from power name
 * to a boolean. It also converts the older defense, offense and passive lists into that map as
 * enabled powers and removes them from the file. save prunes entries that no longer map to a held
 * user, rewrites each user's group and powers, then saves users.yml and reparses it into
 * plYConfig.
 */
package me.brinotia.s86powers.configs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.tools.users.PowerGroup;
import me.brinotia.s86powers.tools.users.PowerUser;

import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerConfig extends Config {
	
	private Set<PowerUser> pList = new HashSet<PowerUser>();

	public PlayerConfig(S86Powers plugin) {
		super(plugin);
	}
	
	public boolean addUser(PowerUser user) {
		if (!pList.contains(user))
			return pList.add(user);
		return false;
	}
	
	/**
	 * Never returns null: an unmatched name gets a new PowerUser that is not added to the set.
	 * inDatabase is the name-based test for whether a user is stored.
	 */
	public PowerUser getUser(String name) {
		if (pList != null && !pList.isEmpty()) {
			for (PowerUser user : pList)
				if (user.getName().equalsIgnoreCase(name))
					return user;
		}
		return new PowerUser(plugin, name);
	}
	
	public Set<PowerUser> getUserList() {
		return pList;
	}
	
	/**
	 * Matches by name, ignoring case, unlike addUser and removeUser, which rely on set equality.
	 */
	public boolean inDatabase(PowerUser user) {
		for (PowerUser p : pList)
			if (p.getName().equalsIgnoreCase(user.getName()))
				return true;
		return false;
	}
	
	public void load() {
		boolean save = false;
		if (plYConfig.contains("players") && !plYConfig.getConfigurationSection("players").getKeys(false).isEmpty()) {
			for (String name : plYConfig.getConfigurationSection("players").getKeys(false)) {
				// Always builds a new object rather than reusing one already in pList.
				PowerUser user = new PowerUser(plugin, name);
				if (plYConfig.contains("players." + name + ".group")) {
					// A stored group name that matches no group is cleared here, but save is not
					// set, so the removal reaches disk only with a later save.
					PowerGroup group = plugin.getConfigs().getGroupConfig().getGroup(plYConfig.getString("players." + name + ".group"));
					if (group != null)
						user.setGroup(group);
					else
						plYConfig.set("players." + name + ".group", null);
				}
				Map<String, Boolean> pwList = new HashMap<String, Boolean>();
				// Conversion of old category lists
				if (plYConfig.contains("players." + name + ".powers") && 
						!plYConfig.getConfigurationSection("players." + name + ".powers").getKeys(false).isEmpty()) {
					for (String power : plYConfig.getConfigurationSection("players." + name + ".powers").getKeys(false)) {
						// The powers section maps each power name to its enabled flag; a value
						// that is not a boolean reads as false.
						pwList.put(power, plYConfig.getBoolean("players." + name + ".powers." + power));
					}
				}
				if (plYConfig.contains("players." + name + ".defense") && 
						!plYConfig.getStringList("players." + name + ".defense").isEmpty()) {
					// Entries from the old lists count as enabled. Because they are put after the
					// powers section, they override its flag for the same name.
					for (String power : plYConfig.getStringList("players." + name + ".defense"))
						pwList.put(power, true);
					plYConfig.set("players." + name + ".defense", null); save = true;
				}
				if (plYConfig.contains("players." + name + ".offense") && 
						!plYConfig.getStringList("players." + name + ".offense").isEmpty()) {
					for (String power : plYConfig.getStringList("players." + name + ".offense"))
						pwList.put(power, true);
					plYConfig.set("players." + name + ".offense", null); save = true;
				}
				if (plYConfig.contains("players." + name + ".passive") && 
						!plYConfig.getStringList("players." + name + ".passive").isEmpty()) {
					for (String power : plYConfig.getStringList("players." + name + ".passive"))
						pwList.put(power, true);
					plYConfig.set("players." + name + ".passive", null); save = true;
				}
				// End Conversion
				if (pwList != null && !pwList.isEmpty()) {
					for (String power : pwList.keySet()) {
						user.addPower(power, pwList.get(power));
					}
				}
				pList.add(user);
			}
		}
		if (save)
			save();
	}
	
	public boolean removeUser(PowerUser user) {
		return pList.remove(user);
	}
	
	public boolean save() {
		if (!plYConfig.contains("players"))
			plYConfig.createSection("players");
		if (plYConfig.getConfigurationSection("players").getKeys(false) != null && 
				!plYConfig.getConfigurationSection("players").getKeys(false).isEmpty()) {
			for (String name : plYConfig.getConfigurationSection("players").getKeys(false)) {
				// A file entry is kept only if getUser turns its name into a user contained in
				// pList. A name getUser cannot find yields a fresh PowerUser, so whether that
				// entry is removed depends on PowerUser equality.
				if (!pList.contains(getUser(name))) {
					plYConfig.set("players." + name, null);
				}
			}
		}
		for (PowerUser user : pList) {
			// Every user keeps an entry, even one with no group and no powers.
			if (!plYConfig.contains("players." + user.getName()))
				plYConfig.createSection("players." + user.getName());
			if (user.getGroup() != null) {
				if (!plYConfig.contains("players." + user.getName() + ".group"))
					plYConfig.createSection("players." + user.getName() + ".group");
				plYConfig.set("players." + user.getName() + ".group", user.getGroup().getName());
			} else {
				if (plYConfig.contains("players." + user.getName() + ".group"))
					plYConfig.set("players." + user.getName() + ".group", null);
			}
			// Clearing the whole powers section first drops powers the user no longer has. The
			// check below tests getPowers, while the entries written come from getPowerMap.
			plYConfig.set("players." + user.getName() + ".powers", null);
			if (user.getPowers() != null && !user.getPowers().isEmpty()) {
				for (String power : user.getPowerMap().keySet()) {
					plYConfig.createSection("players." + user.getName() + ".powers." + power);
					plYConfig.set("players." + user.getName() + ".powers." + power, user.getPowerMap().get(power));
				}
			}
		}
		try {
			// Reparsing after a successful save keeps plYConfig matching the file; on failure the
			// old object is kept and false is returned.
			plYConfig.save(plFile); plYConfig = YamlConfiguration.loadConfiguration(plFile); return true;
		} catch (Exception e) {
			e.printStackTrace(); return false;
		}
	}

}
