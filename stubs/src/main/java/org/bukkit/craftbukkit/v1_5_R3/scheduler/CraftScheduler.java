/* Stand-in for CraftBukkit 1.5.2 (org.bukkit.craftbukkit.v1_5_R3), the host server that runs the plug-in. */
package org.bukkit.craftbukkit.v1_5_R3.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/** Runs tasks on the server's tick: 20 ticks a second, or as a test steps it. */
public class CraftScheduler implements BukkitScheduler {

	private class Task implements BukkitTask {
		final int id;
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long next;

		Task(int id, Plugin plugin, Runnable runnable, long delay, long period) {
			this.id = id; this.plugin = plugin; this.runnable = runnable; this.period = period;
			this.next = currentTick + Math.max(1, delay);
		}

		public int getTaskId() { return id; }
		public void cancel() { cancelTask(id); }
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private int nextId = 1;
	private long currentTick;

	public synchronized BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskTimer(plugin, task, 0, -1); }

	public synchronized BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return runTaskTimer(plugin, task, delay, -1); }

	public synchronized BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
		// A disabled plugin gives IllegalArgumentException in this stub, unlike CraftBukkit, which
		// throws IllegalPluginAccessException for it.
		if (plugin == null || !plugin.isEnabled()) throw new IllegalArgumentException("Plugin attempted to register task while disabled");
		Task task = new Task(nextId++, plugin, runnable, delay, period);
		tasks.add(task);
		return task;
	}

	public synchronized void cancelTask(int taskId) {
		for (int i = tasks.size() - 1; i >= 0; i--) if (tasks.get(i).id == taskId) tasks.remove(i);
	}

	public synchronized void cancelTasks(Plugin plugin) {
		for (int i = tasks.size() - 1; i >= 0; i--) if (tasks.get(i).plugin == plugin) tasks.remove(i);
	}

	public long getCurrentTick() { return currentTick; }

	public void tick() {
		List<Task> due = new ArrayList<Task>();
		synchronized (this) {
			currentTick++;
			for (Task t : tasks) if (t.next <= currentTick) due.add(t);
		}
		for (Task t : due) {
			synchronized (this) {
				if (!tasks.contains(t)) continue;
				// A period of 0 runs the task once and drops it here, unlike CraftBukkit, which
				// treats 0 as 1 and repeats it every tick.
				if (t.period > 0) t.next += t.period; else tasks.remove(t);
			}
			try {
				t.runnable.run();
			} catch (Throwable e) {
				t.plugin.getServer().getLogger().log(Level.WARNING, "Task #" + t.id + " for " + t.plugin.getName() + " generated an exception", e);
			}
		}
	}
}
