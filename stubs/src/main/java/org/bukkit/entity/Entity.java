/* Stand-in for the Bukkit API (1.5.2), written from the plug-in's calls. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
	int getEntityId();
	EntityType getType();
	Location getLocation();
	World getWorld();
	boolean isValid();
	boolean teleport(Location loc);
	void remove();
}
