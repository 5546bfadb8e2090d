/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder, file;
	private ClassLoader classLoader;
	private Logger logger;
	private boolean enabled;
	private YamlConfiguration config;

	/** Called by the plug-in manager once the plug-in is made. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder, File file, ClassLoader classLoader) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.file = file;
		this.classLoader = classLoader;
		final String prefix = "[" + description.getName() + "] ";
		this.logger = new Logger(description.getName(), null) {
			@Override
			public void log(LogRecord record) {
				record.setMessage(prefix + record.getMessage());
				super.log(record);
			}
		};
		logger.setParent(server.getLogger());
	}

	public final Server getServer() { return server; }
	public final PluginDescriptionFile getDescription() { return description; }
	public final File getDataFolder() { return dataFolder; }
	protected File getFile() { return file; }
	protected final ClassLoader getClassLoader() { return classLoader; }
	public Logger getLogger() { return logger; }
	public String getName() { return description.getName(); }
	public final boolean isEnabled() { return enabled; }

	public final void setEnabled(boolean enabled) {
		if (this.enabled == enabled) return;
		this.enabled = enabled;
		if (enabled) onEnable(); else onDisable();
	}

	/** A file packed in the plug-in, or null. */
	public InputStream getResource(String name) {
		return classLoader.getResourceAsStream(name);
	}

	public void saveResource(String name, boolean replace) {
		File out = new File(dataFolder, name);
		// An existing file is kept silently here, whereas Bukkit also logs a warning.
		if (out.exists() && !replace) return;
		InputStream in = getResource(name);
		if (in == null) throw new IllegalArgumentException("The embedded resource '" + name + "' cannot be found");
		try {
			out.getParentFile().mkdirs();
			OutputStream os = new FileOutputStream(out);
			try {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) os.write(buf, 0, n);
			} finally {
				os.close();
				in.close();
			}
		} catch (Exception e) {
			// This stub throws when writing fails, whereas Bukkit only logs the failure.
			throw new IllegalStateException("Could not save " + name, e);
		}
	}

	/** config.yml of the data folder, read once. */
	public YamlConfiguration getConfig() {
		// Only the data folder file is read here, whereas Bukkit also takes defaults from the
		// config.yml packed in the plug-in.
		if (config == null) config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		return config;
	}

	public void onEnable() {}
	public void onDisable() {}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
