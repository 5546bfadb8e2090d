/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.Listener;

public interface EventExecutor {
	void execute(Listener listener, Event event) throws EventException;
}
