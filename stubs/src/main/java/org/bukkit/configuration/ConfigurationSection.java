/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * A tree of values addressed by dotted paths. A missing path reads as null, false, 0 or an empty
 * list; setting a path to null removes it.
 */
public class ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<String, Object>();

	public Object get(String path) { return get(path, null); }

	public Object get(String path, Object def) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			Object value = map.get(path);
			return value == null ? def : value;
		}
		Object child = map.get(path.substring(0, dot));
		return child instanceof ConfigurationSection ? ((ConfigurationSection) child).get(path.substring(dot + 1), def) : def;
	}

	public boolean contains(String path) { return get(path) != null; }

	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			// A Map value becomes a nested section here; Bukkit stores it as a map.
			if (value == null) map.remove(path);
			else if (value instanceof Map) createSection(path).putAll((Map<?, ?>) value);
			else map.put(path, value);
			return;
		}
		String head = path.substring(0, dot);
		Object child = map.get(head);
		if (!(child instanceof ConfigurationSection)) {
			// Bukkit still creates the missing sections when setting null; this returns first.
			if (value == null) return;
			map.put(head, child = new ConfigurationSection());
		}
		((ConfigurationSection) child).set(path.substring(dot + 1), value);
	}

	public ConfigurationSection createSection(String path) {
		ConfigurationSection section = new ConfigurationSection();
		set(path, section);
		return section;
	}

	protected void putAll(Map<?, ?> values) {
		for (Map.Entry<?, ?> e : values.entrySet()) set(String.valueOf(e.getKey()), e.getValue());
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<String>();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			keys.add(e.getKey());
			if (deep && e.getValue() instanceof ConfigurationSection) {
				for (String k : ((ConfigurationSection) e.getValue()).getKeys(true)) keys.add(e.getKey() + "." + k);
			}
		}
		return keys;
	}

	public String getString(String path) { return getString(path, null); }

	public String getString(String path, String def) {
		Object value = get(path);
		return value != null && !(value instanceof ConfigurationSection) ? value.toString() : def;
	}

	public boolean getBoolean(String path) { return getBoolean(path, false); }

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	public int getInt(String path) { return getInt(path, 0); }

	public int getInt(String path, int def) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public long getLong(String path) { return getLong(path, 0); }

	public long getLong(String path, long def) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).longValue() : def;
	}

	public double getDouble(String path) { return getDouble(path, 0); }

	public double getDouble(String path, double def) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : def;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		// Bukkit keeps only strings and boxed primitives; this keeps any non-null element's text.
		if (value instanceof List) for (Object o : (List<?>) value) if (o != null) list.add(o.toString());
		return list;
	}

	public ItemStack getItemStack(String path) {
		Object value = get(path);
		// A section with a type key is read as an item; Bukkit returns only stored ItemStacks.
		if (value instanceof ConfigurationSection && ((ConfigurationSection) value).contains("type")) return ItemStack.deserialize(((ConfigurationSection) value).map);
		return value instanceof ItemStack ? (ItemStack) value : null;
	}

	public Vector getVector(String path) {
		Object value = get(path);
		// Any section is handed to Vector.deserialize; Bukkit returns only stored Vector objects.
		if (value instanceof ConfigurationSection) return Vector.deserialize(((ConfigurationSection) value).map);
		return value instanceof Vector ? (Vector) value : null;
	}

	/** Plain maps, lists and scalars, as written to a file. */
	protected Map<String, Object> toPlain() {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			Object v = e.getValue();
			// Items and vectors go out without Bukkit's == type key.
			if (v instanceof ConfigurationSection) v = ((ConfigurationSection) v).toPlain();
			else if (v instanceof ItemStack) v = ((ItemStack) v).serialize();
			else if (v instanceof Vector) v = ((Vector) v).serialize();
			else if (v instanceof List) v = new ArrayList<Object>((List<?>) v);
			else if (!(v instanceof Number || v instanceof Boolean || v instanceof String)) v = v.toString();
			out.put(e.getKey(), v);
		}
		return out;
	}
}
