/*
 * Binds S86DataWatcher to the unversioned DataWatcher; inherited methods implement it.
 */
package me.brinotia.s86powers.tools.utils.compatability.bridge.s86datawatcher;

import net.minecraft.server.DataWatcher;

public class S86DataWatcher_Pre extends DataWatcher implements S86DataWatcher {}
