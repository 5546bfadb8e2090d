/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

public class ItemStack {
	private Material type;
	private int amount;
	private short durability;

	public ItemStack(Material type) { this(type, 1); }
	public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }

	public ItemStack(Material type, int amount, short durability) {
		this.type = type;
		this.amount = amount;
		this.durability = durability;
	}

	public Material getType() { return type; }
	public int getTypeId() { return type.getId(); }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	public short getDurability() { return durability; }

	/** The map form kept in YAML files. */
	public Map<String, Object> serialize() {
		// Writes no meta entry, unlike Bukkit's serialize.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("type", type.name());
		if (amount != 1) map.put("amount", amount);
		if (durability != 0) map.put("damage", durability);
		return map;
	}

	public static ItemStack deserialize(Map<?, ?> map) {
		Material type = Material.matchMaterial(String.valueOf(map.get("type")));
		if (type == null) throw new IllegalArgumentException("Unknown material: " + map.get("type"));
		int amount = map.containsKey("amount") ? ((Number) map.get("amount")).intValue() : 1;
		short damage = map.containsKey("damage") ? ((Number) map.get("damage")).shortValue() : 0;
		return new ItemStack(type, amount, damage);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemStack)) return false;
		ItemStack i = (ItemStack) o;
		// Compares only type, amount and durability, unlike Bukkit, which also compares item meta.
		return i.type == type && i.amount == amount && i.durability == durability;
	}

	@Override
	public int hashCode() { return type.hashCode() * 31 + amount * 7 + durability; }

	@Override
	public String toString() { return "ItemStack{" + type + " x " + amount + "}"; }
}
