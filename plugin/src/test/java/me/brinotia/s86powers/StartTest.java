/*
 * Checks a single start and stop on the test server. Start must create the data files and the
 * powers folder, write display-command-header to config.yml, and load and log EffectWand. The bare
 * powers command must print a help page framed by a header and a dashed footer, and the console
 * stop command must leave the plugin disabled.
 */
package me.brinotia.s86powers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class StartTest extends PluginTest {

	@Test
	public void startWritesFilesLoadsThePowerAndStopDisables() throws Exception {
		start();
		for (String file : new String[] { "config.yml", "groups.yml", "users.yml", "powers.yml", "regions.yml", "powers" }) {
			assertTrue(file, new File(data(), file).exists());
		}
		assertTrue(read("config.yml").contains("display-command-header: true"));
		assertEquals("EffectWand", plugin.getConfigs().getPowerConfig().getPower("EffectWand").getTag());
		assertTrue(logText().contains("Loaded power: Effect Wand (EffectWand)."));
		String help = console("powers");
		assertTrue(help, help.startsWith("---[S86 Powers v1.0 by powerdev]---"));
		assertTrue(help, help.contains("/powers toggle (t) [POWER]"));
		assertTrue(help, help.endsWith("-----------------------------------------------------\n"));
		assertFalse(server.handle("stop"));
		assertFalse(plugin.isEnabled());
	}
}
