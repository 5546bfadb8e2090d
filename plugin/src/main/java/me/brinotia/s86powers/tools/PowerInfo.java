/*
 * Each getter reads straight from the wrapped annotation, so nothing is cached.
 */
package me.brinotia.s86powers.tools;

/**
 * The values of a power's PowerManifest.
 */
public class PowerInfo {
	
	private PowerManifest manifest;
	
	/**
	 * A null manifest, from a power class without the annotation, makes every getter throw.
	 */
	public PowerInfo(PowerManifest manifest) {
		this.manifest = manifest;
	}
	
	public String getAuthor() {
		return manifest.author();
	}
	
	public String getConcept() {
		return manifest.concept();
	}
	
	public String getDescription() {
		return manifest.description();
	}
	
	public String getName() {
		return manifest.name();
	}
	
	public PowerType getType() {
		return manifest.type();
	}
	
	public double getVersion() {
		return manifest.version();
	}
}
