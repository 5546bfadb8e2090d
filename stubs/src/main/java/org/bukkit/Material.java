/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAND(12), GRAVEL(13), LOG(17), GLASS(20), WOOL(35),
	TNT(46), FIRE(51), ICE(79), SNOW_BLOCK(80), OBSIDIAN(49), BOW(261), ARROW(262), DIAMOND(264), IRON_INGOT(265),
	GOLD_INGOT(266), IRON_SWORD(267), STICK(280), FEATHER(288), SNOW_BALL(332), ENDER_PEARL(368), BLAZE_ROD(369),
	BLAZE_POWDER(377), FIREWORK(401);

	private final int id;

	Material(int id) { this.id = id; }

	public int getId() { return id; }

	public static Material getMaterial(int id) {
		for (Material m : values()) if (m.id == id) return m;
		return null;
	}

	public static Material matchMaterial(String name) {
		// Bukkit throws on null instead.
		if (name == null) return null;
		try {
			return getMaterial(Integer.parseInt(name));
		} catch (NumberFormatException e) {
			// Spaces don't stand for underscores here, unlike Bukkit.
			for (Material m : values()) if (m.name().equalsIgnoreCase(name.trim())) return m;
			return null;
		}
	}
}
