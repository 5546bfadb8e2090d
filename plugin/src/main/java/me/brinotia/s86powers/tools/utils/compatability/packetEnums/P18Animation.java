/*
 * Pairs each animation with a numeric code, stored as a byte after casting from int.
 */
package me.brinotia.s86powers.tools.utils.compatability.packetEnums;

public enum P18Animation {

	NO_ANIMATION(0), SWING_ARM(1), DAMAGE_ANIMATION(2), LEAVE_BED(3), EAT_FOOD(5), CROUCH(104), UNCROUCH(105);
	
	private byte value;
	
	P18Animation(int value) {
		// Every listed code, up to 105, fits a signed byte unchanged.
		this.value = (byte) value;
	}
	
	public byte getValue() {
		return this.value;
	}
}
