/*
 * Pairs each particle constant with a fixed name string, spelled exactly as its constructor
 * argument gives it, mixed case included (fireworksSpark, magicCrit, dripWater), so any code that
 * matches on this text must keep the case as written; getName returns the string unchanged.
 */
package me.brinotia.s86powers.tools.utils.compatibility.packetEnums;

/**
 * The particle names that the world-particles packet carries.
 */
public enum P63ParticleType {
	
	HUGE_EXPLOSION			("hugeexplosion"),
	LARGE_EXPLODE			("largeexplode"),
	FIREWORKS_SPARK			("fireworksSpark"),
	BUBBLE					("bubble"),
	SUSPENDED				("suspended"),
	DEPTH_SUSPEND			("depthsuspend"),
	TOWN_AURA				("townaura"),
	CRIT					("crit"),
	MAGIC_CRIT				("magicCrit"),
	SMOKE					("smoke"),
	MOB_SPELL				("mobSpell"),
	MOB_SPELL_AMBIENT		("mobSpellAmbient"),
	SPELL					("spell"),
	INSTANT_SPELL			("instantSpell"),
	WITCH_MAGIC				("witchMagic"),
	NOTE					("note"),
	PORTAL					("portal"),
	ENCHANTMENT_TABLE		("enchantmenttable"),
	EXPLODE					("explode"),
	FLAME					("flame"),
	LAVA					("lava"),
	FOOTSTEP				("footstep"),
	SPLASH					("splash"),
	LARGE_SMOKE				("largesmoke"),
	CLOUD					("cloud"),
	RED_DUST				("reddust"),
	SNOWBALL_POOF			("snowballpoof"),
	DRIP_WATER				("dripWater"),
	DRIP_LAVA				("dripLava"),
	SNOW_SHOVEL				("snowshovel"),
	SLIME					("slime"),
	HEART					("heart"),
	ANGRY_VILLAGER			("angryVillager"),
	HAPPY_VILLAGER			("happyVillager"),
	;
	
	/**
	 * Set once by the constructor; no shown code reassigns it.
	 */
	private String name;
	
	P63ParticleType(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
