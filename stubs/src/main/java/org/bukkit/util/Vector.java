/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class Vector {
	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }

	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("x", x);
		map.put("y", y);
		map.put("z", z);
		return map;
	}

	public static Vector deserialize(Map<?, ?> map) {
		return new Vector(((Number) map.get("x")).doubleValue(), ((Number) map.get("y")).doubleValue(), ((Number) map.get("z")).doubleValue());
	}

	/**
	 * Components must match exactly here, whereas Bukkit's Vector allows a small epsilon.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Vector && ((Vector) o).x == x && ((Vector) o).y == y && ((Vector) o).z == z;
	}

	@Override
	public int hashCode() { return Double.valueOf(x + 31 * y + 961 * z).hashCode(); }

	@Override
	public String toString() { return x + "," + y + "," + z; }
}
