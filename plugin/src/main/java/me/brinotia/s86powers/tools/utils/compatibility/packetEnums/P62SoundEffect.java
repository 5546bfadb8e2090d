/*
 * Pairs a Bukkit Sound with a sound name string returned by getValue; it holds only one constant.
 */
package me.brinotia.s86powers.tools.utils.compatibility.packetEnums;

import org.bukkit.Sound;

public enum P62SoundEffect {
	
	AMBIENT_CAVE		(Sound.AMBIENCE_CAVE, "ambient.cave.cave");
	
	private Sound sound;
	private String string;
	
	P62SoundEffect(Sound sound, String string) {
		this.sound = sound;
		this.string = string;
	}
	
	public Sound getSound() {
		return sound;
	}
	
	public String getValue() {
		return string;
	}
}
