/*
 * Builds spawn, equipment, block-change, potion-effect and player-state packets for the v1_5_R1
 * server classes from Bukkit entities, blocks and effects, and sends them to a single player.
 * Bukkit objects are unwrapped to their server handles through the Craft classes. Packet fields
 * are filled either by packet constructors or by writing the packets' public fields directly.
 * Block-change requests are first grouped by chunk and split into batches before p52 encodes each
 * batch with BlockChangeArray. sendPacket delivers any result through the player's connection.
 */
package me.brinotia.s86powers.tools.utils.packetMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.brinotia.s86powers.tools.utils.BlockChangeArray;
import me.brinotia.s86powers.tools.utils.VersionManager;

import net.minecraft.server.v1_5_R1.EntityExperienceOrb;
import net.minecraft.server.v1_5_R1.EntityHuman;
import net.minecraft.server.v1_5_R1.EntityLiving;
import net.minecraft.server.v1_5_R1.EntityPainting;
import net.minecraft.server.v1_5_R1.EntityPlayer;
import net.minecraft.server.v1_5_R1.Packet;
import net.minecraft.server.v1_5_R1.Packet132TileEntityData;
import net.minecraft.server.v1_5_R1.Packet16BlockItemSwitch;
import net.minecraft.server.v1_5_R1.Packet20NamedEntitySpawn;
import net.minecraft.server.v1_5_R1.Packet22Collect;
import net.minecraft.server.v1_5_R1.Packet23VehicleSpawn;
import net.minecraft.server.v1_5_R1.Packet24MobSpawn;
import net.minecraft.server.v1_5_R1.Packet25EntityPainting;
import net.minecraft.server.v1_5_R1.Packet26AddExpOrb;
import net.minecraft.server.v1_5_R1.Packet29DestroyEntity;
import net.minecraft.server.v1_5_R1.Packet41MobEffect;
import net.minecraft.server.v1_5_R1.Packet42RemoveMobEffect;
import net.minecraft.server.v1_5_R1.Packet51MapChunk;
import net.minecraft.server.v1_5_R1.Packet52MultiBlockChange;
import net.minecraft.server.v1_5_R1.Packet53BlockChange;
import net.minecraft.server.v1_5_R1.Packet5EntityEquipment;
import net.minecraft.server.v1_5_R1.Packet8UpdateHealth;
import net.minecraft.server.v1_5_R1.Packet9Respawn;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_5_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_5_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_5_R1.entity.CraftExperienceOrb;
import org.bukkit.craftbukkit.v1_5_R1.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_5_R1.entity.CraftPainting;
import org.bukkit.craftbukkit.v1_5_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_5_R1.inventory.CraftItemStack;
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

public class PacketMaker_v1_5_R1 extends PacketMaker {
	
	/**
	 * Passes the version manager straight to the PacketMaker superclass.
	 */
	public PacketMaker_v1_5_R1( VersionManager vm ) {
		super(vm);
	}

	/**
	 * Chooses a spawn packet by the entity's runtime type, and the checks run in order, so Player
	 * must be tested before LivingEntity because every Player is also a LivingEntity. Players,
	 * other living entities, paintings and experience orbs get dedicated packets, and every other
	 * entity falls through to a vehicle spawn packet.
	 */
	@Override
	public Packet entityPacket(Entity entity) {
		if (entity instanceof Player) {
			EntityHuman nmsPlayer = ((CraftPlayer) entity).getHandle();
			return new Packet20NamedEntitySpawn(nmsPlayer);
		} else if (entity instanceof LivingEntity) {
			EntityLiving nmsEntity = ((CraftLivingEntity) entity).getHandle();
			return new Packet24MobSpawn(nmsEntity);
		} else if (entity instanceof Painting) {
			EntityPainting nmsEntity = ((CraftPainting) entity).getHandle();
			return new Packet25EntityPainting(nmsEntity);
		} else if (entity instanceof ExperienceOrb) {
			EntityExperienceOrb nmsEntity = ((CraftExperienceOrb) entity).getHandle();
			return new Packet26AddExpOrb(nmsEntity);
		}
		// Object type id sent with the vehicle spawn packet
		int id = 0;
		// An entity type matched by none of these branches keeps id 0 and still gets a vehicle
		// spawn packet.
		if (entity instanceof Boat) {
			id = 1;
		} else if (entity instanceof Item) {
			id = 2;
		} else if (entity instanceof Minecart) {
			// The minecart subtypes are tested inside the Minecart branch, so a powered or storage
			// cart picks 12 or 11 before the plain minecart default of 10.
			if (entity instanceof PoweredMinecart) {
				id = 12;
			} else if (entity instanceof StorageMinecart) {
				id = 11;
			} else {
				id = 10;
			}
		} else if (entity instanceof TNTPrimed) {
			id = 50;
		} else if (entity instanceof EnderCrystal) {
			id = 51;
		} else if (entity instanceof Arrow) {
			id = 60;
		} else if (entity instanceof Snowball) {
			id = 61;
		} else if (entity instanceof Egg) {
			id = 62;
		} else if (entity instanceof EnderPearl) {
			id = 65;
		} else if (entity instanceof WitherSkull) {
			id = 66;
		} else if (entity instanceof FallingBlock) {
			// A falling block whose block id equals the dragon egg's material id gets 74, and any
			// other falling block gets 70.
			if (((FallingBlock) entity).getBlockId() == Material.DRAGON_EGG.getId()) {
				id = 74;
			} else {
				id = 70;
			}
		} else if (entity instanceof ItemFrame) {
			id = 71;
		} else if (entity instanceof EnderSignal) {
			id = 72;
		} else if (entity instanceof ThrownPotion) {
			id = 73;
		} else if (entity instanceof ThrownExpBottle) {
			id = 75;
		} else if (entity instanceof Fish) {
			id = 90;
		}
		// Unwraps to the server entity, which the packet constructor takes together with the
		// chosen id.
		net.minecraft.server.v1_5_R1.Entity nmsEntity = ((CraftEntity) entity).getHandle();
		return new Packet23VehicleSpawn(nmsEntity, id);
	}

	/**
	 * Returns five equipment packets in slot order 0 to 4: item in hand, boots, leggings,
	 * chestplate and helmet.
	 */
	public List<Packet> makeP5Packets(LivingEntity entity) {
		List<Packet> packets = new ArrayList<Packet>();
		EntityEquipment ee = entity.getEquipment();
		packets.add(p5(entity, 0, ee.getItemInHand()));
		packets.add(p5(entity, 1, ee.getBoots()));
		packets.add(p5(entity, 2, ee.getLeggings()));
		packets.add(p5(entity, 3, ee.getChestplate()));
		packets.add(p5(entity, 4, ee.getHelmet()));
		return packets;
	}

	/**
	 * Groups the blocks by chunk, drops duplicates with List.contains, and then emits one or more
	 * multi-block-change packets per chunk carrying each block's current type. Chunk order follows
	 * HashMap iteration, not the input order.
	 */
	@Override
	public List<Object> makeP52Packets(List<Block> blocks) {
		List<Object> packets = new ArrayList<Object>();
		Map<Chunk, List<Block>> cMap = new HashMap<Chunk, List<Block>>();
		for (int i = 0; i < blocks.size(); i++) {
			Chunk chunk = blocks.get(i).getChunk();
			if (!cMap.containsKey(chunk)) {
				cMap.put(chunk, new ArrayList<Block>());
			}
			if (!cMap.get(chunk).contains(blocks.get(i))) {
				cMap.get(chunk).add(blocks.get(i));
			}
		}
		for (Chunk chunk : cMap.keySet()) {
			List<Block> bList = cMap.get(chunk);
			// Split large chunk changes into packets of at most 63 blocks
			if (bList.size() > 63) {
				List<Block> bList2 = new ArrayList<Block>();
				for (int j = 0; j < bList.size(); j++) {
					bList2.add(bList.get(j));
					// Flushes a batch when it reaches 63 blocks or at the last block. For 130
					// blocks in one chunk this yields batches of 63, 63 and 4.
					if (bList2.size() >= 63 || j == bList.size() - 1) {
						packets.add(p52(chunk, bList2));
						// The list can be cleared and reused because p52 has already encoded its
						// blocks into a byte array and keeps no reference to the list.
						bList2.clear();
					}
				}
			} else {
				// A chunk with 63 blocks or fewer, including exactly 63, takes this branch and
				// gets a single packet.
				packets.add(p52(chunk, bList));
			}
		}
		return packets;
	}

	/**
	 * Uses the same grouping, deduplication and 63-block batching as the other overload, but every
	 * block in the packets is reported as the given material instead of its current type.
	 */
	@Override
	public List<Object> makeP52Packets(List<Block> blocks, Material material) {
		List<Object> packets = new ArrayList<Object>();
		Map<Chunk, List<Block>> cMap = new HashMap<Chunk, List<Block>>();
		for (int i = 0; i < blocks.size(); i++) {
			Chunk chunk = blocks.get(i).getChunk();
			if (!cMap.containsKey(chunk)) {
				cMap.put(chunk, new ArrayList<Block>());
			}
			if (!cMap.get(chunk).contains(blocks.get(i))) {
				cMap.get(chunk).add(blocks.get(i));
			}
		}
		for (Chunk chunk : cMap.keySet()) {
			List<Block> bList = cMap.get(chunk);
			if (bList.size() > 63) {
				List<Block> bList2 = new ArrayList<Block>();
				for (int j = 0; j < bList.size(); j++) {
					bList2.add(bList.get(j));
					if (bList2.size() >= 63 || j == bList.size() - 1) {
						packets.add(p52(chunk, material, bList2));
						bList2.clear();
					}
				}
			} else {
				packets.add(p52(chunk, material, bList));
			}
		}
		return packets;
	}

	/**
	 * Converts the Bukkit item into a server item stack for the given equipment slot of the
	 * entity.
	 */
	public Packet5EntityEquipment p5(LivingEntity entity, int slot, ItemStack item) {
		return new Packet5EntityEquipment(entity.getEntityId(), slot, CraftItemStack.asNMSCopy(item));
	}

	@Override
	public Packet8UpdateHealth p8(int health, int food, float saturation) {
		Packet8UpdateHealth packet = new Packet8UpdateHealth();
		packet.a = health;
		packet.b = food;
		packet.c = saturation;
		return packet;
	}

	/**
	 * Fills the respawn packet from the target world and environment. The game mode comes from the
	 * player's current interaction manager rather than from the world.
	 */
	@Override
	public Packet9Respawn p9(Player player, World world, World.Environment environment) {
		EntityPlayer ep = ((CraftPlayer) player).getHandle();
		Packet9Respawn packet = new Packet9Respawn();
		packet.a = environment.getId();
		packet.b = world.getDifficulty().getValue();
		packet.c = world.getMaxHeight();
		packet.d = ep.playerInteractManager.getGameMode();
		// Reads the world type from the server world's data, which needs world to be a CraftWorld.
		packet.e = ((CraftWorld) world).getHandle().worldData.getType();
		return packet;
	}

	@Override
	public Packet16BlockItemSwitch p16(int index) {
		Packet16BlockItemSwitch packet = new Packet16BlockItemSwitch();
		packet.itemInHandIndex = index;
		return packet;
	}

	/**
	 * Uses the given player's handle for name and appearance but overwrites the entity id with
	 * that of entity, so the spawn is announced under the other entity's id.
	 */
	public Packet20NamedEntitySpawn p20(Entity entity, Player player) {
		Packet20NamedEntitySpawn packet = new Packet20NamedEntitySpawn(((CraftPlayer) player).getHandle());
		packet.a = entity.getEntityId();
		return packet;
	}

	@Override
	public Packet22Collect p22(Player player, Item item) {
		return new Packet22Collect(item.getEntityId(), player.getEntityId());
	}

	@Override
	public Packet24MobSpawn p24(Entity entity, LivingEntity lEntity) {
		// Builds the mob spawn from lEntity's server handle, then replaces the id with entity's
		// id, so the spawn carries lEntity's data under entity's id.
		Packet24MobSpawn packet = new Packet24MobSpawn((((CraftLivingEntity) lEntity).getHandle()));
		packet.a = entity.getEntityId();
		return packet;
	}

	public Packet29DestroyEntity p29(Entity entity) {
		// Wraps the single id in an array because the destroy packet takes an array of ids.
		return new Packet29DestroyEntity(new int[] { entity.getEntityId() });
	}

	/**
	 * Narrows the potion type id and amplifier to byte and the duration to short to fit the
	 * packet's fields.
	 */
	@Override
	public Packet41MobEffect p41(LivingEntity entity, PotionEffect pe) {
		Packet41MobEffect packet = new Packet41MobEffect();
		packet.a = entity.getEntityId();
		packet.b = (byte) pe.getType().getId();
		packet.c = (byte) pe.getAmplifier();
		packet.d = (short) pe.getDuration();
		return packet;
	}

	/**
	 * Only the entity id and the effect type id are needed to remove an effect; the type id is
	 * narrowed to byte.
	 */
	@Override
	public Packet42RemoveMobEffect p42(LivingEntity entity, PotionEffectType pe) {
		Packet42RemoveMobEffect packet = new Packet42RemoveMobEffect();
		packet.a = entity.getEntityId();
		packet.b = (byte) pe.getId();
		return packet;
	}

	public Packet51MapChunk p51() {
		return null;
	}

	/**
	 * Encodes each block's position relative to the chunk, plus its absolute Y and current type
	 * id, and sets packet.d to the number of encoded entries. For a block at x = -5 in chunk x =
	 * -1, relative X is -5 - (-16) = 11.
	 */
	public Packet52MultiBlockChange p52(Chunk chunk, List<Block> blocks) {
		Packet52MultiBlockChange packet = new Packet52MultiBlockChange();
		packet.a = chunk.getX();
		packet.b = chunk.getZ();
		packet.d = blocks.size();
		BlockChangeArray cArray = new BlockChangeArray(blocks.size());
		// The array was sized from blocks.size(), so i indexes the block list and the change array
		// in step.
		for (int i = 0; i < cArray.getSize(); i++) {
			BlockChangeArray.BlockChange change = cArray.getBlockChange(i);
			change.setRelativeX(blocks.get(i).getX() - (chunk.getX() * 16));
			change.setRelativeZ(blocks.get(i).getZ() - (chunk.getZ() * 16));
			change.setAbsoluteY(blocks.get(i).getY());
			change.setBlockID(blocks.get(i).getTypeId());
		}
		packet.c = cArray.toByteArray();
		return packet;
	}
	
	/**
	 * Uses the same encoding as the other p52, except that every entry's block id is the given
	 * material's id regardless of each block's real type.
	 */
	public Packet52MultiBlockChange p52(Chunk chunk, Material material, List<Block> blocks) {
		Packet52MultiBlockChange packet = new Packet52MultiBlockChange();
		packet.a = chunk.getX();
		packet.b = chunk.getZ();
		packet.d = blocks.size();
		BlockChangeArray cArray = new BlockChangeArray(blocks.size());
		for (int i = 0; i < cArray.getSize(); i++) {
			BlockChangeArray.BlockChange change = cArray.getBlockChange(i);
			change.setRelativeX(blocks.get(i).getX() - (chunk.getX() * 16));
			change.setRelativeZ(blocks.get(i).getZ() - (chunk.getZ() * 16));
			change.setAbsoluteY(blocks.get(i).getY());
			change.setBlockID(material.getId());
		}
		packet.c = cArray.toByteArray();
		return packet;
	}

	/**
	 * Describes a single block change at absolute coordinates with the given material id and data
	 * value, independent of the block's actual type.
	 */
	@Override
	public Packet53BlockChange p53(Block block, Material material, int data) {
		Packet53BlockChange packet = new Packet53BlockChange();
		packet.a = block.getX();
		packet.b = block.getY();
		packet.c = block.getZ();
		packet.material = material.getId();
		packet.data = data;
		return packet;
	}
	
	public Packet132TileEntityData p132() {
		return null;
	}
	
	/**
	 * Objects that are not server packets are reported on standard error and not sent. This lets
	 * callers pass the Object lists from makeP52Packets straight through.
	 */
	@Override
	public void sendPacket(Player player, Object packet) {
		if ( packet instanceof Packet ) {
			((CraftPlayer) player).getHandle().playerConnection.sendPacket((Packet) packet);
		} else {
			System.err.println("Unable to send packet: " + packet.toString());
		}
	}
	
	
}
