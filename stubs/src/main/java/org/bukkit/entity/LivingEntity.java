/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.entity;

public interface LivingEntity extends Entity {
	int getHealth();
	void setHealth(int health);
	void damage(int amount);
	void damage(int amount, Entity source);
	boolean isDead();
}
