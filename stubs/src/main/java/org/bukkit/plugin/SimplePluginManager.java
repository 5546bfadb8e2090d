/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads plug-ins (a jar, or a folder of classes, holding plugin.yml), enables and disables them, and
 * passes events to the handlers registered for them, by priority.
 */
public class SimplePluginManager implements PluginManager {

	private static class Registered {
		final Class<? extends Event> type;
		final Listener listener;
		final EventPriority priority;
		final EventExecutor executor;
		final Plugin plugin;
		final boolean ignoreCancelled;

		Registered(Class<? extends Event> type, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
			this.type = type; this.listener = listener; this.priority = priority; this.executor = executor; this.plugin = plugin; this.ignoreCancelled = ignoreCancelled;
		}
	}

	private final Server server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final List<Registered> listeners = new ArrayList<Registered>();
	private final Set<Permission> permissions = new LinkedHashSet<Permission>();

	public SimplePluginManager(Server server) { this.server = server; }

	public Plugin loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile desc;
		InputStream in = loader.getResourceAsStream("plugin.yml");
		if (in == null) throw new IllegalArgumentException(file + " has no plugin.yml");
		try {
			desc = new PluginDescriptionFile(in);
		} finally {
			in.close();
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(desc.getMain(), true, loader).getConstructor().newInstance();
		plugin.init(server, desc, new File(file.getParentFile(), desc.getName()), file, loader);
		for (Permission perm : desc.getPermissions()) addPermission(perm);
		// A second plug-in with the same name replaces the first here, unlike Bukkit, which logs
		// an ambiguous plugin name and skips it.
		plugins.put(desc.getName(), plugin);
		return plugin;
	}

	public void loadPlugins(File folder) {
		File[] files = folder.listFiles();
		if (files == null) return;
		// Loads jars in the order listFiles gives, ignoring depend and softdepend, which Bukkit
		// uses to order loading.
		for (File file : files) {
			if (!file.getName().endsWith(".jar")) continue;
			try {
				loadPlugin(file);
			} catch (Throwable t) {
				server.getLogger().log(Level.SEVERE, "Could not load '" + file + "'", t);
			}
		}
	}

	public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }

	public Plugin getPlugin(String name) { return plugins.get(name); }

	public void enablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) return;
		server.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
		try {
			((JavaPlugin) plugin).setEnabled(true);
		} catch (Throwable t) {
			server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), t);
		}
	}

	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) return;
		server.getLogger().info("Disabling " + plugin.getName());
		try {
			((JavaPlugin) plugin).setEnabled(false);
		} catch (Throwable t) {
			server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), t);
		}
		server.getScheduler().cancelTasks(plugin);
		synchronized (listeners) {
			for (int i = listeners.size() - 1; i >= 0; i--) if (listeners.get(i).plugin == plugin) listeners.remove(i);
		}
	}

	public void disablePlugins() {
		for (Plugin plugin : getPlugins()) disablePlugin(plugin);
	}

	/**
	 * No check that the plugin is enabled, unlike Bukkit, which throws
	 * IllegalPluginAccessException for a disabled one.
	 */
	@SuppressWarnings("unchecked")
	public void registerEvents(Listener listener, Plugin plugin) {
		// Scans only public methods and skips a bad signature silently, unlike Bukkit, which also
		// scans declared non-public methods and logs bad signatures.
		for (final Method method : listener.getClass().getMethods()) {
			EventHandler eh = method.getAnnotation(EventHandler.class);
			if (eh == null || method.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
			method.setAccessible(true);
			registerEvent((Class<? extends Event>) method.getParameterTypes()[0], listener, eh.priority(), new EventExecutor() {
				public void execute(Listener listener, Event event) throws EventException {
					try {
						method.invoke(listener, event);
					} catch (InvocationTargetException e) {
						throw new EventException(e.getCause());
					} catch (Throwable t) {
						throw new EventException(t);
					}
				}
			}, plugin, eh.ignoreCancelled());
		}
	}

	public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
		synchronized (listeners) {
			listeners.add(new Registered(event, listener, priority, executor, plugin, ignoreCancelled));
			Collections.sort(listeners, new Comparator<Registered>() {
				public int compare(Registered a, Registered b) { return a.priority.compareTo(b.priority); }
			});
		}
	}

	public void callEvent(Event event) {
		List<Registered> copy;
		synchronized (listeners) {
			copy = new ArrayList<Registered>(listeners);
		}
		for (Registered r : copy) {
			if (!r.type.isInstance(event) || !r.plugin.isEnabled()) continue;
			if (r.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
			try {
				r.executor.execute(r.listener, event);
			} catch (Throwable t) {
				Throwable cause = t instanceof EventException && t.getCause() != null ? t.getCause() : t;
				server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + r.plugin.getName(), cause);
			}
		}
	}

	/**
	 * Returns the live set, unlike Bukkit, which returns a copy.
	 */
	public Set<Permission> getPermissions() { return permissions; }

	public Permission getPermission(String name) {
		for (Permission p : permissions) if (p.getName().equalsIgnoreCase(name)) return p;
		return null;
	}

	public void addPermission(Permission perm) {
		if (getPermission(perm.getName()) != null) throw new IllegalArgumentException("The permission " + perm.getName() + " is already defined!");
		permissions.add(perm);
	}
}
