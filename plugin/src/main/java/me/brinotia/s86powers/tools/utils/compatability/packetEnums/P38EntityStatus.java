/*
 * Names entity status events and holds each one's numeric code as a byte, cast from the int given
 * to the constructor.
 */
package me.brinotia.s86powers.tools.utils.compatability.packetEnums;

public enum P38EntityStatus {

	ENTITY_HURT(2), ENTITY_DEAD(3), WOLF_TAMING(6), WOLF_TAMED(7), WOLF_SHAKING(8), PLAYER_EATING(9), SHEEP_EATING(10),
	GOLEM_ROSE(11), VILLAGER_HEART(12), VILLAGER_ANGER(13), VILLAGER_HAPPY(14), WITCH_PARTICLE(15), ZOMBIE_SHAKING(16),
	FIREWORK_EXPLOSION(17);
	
	private byte value;
	
	P38EntityStatus(int value) {
		// All codes, 2 to 17, fit a byte unchanged.
		this.value = (byte) value;
	}
	
	public byte getValue() {
		return this.value;
	}
}
