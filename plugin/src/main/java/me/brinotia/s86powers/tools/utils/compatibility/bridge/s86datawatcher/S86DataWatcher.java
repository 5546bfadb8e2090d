/*
 * Version-neutral view of data watchers through two index-and-value methods.
 */
package me.brinotia.s86powers.tools.utils.compatibility.bridge.s86datawatcher;

public interface S86DataWatcher {
	
	public void a(int index, Object value);
	public void watch(int index, Object value);
	
}
