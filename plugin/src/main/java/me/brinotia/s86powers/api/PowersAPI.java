/*
 * Read-only access for other code, forwarding each lookup by name, and each list request, to the
 * group, power or player part of the Config it was given. It keeps only that reference, so every
 * result reflects what the configs hold at the time of the call.
 */
package me.brinotia.s86powers.api;

import java.util.Set;

import me.brinotia.s86powers.configs.Config;
import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.users.PowerGroup;
import me.brinotia.s86powers.tools.users.PowerUser;

public class PowersAPI {
	private Config config;
	
	public PowersAPI(Config config) {
		this.config = config;
	}

	public PowerGroup getGroup(String name) {
		return this.config.getGroupConfig().getGroup(name);
	}

	public Set<PowerGroup> getGroupList() {
		return this.config.getGroupConfig().getGroupList();
	}
	
	public Power getPower(String name) {
		return this.config.getPowerConfig().getPower(name);
	}

	public Set<Power> getPowerList() {
		return this.config.getPowerConfig().getPowerList();
	}

	public PowerUser getUser(String name) {
		return this.config.getPlayerConfig().getUser(name);
	}

	public Set<PowerUser> getUserList() {
		return this.config.getPlayerConfig().getUserList();
	}

	public boolean isPowerEnabled(String name) {
		return this.config.getPowerConfig().isEnabled(name);
	}
}
