package me.brinotia.s86powers.events;

import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.users.PowerUser;

import org.bukkit.entity.Entity;

/**
* Called every time a power deals damage to an entity
*/
public class PowerDamageEvent extends PowerEvent {
	
	private double damage;
	private Entity target;
	private PowerUser user;
	
	/**
	 * Values are stored as given. There are no setters, so listeners can read the damage but not
	 * change it.
	 */
	public PowerDamageEvent(Power power, PowerUser user, Entity target, double damage) {
		super(power);
		this.damage = damage;
		this.target = target;
		this.user = user;
	}
	
	/**
	* Gets the amount of damage dealt
	*
	* @return Damage
	*/
	public double getDamage() {
		return this.damage;
	}
	
	/**
	* Gets the entity the power deals damage to
	*
	* @return Target
	*/
	public Entity getTarget() {
		return this.target;
	}
	
	/**
	* Gets the PowerUser responsible for the damage
	*
	* @return User
	*/
	public PowerUser getUser() {
		return this.user;
	}
}
