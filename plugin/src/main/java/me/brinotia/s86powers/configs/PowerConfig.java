/*
 * Tracks the registered powers, their enable flags in powers.yml, one YAML file per power under
 * the power config folder, and a map from each power to a task id. Enable flags default to true
 * and are written back the first time isEnabled sees a power. A power's file is parsed afresh on
 * every getPowerConfig or getOptions call and is not cached.
 */
package me.brinotia.s86powers.configs;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.utils.PowerTime;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.util.Vector;

public class PowerConfig extends Config {
	
	private YamlConfiguration pConfig;
	private File pFile;
	private Set<Power> pList = new HashSet<Power>();
	private Map<Power, Integer> tId = new HashMap<Power, Integer>();

	public PowerConfig(S86Powers plugin) {
		super(plugin);
	}
	
	public boolean addPower(Power power) {
		if (!pList.contains(power)) {
			pList.add(power);
			return true;
		}
		return false;
	}
	
	/**
	 * Registers s86powers.enable.<power>, granted by default. The IllegalArgumentException the
	 * plugin manager throws for a name already registered is ignored.
	 */
	public void createTogglePerm(String power) {
		Permission perm = new Permission("s86powers.enable." + power, PermissionDefault.TRUE);
		if (!Bukkit.getServer().getPluginManager().getPermissions().contains(perm)) {
			try {
				Bukkit.getServer().getPluginManager().addPermission(perm);
			} catch (IllegalArgumentException ex) {}
		}
	}
	
	public File getConfigFile(String power) {
		return new File(pwFolder, power + ".yml");
	}
	
	/**
	 * Largest stored id, or 0 when the map is empty or every id is 0 or below.
	 */
	public int getMaxTask() {
		int i = 0;
		for (Power power : tId.keySet()) {
			if (tId.get(power) > i)
				i = tId.get(power);
		}
		return i;
	}
	
	public Set<String> getOptions(String power) {
		pConfig = getPowerConfig(power);
		// Deep key list, so nested options appear as dotted paths alongside their parent sections.
		return pConfig.getKeys(true);
	}
	
	public Power getPower(String name) {
		for (Power power : pList)
			if (power.getTag().equalsIgnoreCase(name))
				return power;
		return null;
	}
	
	public YamlConfiguration getPowerConfig(String power) {
		pFile = getConfigFile(power);
		return YamlConfiguration.loadConfiguration(pFile);
	}
	
	public Set<Power> getPowerList() {
		return pList;
	}
	
	/**
	 * -1 marks a power with no stored task.
	 */
	public int getTaskId(Power power) {
		if (tId.containsKey(power))
			return tId.get(power);
		return -1;
	}
	
	public Power getTaskUser(int id) {
		// containsValue gives a quick exit. The loop compares the Integer to the int by value
		// after unboxing, and if two powers share an id, either one may be returned.
		if (tId.containsValue(id)) {
			for (Power power : tId.keySet())
				if (tId.get(power) == id)
					return power;
		}
		return null;
	}
	
	public boolean hasTask(Power power) {
		return tId.containsKey(power);
	}
	
	public boolean isEnabled(String power) {
		// A missing flag is created as true and powers.yml is saved, so each power counts as
		// enabled until its flag is set otherwise.
		if (!pwYConfig.contains("powers.enable." + power)) {
			pwYConfig.createSection("powers.enable." + power);
			pwYConfig.set("powers.enable." + power, true); save();
		}
		return pwYConfig.getBoolean("powers.enable." + power);
	}
	
	public boolean removePower(Power power) {
		if (pList.contains(power)) {
			pList.remove(power); return true;
		}
		return false;
	}
	
	public void setOption(Power power, String option, Object value) {
		// Dispatches on the value's runtime type to the matching Power.option overload; for
		// example, Integer 5 calls the int overload with 5. A value of any other type sets
		// nothing, but saveConfig still runs.
		if (value instanceof Boolean) {
			power.option(option, ((Boolean) value).booleanValue());
		} else if (value instanceof Double) {
			power.option(option, ((Double) value).doubleValue());
		} else if (value instanceof Integer) {
			power.option(option, ((Integer) value).intValue());
		} else if (value instanceof ItemStack) {
			power.option(option, (ItemStack) value);
		} else if (value instanceof Long) {
			power.option(option, ((Long) value).longValue());
		} else if (value instanceof PowerTime) {
			power.option(option, (PowerTime) value);
		} else if (value instanceof String) {
			power.option(option, (String) value);
		} else if (value instanceof Vector) {
			power.option(option, (Vector) value);
		}
		power.saveConfig();
	}
	
	public void setTaskId(Power power, int id) {
		tId.put(power, id);
	}
	
	public void save() {
		try {
			pwYConfig.save(pwFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
