/*
 * Builds Minecraft 1.4.6 server packets from Bukkit objects and sends them to players. Each Bukkit
 * object is unwrapped to its server handle through the CraftBukkit classes, and packet fields are
 * then set directly. Block lists go through makeP52Packets, which groups the blocks by chunk, cuts
 * them into batches and builds a packet for each batch with p52. Finished packets go to
 * sendPacket, which delivers only objects that are server packets.
 */
package me.brinotia.s86powers.tools.utils.packetMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.brinotia.s86powers.tools.utils.BlockChangeArray;
import me.brinotia.s86powers.tools.utils.VersionManager;

import net.minecraft.server.v1_4_6.EntityExperienceOrb;
import net.minecraft.server.v1_4_6.EntityHuman;
import net.minecraft.server.v1_4_6.EntityLiving;
import net.minecraft.server.v1_4_6.EntityPainting;
import net.minecraft.server.v1_4_6.EntityPlayer;
import net.minecraft.server.v1_4_6.Packet;
import net.minecraft.server.v1_4_6.Packet132TileEntityData;
import net.minecraft.server.v1_4_6.Packet16BlockItemSwitch;
import net.minecraft.server.v1_4_6.Packet20NamedEntitySpawn;
import net.minecraft.server.v1_4_6.Packet22Collect;
import net.minecraft.server.v1_4_6.Packet23VehicleSpawn;
import net.minecraft.server.v1_4_6.Packet24MobSpawn;
import net.minecraft.server.v1_4_6.Packet25EntityPainting;
import net.minecraft.server.v1_4_6.Packet26AddExpOrb;
import net.minecraft.server.v1_4_6.Packet29DestroyEntity;
import net.minecraft.server.v1_4_6.Packet41MobEffect;
import net.minecraft.server.v1_4_6.Packet42RemoveMobEffect;
import net.minecraft.server.v1_4_6.Packet51MapChunk;
import net.minecraft.server.v1_4_6.Packet52MultiBlockChange;
import net.minecraft.server.v1_4_6.Packet53BlockChange;
import net.minecraft.server.v1_4_6.Packet5EntityEquipment;
import net.minecraft.server.v1_4_6.Packet8UpdateHealth;
import net.minecraft.server.v1_4_6.Packet9Respawn;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_4_6.CraftWorld;
import org.bukkit.craftbukkit.v1_4_6.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_4_6.entity.CraftExperienceOrb;
import org.bukkit.craftbukkit.v1_4_6.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_4_6.entity.CraftPainting;
import org.bukkit.craftbukkit.v1_4_6.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_4_6.inventory.CraftItemStack;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Egg;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.EnderSignal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Fish;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Painting;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.ThrownExpBottle;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.entity.WitherSkull;
import org.bukkit.entity.minecart.PoweredMinecart;
import org.bukkit.entity.minecart.StorageMinecart;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Class used to make packets for Minecraft version 1.4.6
 *
 */
public class PacketMaker_v1_4_6 extends PacketMaker {

	/**
	 * PacketMaker_v1_4_6 constructor
	 */
	public PacketMaker_v1_4_6(final VersionManager vm) {
		super(vm);
	}

	@Override
	public Packet entityPacket(final Entity entity) {
		// Player is tested before LivingEntity because every Player is also a LivingEntity. If the
		// order were reversed, players would get a mob spawn packet instead of a named spawn.
		if (entity instanceof Player) {
			final EntityHuman nmsPlayer = ((CraftPlayer) entity).getHandle();
			return new Packet20NamedEntitySpawn(nmsPlayer);
		} else if (entity instanceof LivingEntity) {
			final EntityLiving nmsEntity = ((CraftLivingEntity) entity).getHandle();
			return new Packet24MobSpawn(nmsEntity);
		} else if (entity instanceof Painting) {
			final EntityPainting nmsEntity = ((CraftPainting) entity).getHandle();
			return new Packet25EntityPainting(nmsEntity);
		} else if (entity instanceof ExperienceOrb) {
			final EntityExperienceOrb nmsEntity = ((CraftExperienceOrb) entity).getHandle();
			return new Packet26AddExpOrb(nmsEntity);
		}
		// Every entity not matched above gets a vehicle spawn packet whose type id comes from this
		// chain. The first matching type wins, and an entity matching none of them keeps id 0. A
		// falling block gets 74 when its block id equals the dragon egg's id, and 70 otherwise.
		int id = 0;
		if (entity instanceof Boat) id = 1;
		else if (entity instanceof Item) id = 2;
		else if (entity instanceof Minecart) {
			// The two minecart subtypes are checked inside the Minecart branch, so a plain
			// minecart falls through to 10.
			if (entity instanceof PoweredMinecart) id = 12;
			else if (entity instanceof StorageMinecart) id = 11;
			else id = 10;
		} else if (entity instanceof TNTPrimed) id = 50;
		else if (entity instanceof EnderCrystal) id = 51;
		else if (entity instanceof Arrow) id = 60;
		else if (entity instanceof Snowball) id = 61;
		else if (entity instanceof Egg) id = 62;
		else if (entity instanceof EnderPearl) id = 65;
		else if (entity instanceof WitherSkull) id = 66;
		else if (entity instanceof FallingBlock) id = ((FallingBlock) entity).getBlockId() == Material.DRAGON_EGG.getId() ? 74 : 70;
		else if (entity instanceof ItemFrame) id = 71;
		else if (entity instanceof EnderSignal) id = 72;
		else if (entity instanceof ThrownPotion) id = 73;
		else if (entity instanceof ThrownExpBottle) id = 75;
		else if (entity instanceof Fish) id = 90;
		// The cast to CraftEntity applies to every entity that reaches this point, including those
		// left at id 0.
		final net.minecraft.server.v1_4_6.Entity nmsEntity = ((CraftEntity) entity).getHandle();
		return new Packet23VehicleSpawn(nmsEntity, id);
	}

	/**
	 * Builds five equipment packets from the entity's current Bukkit equipment, in slot order 0 to
	 * 4: held item, boots, leggings, chestplate, helmet.
	 */
	public List<Packet> makeP5Packets(final LivingEntity entity) {
		final List<Packet> packets = new ArrayList<Packet>();
		final EntityEquipment ee = entity.getEquipment();
		packets.add(p5(entity, 0, ee.getItemInHand()));
		packets.add(p5(entity, 1, ee.getBoots()));
		packets.add(p5(entity, 2, ee.getLeggings()));
		packets.add(p5(entity, 3, ee.getChestplate()));
		packets.add(p5(entity, 4, ee.getHelmet()));
		return packets;
	}

	/**
	 * Turns an arbitrary block list into multi-block-change packets, each holding one chunk and at
	 * most 63 blocks, with each block's current type.
	 */
	@Override
	public List<Object> makeP52Packets(final List<Block> blocks) {
		final List<Object> packets = new ArrayList<Object>();
		// Maps each chunk to its distinct blocks. The contains() check drops a block that is
		// listed twice, and within a chunk the input order is kept. HashMap key order is
		// unspecified, so packets for different chunks may come out in any order.
		final Map<Chunk, List<Block>> cMap = new HashMap<Chunk, List<Block>>();
		for (int i = 0; i < blocks.size(); i++) {
			final Chunk chunk = blocks.get(i).getChunk();
			if (!cMap.containsKey(chunk)) cMap.put(chunk, new ArrayList<Block>());
			if (!cMap.get(chunk).contains(blocks.get(i))) cMap.get(chunk).add(blocks.get(i));
		}
		for(final Chunk chunk : cMap.keySet()) {
			final List<Block> bList = cMap.get(chunk);
			// A list longer than 63 blocks is cut into runs of at most 63. For example, 130 blocks
			// give packets of 63, 63 and 4.
			if (bList.size() > 63) {
				final List<Block> bList2 = new ArrayList<Block>();
				for(int j = 0; j < bList.size(); j++) {
					bList2.add(bList.get(j));
					// The test for the last index flushes the final partial run. Clearing bList2
					// and reusing it is possible because p52 copies the blocks into its byte array
					// at once.
					if (bList2.size() >= 63 || j == bList.size() - 1) {
						packets.add(p52(chunk, bList2));
						bList2.clear();
					}
				}
			} else packets.add(p52(chunk, bList));
		}
		return packets;
	}

	/**
	 * Uses the same grouping, deduplication and 63-block splitting as the overload above. Every
	 * record reports the given material instead of each block's own type.
	 */
	@Override
	public List<Object> makeP52Packets(final List<Block> blocks, final Material material) {
		final List<Object> packets = new ArrayList<Object>();
		final Map<Chunk, List<Block>> cMap = new HashMap<Chunk, List<Block>>();
		for (int i = 0; i < blocks.size(); i++) {
			final Chunk chunk = blocks.get(i).getChunk();
			if (!cMap.containsKey(chunk)) cMap.put(chunk, new ArrayList<Block>());
			if (!cMap.get(chunk).contains(blocks.get(i))) cMap.get(chunk).add(blocks.get(i));
		}
		for(final Chunk chunk : cMap.keySet()) {
			final List<Block> bList = cMap.get(chunk);
			if (bList.size() > 63) {
				final List<Block> bList2 = new ArrayList<Block>();
				for(int j = 0; j < bList.size(); j++) {
					bList2.add(bList.get(j));
					if (bList2.size() >= 63 || j == bList.size() - 1) {
						packets.add(p52(chunk, material, bList2));
						bList2.clear();
					}
				}
			} else packets.add(p52(chunk, material, bList));
		}
		return packets;
	}

	/**
	 * Makes Packet5EntityEquipment
	 * @param entity LivingEntity that will be used for the packet
	 * @param slot Slot index
	 * @param item The item to be displayed
	 * @return The packet
	 */
	public Packet5EntityEquipment p5(final LivingEntity entity, final int slot, final ItemStack item) {
		// The slot number follows the order used in makeP5Packets. asNMSCopy turns the Bukkit
		// stack into a server item stack for the packet.
		return new Packet5EntityEquipment(entity.getEntityId(), slot, CraftItemStack.asNMSCopy(item));
	}

	@Override
	public Packet8UpdateHealth p8(final int health, final int food, final float saturation) {
		// Fields a, b and c take health, food and saturation in that order.
		Packet8UpdateHealth packet = new Packet8UpdateHealth();
		packet.a = health;
		packet.b = food;
		packet.c = saturation;
		return packet;
	}

	@Override
	public Packet9Respawn p9(final Player player, final World world, final World.Environment environment) {
		// The game mode comes from the player, while dimension, difficulty, height and world type
		// come from the given world and environment. The packet can therefore describe a world
		// other than the one the player is in.
		final EntityPlayer ep = ((CraftPlayer) player).getHandle();
		Packet9Respawn packet = new Packet9Respawn();
		packet.a = environment.getId();
		packet.b = world.getDifficulty().getValue();
		packet.c = world.getMaxHeight();
		packet.d = ep.playerInteractManager.getGameMode();
		packet.e = ((CraftWorld) world).getHandle().worldData.getType();
		return packet;
	}

	@Override
	public Packet16BlockItemSwitch p16(final int index) {
		final Packet16BlockItemSwitch packet = new Packet16BlockItemSwitch();
		packet.itemInHandIndex = index;
		return packet;
	}

	public Packet20NamedEntitySpawn p20(final Entity entity, final Player player) {
		// The spawn fields are taken from the given player's handle, and only the entity id is
		// replaced with entity's id. The client therefore sees the player's spawn data under the
		// other entity's id.
		final Packet20NamedEntitySpawn packet = new Packet20NamedEntitySpawn(((CraftPlayer) player).getHandle());
		packet.a = entity.getEntityId();
		return packet;
	}

	@Override
	public Packet22Collect p22(final Player player, final Item item) {
		// Argument order is the collected item's id first, then the collecting player's id.
		return new Packet22Collect(item.getEntityId(), player.getEntityId());
	}

	@Override
	public Packet24MobSpawn p24(final Entity entity, final LivingEntity lEntity) {
		// Same technique as p20: mob spawn data comes from lEntity, and the id is switched to
		// entity's.
		final Packet24MobSpawn packet = new Packet24MobSpawn(((CraftLivingEntity) lEntity).getHandle());
		packet.a = entity.getEntityId();
		return packet;
	}

	public Packet29DestroyEntity p29(final Entity entity) {
		// The packet takes an array of ids, so the single id is wrapped in a one-element array.
		return new Packet29DestroyEntity(new int[] {entity.getEntityId()});
	}

	@Override
	public Packet41MobEffect p41(final LivingEntity entity, final PotionEffect pe) {
		final Packet41MobEffect packet = new Packet41MobEffect();
		// The casts keep only the low bits of each value. An amplifier of 200 becomes -56, and a
		// duration of 40000 ticks becomes -25536.
		packet.a = entity.getEntityId();
		packet.b = (byte) pe.getType().getId();
		packet.c = (byte) pe.getAmplifier();
		packet.d = (short) pe.getDuration();
		return packet;
	}

	@Override
	public Packet42RemoveMobEffect p42(final LivingEntity entity, final PotionEffectType pe) {
		final Packet42RemoveMobEffect packet = new Packet42RemoveMobEffect();
		packet.a = entity.getEntityId();
		// The effect type id is narrowed to a byte, the same way as in p41.
		packet.b = (byte) pe.getId();
		return packet;
	}

	public Packet51MapChunk p51() {
		// Always returns null, so callers get no map chunk packet from this class.
		return null;
	}

	/**
	 * Makes Packet52MultiBlockChange
	 * @param chunk Chunk containing the blocks
	 * @param blocks Blocks to be changed
	 * @return The packet
	 */
	public Packet52MultiBlockChange p52(final Chunk chunk, final List<Block> blocks) {
		// Fields a and b hold the chunk coordinates, and d holds the number of change records
		// packed into c.
		final Packet52MultiBlockChange packet = new Packet52MultiBlockChange();
		packet.a = chunk.getX();
		packet.b = chunk.getZ();
		packet.d = blocks.size();
		final BlockChangeArray cArray = new BlockChangeArray(blocks.size());
		for(int i = 0; i < cArray.getSize(); i++) {
			final BlockChangeArray.BlockChange change = cArray.getBlockChange(i);
			// Stores coordinates relative to the chunk origin. A block at x = -5 in chunk x = -1
			// gives -5 - (-16) = 11, so offsets for blocks inside the chunk run from 0 to 15. Y
			// stays absolute.
			change.setRelativeX(blocks.get(i).getX() - chunk.getX() * 16);
			change.setRelativeZ(blocks.get(i).getZ() - chunk.getZ() * 16);
			change.setAbsoluteY(blocks.get(i).getY());
			// Reads each block's current type id when the packet is built, so later world changes
			// do not affect the packet.
			change.setBlockID(blocks.get(i).getTypeId());
		}
		packet.c = cArray.toByteArray();
		return packet;
	}

	/**
	 * Makes Packet52MultiBlockChange
	 * @param chunk Chunk containing the blocks
	 * @param blocks Blocks to be changed
	 * @param material The new material
	 * @return The packet
	 */
	public Packet52MultiBlockChange p52(final Chunk chunk, final Material material, final List<Block> blocks) {
		final Packet52MultiBlockChange packet = new Packet52MultiBlockChange();
		packet.a = chunk.getX();
		packet.b = chunk.getZ();
		packet.d = blocks.size();
		final BlockChangeArray cArray = new BlockChangeArray(blocks.size());
		for(int i = 0; i < cArray.getSize(); i++) {
			final BlockChangeArray.BlockChange change = cArray.getBlockChange(i);
			change.setRelativeX(blocks.get(i).getX() - chunk.getX() * 16);
			change.setRelativeZ(blocks.get(i).getZ() - chunk.getZ() * 16);
			change.setAbsoluteY(blocks.get(i).getY());
			// Every record gets the same material id, whatever is actually at the block.
			change.setBlockID(material.getId());
		}
		packet.c = cArray.toByteArray();
		return packet;
	}

	@Override
	public Packet53BlockChange p53(final Block block, final Material material, final int data) {
		// A single block is addressed by absolute world coordinates. Its data value is copied
		// through unchanged.
		final Packet53BlockChange packet = new Packet53BlockChange();
		packet.a = block.getX();
		packet.b = block.getY();
		packet.c = block.getZ();
		packet.material = material.getId();
		packet.data = data;
		return packet;
	}

	public Packet132TileEntityData p132() {
		// Always returns null, like p51.
		return null;
	}

	@Override
	public void sendPacket(final Player player, final Object packet) {
		// Only instances of the server Packet class are sent over the player's connection. Any
		// other object is printed to standard error through its toString and is not sent.
		if (packet instanceof Packet) ((CraftPlayer) player).getHandle().playerConnection.sendPacket((Packet) packet);
		else System.err.println(new StringBuilder("Unable to send packet: ").append(packet.toString()).toString());
	}
}
