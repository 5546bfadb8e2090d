/*
 * A passive power that lets a permitted user holding a blaze rod show particles. Left-clicking a
 * block sends a particle packet at that block, using the user's selected particle type and the
 * configured count, offsets and speed. Right-clicking steps the selection through the particle
 * types, wrapping around, and tells the player the new type. The selection is kept per user in a
 * map that onEnable creates, so onEnable has to run before any event is handled.
 */
package me.brinotia.s86powers.powers;

import java.util.Map;
import java.util.WeakHashMap;

import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.PowerManifest;
import me.brinotia.s86powers.tools.PowerType;
import me.brinotia.s86powers.tools.users.PowerUser;
import me.brinotia.s86powers.tools.utils.compatibility.packetEnums.P63ParticleType;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

@PowerManifest(name = "Effect Wand",
			   type = PowerType.PASSIVE,
			   author = "powerdev",
			   version = 0.0,
			   concept = "powerdev",
			   description = "...")
public class EffectWand extends Power implements Listener {

	/**
	 * Stores each user's index into P63ParticleType.values(). It is weakly keyed, so an entry goes
	 * away once its PowerUser is no longer referenced elsewhere.
	 */
	private Map<PowerUser, Integer> pType;
	private int count;
	private double offsetX, offsetY, offsetZ, speed;
	
	@Override
	public boolean onEnable() {
		pType = new WeakHashMap<PowerUser, Integer>();
		return true;
	}
	
	@Override
	public void loadOptions() {
		count = option("particle-count", 5);
		offsetX = option("particle-offsetX", 0d);
		offsetY = option("particle-offsetY", 0d);
		offsetZ = option("particle-offsetZ", 0d);
		speed = option("particle-speed", 50d);
	}
	
	@EventHandler
	public void doEffect(PlayerInteractEvent event) {
		PowerUser user = getUser(event.getPlayer());
		if(user.allowPower(this) && user
				.getPlayer()
				.getItemInHand()
				.getType() == Material.BLAZE_ROD) {
			if(event.getAction() == Action.LEFT_CLICK_BLOCK && event.getClickedBlock() != null) {
				// A user with no selection starts at the first particle type.
				if(!pType.containsKey(user)) pType.put(user, 0);
				getPacketMaker().deployPacket(getPacketMaker()
						.getCatalog()
						.p63(P63ParticleType.values()[pType.get(user)],
						event.getClickedBlock().getLocation(), (float) offsetX, (float) offsetY, (float) offsetZ,
						(float) speed, count));
			} else if(event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
				// Stepping from the last index wraps to 0. A user with no entry also gets 0, so
				// their first right-click selects the first type instead of the second.
				if(pType.containsKey(user) && pType.get(user) != P63ParticleType.values().length - 1) pType.put(user, pType.get(user) + 1);
				else pType.put(user, 0);
				user.getPlayer().sendMessage(ChatColor.YELLOW + "Switching to effect: " + P63ParticleType.values()[pType.get(user)].toString());
			}
		}
	}
}
