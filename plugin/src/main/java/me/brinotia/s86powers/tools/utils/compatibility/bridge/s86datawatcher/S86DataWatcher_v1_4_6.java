/*
 * Fits the v1_4_6 DataWatcher to S86DataWatcher; inherited methods supply both.
 */
package me.brinotia.s86powers.tools.utils.compatibility.bridge.s86datawatcher;

import net.minecraft.server.v1_4_6.DataWatcher;

public class S86DataWatcher_v1_4_6 extends DataWatcher implements S86DataWatcher {
	
}
