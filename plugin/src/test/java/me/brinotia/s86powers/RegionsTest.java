/*
 * Tests the "p r" region command and how regions act on powers. The player, console and admin
 * paths of create, add-chunk, show, list and delete are covered, along with saving regions.yml and
 * reloading it after a restart. A region's chunks are treated as neutral: inside them EffectWand
 * sends no particles and power damage is cancelled. The chunk of a position is found by integer
 * division of the block x and z by 16.
 */
package me.brinotia.s86powers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.PowerDamageType;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.junit.Test;

public class RegionsTest extends PluginTest {

	@Test
	public void regionCommands() throws Exception {
		start();
		CraftPlayer steve = server.join("Steve"), alex = server.join("Alex");
		steve.setOp(true);
		assertTrue(console("p r").contains("No regions in database."));
		// A region is created at the sender's chunk, so the console cannot create one.
		assertTrue(console("p r spawn").contains("Only players can create regions."));
		// Alex is not an operator, so he only learns that the region does not exist.
		assertTrue(as(alex, "p r spawn").contains("Region 'spawn' not found.\n"));
		// Steve stands at 0, 64, 0, so the new region gets chunk (0, 0) of world.
		assertTrue(as(steve, "p r spawn").contains("Region 'spawn' not found, creating new region at your chunk."));
		// x 20 divided by 16 gives chunk x 1, so the next add names chunk (1, 0).
		console("tp Steve 20 64 0");
		assertTrue(as(steve, "p r spawn -a").contains("Chunk (1, 0) added to region 'spawn' successfully."));
		assertTrue(as(steve, "p r spawn -a").contains("Your chunk is already part of region 'spawn'."));
		console("tp Steve 0 64 0 world_nether");
		// This adds chunk (0, 0) of world_nether to the region, and the show output below lists it
		// under its own world.
		as(steve, "p r spawn -a");
		assertTrue(console("p r spawn -a").contains("Only players can add chunks to regions."));
		assertTrue(as(alex, "p r spawn -a").contains("You don't have permission to change region 'spawn'."));
		String show = console("p r spawn");
		assertTrue(show, show.contains("Owners: Steve.\nChunks in world: (0, 0), (1, 0).\nChunks in world_nether: (0, 0).\n"));
		assertTrue(console("p r").contains("Regions in database (1): spawn."));
		assertTrue(as(alex, "p r spawn -d").contains("You don't have permission to delete region 'spawn'."));
		// With operator status removed, Steve can still delete the region because he is listed as
		// its owner.
		steve.setOp(false);
		assertTrue(as(steve, "p r spawn -d").contains("Region 'spawn' deleted successfully."));
		assertTrue(console("p r").contains("No regions in database."));
	}

	@Test
	public void adminDeletesAnyRegionAndRegionsSurviveRestart() throws Exception {
		start();
		CraftPlayer steve = server.join("Steve");
		steve.setOp(true);
		as(steve, "p r keep");
		as(steve, "p r gone");
		// The console deletes a region it does not own.
		assertTrue(console("p r gone -d").contains("Region 'gone' deleted successfully."));
		console("tp Steve 20 64 0");
		as(steve, "p r keep -a");
		// A chunk taken out of a region leaves the file at the next save.
		plugin.getConfigs().getRegionConfig().getById("keep").getChunks().remove(server.getWorld("world").getChunkAt(1, 0));
		plugin.getConfigs().getRegionConfig().save();
		restart();
		assertNull(plugin.getConfigs().getRegionConfig().getById("gone"));
		// Owners and chunks come back from regions.yml after the restart, but the deleted region
		// does not.
		assertEquals("[Steve]", plugin.getConfigs().getRegionConfig().getById("keep").getOwners().toString());
		assertEquals(Arrays.asList(server.getWorld("world").getChunkAt(0, 0)), plugin.getConfigs().getRegionConfig().getById("keep").getChunks());
		assertFalse(read("regions.yml").contains("gone"));
	}

	@Test
	public void noPowerWorksInsideANeutralChunk() throws Exception {
		start();
		CraftPlayer steve = server.join("Steve");
		steve.setOp(true);
		// The region covers chunk (0, 0), where Steve stands.
		as(steve, "p r spawn");
		console("p pl Steve EffectWand");
		console("hold Steve BLAZE_ROD");
		console("click Steve left 10 64 10");
		assertEquals(0, steve.getPackets().size());
		// x 16 falls in chunk 1, which is outside the region, so the click works.
		console("tp Steve 16 64 0");
		console("click Steve left 10 64 10");
		assertEquals(1, steve.getPackets().size());
		// The region holds only chunk (0, 0) of world, so the same coordinates in world_nether are
		// not neutral.
		console("tp Steve 0 64 0 world_nether");
		console("click Steve left 10 64 10");
		assertEquals(2, steve.getPackets().size());
	}

	@Test
	public void powerDamageInsideANeutralRegionIsCancelled() throws Exception {
		start();
		CraftPlayer steve = server.join("Steve");
		steve.setOp(true);
		as(steve, "p r spawn");
		Power wand = plugin.getConfigs().getPowerConfig().getPower("EffectWand");
		World world = server.getWorld("world");
		// x 5 lies in chunk 0, inside the region, and x 17 lies in chunk 1, outside it.
		LivingEntity inside = (LivingEntity) world.spawnEntity(new Location(world, 5, 64, 5), EntityType.PIG);
		LivingEntity outside = (LivingEntity) world.spawnEntity(new Location(world, 17, 64, 5), EntityType.PIG);
		wand.getTools().doDamage(wand, plugin.getConfigs().getPlayerConfig().getUser("Steve"), inside, PowerDamageType.TECHNICAL, 4);
		wand.getTools().doDamage(wand, plugin.getConfigs().getPlayerConfig().getUser("Steve"), outside, PowerDamageType.TECHNICAL, 4);
		assertEquals(20, inside.getHealth());
		// The pig outside takes 4 damage, 20 down to 16, while the pig inside keeps its full 20.
		assertEquals(16, outside.getHealth());
	}
}
