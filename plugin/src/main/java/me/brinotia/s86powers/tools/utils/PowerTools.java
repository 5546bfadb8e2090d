package me.brinotia.s86powers.tools.utils;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.events.PowerDamageEvent;
import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.PowerDamageType;
import me.brinotia.s86powers.tools.users.PowerUser;

import org.bukkit.entity.LivingEntity;

/**
 * Helpers that powers reach through Power.getTools().
 */
public class PowerTools {
	
	private S86Powers plugin;
	
	public PowerTools(S86Powers plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Fires a PowerDamageEvent; unless a listener cancels it, the target takes the damage from the
	 * user's player, or from nobody when he is offline.
	 */
	public void doDamage(Power power, PowerUser user, LivingEntity target, PowerDamageType type, double amount) {
		PowerDamageEvent event = new PowerDamageEvent(power, user, target, amount);
		plugin.getServer().getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			if (user.getPlayer() != null)
				target.damage((int) Math.round(amount), user.getPlayer());
			else
				target.damage((int) Math.round(amount));
		}
	}
}
