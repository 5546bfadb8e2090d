/*
 * Holds the plugin's YAML files and the config helpers built on them. The constructor points the
 * File fields at groups.yml, config.yml, users.yml, powers.yml and regions.yml in the data folder,
 * and at a config folder under the powers folder. It then parses each file, plus the config.yml
 * resource bundled with the plugin. Every subclass calls this constructor through super, so each
 * helper instance parses its own copies of all the files. The getters create each helper once per
 * Config instance and reuse it afterwards, and loadAll fills the group, player and region helpers
 * from their files.
 */
package me.brinotia.s86powers.configs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.brinotia.s86powers.S86Powers;

import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
	
	protected S86Powers plugin;
	private GroupConfig gConfig;
	private MainConfig mConfig;
	private PlayerConfig plConfig;
	private PowerConfig pwConfig;
	private RegionConfig rConfig;
	/**
	 * Protected so the subclasses read and write these directly; pwFolder holds one file per
	 * power.
	 */
	protected File gFile, mFile, plFile, pwFile, pwFolder, rFile;
	protected YamlConfiguration dConfig, gYConfig, mYConfig, plYConfig, pwYConfig, rYConfig;
	
	public Config(S86Powers plugin) {
		
		this.plugin = plugin;
		
		if (gFile == null)
			gFile = new File(plugin.getDataFolder(), "groups.yml");
		if (mFile == null)
			mFile = new File(plugin.getDataFolder(), "config.yml");
		if (plFile == null)
			plFile = new File(plugin.getDataFolder(), "users.yml");
		if (pwFile == null)
			pwFile = new File(plugin.getDataFolder(), "powers.yml");
		if (rFile == null)
			rFile = new File(plugin.getDataFolder(), "regions.yml");
		if (pwFolder == null)
			pwFolder = new File(plugin.getPowersFolder(), "config");
		// dConfig is parsed from the config.yml packaged with the plugin and supplies defaults,
		// while mYConfig is the copy on disk.
		if (dConfig == null)
			dConfig = YamlConfiguration.loadConfiguration(plugin.getResource("config.yml"));
		if (gYConfig == null)
			gYConfig = YamlConfiguration.loadConfiguration(gFile);
		if (mYConfig == null)
			mYConfig = YamlConfiguration.loadConfiguration(mFile);
		if (plYConfig == null)
			plYConfig = YamlConfiguration.loadConfiguration(plFile);
		if (pwYConfig == null)
			pwYConfig = YamlConfiguration.loadConfiguration(pwFile);
		if (rYConfig == null)
			rYConfig = YamlConfiguration.loadConfiguration(rFile);
		
	}
	
	/**
	 * Returns a new modifiable list, so callers can change it without touching the fields;
	 * pwFolder is not included.
	 */
	public List<File> getFiles() {
		return new ArrayList<File>(Arrays.asList(
				gFile, mFile, plFile, pwFile, rFile));
	}
	
	public GroupConfig getGroupConfig() {
		if (gConfig == null)
			gConfig = new GroupConfig(plugin);
		return gConfig;
	}
	
	public File getGroupFile() {
		return gFile;
	}
	
	public MainConfig getMainConfig() {
		if (mConfig == null)
			mConfig = new MainConfig(plugin);
		return mConfig;
	}
	
	public File getMainFile() {
		return mFile;
	}
	
	public PlayerConfig getPlayerConfig() {
		if (plConfig == null)
			plConfig = new PlayerConfig(plugin);
		return plConfig;
	}
	
	public File getPlayerFile() {
		return plFile;
	}
	
	public PowerConfig getPowerConfig() {
		if (pwConfig == null)
			pwConfig = new PowerConfig(plugin);
		return pwConfig;
	}
	
	public File getPowerFile() {
		return pwFile;
	}
	
	public RegionConfig getRegionConfig() {
		if (rConfig == null)
			rConfig = new RegionConfig(plugin);
		return rConfig;
	}
	
	public File getRegionFile() {
		return rFile;
	}
	
	/**
	 * Groups load before players because PlayerConfig.load resolves each stored group name through
	 * the group helper reached from plugin.getConfigs().
	 */
	public void loadAll() {
		getGroupConfig().load();
		getPlayerConfig().load();
		getRegionConfig().load();
	}

}
