/*
 * Tests the /powers command and its subcommands through the console and through players: help,
 * listing and showing powers, changing power options, and supplying power items. console() and
 * as() run a command line and return the reply text that the assertions search. Test powers such
 * as Blast must be added with addPower before start() for them to load, and restart() brings the
 * plugin back up so the saved option values can be checked.
 */
package me.brinotia.s86powers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import me.brinotia.s86powers.testpowers.Blast;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class CommandsTest extends PluginTest {

	@Test
	public void helpListsEverySubcommandAndUnknownKeepsItsReply() throws Exception {
		start();
		// The full name, the help subcommand and its alias must each list every one of the seven
		// usages.
		for (String line : new String[] { "powers", "powers help", "p ?" }) {
			String help = console(line);
			for (String com : new String[] { "group (g) [GROUP] [-d | -a PLAYER | -r PLAYER | POWER [-o | -u]]", "help (?)", "player (pl) [PLAYER] [-d | -g [GROUP | -r] | POWER [-o | -u | -t [TIME]]]",
					"power (pw) [POWER] [OPTION VALUE]", "region (r) [ID] [-a | -d]", "supply (s) [PLAYER]", "toggle (t) [POWER]" }) {
				assertTrue(line + ": " + com, help.contains("/powers " + com + " - "));
			}
		}
		assertTrue(console("p fly").contains("Unknown command: 'fly'.\nType '/powers help' for info on commands."));
	}

	@Test
	public void powerListAndShow() throws Exception {
		addPower(Blast.class);
		start();
		// The list reply is taken straight from the console's messages; the second message is the
		// one holding the power list.
		server.dispatchCommand(server.getConsoleSender(), "p pw");
		String list = server.getConsoleSender().getMessages().get(1);
		assertTrue(list, list.contains("Loaded powers (2):"));
		// The colour follows the power type: EffectWand, a passive power, is yellow, and Blast
		// red.
		assertTrue(list, list.contains(ChatColor.YELLOW + "EffectWand" + ChatColor.RESET) && list.contains(ChatColor.RED + "Blast" + ChatColor.RESET));
		String show = console("p pw effectwand");
		for (String line : new String[] { "Power Name: EffectWand (Effect Wand)", "Type: PASSIVE", "Author: powerdev", "Version: 0.0", "Concept: powerdev", "Description: ...", "Enabled: true",
				"Options: particle-count: 5, particle-offsetX: 0.0, particle-offsetY: 0.0, particle-offsetZ: 0.0, particle-speed: 50.0." }) {
			assertTrue(show, show.contains(line + "\n"));
		}
		assertTrue(console("p pw Nothing").contains("Power 'Nothing' not found or is not loaded."));
	}

	@Test
	public void adminSetsAnOptionThatTheRunningPowerUsesAndKeeps() throws Exception {
		start();
		CraftPlayer steve = server.join("Steve");
		// A player without the permission is refused, while the console sets the option.
		assertTrue(as(steve, "p pw EffectWand particle-count 12").contains("You do not have permission to change power options."));
		assertTrue(console("p pw EffectWand particle-count 12").contains("Option 'particle-count' of power 'EffectWand' set to '12' successfully."));
		console("p pl Steve EffectWand");
		console("hold Steve BLAZE_ROD");
		console("click Steve left 10 64 10");
		// The running power reads the new count: the first packet Steve gets after the click ends
		// with i=12.
		assertTrue(steve.getPackets().get(0).toString().endsWith("i=12}"));
		// The new value is written to the power's own file, and after restart() it is loaded from
		// there.
		assertTrue(read("powers/config/EffectWand.yml").contains("particle-count: 12"));
		restart();
		assertTrue(console("p pw EffectWand").contains("particle-count: 12"));
	}

	@Test
	public void optionValuesParseToTheOptionsType() throws Exception {
		addPower(Blast.class);
		start();
		// Each value is parsed to the option's type: an integer option refuses 1.5, a decimal
		// option takes 2.5 but not a word.
		assertTrue(console("p pw EffectWand particle-count 1.5").contains("Value '1.5' is not valid for option 'particle-count'."));
		assertTrue(console("p pw EffectWand particle-speed 2.5").contains("successfully"));
		assertTrue(console("p pw EffectWand particle-speed fast").contains("not valid"));
		assertTrue(console("p pw EffectWand particle-size 2").contains("Option 'particle-size' not found for power 'EffectWand'."));
		assertTrue(console("p pw EffectWand particle-count").contains("You must specify a value for option 'particle-count'."));
		// An item option takes a material and an amount, stored on the power as that ItemStack.
		assertTrue(console("p pw Blast ammo SNOW_BALL 4").contains("successfully"));
		assertEquals(new ItemStack(Material.SNOW_BALL, 4), ((Blast) plugin.getConfigs().getPowerConfig().getPower("Blast")).ammo);
		assertTrue(console("p pw Blast ammo CHEESE").contains("not valid"));
	}

	@Test
	public void supplyGivesTheItemsOfHeldPowers() throws Exception {
		addPower(Blast.class);
		start();
		CraftPlayer steve = server.join("Steve"), alex = server.join("Alex");
		assertTrue(as(steve, "p s").contains("Player 'Steve' holds no powers with items to supply."));
		console("p pl Steve Blast");
		// Blast supplies 16 arrows, and they go into the first inventory slot.
		assertTrue(as(steve, "p s").contains("Supplied player 'Steve' with: ARROW x16."));
		assertEquals(new ItemStack(Material.ARROW, 16), steve.getInventory().getContents()[0]);
		assertTrue(as(steve, "p s Alex").contains("You don't have permission to supply other players."));
		// The console has no inventory of its own, so it must name a player to supply.
		assertTrue(console("p s").contains("You must specify a player to supply."));
		assertTrue(console("p s Ghost").contains("Player 'Ghost' not found or is not online."));
		console("p pl Alex Blast");
		assertTrue(console("p s Alex").contains("Supplied player 'Alex' with: ARROW x16."));
		// Setting supply.self to false through an attachment is enough to refuse self-supply.
		alex.addAttachment(plugin, "s86powers.supply.self", false);
		assertTrue(as(alex, "p s").contains("You don't have permission to supply yourself."));
	}
}
