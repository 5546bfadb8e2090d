/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/**
 * Has no handler list in this stub, unlike Bukkit, where each event class supplies getHandlers and
 * a static getHandlerList.
 */
public class EntityTargetEvent extends EntityEvent implements Cancellable {
	public enum TargetReason {
		TARGET_DIED, CLOSEST_PLAYER, TARGET_ATTACKED_ENTITY, PIG_ZOMBIE_TARGET, FORGOT_TARGET, TARGET_ATTACKED_OWNER,
		OWNER_ATTACKED_TARGET, RANDOM_TARGET, DEFEND_VILLAGE, CUSTOM
	}

	private boolean cancel;

	public boolean isCancelled() { return cancel; }
	public void setCancelled(boolean cancel) { this.cancel = cancel; }
	private Entity target;
	private final TargetReason reason;

	public EntityTargetEvent(Entity entity, Entity target, TargetReason reason) {
		super(entity);
		this.target = target;
		this.reason = reason;
	}

	public Entity getTarget() { return target; }
	public void setTarget(Entity target) { this.target = target; }
	public TargetReason getReason() { return reason; }
}
