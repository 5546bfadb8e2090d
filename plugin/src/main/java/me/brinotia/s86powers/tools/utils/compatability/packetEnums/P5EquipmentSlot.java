/*
 * Maps equipment slots to int indices; declaration order differs from index order, so ordinal()
 * never equals getValue().
 */
package me.brinotia.s86powers.tools.utils.compatability.packetEnums;

public enum P5EquipmentSlot {

	BOOTS(1), CHESTPLATE(3), HELMET(4), ITEMINHAND(0), LEGGINGS(2);
	
	private int value;
	
	P5EquipmentSlot(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return this.value;
	}
}
