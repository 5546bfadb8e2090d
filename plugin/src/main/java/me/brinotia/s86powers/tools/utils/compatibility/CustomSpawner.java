package me.brinotia.s86powers.tools.utils.compatibility;

import me.brinotia.s86powers.S86Powers;

/**
 * Made through VersionManager.getCustomSpawner(); nothing in this build spawns through it yet.
 */
public class CustomSpawner {
	
	protected CustomSpawner(S86Powers plugin) {
	}
	
}
