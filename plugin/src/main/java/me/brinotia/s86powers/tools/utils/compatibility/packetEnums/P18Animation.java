/*
 * Maps animation names to byte codes read through getValue; code 4 is not listed, and crouching
 * uses 104 and 105.
 */
package me.brinotia.s86powers.tools.utils.compatibility.packetEnums;

public enum P18Animation {
	
	NO_ANIMATION			(0),
	
	SWING_ARM				(1),
	
	DAMAGE_ANIMATION		(2),
	
	LEAVE_BED				(3),
	
	EAT_FOOD				(5),
	
	CROUCH					(104),
	
	UNCROUCH				(105),
	
	;
	
	private byte value;
	
	P18Animation(int value) {
		this.value = (byte)value;
	}
	
	public byte getValue() {
		return value;
	}
	
}
