/*
 * Fits the v1_5_R2 DataWatcher to S86DataWatcher; inherited methods supply both.
 */
package me.brinotia.s86powers.tools.utils.compatibility.bridge.s86datawatcher;

import net.minecraft.server.v1_5_R2.DataWatcher;

public class S86DataWatcher_v1_5_R2 extends DataWatcher implements S86DataWatcher {
	
}
