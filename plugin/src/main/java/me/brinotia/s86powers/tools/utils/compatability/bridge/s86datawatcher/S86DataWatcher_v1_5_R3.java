/*
 * Binds S86DataWatcher to the v1_5_R3 DataWatcher; inherited methods implement it.
 */
package me.brinotia.s86powers.tools.utils.compatability.bridge.s86datawatcher;

import net.minecraft.server.v1_5_R3.DataWatcher;

public class S86DataWatcher_v1_5_R3 extends DataWatcher implements S86DataWatcher {}
