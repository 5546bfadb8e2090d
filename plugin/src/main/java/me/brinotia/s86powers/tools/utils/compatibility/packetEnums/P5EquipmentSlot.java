/*
 * Maps equipment slots to numbers 0 to 4; declaration order differs from value order.
 */
package me.brinotia.s86powers.tools.utils.compatibility.packetEnums;

public enum P5EquipmentSlot {
	
	BOOTS			(1),
	
	CHESTPLATE		(3),
	
	HELMET			(4),
	
	ITEMINHAND		(0),
	
	LEGGINGS		(2),
	
	;
	
	private int value;
	
	P5EquipmentSlot(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
