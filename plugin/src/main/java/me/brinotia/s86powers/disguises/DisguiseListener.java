/*
 * Re-sends disguises after a disguised player changes world, respawns or teleports, and hides a
 * disguised player from others when they quit. Each handler only checks
 * DisguiseMaker.disguiseList, the shared static map, then schedules work on the server thread with
 * plugin as owner: the manage task 8 ticks later, or a destroy task 5 ticks later.
 */
package me.brinotia.s86powers.disguises;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.disguises.api.Disguise;
import me.brinotia.s86powers.disguises.api.MobDisguise;
import me.brinotia.s86powers.disguises.api.PlayerDisguise;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class DisguiseListener implements Listener {
	
	private S86Powers plugin;
	
	public DisguiseListener(S86Powers plugin) {
		this.plugin = plugin;
	}
	
	// Plain Runnable so the same task can be scheduled again on every event
	private Runnable manage = new Runnable() {
		@Override
		public void run() {
			// For a PlayerDisguise the static Player type selects disguise(Player,
			// PlayerDisguise), which also sets the display name.
			for (Player player : Bukkit.getServer().getOnlinePlayers()) {
				if (DisguiseMaker.disguiseList.containsKey(player)) {
					Disguise dis = DisguiseMaker.disguiseList.get(player);
					if (dis instanceof MobDisguise) {
						DisguiseMaker.disguise(player, (MobDisguise)dis);
					} else if (dis instanceof PlayerDisguise) {
						DisguiseMaker.disguise(player, (PlayerDisguise)dis);
					}
				}
			}
			// Players are living entities too, so each disguised player is sent a second time here
			// through the LivingEntity overloads.
			for (World world : Bukkit.getServer().getWorlds()) {
				for (Entity entity : world.getEntities()) {
					if (entity instanceof LivingEntity && DisguiseMaker.disguiseList.containsKey(entity)) {
						Disguise dis = DisguiseMaker.disguiseList.get(entity);
						if (dis instanceof MobDisguise) {
							DisguiseMaker.disguise((LivingEntity)entity, (MobDisguise)dis);
						} else if (dis instanceof PlayerDisguise) {
							DisguiseMaker.disguise((LivingEntity)entity, (PlayerDisguise)dis);
						}
					}
				}
			}
		}
	};


	@EventHandler
	public void onChangeWorld(PlayerChangedWorldEvent event) {
		Player player = event.getPlayer();
		if (DisguiseMaker.disguiseList.containsKey(player)) {
			// Runs manage once, 8 ticks after the event rather than inside it; that pass refreshes
			// every disguised entity, not just this player.
			Bukkit.getScheduler().runTaskLater(plugin, manage, 8);
		}
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		final Player player = event.getPlayer();
		if (DisguiseMaker.disguiseList.containsKey(player)) {
			// The task captures the final player; 5 ticks later viewers in that player's world get
			// a destroy packet for its id, and the map entry is not removed here.
			new BukkitRunnable() {
				public void run() {
					DisguiseMaker.killEntity(player);
				}
			}.runTaskLater(plugin, 5);
		}
	}
	
	@EventHandler
	public void onRespawn(PlayerRespawnEvent event) {
		Player player = event.getPlayer();
		if (DisguiseMaker.disguiseList.containsKey(player)) {
			Bukkit.getScheduler().runTaskLater(plugin, manage, 8);
		}
	}
	
	@EventHandler
	public void onTeleport(PlayerTeleportEvent event) {
		Player player = event.getPlayer();
		if (DisguiseMaker.disguiseList.containsKey(player)) {
			Bukkit.getScheduler().runTaskLater(plugin, manage, 8);
		}
	}
}
