/*
 * Scans the powers folder for jars, puts all of them on one class loader, and turns each top-level
 * class entry of each jar into a binary class name for loadPower. loadPower keeps only concrete
 * Power subclasses that carry a PowerManifest and that powers.yml enables. It then builds each one
 * with its public no-argument constructor and calls init, creates the toggle permission, and calls
 * load and onEnable, in that order. A power whose onEnable returns true is registered as a
 * listener if it is one, and is added to the power config.
 */
package me.brinotia.s86powers.tools;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import me.brinotia.s86powers.S86Powers;

import org.bukkit.event.Listener;

/**
 * Loads every concrete power class found in the jars of the powers folder, and starts the ones
 * that powers.yml enables.
 */
public class PowersHandler {
	
	private S86Powers plugin;
	
	public PowersHandler(S86Powers plugin) {
		this.plugin = plugin;
		loadPowers();
	}
	
	private void loadPowers() {
		File[] jars = plugin.getPowersFolder().listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".jar");
			}
		});
		// listFiles gives null when the folder is missing or unreadable.
		if (jars == null || jars.length == 0)
			return;
		try {
			URL[] urls = new URL[jars.length];
			// A single loader over every jar lets a power class resolve classes from another jar
			// in the folder.
			for (int i = 0; i < jars.length; i++)
				urls[i] = jars[i].toURI().toURL();
			// Parented on the plugin's loader, so powers see the plugin's classes.
			ClassLoader loader = new URLClassLoader(urls, plugin.getClass().getClassLoader());
			for (File jar : jars) {
				JarFile jarFile = new JarFile(jar);
				try {
					Enumeration<JarEntry> entries = jarFile.entries();
					while (entries.hasMoreElements()) {
						String name = entries.nextElement().getName();
						// Names with "$" are nested or anonymous classes and are skipped. For
						// example, "a/b/Fire.class" loses its 6-character ".class" suffix and
						// becomes "a.b.Fire".
						if (name.endsWith(".class") && !name.contains("$"))
							loadPower(loader, name.substring(0, name.length() - 6).replace('/', '.'));
					}
				} finally {
					jarFile.close();
				}
			}
		} catch (Exception e) {
			// The catch sits outside the jar loop, so one unreadable jar stops loading for every
			// jar after it.
			plugin.getEmailer().sendError(e);
		}
	}
	
	private void loadPower(ClassLoader loader, String className) {
		try {
			// Initializing runs the static code of every class in the jar, power or not; an error
			// there lands in the Throwable catch below.
			Class<?> clazz = Class.forName(className, true, loader);
			if (!Power.class.isAssignableFrom(clazz) || Modifier.isAbstract(clazz.getModifiers()))
				return;
			// The simple name is the key for powers.yml and for the toggle permission.
			String tag = clazz.getSimpleName();
			if (clazz.getAnnotation(PowerManifest.class) == null) {
				plugin.getLogger().warning("Power '" + tag + "' has no manifest and was not loaded.");
				return;
			}
			if (!plugin.getConfigs().getPowerConfig().isEnabled(tag))
				return;
			Power power = (Power) clazz.getConstructor().newInstance();
			power.init(plugin);
			plugin.getConfigs().getPowerConfig().createTogglePerm(tag);
			power.load();
			// When onEnable returns false, init and load have still run and the toggle permission
			// still exists.
			if (power.onEnable()) {
				if (power instanceof Listener)
					plugin.getLoggedPluginManager().registerEvents((Listener) power, plugin);
				plugin.getConfigs().getPowerConfig().addPower(power);
				if (plugin.getConfigs().getMainConfig().displayLoadedPowers())
					plugin.getLogger().info("Loaded power: " + power.getInfo().getName() + " (" + tag + ").");
			}
		} catch (Throwable e) {
			// Throwable also covers linkage errors, so one broken class does not stop the scan.
			plugin.getLogger().warning("Power '" + className + "' could not be loaded.");
			plugin.getEmailer().sendError(e);
		}
	}
}
