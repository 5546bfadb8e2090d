/*
 * Pairs Bukkit entity types with integer codes for lookup by type. Several entries hold -1, and
 * getValue returns that unchanged, so callers must handle it.
 */
package me.brinotia.s86powers.tools.utils.compatibility.packetEnums;

import org.bukkit.entity.EntityType;

public enum P23EntityType {

	ARROW					(EntityType.ARROW, 60),
	BOAT					(EntityType.BOAT, 1),
	DROPPED_ITEM			(EntityType.DROPPED_ITEM, 2),
	EGG						(EntityType.EGG, 62),
	ENDER_CRYSTAL			(EntityType.ENDER_CRYSTAL, 51),
	ENDER_PEARL				(EntityType.ENDER_PEARL, 65),
	ENDER_SIGNAL			(EntityType.ENDER_SIGNAL, 72),
	FAILLING_BLOCK			(EntityType.FALLING_BLOCK, 70),
	/**
	 * Shares FALLING_BLOCK with the entry above, so byType never reaches this constant; it can
	 * only be used directly.
	 */
	FALLING_DRAGON_EGG		(EntityType.FALLING_BLOCK, 74),
	FIREBALL				(EntityType.FIREBALL, -1),
	FIREWORK				(EntityType.FIREWORK, -1),
	FISHING_HOOK			(EntityType.FISHING_HOOK, 90),
	ITEM_FRAME				(EntityType.ITEM_FRAME, 71),
	MINECART				(EntityType.MINECART, 10),
	MINECART_CHEST			(EntityType.MINECART_CHEST, 11),
	MINECART_FURNACE		(EntityType.MINECART_FURNACE, 12),
	MINECART_HOPPER			(EntityType.MINECART_HOPPER, -1),
	MINECART_MOB_SPAWNER	(EntityType.MINECART_MOB_SPAWNER, -1),
	MINECART_TNT			(EntityType.MINECART_TNT, -1),
	PRIMED_TNT				(EntityType.PRIMED_TNT, 50),
	SMALL_FIREBALL			(EntityType.SMALL_FIREBALL, -1),
	SNOWBALL				(EntityType.SNOWBALL, 61),
	SPLASH_POTION			(EntityType.SPLASH_POTION, 73),
	THROWN_EXP_BOTTLE		(EntityType.THROWN_EXP_BOTTLE, 75),
	WITHER_SKULL			(EntityType.WITHER_SKULL, 66),
	
	;
	
	private EntityType type;
	private int value;
	
	P23EntityType(EntityType type, int value) {
		this.type = type;
		this.value = value;
	}
	
	public EntityType getType() {
		return type;
	}
	
	public int getValue() {
		return value;
	}

	/**
	 * Scans in declaration order and returns the first match, or null if the type is unlisted;
	 * FALLING_BLOCK therefore always yields FAILLING_BLOCK (70), never FALLING_DRAGON_EGG (74).
	 */
	public static P23EntityType byType(EntityType type) {
		for (P23EntityType eType : values()) {
			if (eType.type == type)
				return eType;
		}
		return null;
	}
	
}
