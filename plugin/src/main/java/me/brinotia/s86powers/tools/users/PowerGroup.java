package me.brinotia.s86powers.tools.users;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.PowerType;

/**
 * A named group: its members and the powers every member holds through it. Groups are equal by
 * name, ignoring case.
 */
public class PowerGroup {
	
	private S86Powers plugin;
	private String name;
	private List<String> powers = new ArrayList<String>();
	private List<PowerUser> roster = new ArrayList<PowerUser>();
	
	public PowerGroup(S86Powers plugin, String name) {
		this.plugin = plugin;
		this.name = name;
	}
	
	public void addMember(PowerUser user) {
		if (!roster.contains(user))
			roster.add(user);
	}
	
	/**
	 * False when the group already holds the power.
	 */
	public boolean addPower(String power) {
		if (hasPower(power))
			return false;
		return powers.add(power);
	}
	
	/**
	 * The names among the given ones whose loaded power is of the type.
	 */
	static List<String> byType(S86Powers plugin, Collection<String> names, PowerType type) {
		List<String> tmp = new ArrayList<String>();
		for (String name : names) {
			Power power = plugin.getConfigs().getPowerConfig().getPower(name);
			if (power != null && power.getInfo().getType() == type)
				tmp.add(name);
		}
		return tmp;
	}
	
	public String getName() {
		return name;
	}
	
	public List<String> getPowers() {
		return powers;
	}
	
	/**
	 * Null when the group holds no power; otherwise its loaded powers of the type.
	 */
	public List<String> getPowersByType(PowerType type) {
		return powers.isEmpty() ? null : byType(plugin, powers, type);
	}
	
	public List<PowerUser> getRoster() {
		return roster;
	}
	
	public List<String> getRosterList() {
		List<String> tmp = new ArrayList<String>();
		for (PowerUser user : roster)
			tmp.add(user.getName());
		return tmp;
	}
	
	public boolean hasPower(String power) {
		for (String held : powers)
			if (held.equalsIgnoreCase(power))
				return true;
		return false;
	}
	
	public void removeMember(PowerUser user) {
		roster.remove(user);
	}
	
	public boolean removePower(String power) {
		for (String held : powers)
			if (held.equalsIgnoreCase(power))
				return powers.remove(held);
		return false;
	}
	
	@Override
	public boolean equals(Object obj) {
		return obj instanceof PowerGroup && ((PowerGroup) obj).getName().equalsIgnoreCase(name);
	}
	
	@Override
	public int hashCode() {
		return name.toLowerCase().hashCode();
	}
}
