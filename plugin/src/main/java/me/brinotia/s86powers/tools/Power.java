package me.brinotia.s86powers.tools;

import java.io.File;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.tools.users.PowerUser;
import me.brinotia.s86powers.tools.utils.PowerTime;
import me.brinotia.s86powers.tools.utils.PowerTools;
import me.brinotia.s86powers.tools.utils.compatibility.PacketMaker;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * Base of every power. Made by PowersHandler from a jar in the powers folder; its tag is the class
 * name and its options live in powers/config/<tag>.yml.
 */
public abstract class Power {
	
	protected S86Powers plugin;
	private YamlConfiguration config;
	private PowerInfo info;
	private boolean changed, loading;
	
	/**
	 * Called by PowersHandler right after the power is made.
	 */
	void init(S86Powers plugin) {
		this.plugin = plugin;
		this.info = new PowerInfo(getClass().getAnnotation(PowerManifest.class));
	}
	
	/**
	 * Stops the power's scheduled task, if it has one.
	 */
	public void disable() {
		if (plugin.getConfigs().getPowerConfig().hasTask(this))
			plugin.getServer().getScheduler().cancelTask(plugin.getConfigs().getPowerConfig().getTaskId(this));
	}
	
	public PowerInfo getInfo() {
		return info;
	}
	
	public PacketMaker getPacketMaker() {
		return plugin.getVersionManager().getPacketMaker();
	}
	
	public String getTag() {
		return getClass().getSimpleName();
	}
	
	public PowerTools getTools() {
		return plugin.getPowerTools();
	}
	
	public PowerUser getUser(Player player) {
		return plugin.getConfigs().getPlayerConfig().getUser(player.getName());
	}
	
	/**
	 * Reads the power's file, then its options; defaults missing from the file are written to it.
	 */
	void load() {
		config = plugin.getConfigs().getPowerConfig().getPowerConfig(getTag());
		changed = false;
		reload();
		if (changed)
			saveConfig();
	}
	
	/**
	 * Overridden by powers that have options; each one is read with option().
	 */
	public void loadOptions() {}
	
	/**
	 * Overridden by powers that need to set up; false keeps the power unloaded.
	 */
	public boolean onEnable() {
		return true;
	}
	
	public boolean option(String option, boolean value) {
		return read(option, value) ? config.getBoolean(option, value) : value;
	}
	
	public double option(String option, double value) {
		return read(option, value) ? config.getDouble(option, value) : value;
	}
	
	public int option(String option, int value) {
		return read(option, value) ? config.getInt(option, value) : value;
	}
	
	public long option(String option, long value) {
		return read(option, value) ? config.getLong(option, value) : value;
	}
	
	public String option(String option, String value) {
		return read(option, value) ? config.getString(option, value) : value;
	}
	
	public ItemStack option(String option, ItemStack value) {
		return read(option, value) && config.getItemStack(option) != null ? config.getItemStack(option) : value;
	}
	
	public Vector option(String option, Vector value) {
		return read(option, value) && config.getVector(option) != null ? config.getVector(option) : value;
	}
	
	/**
	 * Kept in the file in its text form, such as "1m30s"; a malformed one gives the default.
	 */
	public PowerTime option(String option, PowerTime value) {
		if (!read(option, value.toString()))
			return value;
		try {
			return new PowerTime(config.getString(option));
		} catch (NumberFormatException e) {
			return value;
		}
	}
	
	/**
	 * While the options load, a missing option gets the default and true is returned so the caller
	 * reads the file. At any other time the value is stored, the options are loaded again, and false
	 * is returned.
	 */
	private boolean read(String option, Object value) {
		if (loading) {
			if (!config.contains(option)) {
				config.set(option, value);
				changed = true;
			}
			return true;
		}
		config.set(option, value);
		reload();
		return false;
	}
	
	private void reload() {
		loading = true;
		try {
			loadOptions();
		} finally {
			loading = false;
		}
	}
	
	public void saveConfig() {
		File file = plugin.getConfigs().getPowerConfig().getConfigFile(getTag());
		try {
			config.save(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
