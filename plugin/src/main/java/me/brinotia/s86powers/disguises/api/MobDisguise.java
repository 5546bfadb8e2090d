/*
 * Disguise for mob types; it adds only its serialization id, so getEntity builds the mob.
 */
package me.brinotia.s86powers.disguises.api;

import org.bukkit.entity.EntityType;

public class MobDisguise extends Disguise {
	private static final long serialVersionUID = 4661489144643819891L;
	public MobDisguise(EntityType type) {
		super(type);
	}
}
