package me.brinotia.s86powers.tools;

/**
 * How a power deals its damage; TECHNICAL is damage dealt by the power's own code.
 */
public enum PowerDamageType {
	
	TECHNICAL;
	
}
