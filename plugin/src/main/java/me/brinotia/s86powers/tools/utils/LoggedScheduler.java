/*
 * Each run method wraps the runnable in a LoggedTask and schedules the wrapper on the server's
 * scheduler. It then records the returned task id in the wrapper, so a failing run can report
 * which task failed. The cancel calls go straight to the delegate.
 */
package me.brinotia.s86powers.tools.utils;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * The server's scheduler, except that an exception thrown by a task scheduled here goes to
 * customHandler with the task's id, wrapped so that its cause is the task's exception.
 */
public abstract class LoggedScheduler implements BukkitScheduler {
	
	private BukkitScheduler delegate;
	
	public LoggedScheduler(Plugin owner) {
		this.delegate = owner.getServer().getScheduler();
	}
	
	protected abstract void customHandler(int taskID, Throwable e);
	
	private class LoggedTask implements Runnable {
		
		private Runnable task;
		/**
		 * Stays -1 until schedule records the id that the delegate returned.
		 */
		private int id = -1;
		
		private LoggedTask(Runnable task) {
			this.task = task;
		}
		
		public void run() {
			try {
				task.run();
			} catch (Throwable e) {
				RuntimeException ex = new RuntimeException(e);
				// The stack is copied from the task's exception so the report points at the task
				// code, not at this wrapper.
				ex.setStackTrace(e.getStackTrace());
				customHandler(id, ex);
			}
		}
		
		private BukkitTask schedule(BukkitTask scheduled) {
			id = scheduled.getTaskId();
			return scheduled;
		}
	}
	
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		LoggedTask logged = new LoggedTask(task);
		// The delegate runs the wrapper rather than the task itself, so every exception the task
		// throws reaches the catch in run.
		return logged.schedule(delegate.runTask(plugin, logged));
	}
	
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		LoggedTask logged = new LoggedTask(task);
		return logged.schedule(delegate.runTaskLater(plugin, logged, delay));
	}
	
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		LoggedTask logged = new LoggedTask(task);
		return logged.schedule(delegate.runTaskTimer(plugin, logged, delay, period));
	}
	
	public void cancelTask(int taskId) {
		delegate.cancelTask(taskId);
	}
	
	public void cancelTasks(Plugin plugin) {
		delegate.cancelTasks(plugin);
	}
}
