/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

import java.util.Map;
import java.util.TreeMap;

/** An entity's metadata by index. */
public class DataWatcher {
	private final Map<Integer, Object> values = new TreeMap<Integer, Object>();

	public void a(int index, Object value) {
		if (values.containsKey(index)) throw new IllegalArgumentException("Duplicate id value for " + index + "!");
		values.put(index, value);
	}

	public void watch(int index, Object value) { values.put(index, value); }

	public Object get(int index) { return values.get(index); }

	public Map<Integer, Object> copy() { return new TreeMap<Integer, Object>(values); }

	@Override
	public String toString() { return "DataWatcher" + values; }
}
