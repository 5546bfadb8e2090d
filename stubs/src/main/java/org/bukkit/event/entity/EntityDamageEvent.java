/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityDamageEvent extends EntityEvent implements Cancellable {
	private boolean cancel;

	public boolean isCancelled() { return cancel; }
	public void setCancelled(boolean cancel) { this.cancel = cancel; }
	private int damage;

	/**
	 * Takes no damage cause, unlike Bukkit's constructor, which does.
	 */
	public EntityDamageEvent(Entity damagee, int damage) {
		super(damagee);
		this.damage = damage;
	}

	public int getDamage() { return damage; }
	public void setDamage(int damage) { this.damage = damage; }
}
