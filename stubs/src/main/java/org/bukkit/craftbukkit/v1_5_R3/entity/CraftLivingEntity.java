/* Stand-in for CraftBukkit 1.5.2 (org.bukkit.craftbukkit.v1_5_R3), the host server that runs the plug-in. */
package org.bukkit.craftbukkit.v1_5_R3.entity;

import net.minecraft.server.v1_5_R3.EntityLiving;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {

	public CraftLivingEntity(EntityLiving entity, EntityType type) { super(entity, type); }

	@Override
	public EntityLiving getHandle() { return (EntityLiving) entity; }

	public int getHealth() { return getHandle().health; }
	/**
	 * Takes any value, unlike CraftBukkit, which throws IllegalArgumentException for health below
	 * 0 or above the maximum.
	 */
	public void setHealth(int health) { getHandle().health = health; }
	public boolean isDead() { return getHandle().health <= 0; }

	public void damage(int amount) { damage(amount, null); }

	/** Fires the damage event; unless it is cancelled the health drops, and at 0 the entity dies. */
	public void damage(int amount, Entity source) {
		if (isDead()) return;
		EntityDamageEvent event = source == null ? new EntityDamageEvent(this, amount) : new EntityDamageByEntityEvent(source, this, amount);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) return;
		setHealth(Math.max(0, getHealth() - event.getDamage()));
		if (isDead()) {
			Bukkit.getPluginManager().callEvent(new EntityDeathEvent(this));
			die();
		}
	}

	protected void die() { remove(); }
}
