/*
 * Wraps the server's plugin manager. registerEvents finds each public method annotated with
 * EventHandler that takes a single Event parameter, and registers it through registerEvent with a
 * reflective executor. registerEvent hands the delegate an executor that catches every Throwable
 * and rebuilds it as an EventException caused by the listener's own exception, carrying that
 * exception's stack. It then passes the result to customHandler, which subclasses supply.
 * callEvent and the plugin and permission lookups go straight to the delegate.
 */
package me.brinotia.s86powers.tools.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/**
 * The server's plugin manager, except that an exception thrown by a listener registered here goes
 * to customHandler, wrapped in an EventException that carries the listener's stack.
 */
public abstract class LoggedPluginManager implements PluginManager {
	
	private PluginManager delegate;
	
	public LoggedPluginManager(Plugin owner) {
		// The delegate is whatever manager the server holds when this object is built.
		this.delegate = owner.getServer().getPluginManager();
	}
	
	protected abstract void customHandler(Event event, Throwable e);
	
	@SuppressWarnings("unchecked")
	public void registerEvents(Listener listener, Plugin plugin) {
		// getMethods returns only public methods, inherited ones included, so non-public handlers
		// are not registered.
		for (final Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler == null || method.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0]))
				continue;
			registerEvent((Class<? extends Event>) method.getParameterTypes()[0], listener, handler.priority(), new EventExecutor() {
				public void execute(Listener listener, Event event) throws EventException {
					try {
						method.invoke(listener, event);
					} catch (InvocationTargetException e) {
						// Unwraps the reflection layer so that the cause is the listener's own
						// exception.
						throw new EventException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new EventException(e);
					}
				}
			}, plugin, handler.ignoreCancelled());
		}
	}
	
	public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, final EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
		// The delegate only ever sees the wrapping executor, so a listener's exception goes to
		// customHandler instead of the server's own handling.
		delegate.registerEvent(event, listener, priority, new EventExecutor() {
			public void execute(Listener listener, Event event) {
				try {
					executor.execute(listener, event);
				} catch (Throwable e) {
					// For example, a listener throws a NullPointerException and the executor wraps
					// it in an EventException. Here cause becomes that NullPointerException, and
					// its stack is copied so that readers of the trace see the listener's frames.
					Throwable cause = e instanceof EventException && e.getCause() != null ? e.getCause() : e;
					EventException ex = new EventException(cause);
					ex.setStackTrace(cause.getStackTrace());
					customHandler(event, ex);
				}
			}
		}, plugin, ignoreCancelled);
	}
	
	public void callEvent(Event event) {
		delegate.callEvent(event);
	}
	
	public Plugin getPlugin(String name) {
		return delegate.getPlugin(name);
	}
	
	public Set<Permission> getPermissions() {
		return delegate.getPermissions();
	}
	
	public Permission getPermission(String name) {
		return delegate.getPermission(name);
	}
	
	public void addPermission(Permission perm) {
		delegate.addPermission(perm);
	}
}
