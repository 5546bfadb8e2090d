/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.event;

public class EventException extends Exception {
	private static final long serialVersionUID = 1L;

	public EventException(Throwable cause) { super(cause); }
}
