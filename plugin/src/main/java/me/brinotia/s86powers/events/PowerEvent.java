package me.brinotia.s86powers.events;

import me.brinotia.s86powers.tools.Power;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Base of the events that powers cause; cancelling one stops what the power was about to do.
 */
public abstract class PowerEvent extends Event implements Cancellable {
	
	private boolean cancelled;
	private Power power;
	
	public PowerEvent(Power power) {
		this.power = power;
	}
	
	/**
	* Gets the power that caused the event
	*
	* @return Power
	*/
	public Power getPower() {
		return this.power;
	}
	
	public boolean isCancelled() {
		return this.cancelled;
	}
	
	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
