/*
 * Pairs a Bukkit Sound with a string identifier; getValue returns the string, not the Sound.
 */
package me.brinotia.s86powers.tools.utils.compatability.packetEnums;

import org.bukkit.Sound;

public enum P62SoundEffect {

	/**
	 * The only constant, so each lookup here concerns AMBIENT_CAVE.
	 */
	AMBIENT_CAVE(Sound.AMBIENCE_CAVE, "ambient.cave.cave");
	
	private Sound sound;
	private String string;
	
	P62SoundEffect(Sound sound, String string) {
		this.sound = sound;
		this.string = string;
	}
	
	public Sound getSound() {
		return this.sound;
	}
	
	public String getValue() {
		return this.string;
	}
}
