/*
 * Fits the unversioned DataWatcher to S86DataWatcher; inherited methods supply both.
 */
package me.brinotia.s86powers.tools.utils.compatibility.bridge.s86datawatcher;

import net.minecraft.server.DataWatcher;

public class S86DataWatcher_Pre extends DataWatcher implements S86DataWatcher {
	
}
