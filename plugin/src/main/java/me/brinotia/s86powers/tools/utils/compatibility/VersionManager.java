/*
 * Detects the running server version and lazily creates shared helper objects, each built on first
 * request and then reused.
 */
package me.brinotia.s86powers.tools.utils.compatibility;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.tools.utils.mobHelper.MobHelper;

public class VersionManager {
	
	private CustomSpawner cSpawner;
	private MobHelper mHelper;
	private NMSLibrary nmsLib;
	private PacketMaker pMaker;
	private S86Powers plugin;
	private Version version;
	
	public VersionManager(S86Powers plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Takes the last package segment of the server class and matches it to a constant name, so a
	 * package ending in v1_5_R3 gives v1_5_R3; any failure or unknown name yields PREREFACTOR.
	 */
	private Version findVersion() {
		try {
			String pkg = plugin.getServer().getClass().getPackage().getName();
			String ver = pkg.substring(pkg.lastIndexOf(".") + 1);
			return Version.valueOf(ver);
		} catch (Exception e) {
			return Version.PREREFACTOR;
		}
	}
	
	public CustomSpawner getCustomSpawner() {
		if (cSpawner == null) cSpawner = new CustomSpawner(plugin);
		return cSpawner;
	}
	
	public MobHelper getMobHelper() {
		if (mHelper == null) mHelper = new MobHelper(plugin);
		return mHelper;
	}
	
	public NMSLibrary getNMSLibrary() {
		if (nmsLib == null) nmsLib = new NMSLibrary(plugin);
		return nmsLib;
	}
	
	public PacketMaker getPacketMaker() {
		if (pMaker == null) pMaker = new PacketMaker(plugin);
		return pMaker;
	}
	
	public Version getVersion() {
		if (version == null) version = findVersion();
		return version;
	}
	
	/**
	 * Empty for PREREFACTOR, otherwise the constant name plus a dot, such as "v1_6_R1.".
	 */
	protected String getVerSuffix() {
		return getVersion() == Version.PREREFACTOR ? "" : getVersion().toString() + ".";
	}
}
