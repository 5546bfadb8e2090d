/* Stand-in for the CraftBukkit 1.5.2 server internals (net.minecraft.server.v1_5_R3), written from the plug-in's calls. */
package net.minecraft.server.v1_5_R3;

import java.util.Random;

public class EntityCreature extends EntityLiving {
	private static final Random random = new Random();
	public Entity target;
	public EntityHuman killer;
	public int lastDamageByPlayerTime;

	public EntityCreature(World world, int typeId) { super(world, typeId); }

	public void setPathEntity(PathEntity path) {
		this.path = path;
		this.pathSpeed = 0.25F;
	}

	/** Experience only when a player dealt the last blow: 5 for a monster, 1 to 3 for an animal or a bat. */
	public int getExpReward() {
		if (killer == null || lastDamageByPlayerTime <= 0) return 0;
		return typeId <= 66 && typeId != 65 ? 5 : 1 + random.nextInt(3);
	}
}
