/*
 * Maps entity status names to byte codes from 2 to 17, leaving 4 and 5 unused.
 */
package me.brinotia.s86powers.tools.utils.compatibility.packetEnums;

public enum P38EntityStatus {
	
	ENTITY_HURT				(2),
	
	ENTITY_DEAD				(3),
	
	WOLF_TAMING				(6),
	
	WOLF_TAMED				(7),
	
	WOLF_SHAKING			(8),
	
	PLAYER_EATING			(9),
	
	SHEEP_EATING			(10),
	
	GOLEM_ROSE				(11),
	
	VILLAGER_HEART			(12),
	
	VILLAGER_ANGER			(13),
	
	VILLAGER_HAPPY			(14),
	
	WITCH_PARTICLE			(15),
	
	ZOMBIE_SHAKING			(16),
	
	FIREWORK_EXPLOSION		(17),
	
	;
	
	private byte value;
	
	/**
	 * Every listed value fits in a byte, so the cast keeps it unchanged.
	 */
	P38EntityStatus(int value) {
		this.value = (byte)value;
	}
	
	public byte getValue() {
		return value;
	}
	
}
