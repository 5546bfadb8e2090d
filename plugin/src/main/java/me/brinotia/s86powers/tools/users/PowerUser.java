package me.brinotia.s86powers.tools.users;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.PowerAffinity;
import me.brinotia.s86powers.tools.PowerType;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

/**
 * A player's record: the powers he holds, each on or off, and his group (the group whose roster
 * holds him). Users are equal by name, ignoring case.
 */
public class PowerUser {
	
	private S86Powers plugin;
	private String name;
	private Map<PowerAffinity, Integer> affinity = new HashMap<PowerAffinity, Integer>();
	private Map<String, Boolean> powers = new LinkedHashMap<String, Boolean>();
	
	public PowerUser(S86Powers plugin, String name) {
		this.plugin = plugin;
		this.name = name;
	}
	
	public boolean addPower(String power) {
		return addPower(power, true);
	}
	
	/**
	 * Sets the power on or off; false when it already held that state.
	 */
	public boolean addPower(String power, boolean enabled) {
		return !Boolean.valueOf(enabled).equals(powers.put(key(power), enabled));
	}
	
	/**
	 * Whether the power may act for this user now: held, loaded and enabled, not toggled off, allowed
	 * by s86powers.enable.<tag>, in survival mode when that is required, and outside neutral regions.
	 */
	public boolean allowPower(Power power) {
		Player player = getPlayer();
		return player != null && hasPower(power) && plugin.getConfigs().getPowerConfig().getPower(power.getTag()) != null
				&& plugin.getConfigs().getPowerConfig().isEnabled(power.getTag()) && !Boolean.FALSE.equals(powers.get(key(power.getTag())))
				&& player.hasPermission("s86powers.enable." + power.getTag())
				&& (!plugin.getConfigs().getMainConfig().requireSurvival() || player.getGameMode() == GameMode.SURVIVAL)
				&& !plugin.getRegionHandler().isNeutral(player.getLocation());
	}
	
	public void clearGroup() {
		for (PowerGroup group : plugin.getConfigs().getGroupConfig().getGroupList())
			group.removeMember(this);
	}
	
	/**
	 * Null while the user has no affinity.
	 */
	public Map<PowerAffinity, Integer> getAffinity() {
		return affinity.isEmpty() ? null : affinity;
	}
	
	public int getAffinityCount(PowerAffinity affinity) {
		return this.affinity.containsKey(affinity) ? this.affinity.get(affinity) : 0;
	}
	
	public PowerGroup getGroup() {
		for (PowerGroup group : plugin.getConfigs().getGroupConfig().getGroupList())
			if (group.getRoster().contains(this))
				return group;
		return null;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Null while the player is offline.
	 */
	public Player getPlayer() {
		return plugin.getServer().getPlayerExact(name);
	}
	
	public Map<String, Boolean> getPowerMap() {
		return powers;
	}
	
	public List<String> getPowers() {
		return new ArrayList<String>(powers.keySet());
	}
	
	/**
	 * Null when the user holds no power of his own; otherwise his loaded powers of the type.
	 */
	public List<String> getPowersByType(PowerType type) {
		return powers.isEmpty() ? null : PowerGroup.byType(plugin, powers.keySet(), type);
	}
	
	public boolean hasPower(Power power) {
		return hasPower(power.getTag());
	}
	
	/**
	 * Counts the user's own powers, his group's, and a set s86powers.use.<tag> permission.
	 */
	public boolean hasPower(String power) {
		Player player = getPlayer();
		PowerGroup group = getGroup();
		return powers.containsKey(key(power)) || (group != null && group.hasPower(power))
				|| (player != null && player.isPermissionSet("s86powers.use." + power) && player.hasPermission("s86powers.use." + power));
	}
	
	/**
	 * True while the player is online and alive.
	 */
	public boolean isValid() {
		return getPlayer() != null && getPlayer().isValid();
	}
	
	public boolean removePower(String power) {
		return powers.remove(key(power)) != null;
	}
	
	public void removePowers(PowerType type) {
		for (String power : PowerGroup.byType(plugin, powers.keySet(), type))
			powers.remove(power);
	}
	
	public void setGroup(PowerGroup group) {
		clearGroup();
		group.addMember(this);
	}
	
	/**
	 * The name under which the power is held, whatever its case, or the name given.
	 */
	private String key(String power) {
		for (String held : powers.keySet())
			if (held.equalsIgnoreCase(power))
				return held;
		return power;
	}
	
	@Override
	public boolean equals(Object obj) {
		return obj instanceof PowerUser && ((PowerUser) obj).getName().equalsIgnoreCase(name);
	}
	
	@Override
	public int hashCode() {
		return name.toLowerCase().hashCode();
	}
}
