/*
 * Integration tests for the EffectWand power and power damage, run on the test server set up by
 * PluginTest. Console lines give Steve the power, put an item in his hand and make him click, and
 * the tests then read the particle packets each player received. Other tests edit EffectWand.yml
 * or powers.yml and restart, so the next start has to read the changed files. The damage tests
 * call the power's tools directly, with and without a listener that cancels PowerDamageEvent.
 */
package me.brinotia.s86powers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import me.brinotia.s86powers.events.PowerDamageEvent;
import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.PowerDamageType;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.Test;

public class PowersTest extends PluginTest {

	/**
	 * Expected packet text: a is the effect name, b to d are the click point 10, 64, 10, e to g
	 * are the zero offsets, h is the speed 50.0 and i is the particle count. These match the
	 * defaults checked in the options test.
	 */
	private static final String PARTICLE = "Packet63WorldParticles{a=%s, b=10.0, c=64.0, d=10.0, e=0.0, f=0.0, g=0.0, h=50.0, i=%d}";

	@Test
	public void wandSendsParticlesToEveryoneAndSwitchesWithWrap() throws Exception {
		start();
		// Alex never uses the wand, so any packet he receives was sent to everyone, not just to
		// the clicking player.
		CraftPlayer steve = server.join("Steve"), alex = server.join("Alex");
		console("p pl Steve EffectWand");
		console("hold Steve BLAZE_ROD");
		console("click Steve left 10 64 10");
		assertEquals(String.format(PARTICLE, "hugeexplosion", 5), steve.getPackets().get(0).toString());
		assertEquals(String.format(PARTICLE, "hugeexplosion", 5), alex.getPackets().get(0).toString());
		console("click Steve right");
		// substring(2) drops the leading two-character colour code from the chat line.
		assertEquals("Switching to effect: LARGE_EXPLODE", steve.getMessages().get(steve.getMessages().size() - 1).substring(2));
		console("click Steve left 10 64 10");
		assertEquals(String.format(PARTICLE, "largeexplode", 5), alex.getPackets().get(1).toString());
		// The first right click moved from HUGE_EXPLOSION at index 0 to index 1, and 32 more reach
		// index 33, HAPPY_VILLAGER. The next click wraps back to index 0, so the cycle holds 34
		// effects.
		for (int i = 0; i < 32; i++) console("click Steve right");
		assertTrue(steve.getMessages().get(steve.getMessages().size() - 1).endsWith("HAPPY_VILLAGER"));
		console("click Steve right");
		assertTrue(steve.getMessages().get(steve.getMessages().size() - 1).endsWith("HUGE_EXPLOSION"));
	}

	@Test
	public void wandSendsNothingWithoutThePowerOrTheRod() throws Exception {
		start();
		CraftPlayer steve = server.join("Steve");
		// The first click has the rod but not the power, and the second has the power but only a
		// stick, so neither may send a packet.
		console("hold Steve BLAZE_ROD");
		console("click Steve left 10 64 10");
		console("p pl Steve EffectWand");
		console("hold Steve STICK");
		console("click Steve left 10 64 10");
		assertTrue(steve.getPackets().isEmpty());
	}

	@Test
	public void optionDefaultsAreWrittenAndEditedValuesUsedAtNextStart() throws Exception {
		start();
		File file = new File(data(), "powers/config/EffectWand.yml");
		String written = read("powers/config/EffectWand.yml");
		for (String line : new String[] { "particle-count: 5", "particle-offsetX: 0.0", "particle-offsetY: 0.0", "particle-offsetZ: 0.0", "particle-speed: 50.0" }) {
			assertTrue(written, written.contains(line));
		}
		// Only the count is changed, to 9, and restart makes the plugin read the edited file
		// again.
		Files.write(file.toPath(), written.replace("particle-count: 5", "particle-count: 9").getBytes("UTF-8"));
		restart();
		CraftPlayer steve = server.join("Steve");
		console("p pl Steve EffectWand");
		console("hold Steve BLAZE_ROD");
		console("click Steve left 10 64 10");
		assertEquals(String.format(PARTICLE, "hugeexplosion", 9), steve.getPackets().get(0).toString());
	}

	@Test
	public void newPowerIsEnabledInPowersYmlAndFalseKeepsItUnloaded() throws Exception {
		start();
		assertTrue(read("powers.yml").contains("EffectWand: true"));
		assertTrue(server.getPluginManager().getPermission("s86powers.enable.EffectWand") != null);
		// The file is replaced with one that disables EffectWand.
		Files.write(new File(data(), "powers.yml").toPath(), "powers:\n  enable:\n    EffectWand: false\n".getBytes("UTF-8"));
		restart();
		assertNull(plugin.getConfigs().getPowerConfig().getPower("EffectWand"));
		// The log list keeps records from every start, so only the text after the last "Enabling"
		// belongs to the restart.
		assertFalse(logText().substring(logText().lastIndexOf("Enabling")).contains("Loaded power"));
	}

	/**
	 * Cancels every PowerDamageEvent it receives. It is registered partway through the test, so
	 * the first hit goes through.
	 */
	public static class Cancel implements Listener {
		@EventHandler
		public void cancel(PowerDamageEvent event) {
			event.setCancelled(true);
		}
	}

	@Test
	public void doDamageDealsDamageUnlessAListenerCancels() throws Exception {
		start();
		server.join("Steve");
		Power wand = plugin.getConfigs().getPowerConfig().getPower("EffectWand");
		LivingEntity zombie = (LivingEntity) server.getWorld("world").spawnEntity(new Location(server.getWorld("world"), 100, 64, 100), EntityType.ZOMBIE);
		wand.getTools().doDamage(wand, plugin.getConfigs().getPlayerConfig().getUser("Steve"), zombie, PowerDamageType.TECHNICAL, 5);
		// A zombie spawns with 20 health, so one hit of 5 leaves 15.
		assertEquals(15, zombie.getHealth());
		server.getPluginManager().registerEvents(new Cancel(), plugin);
		wand.getTools().doDamage(wand, plugin.getConfigs().getPlayerConfig().getUser("Steve"), zombie, PowerDamageType.TECHNICAL, 5);
		// The cancelled second hit leaves the health at 15.
		assertEquals(15, zombie.getHealth());
	}
}
