package me.brinotia.s86powers.tools;

/**
 * A player holds one power of each assignable type; UTILITY powers are never assigned, ELITE ones
 * only when the main config allows it.
 */
public enum PowerType {
	
	OFFENSE, DEFENSE, PASSIVE, ELITE, UTILITY;
	
}
