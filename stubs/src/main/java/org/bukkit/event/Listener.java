/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.event;

public interface Listener {
}
