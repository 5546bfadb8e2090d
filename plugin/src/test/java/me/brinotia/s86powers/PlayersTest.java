/*
 * Tests the player, group and toggle commands and how the resulting assignments reach a player in
 * game. Both helpers go through console commands: startWithPowers loads four test powers before
 * start(), and wand() has a player left-click while holding a blaze rod and counts the packets
 * that follow, giving 1 when EffectWand works for that player and 0 when it does not. Several
 * tests stop the server, edit config.yml or users.yml in the data folder, and start again to check
 * that settings and records are read back from those files.
 */
package me.brinotia.s86powers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import me.brinotia.s86powers.testpowers.Blast;
import me.brinotia.s86powers.testpowers.Burst;
import me.brinotia.s86powers.testpowers.Haste;
import me.brinotia.s86powers.testpowers.Titan;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftPlayer;
import org.junit.Test;

public class PlayersTest extends PluginTest {

	private void startWithPowers() throws Exception {
		for (Class<?> power : new Class<?>[] { Blast.class, Burst.class, Haste.class, Titan.class }) addPower(power);
		start();
	}

	private int wand(CraftPlayer player) {
		// Counting from the current size ignores packets the player received earlier.
		int before = player.getPackets().size();
		console("hold " + player.getName() + " BLAZE_ROD");
		console("click " + player.getName() + " left 10 64 10");
		return player.getPackets().size() - before;
	}

	@Test
	public void playerListProfileAddAndDelete() throws Exception {
		startWithPowers();
		CraftPlayer alex = server.join("Alex");
		// A player is only told the name is unknown; the console adds the player to the database
		// instead.
		assertTrue(as(alex, "p pl Zed").contains("Player 'Zed' not found.\n"));
		assertTrue(console("p pl Zed").contains("Player 'Zed' not found, adding to database."));
		console("p pl Zed EffectWand");
		console("p pl Zed Blast");
		console("p g Mages");
		console("p pl Zed -g Mages");
		// Alex got a record by joining and Zed was added by the console, which makes two.
		assertTrue(console("p pl").contains("Players in database (2): Alex, Zed."));
		server.dispatchCommand(server.getConsoleSender(), "p pl Zed");
		// The profile spans several messages, so they are joined with line breaks before being
		// searched.
		String profile = String.join("\n", server.getConsoleSender().getMessages());
		assertTrue(profile, profile.contains("Group:" + ChatColor.RESET + " Mages"));
		assertTrue(profile, profile.contains("Offense:" + ChatColor.RESET + " " + ChatColor.RED + "Blast" + ChatColor.RESET + "."));
		assertTrue(profile, profile.contains("Passive:" + ChatColor.RESET + " " + ChatColor.YELLOW + "EffectWand"));
		assertTrue(as(alex, "p pl Zed -d").contains("You do not have permission to delete players."));
		assertTrue(console("p pl Zed -d").contains("Player 'Zed' removed successfully."));
		assertTrue(console("p pl").contains("Players in database (1): Alex."));
		// An unknown flag is refused and the flag is named in the reply.
		assertTrue(console("p pl Alex -x").contains("Unknown command '-x'."));
	}

	@Test
	public void assignmentKeepsOnePerTypeAndRefusesUtilityAndElite() throws Exception {
		startWithPowers();
		console("p pl Zed Blast");
		assertTrue(console("p pl Zed Burst").contains("Power 'Burst' assigned to player 'Zed' successfully."));
		// Assigning Burst after Blast replaces it, so Zed keeps a single power of that type.
		assertEquals("[Burst]", plugin.getConfigs().getPlayerConfig().getUser("Zed").getPowers().toString());
		assertTrue(console("p pl Zed Burst").contains("already assigned"));
		assertTrue(console("p pl Zed Haste").contains("Power 'Haste' is of an unassignable type."));
		// Haste and Titan are refused while elite-powers-assignable is false; -o overrides this
		// for Haste.
		assertTrue(console("p pl Zed Titan").contains("Power 'Titan' is of an unassignable type."));
		assertTrue(console("p pl Zed Haste -o").contains("Power 'Haste' assigned to player 'Zed' successfully."));
		assertTrue(console("p pl Zed Burst -u").contains("Power 'Burst' removed from player 'Zed' successfully."));
		assertTrue(console("p pl Zed Burst -u").contains("Power 'Burst' isn't assigned to player 'Zed'."));
		assertTrue(console("p pl Zed Nothing").contains("Power 'Nothing' not found or is not loaded."));
		console("p pl Zed -d");
		server.stop();
		java.nio.file.Path config = new java.io.File(data(), "config.yml").toPath();
		// config.yml is edited only while the server is stopped, and start() reads the new value.
		java.nio.file.Files.write(config, read("config.yml").replace("elite-powers-assignable: false", "elite-powers-assignable: true").getBytes("UTF-8"));
		start();
		assertTrue(console("p pl Zed Titan").contains("Power 'Titan' assigned to player 'Zed' successfully."));
	}

	@Test
	public void setPowerPermissionsSelfAgainstOther() throws Exception {
		start();
		CraftPlayer alex = server.join("Alex");
		server.join("Bob");
		assertTrue(as(alex, "p pl Alex EffectWand").contains("You don't have permission to change powers."));
		alex.addAttachment(plugin, "s86powers.player.set.self", true);
		assertTrue(as(alex, "p pl Bob EffectWand").contains("You don't have permission to change another player's powers."));
		// With set.self, Alex may change his own powers but not Bob's.
		assertTrue(as(alex, "p pl Alex EffectWand").contains("assigned to player 'Alex' successfully"));
		assertTrue(as(alex, "p pl Alex EffectWand -o").contains("You do not have permission to override powers."));
		// set.self does not cover overriding or temporary powers; each has its own refusal.
		assertTrue(as(alex, "p pl Alex EffectWand -t 1m").contains("You do not have permission to assign temporary powers."));
	}

	@Test
	public void temporaryPowerWorksForItsTimeThenStops() throws Exception {
		start();
		CraftPlayer steve = server.join("Steve");
		assertTrue(console("p pl Steve EffectWand -t 1x").contains("Specified time is not in the correct format."));
		// 1m30s gives 90 seconds, or 1800 ticks at 20 per second.
		assertTrue(console("p pl Steve EffectWand -t 1m30s").contains("Power will expire in 90 seconds."));
		server.tick(1799);
		// After 1799 ticks the power still works; the next tick, the 1800th, ends it.
		assertEquals(1, wand(steve));
		server.tick(1);
		assertEquals(0, wand(steve));
		// Without a time, the temporary power lasts until reload or restart.
		assertTrue(console("p pl Steve EffectWand -t").contains("Power will expire on server reload/restart."));
		assertEquals(1, wand(steve));
		assertTrue(console("p pl Ghost EffectWand -t 5s").contains("Player 'Ghost' not found, unable to assign temporary power."));
	}

	@Test
	public void groupCommandsAndMemberUsesGroupPower() throws Exception {
		startWithPowers();
		CraftPlayer alex = server.join("Alex");
		assertTrue(as(alex, "p g Mages").contains("Group 'Mages' not found.\n"));
		assertTrue(console("p g").contains("No groups in database."));
		assertTrue(console("p g Mages").contains("Group 'Mages' not found, creating new group."));
		assertTrue(console("p g Mages EffectWand").contains("Power 'EffectWand' assigned to group 'Mages' successfully."));
		assertTrue(console("p g Mages Haste -o").contains("Power 'Haste' assigned to group 'Mages' successfully."));
		assertTrue(console("p g Mages Haste -u").contains("Power 'Haste' removed from group 'Mages' successfully."));
		// Alex is not yet a member, so the group's power does not reach him.
		assertEquals(0, wand(alex));
		assertTrue(console("p g Mages -a Alex").contains("Player 'Alex' added to group 'Mages' successfully."));
		String show = console("p g Mages");
		assertTrue(show, show.contains("Members: Alex\n") && show.contains("Passive: EffectWand."));
		assertTrue(console("p g").contains("Groups in database (1): Mages."));
		assertEquals(1, wand(alex));
		assertTrue(console("p g Mages -r Alex").contains("Player 'Alex' removed from group 'Mages' successfully."));
		// Leaving the group takes the group's power away at once.
		assertEquals(0, wand(alex));
		assertTrue(as(alex, "p g Mages -d").contains("You don't have permission to delete groups."));
		assertTrue(console("p g Mages -d").contains("Group 'Mages' deleted successfully."));
		assertTrue(console("p g").contains("No groups in database."));
	}

	@Test
	public void manageSelfOnlyReachesTheSendersOwnGroup() throws Exception {
		start();
		CraftPlayer alex = server.join("Alex");
		console("p g Mages");
		console("p g Rogues");
		console("p pl Alex -g Mages");
		console("p pl Bob");
		console("p pl Carl -g Rogues");
		// The player command and the group command word the same refusal differently ("do not" and
		// "don't").
		assertTrue(as(alex, "p pl Bob -g Mages").contains("You do not have permission to manage groups."));
		assertTrue(as(alex, "p g Mages -a Bob").contains("You don't have permission to manage groups."));
		alex.addAttachment(plugin, "s86powers.group.manage.self", true);
		assertTrue(as(alex, "p g Rogues -a Bob").contains("You don't have permission to manage other groups."));
		// manage.self covers only Alex's own group, and adding Carl counts as managing Carl's
		// current group, Rogues.
		assertTrue(as(alex, "p g Mages -a Carl").contains("Target player belongs to a group you don't have permission to manage."));
		assertTrue(as(alex, "p pl Carl -g Mages").contains("You do not have permission to manage other groups."));
		// manage.self is enough for Alex to remove himself from his own group.
		assertTrue(as(alex, "p g Mages -r Alex").contains("removed from group 'Mages' successfully"));
		alex.addAttachment(plugin, "s86powers.group.manage.other", true);
		// With manage.other added, Alex can move Carl out of Rogues into Mages.
		assertTrue(as(alex, "p pl Carl -g Mages").contains("Player 'Carl' moved to group 'Mages' successfully."));
		assertTrue(as(alex, "p pl Carl -g").contains("Player 'Carl' is in group 'Mages'."));
		assertTrue(as(alex, "p pl Carl -g -r").contains("Player 'Carl' removed from their group successfully."));
		assertTrue(as(alex, "p pl Carl -g").contains("Player 'Carl' is not in a group."));
		assertTrue(as(alex, "p pl Carl -g Nowhere").contains("Group 'Nowhere' not found."));
	}

	@Test
	public void toggleSwitchesPowersOffAndOnAndIsSaved() throws Exception {
		start();
		CraftPlayer steve = server.join("Steve");
		console("p pl Steve EffectWand");
		assertTrue(console("p toggle").contains("Only players can toggle powers."));
		assertTrue(as(steve, "p toggle EffectWand").contains("Power 'EffectWand' toggled off."));
		assertEquals(0, wand(steve));
		// The toggled-off state is saved to users.yml.
		assertTrue(read("users.yml").contains("EffectWand: false"));
		// Without a power name, the toggle command switched EffectWand back on.
		assertTrue(as(steve, "p t").contains("Power 'EffectWand' toggled on."));
		assertEquals(1, wand(steve));
		assertTrue(as(steve, "p t Blast").contains("You don't have the power 'Blast'."));
		console("p g Mages EffectWand");
		console("p pl Steve EffectWand -u");
		console("p g Mages -a Steve");
		as(steve, "p t");
		// Toggling also switches off a power that comes from the player's group.
		assertEquals(0, wand(steve));
		as(steve, "p t");
		assertEquals(1, wand(steve));
		console("p g Mages -r Steve");
		assertEquals(0, wand(steve));
	}

	@Test
	public void joiningPlayerGetsARecordAndEverythingSurvivesRestart() throws Exception {
		start();
		server.join("Steve");
		// Joining alone creates an empty record for the player.
		assertTrue(read("users.yml").contains("Steve: {}"));
		console("p g Mages");
		console("p g Mages EffectWand");
		console("p pl Alex -g Mages");
		console("p g Rogues -a Bob");
		console("p pl Carl EffectWand");
		console("p g Mages EffectWand -u");
		// -g -r clears Bob's group, so after restart Bob has none while Alex keeps Mages.
		console("p pl Bob -g -r");
		restart();
		assertEquals("Mages", plugin.getConfigs().getPlayerConfig().getUser("Alex").getGroup().getName());
		assertEquals(null, plugin.getConfigs().getPlayerConfig().getUser("Bob").getGroup());
		assertTrue(plugin.getConfigs().getGroupConfig().getGroup("Mages").getPowers().isEmpty());
		assertTrue(plugin.getConfigs().getPlayerConfig().getUser("Carl").hasPower("EffectWand"));
		// Mages gets EffectWand back so that both players checked below gain it through their
		// group.
		console("p g Mages EffectWand");
		server.stop();
		// users.yml alone names Dan's group
		java.nio.file.Files.write(new java.io.File(data(), "users.yml").toPath(), "players:\n  Dan:\n    group: Mages\n".getBytes("UTF-8"));
		start();
		assertEquals(1, wand(server.join("Alex")));
		// Dan, listed only in the written users.yml, gets the power through the group named there,
		// just as Alex does.
		assertEquals(1, wand(server.join("Dan")));
	}
}
