/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

/** A block type by id, with its strength: how long it takes to break (0 breaks at once). */
public class Block {
	public static final Block[] byId = new Block[4096];

	protected float strength;

	static {
		float[][] blocks = { { 1, 1.5F }, { 2, 0.6F }, { 3, 0.5F }, { 4, 2 }, { 5, 2 }, { 12, 0.5F }, { 13, 0.6F }, { 17, 2 },
				{ 20, 0.3F }, { 35, 0.8F }, { 46, 0 }, { 49, 50 }, { 51, 0 }, { 79, 0.5F }, { 80, 0.2F } };
		for (float[] b : blocks) new Block((int) b[0], b[1]);
	}

	public Block(int id, float strength) {
		this.strength = strength;
		byId[id] = this;
	}
}
