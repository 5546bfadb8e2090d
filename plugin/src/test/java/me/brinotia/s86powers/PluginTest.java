package me.brinotia.s86powers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_5_R3.CraftServer;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftPlayer;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the stand-in server in a temporary folder with S86Powers and the Effect Wand power jar in
 * place, as the README's start command lays them out.
 */
public abstract class PluginTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected CraftServer server;
	protected S86Powers plugin;
	protected final List<LogRecord> log = new ArrayList<LogRecord>();

	protected File data() {
		return new File(tmp.getRoot(), "plugins/S86Powers");
	}

	/** Puts a class of the test or main classes into a power jar of the powers folder. */
	protected void addPower(Class<?> power) throws Exception {
		String name = power.getName().replace('.', '/') + ".class";
		writeJar(new File(data(), "powers/" + power.getSimpleName() + ".jar"), name, power.getClassLoader().getResourceAsStream(name));
	}

	private void writeJar(File jar, String entry, InputStream in) throws Exception {
		jar.getParentFile().mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar));
		out.putNextEntry(new ZipEntry(entry));
		out.write(in.readAllBytes());
		out.close();
		in.close();
	}

	protected void start() throws Exception {
		File jar = new File(tmp.getRoot(), "plugins/S86Powers.jar");
		if (!jar.exists()) {
			// The classes come from the build's class path; the jar gives the server the plugin.yml.
			writeJar(jar, "plugin.yml", new FileInputStream("target/classes/plugin.yml"));
			new File(data(), "powers").mkdirs();
			Files.copy(new File("target/S86Powers-EffectWand.jar").toPath(), new File(data(), "powers/EffectWand.jar").toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// A real server gives each load of the plugin fresh classes, and so fresh statics.
		for (String name : new String[] { "config", "api" }) {
			Field field = S86Powers.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		server = new CraftServer(tmp.getRoot());
		server.getLogger().addHandler(new Handler() {
			public void publish(LogRecord record) { log.add(record); }
			public void flush() {}
			public void close() {}
		});
		server.start();
		plugin = (S86Powers) server.getPluginManager().getPlugin("S86Powers");
	}

	protected void restart() throws Exception {
		server.stop();
		start();
	}

	@After
	public void stop() {
		if (server != null && plugin.isEnabled()) server.stop();
	}

	/** Runs a console line; returns what the console was told, without colours. */
	protected String console(String line) {
		int from = server.getConsoleSender().getMessages().size();
		server.handle(line);
		return strip(server.getConsoleSender().getMessages().subList(from, server.getConsoleSender().getMessages().size()));
	}

	/** The player runs a command; returns what he was told, without colours. */
	protected String as(CraftPlayer player, String command) {
		int from = player.getMessages().size();
		server.dispatchCommand(player, command);
		return strip(player.getMessages().subList(from, player.getMessages().size()));
	}

	protected String logText() {
		String tmp = "";
		for (LogRecord record : log) tmp += record.getMessage() + "\n";
		return tmp;
	}

	private String strip(List<String> lines) {
		String tmp = "";
		for (String line : lines) tmp += ChatColor.stripColor(line) + "\n";
		return tmp;
	}

	protected String read(String file) throws Exception {
		return new String(Files.readAllBytes(new File(data(), file).toPath()), "UTF-8");
	}
}
