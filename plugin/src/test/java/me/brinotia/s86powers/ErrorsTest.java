/*
 * Tests how the plugin reports errors: failures in event listeners, scheduled tasks and the
 * version bridge are logged and, when enabled, mailed through a local GreenMail SMTP server. The
 * two-argument start() rewrites the shipped config.yml into the data folder before the plugin
 * starts, pointing it at that server and swapping one setting, and stopSmtp shuts the server down
 * after each test. The last two tests check how the mailer picks the blamed plugin class from a
 * stack trace and the usage counts that metrics log.
 */
package me.brinotia.s86powers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.mail.internet.MimeMessage;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.junit.After;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

public class ErrorsTest extends PluginTest {

	private GreenMail smtp;

	/**
	 * Throws on every player join, so joining one player is enough to raise a listener error.
	 */
	public static class Thrower implements Listener {
		@EventHandler
		public void fail(PlayerJoinEvent event) {
			throw new IllegalStateException("boom");
		}
	}

	/** Starts with config.yml changed as given, and a local SMTP server. */
	private void start(String from, String to) throws Exception {
		smtp = new GreenMail(ServerSetupTest.SMTP);
		smtp.start();
		data().mkdirs();
		String config = new String(Files.readAllBytes(new File("target/classes/config.yml").toPath()), "UTF-8");
		// The swap is plain text: if the text to replace is missing from the config, the file is
		// written unchanged and the test runs with the default setting.
		config = config.replace("smtp-port: 25", "smtp-port: " + ServerSetupTest.SMTP.getPort()).replace(from, to);
		Files.write(new File(data(), "config.yml").toPath(), config.getBytes("UTF-8"));
		start();
	}

	@After
	public void stopSmtp() {
		// smtp stays null in tests that call the plain start(), so there is nothing to stop.
		if (smtp != null) smtp.stop();
	}

	@Test
	public void throwingListenerIsLoggedAndMailed() throws Exception {
		start("send-emails: false", "send-emails: true");
		plugin.getLoggedPluginManager().registerEvents(new Thrower(), plugin);
		server.join("Steve");
		assertTrue(logText(), logText().contains("EventException in ErrorsTest$Thrower"));
		assertTrue(smtp.waitForIncomingEmail(5000, 1));
		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertEquals("admin@localhost", mail.getAllRecipients()[0].toString());
		// The subject names the plugin and its version, the exception type and the blamed class.
		assertEquals("S86 Powers v1.0: IllegalStateException in ErrorsTest$Thrower", mail.getSubject());
		assertTrue(mail.getContent().toString().contains("java.lang.IllegalStateException: boom"));
	}

	@Test
	public void throwingTaskIsLoggedWithItsLineAndNotMailedWhenOff() throws Exception {
		start("show-task-errors: false", "show-task-errors: true");
		plugin.getLoggedScheduler().runTask(plugin, new Runnable() {
			public void run() {
				throw new IllegalArgumentException("bad");
			}
		});
		server.tick();
		// The log names the anonymous Runnable and the source line of its throw within this file,
		// so edits above the throw change the expected text.
		assertTrue(logText(), logText().contains("RuntimeException in ErrorsTest$1:67"));
		// Only show-task-errors was switched on; send-emails keeps its default, so no mail is
		// sent.
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	@Test
	public void withCustomManagersOffTheServersOwnAreUsed() throws Exception {
		// Both settings are swapped in one replace, so the indentation between them must match the
		// shipped config.
		start("use-custom-plugin-manager: true\n  use-custom-scheduler: true", "use-custom-plugin-manager: false\n  use-custom-scheduler: false");
		assertSame(server.getPluginManager(), plugin.getLoggedPluginManager());
		assertSame(server.getScheduler(), plugin.getLoggedScheduler());
		plugin.getLoggedPluginManager().registerEvents(new Thrower(), plugin);
		server.join("Steve");
		// The server's own plugin manager reports the failure in its own wording, not the plugin's
		// logged format.
		assertTrue(logText().contains("Could not pass event PlayerJoinEvent to S86Powers"));
	}

	@Test
	public void bridgeFailuresAreReportedAndMailedOnlyWhenOn() throws Exception {
		start("send-emails: false", "send-emails: true");
		// Air has no block entry, so its strength cannot be read.
		assertEquals(0, plugin.getVersionManager().getNMSLibrary().getBlockStrength(Material.AIR), 0);
		assertTrue(logText(), logText().contains("NullPointerException in NMSLibrary"));
		assertTrue(smtp.waitForIncomingEmail(5000, 1));
	}

	@Test
	public void findClassAndIndexPickTheFirstPluginFrame() throws Exception {
		start();
		StackTraceElement[] stack = {
				new StackTraceElement("java.lang.Thread", "run", "Thread.java", 1),
				new StackTraceElement("me.brinotia.s86powers.tools.utils.LoggedScheduler$LoggedTask", "run", "LoggedScheduler.java", 2),
				new StackTraceElement("me.brinotia.s86powers.powers.EffectWand", "doEffect", "EffectWand.java", 3),
				new StackTraceElement("me.brinotia.s86powers.tools.Power", "option", "Power.java", 4) };
		assertEquals("EffectWand", plugin.getEmailer().findClass(stack));
		// The LoggedScheduler frame sits in the plugin's package but is passed over; EffectWand,
		// at index 2, is the frame chosen.
		assertEquals(2, plugin.getEmailer().findIndex(stack));
		assertEquals("[Unknown]", plugin.getEmailer().findClass(new StackTraceElement[] { stack[0], stack[1] }));
		// With no frame it accepts, findClass falls back to [Unknown] and findIndex to -1.
		assertEquals(-1, plugin.getEmailer().findIndex(new StackTraceElement[] { stack[0], stack[1] }));
	}

	@Test
	public void metricsCountUsersHoldingEachPower() throws Exception {
		start();
		server.tick();
		// Right after start, no user holds EffectWand, so the count is 0.
		assertTrue(logText(), logText().contains("Metrics 'Power Usage': EffectWand=0"));
		console("p pl Steve EffectWand");
		console("p g Mages EffectWand");
		console("p g Mages -a Alex");
		console("p pl Bob");
		// 20 * 60 * 10 = 12000 ticks, ten minutes at 20 ticks per second, long enough for the
		// metrics count to run again.
		server.tick(20 * 60 * 10);
		// Steve holds EffectWand directly and Alex through the Mages group; Bob holds nothing,
		// which makes 2.
		assertTrue(logText(), logText().contains("Metrics 'Power Usage': EffectWand=2"));
	}
}
