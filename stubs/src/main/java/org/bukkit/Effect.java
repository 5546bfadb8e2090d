/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit;

public enum Effect {
	CLICK2(1000), CLICK1(1001), BOW_FIRE(1002), DOOR_TOGGLE(1003), EXTINGUISH(1004), SMOKE(2000), STEP_SOUND(2001), MOBSPAWNER_FLAMES(2004);

	private final int id;

	Effect(int id) { this.id = id; }

	public int getId() { return id; }
}
