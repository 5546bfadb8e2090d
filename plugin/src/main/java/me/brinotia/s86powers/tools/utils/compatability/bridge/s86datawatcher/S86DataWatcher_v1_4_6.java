/*
 * Binds S86DataWatcher to the v1_4_6 DataWatcher; inherited methods implement it.
 */
package me.brinotia.s86powers.tools.utils.compatability.bridge.s86datawatcher;

import net.minecraft.server.v1_4_6.DataWatcher;

public class S86DataWatcher_v1_4_6 extends DataWatcher implements S86DataWatcher {}
