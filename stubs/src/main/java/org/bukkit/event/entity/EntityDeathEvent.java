/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class EntityDeathEvent extends EntityEvent {
	public EntityDeathEvent(LivingEntity entity) { super(entity); }

	@Override
	public LivingEntity getEntity() { return (LivingEntity) entity; }
}
