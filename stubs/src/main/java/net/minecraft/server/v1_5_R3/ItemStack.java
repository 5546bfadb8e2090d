/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

/** A stack of items: item id, count and data (damage). */
public class ItemStack {
	public int id, count, data;

	public ItemStack(int id, int count, int data) {
		this.id = id;
		this.count = count;
		this.data = data;
	}

	@Override
	public String toString() { return count + "x" + id + "@" + data; }
}
