/*
 * Common type letting callers use each server package's DataWatcher subclass uniformly.
 */
package me.brinotia.s86powers.tools.utils.compatability.bridge.s86datawatcher;

public interface S86DataWatcher {

	void a(int index, Object value);
	void watch(int index, Object value);
}
