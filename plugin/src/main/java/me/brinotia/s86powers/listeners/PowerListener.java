/*
 * Registers itself with the plugin manager when constructed, then cancels each PowerDamageEvent
 * whose target's location the plugin's region handler reports as neutral.
 */
package me.brinotia.s86powers.listeners;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.events.PowerDamageEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Keeps powers from hurting anything that stands in a neutral region.
 */
public class PowerListener implements Listener {
	
	private S86Powers plugin;
	
	public PowerListener(S86Powers plugin) {
		this.plugin = plugin;
		// Constructing the listener is enough to register it; no separate registration call is
		// needed.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void neutralDamage(PowerDamageEvent event) {
		if (plugin.getRegionHandler().isNeutral(event.getTarget().getLocation()))
			event.setCancelled(true);
	}
}
