/*
 * Reads settings from the config.yml on disk and fills in any missing key from the bundled default
 * config.yml. Each public accessor calls one of the typed private readers every time, so later
 * edits to the loaded YAML show up at once. The fields these accessors assign only hold the last
 * value read, and nothing reads them back. A missing key is written and the file saved the first
 * time it is read.
 */
package me.brinotia.s86powers.configs;

import me.brinotia.s86powers.S86Powers;

public class MainConfig extends Config {
	
	private boolean assignElite, doErrors, doHeader, doUpdate, ePowers, pGroups, pPowers, reqSurvival, showLoaded, sPowers;
	private double aBoost;
	private int eLevel, eMin, sLevel;

	public MainConfig(S86Powers plugin) {
		super(plugin);
	}
	
	public double affinityBoostPerPoint() {
		aBoost = getDouble("powers.affinity-boost-per-point");
		return aBoost;
	}
	
	public boolean assignElitePowers() {
		assignElite = getBoolean("powers.elite-powers-assignable");
		return assignElite;
	}
	
	public boolean autoUpdate() {
		doUpdate = getBoolean("plugin.auto-update");
		return doUpdate;
	}
	
	public boolean displayCommandHeader() {
		doHeader = getBoolean("configs.display-command-header");
		return doHeader;
	}
	
	public boolean displayLoadedPowers() {
		showLoaded = getBoolean("configs.display-loaded-powers");
		return showLoaded;
	}
	
	public boolean elitePowersEnabled() {
		ePowers = getBoolean("powers.elite-powers-enabled");
		return ePowers;
	}
	
	public int elitePowersLevel() {
		eLevel = getInt("powers.elite-powers-level");
		return eLevel;
	}
	
	public int elitePowersMinPowers() {
		eMin = getInt("powers.elite-powers-minimum-required-powers");
		return eMin;
	}
	
	public boolean sendEmails() {
		return getBoolean("errors.send-emails");
	}
	
	public boolean showListenerErrors() {
		return getBoolean("errors.show-listener-errors");
	}
	
	public boolean showTaskErrors() {
		return getBoolean("errors.show-task-errors");
	}
	
	public boolean useCustomPluginManager() {
		return getBoolean("plugin.use-custom-plugin-manager");
	}
	
	public boolean useCustomScheduler() {
		return getBoolean("plugin.use-custom-scheduler");
	}
	
	public boolean permGroupsEnabled() {
		pGroups = getBoolean("groups.permission-based-groups");
		return pGroups;
	}
	
	public boolean permPowersEnabled() {
		pPowers = getBoolean("powers.permission-based-powers");
		return pPowers;
	}
	
	public boolean requireSurvival() {
		reqSurvival = getBoolean("powers.require-survival-mode");
		return reqSurvival;
	}
	
	public boolean showErrorStacks() {
		doErrors = getBoolean("configs.show-error-printstacks");
		return doErrors;
	}
	
	public boolean superPowersEnabled() {
		sPowers = getBoolean("powers.superpowers-enabled");
		return sPowers;
	}
	
	public int superPowersLevel() {
		sLevel = getInt("powers.superpowers-level");
		return sLevel;
	}
		
	/**
	 * Each reader calls this after filling a missing key, so a single first read can write the
	 * file.
	 */
	public boolean save() {
		try {
			mYConfig.save(mFile); return true;
		} catch (Exception e) {
			e.printStackTrace(); return false;
		}
	}
	
	/**
	 * When the key is absent, the default is copied in and config.yml is saved at once. For
	 * example, a missing plugin.auto-update takes the bundled value, or false if the bundled file
	 * lacks it too. The default passed to getBoolean also covers a stored value of the wrong type.
	 */
	private boolean getBoolean(String option) {
		if (!mYConfig.contains(option)) {
			mYConfig.createSection(option);
			mYConfig.set(option, dConfig.getBoolean(option));
			save();
		}
		return mYConfig.getBoolean(option, dConfig.getBoolean(option));
	}
	
	/**
	 * Same fill-and-save pattern as getBoolean; a key missing from both files reads as 0.0.
	 */
	private double getDouble(String option) {
		if (!mYConfig.contains(option)) {
			mYConfig.createSection(option);
			mYConfig.set(option, dConfig.getDouble(option));
			save();
		}
		return mYConfig.getDouble(option, dConfig.getDouble(option));
	}
	
	/**
	 * Same pattern for ints; a key missing from both files reads as 0.
	 */
	private int getInt(String option) {
		if (!mYConfig.contains(option)) {
			mYConfig.createSection(option);
			mYConfig.set(option, dConfig.getInt(option));
			save();
		}
		return mYConfig.getInt(option, dConfig.getInt(option));
	}
	
}
