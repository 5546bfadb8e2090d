/*
 * Lists the supported server versions, each with a display string and a build number.
 */
package me.brinotia.s86powers.tools.utils.compatibility;

public enum Version {
	
	PREREFACTOR		("Pre", 0),
	
	v1_4_5			("1.4.5", 2470),
	
	v1_4_6			("1.4.6", 2545),
	
	v1_4_R1			("1.4.7", 2601),
	
	v1_5_R1			("1.5", 2645),
	
	v1_5_R2			("1.5.1", 2691),
	
	v1_5_R3			("1.5.2", 2763),
	
	v1_6_R1			("1.6.1", 2794),
	
	;
	
	private String ext;
	private int build;
	
	Version(String ext, int build) {
		this.ext = ext;
		this.build = build;
	}
	
	/**
	 * Matches the display string without regard to case; unknown input falls back to PREREFACTOR,
	 * so "1.5" gives v1_5_R1.
	 */
	public static Version byExt(String ext) {
		for (Version ver : Version.values()) {
			if (ver.getExt().equalsIgnoreCase(ext))
				return ver;
		}
		return PREREFACTOR;
	}
	
	public int getBuild() {
		return build;
	}
	
	public String getExt() {
		return ext;
	}
	
}
