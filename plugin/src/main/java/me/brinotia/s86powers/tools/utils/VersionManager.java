/*
 * Works out which server build is running and picks the matching Version constant once, in the
 * constructor. The three getters each create on first call, and then cache, the helper class for
 * that Version, passing this manager to it, so later calls return the same object. Each getter
 * tests the constants from newest to oldest. If ver is null, no branch matches and the getter
 * returns null. The Version enum pairs each supported implementation with a string and the lowest
 * server build it applies to.
 */
package me.brinotia.s86powers.tools.utils;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.tools.utils.mobHelper.MobHelper;
import me.brinotia.s86powers.tools.utils.mobHelper.MobHelper_Pre;
import me.brinotia.s86powers.tools.utils.mobHelper.MobHelper_v1_4_5;
import me.brinotia.s86powers.tools.utils.mobHelper.MobHelper_v1_4_6;
import me.brinotia.s86powers.tools.utils.mobHelper.MobHelper_v1_4_R1;
import me.brinotia.s86powers.tools.utils.mobHelper.MobHelper_v1_5_R1;
import me.brinotia.s86powers.tools.utils.mobHelper.MobHelper_v1_5_R2;
import me.brinotia.s86powers.tools.utils.mobHelper.MobHelper_v1_5_R3;
import me.brinotia.s86powers.tools.utils.nmsConverter.NMSConverter;
import me.brinotia.s86powers.tools.utils.nmsConverter.NMSConverter_Pre;
import me.brinotia.s86powers.tools.utils.nmsConverter.NMSConverter_v1_4_5;
import me.brinotia.s86powers.tools.utils.nmsConverter.NMSConverter_v1_4_6;
import me.brinotia.s86powers.tools.utils.nmsConverter.NMSConverter_v1_4_R1;
import me.brinotia.s86powers.tools.utils.nmsConverter.NMSConverter_v1_5_R1;
import me.brinotia.s86powers.tools.utils.nmsConverter.NMSConverter_v1_5_R2;
import me.brinotia.s86powers.tools.utils.nmsConverter.NMSConverter_v1_5_R3;
import me.brinotia.s86powers.tools.utils.packetMaker.PacketMaker;
import me.brinotia.s86powers.tools.utils.packetMaker.PacketMaker_Pre;
import me.brinotia.s86powers.tools.utils.packetMaker.PacketMaker_v1_4_5;
import me.brinotia.s86powers.tools.utils.packetMaker.PacketMaker_v1_4_6;
import me.brinotia.s86powers.tools.utils.packetMaker.PacketMaker_v1_4_R1;
import me.brinotia.s86powers.tools.utils.packetMaker.PacketMaker_v1_5_R1;
import me.brinotia.s86powers.tools.utils.packetMaker.PacketMaker_v1_5_R2;
import me.brinotia.s86powers.tools.utils.packetMaker.PacketMaker_v1_5_R3;

import org.bukkit.Bukkit;

public class VersionManager {

	public S86Powers plugin;
	/**
	 * Set by the constructor. It is null only when the build read is below every constant's build,
	 * which needs a negative number since PREREFACTOR starts at 0.
	 */
	public Version ver;
	/**
	 * Built lazily by getMobHelper and kept for the life of this manager; the two fields below
	 * follow the same pattern.
	 */
	private MobHelper mHelper;
	private NMSConverter nmsCon;
	private PacketMaker pMaker;

	public enum Version {
		/**
		 * A build of 0 lets any non-negative build fall back to this constant when no newer one
		 * matches.
		 */
		PREREFACTOR ("PreRefactor", 0),
		V1_4_5 ("v1_4_5", 2470),
		V1_4_6 ("v1_4_6", 2545),
		V1_4_R1 ("v1_4_R1", 2601),
		V1_5_R1 ("v1_5_R1", 2645),
		V1_5_R2 ("v1_5_R2", 2691),
		V1_5_R3 ("v1_5_R3", 2763);
		
		private String ext;
		/**
		 * The lowest build for which getVersion chooses this constant.
		 */
		private int build;
		
		Version(String extension, int build) {
			this.ext = extension;
			this.build = build;
		}
		
		public int getBuild() { return this.build; }
		
		public String getExt() { return this.ext; }
		
	}
	
	public VersionManager(S86Powers plugin) {
		this.plugin = plugin;
		// This runs during construction, so a version string without the expected build makes the
		// constructor throw.
		this.ver = getVersion(getBukkitBuild());
	}
	
	// Reads the four-digit build number that precedes "jnks" in the server version string
	private int getBukkitBuild() {
		String ver = Bukkit.getServer().getVersion();
		// If "jnks" is missing, indexOf gives -1 and substring(-5, -1) throws; if the four
		// characters are not digits, parseInt throws NumberFormatException.
		String build = ver.substring(ver.indexOf("jnks")-4, ver.indexOf("jnks"));
		return Integer.parseInt(build);
	}
	
	public MobHelper getMobHelper() {
		// Once set, the cached object is returned even if the public ver field is later
		// reassigned.
		if (mHelper == null) {
			if (ver==Version.V1_5_R3) mHelper = new MobHelper_v1_5_R3(this);
			else if (ver==Version.V1_5_R2) mHelper = new MobHelper_v1_5_R2(this);
			else if (ver==Version.V1_5_R1) mHelper = new MobHelper_v1_5_R1(this);
			else if (ver==Version.V1_4_R1) mHelper = new MobHelper_v1_4_R1(this);
			else if (ver==Version.V1_4_6) mHelper = new MobHelper_v1_4_6(this);
			else if (ver==Version.V1_4_5) mHelper = new MobHelper_v1_4_5(this);
			else if (ver==Version.PREREFACTOR) mHelper = new MobHelper_Pre(this);
		}
		return mHelper;
	}
	
	public NMSConverter getNMSConverter() {
		if (nmsCon == null) {
			if (ver==Version.V1_5_R3) nmsCon = new NMSConverter_v1_5_R3(this);
			else if (ver==Version.V1_5_R2) nmsCon = new NMSConverter_v1_5_R2(this);
			else if (ver==Version.V1_5_R1) nmsCon = new NMSConverter_v1_5_R1(this);
			else if (ver==Version.V1_4_R1) nmsCon = new NMSConverter_v1_4_R1(this);
			else if (ver==Version.V1_4_6) nmsCon = new NMSConverter_v1_4_6(this);
			else if (ver==Version.V1_4_5) nmsCon = new NMSConverter_v1_4_5(this);
			else if (ver==Version.PREREFACTOR) nmsCon = new NMSConverter_Pre(this);
		}
		return nmsCon;
	}
	
	public PacketMaker getPacketMaker() {
		if (pMaker == null) {
			if (ver==Version.V1_5_R3) pMaker = new PacketMaker_v1_5_R3(this);
			else if (ver==Version.V1_5_R2) pMaker = new PacketMaker_v1_5_R2(this);
			else if (ver==Version.V1_5_R1) pMaker = new PacketMaker_v1_5_R1(this);
			else if (ver==Version.V1_4_R1) pMaker = new PacketMaker_v1_4_R1(this);
			else if (ver==Version.V1_4_6) pMaker = new PacketMaker_v1_4_6(this);
			else if (ver==Version.V1_4_5) pMaker = new PacketMaker_v1_4_5(this);
			else if (ver==Version.PREREFACTOR) pMaker = new PacketMaker_Pre(this);
		}
		return pMaker;
	}
	
	// Picks the newest known version whose minimum build does not exceed the given build
	private Version getVersion(int build) {
		// cap holds the highest build matched so far, so the result does not depend on enum order.
		// For build 2700, the constants at 0, 2470, 2545, 2601, 2645 and 2691 pass, cap ends at
		// 2691 and V1_5_R2 is returned.
		Version tmp = null;
		int cap = -1;
		for (Version version : Version.values()) {
			if (build >= version.getBuild() && version.getBuild() > cap) {
				cap = version.getBuild();
				tmp = version;
			}
		}
		return tmp;
	}
	
}
