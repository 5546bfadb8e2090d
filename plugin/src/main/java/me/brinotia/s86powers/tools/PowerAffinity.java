package me.brinotia.s86powers.tools;

/**
 * Affinities that users gather; no power in this build names one yet.
 */
public enum PowerAffinity {
	
	;
	
	private String name;
	
	PowerAffinity(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
