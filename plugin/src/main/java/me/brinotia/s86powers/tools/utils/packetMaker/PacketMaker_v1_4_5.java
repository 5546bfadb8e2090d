package me.brinotia.s86powers.tools.utils.packetMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.brinotia.s86powers.tools.utils.BlockChangeArray;
import me.brinotia.s86powers.tools.utils.VersionManager;

import net.minecraft.server.v1_4_5.EntityExperienceOrb;
import net.minecraft.server.v1_4_5.EntityHuman;
import net.minecraft.server.v1_4_5.EntityLiving;
import net.minecraft.server.v1_4_5.EntityPainting;
import net.minecraft.server.v1_4_5.EntityPlayer;
import net.minecraft.server.v1_4_5.Packet;
import net.minecraft.server.v1_4_5.Packet132TileEntityData;
import net.minecraft.server.v1_4_5.Packet16BlockItemSwitch;
import net.minecraft.server.v1_4_5.Packet20NamedEntitySpawn;
import net.minecraft.server.v1_4_5.Packet22Collect;
import net.minecraft.server.v1_4_5.Packet23VehicleSpawn;
import net.minecraft.server.v1_4_5.Packet24MobSpawn;
import net.minecraft.server.v1_4_5.Packet25EntityPainting;
import net.minecraft.server.v1_4_5.Packet26AddExpOrb;
import net.minecraft.server.v1_4_5.Packet29DestroyEntity;
import net.minecraft.server.v1_4_5.Packet41MobEffect;
import net.minecraft.server.v1_4_5.Packet42RemoveMobEffect;
import net.minecraft.server.v1_4_5.Packet51MapChunk;
import net.minecraft.server.v1_4_5.Packet52MultiBlockChange;
import net.minecraft.server.v1_4_5.Packet53BlockChange;
import net.minecraft.server.v1_4_5.Packet5EntityEquipment;
import net.minecraft.server.v1_4_5.Packet8UpdateHealth;
import net.minecraft.server.v1_4_5.Packet9Respawn;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_4_5.CraftWorld;
import org.bukkit.craftbukkit.v1_4_5.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_4_5.entity.CraftExperienceOrb;
import org.bukkit.craftbukkit.v1_4_5.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_4_5.entity.CraftPainting;
import org.bukkit.craftbukkit.v1_4_5.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_4_5.inventory.CraftItemStack;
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
 * Class for generating MineCraft version-specific packets.
 */
public class PacketMaker_v1_4_5 extends PacketMaker {

	public PacketMaker_v1_4_5(
			VersionManager vm) {
		super(
				vm);
	}

	/**
	 * Generates a packet to create the given entity.
	 * 
	 * @param Entity Entity to send packet for.
	 * @return Packet created packet.
	 */
	@Override
	public Packet entityPacket(
			org.bukkit.entity.Entity entity) {
		// Order of the checks matters: Player must be tested before LivingEntity because every
		// Player is a LivingEntity and would otherwise be sent as a mob spawn.
		if (entity instanceof Player) {
			EntityHuman eh = ((CraftPlayer) entity).getHandle();
			return new Packet20NamedEntitySpawn(
					eh);
		} else if (entity instanceof LivingEntity) {
			EntityLiving el = ((CraftLivingEntity) entity).getHandle();
			return new Packet24MobSpawn(
					el);
		} else if (entity instanceof Painting) {
			EntityPainting ep = ((CraftPainting) entity).getHandle();
			return new Packet25EntityPainting(
					ep);
		} else if (entity instanceof ExperienceOrb) {
			EntityExperienceOrb ee = ((CraftExperienceOrb) entity).getHandle();
			return new Packet26AddExpOrb(
					ee);
		} else {
			// Entities matching none of the branches below are sent with id 0.
			int id = 0;
			if (entity instanceof Boat) {
				id = 1;
			} else if (entity instanceof Item) {
				id = 2;
			} else if (entity instanceof Minecart) {
				// The powered and storage subtypes are checked before falling back to the plain
				// minecart id, since both are also Minecart.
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
				// A falling dragon egg gets its own id; every other falling block uses the general
				// one.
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
			// The cast requires a CraftBukkit entity from this server version. Any other
			// implementation throws ClassCastException.
			net.minecraft.server.v1_4_5.Entity ee = ((CraftEntity) entity).getHandle();
			return new Packet23VehicleSpawn(
					ee,
					id);
		}
	}

	/**
	 * Generates packets to show the equipment of the given entity.
	 * 
	 * @param LivingEntity Entity to show equipment of.
	 * @return List<Packet>
	 */
	public List<Packet> makeP5Packets(
			LivingEntity entity) {
		List<Packet> packets = new ArrayList<Packet>();
		EntityEquipment ee = entity.getEquipment();
		// Slot numbers follow the order used here: 0 hand, 1 boots, 2 leggings, 3 chestplate, 4
		// helmet.
		packets.add(p5(
				entity,
				0,
				ee.getItemInHand()));
		packets.add(p5(
				entity,
				1,
				ee.getBoots()));
		packets.add(p5(
				entity,
				2,
				ee.getLeggings()));
		packets.add(p5(
				entity,
				3,
				ee.getChestplate()));
		packets.add(p5(
				entity,
				4,
				ee.getHelmet()));
		return packets;
	}

	/**
	 * Generates packets for given blocks, in chunked form.
	 * 
	 * @return List<Object>
	 */
	@Override
	public List<Object> makeP52Packets(
			List<Block> blocks) {
		List<Object> packets = new ArrayList<Object>();
		Map<Chunk, List<Block>> cMap = new HashMap<Chunk, List<Block>>();
		for (int i = 0; i < blocks.size(); i++) {
			Chunk chunk = blocks.get(i).getChunk();
			if (!cMap.containsKey(chunk)) {
				cMap.put(
						chunk,
						new ArrayList<Block>());
			}
			// Duplicate blocks are dropped using Block equality, so each position is sent at most
			// once per call.
			if (!cMap.get(chunk).contains(blocks.get(i))) {
				cMap.get(chunk).add(
						blocks.get(i));
			}
		}
		// Packets come out in HashMap order of chunks, not in the order the blocks were given. An
		// empty input list yields an empty result.
		for (Chunk chunk : cMap.keySet()) {
			List<Block> bList = cMap.get(chunk);
			// A chunk with more than 63 distinct blocks is split into batches of at most 63. For
			// example, 130 blocks give packets of 63, 63 and 4, while exactly 63 blocks take the
			// single-packet branch.
			if (bList.size() > 63) {
				List<Block> bList2 = new ArrayList<Block>();
				for (int j = 0; j < bList.size(); j++) {
					bList2.add(bList.get(j));
					// The second test flushes the final partial batch. Without it, the remainder
					// after the last full 63 would be dropped.
					if ((bList2.size() >= 63) || (j == (bList.size() - 1))) {
						packets.add(p52(
								chunk,
								bList2));
						// The batch list can be reused because p52 copies the blocks into a byte
						// array before it returns, so clearing it does not change the packet just
						// added.
						bList2.clear();
					}
				}
			} else {
				packets.add(p52(
						chunk,
						bList));
			}
		}
		return packets;
	}

	/**
	 * Generates packets for given material and blocks, in chunked form.
	 * 
	 * @return List<Object>
	 */
	@Override
	public List<Object> makeP52Packets(
			List<Block> blocks,
			Material material) {
		List<Object> packets = new ArrayList<Object>();
		Map<Chunk, List<Block>> cMap = new HashMap<Chunk, List<Block>>();
		for (int i = 0; i < blocks.size(); i++) {
			Chunk chunk = blocks.get(i).getChunk();
			if (!cMap.containsKey(chunk)) {
				cMap.put(
						chunk,
						new ArrayList<Block>());
			}
			if (!cMap.get(chunk).contains(blocks.get(i))) {
				cMap.get(chunk).add(
						blocks.get(i));
			}
		}
		for (Chunk chunk : cMap.keySet()) {
			List<Block> bList = cMap.get(chunk);
			// Same batching as the other overload: at most 63 blocks per packet, with the
			// remainder flushed on the last index.
			if (bList.size() > 63) {
				List<Block> bList2 = new ArrayList<Block>();
				for (int j = 0; j < bList.size(); j++) {
					bList2.add(bList.get(j));
					if ((bList2.size() >= 63) || (j == (bList.size() - 1))) {
						packets.add(p52(
								chunk,
								material,
								bList2));
						bList2.clear();
					}
				}
			} else {
				packets.add(p52(
						chunk,
						material,
						bList));
			}
		}
		return packets;
	}

	/**
	 * Generates packet to show entity as wearing given equipment.
	 * 
	 * @param Entity Entity showing equipment.
	 * @param int Equipment slot.
	 * @param ItemStack Item to equip.
	 * @return Packet5EntityEquipment
	 */
	public Packet5EntityEquipment p5(
			LivingEntity entity,
			int slot,
			ItemStack item) {
		// The item is converted to a server-side copy, so later changes to the Bukkit stack do not
		// alter the packet.
		return new Packet5EntityEquipment(
				entity.getEntityId(),
				slot,
				CraftItemStack.asNMSCopy(item));
	}

	/**
	 * Generates packet to sync player's health and food bar.
	 * 
	 * @param int Player's health.
	 * @param int Player's food level.
	 * @param float Player's saturation level.
	 * @return Packet8UpdateHealth
	 */
	@Override
	public Packet8UpdateHealth p8(
			int health,
			int food,
			float saturation) {
		Packet8UpdateHealth packet = new Packet8UpdateHealth();
		// Values are copied as given with no range checks on health, food or saturation.
		packet.a = health;
		packet.b = food;
		packet.c = saturation;
		return packet;
	}

	/**
	 * Generates packet to reset player's environment.
	 * 
	 * @param Player Player to reset.
	 * @param World World to set player to.
	 * @param Environment Environment to set player to.
	 * @return Packet9Respawn
	 */
	@Override
	public Packet9Respawn p9(
			Player player,
			World world,
			World.Environment environment) {
		// The player must be a CraftPlayer from this server version, or the cast fails.
		EntityPlayer ep = ((CraftPlayer) player).getHandle();
		Packet9Respawn packet = new Packet9Respawn();
		// Dimension, difficulty, height and world type come from the target world, while game mode
		// is kept from the player's current state.
		packet.a = environment.getId();
		packet.b = world.getDifficulty().getValue();
		packet.c = world.getMaxHeight();
		packet.d = ep.itemInWorldManager.getGameMode();
		packet.e = ((CraftWorld) world).getHandle().worldData.getType();
		return packet;
	}

	/**
	 * Generates packet to set player's held item.
	 * 
	 * @param int Slot to set.
	 * @return Packet16BlockItemSwitch
	 */
	@Override
	public Packet16BlockItemSwitch p16(
			int index) {
		Packet16BlockItemSwitch packet = new Packet16BlockItemSwitch();
		// The index is stored unchecked, so callers must pass a valid hotbar slot.
		packet.itemInHandIndex = index;
		return packet;
	}

	/**
	 * Generates packet to show given entity as given player.
	 * 
	 * @param Entity Entity to send.
	 * @param Player Player to show entity as.
	 * @return Packet20NamedEntitySpawn
	 */
	public Packet20NamedEntitySpawn p20(
			org.bukkit.entity.Entity entity,
			Player player) {
		Packet20NamedEntitySpawn packet = new Packet20NamedEntitySpawn(
				((CraftPlayer) player).getHandle());
		// The spawn data comes from the given player, then the entity id is replaced so the client
		// draws the given entity with that player's appearance.
		packet.a = entity.getEntityId();
		return packet;
	}

	/**
	 * Generates packet to show player collecting given item.
	 * 
	 * @param Player Player collecting item.
	 * @param Item Item being collected.
	 * @return Packet22Collect
	 */
	@Override
	public Packet22Collect p22(
			Player player,
			Item item) {
		// Argument order is collected item first, then collecting player.
		return new Packet22Collect(
				item.getEntityId(),
				player.getEntityId());
	}

	/**
	 * Generates packet to send entity as given living entity.
	 * 
	 * @param Entity Entity to send.
	 * @param LivingEntity LivingEntity to show as.
	 * @return Packet24MobSpawn
	 */
	@Override
	public Packet24MobSpawn p24(
			org.bukkit.entity.Entity entity,
			LivingEntity lEntity) {
		Packet24MobSpawn packet = new Packet24MobSpawn(
				((CraftLivingEntity) lEntity).getHandle());
		// Spawn data is taken from lEntity, then the id is swapped so the given entity appears as
		// that living entity.
		packet.a = entity.getEntityId();
		return packet;
	}

	/**
	 * Generates packet to remove entity from player's view.
	 * 
	 * @param entity Entity to remove.
	 * @return Packet29DestroyEntity
	 */
	public Packet29DestroyEntity p29(
			org.bukkit.entity.Entity entity) {
		// Removes exactly one entity. The array form is what the packet constructor takes.
		return new Packet29DestroyEntity(
				new int[] {
					entity.getEntityId() });
	}

	/**
	 * Generates packet to give entity given status effect.
	 * 
	 * @param LivingEntity Entity to give effect.
	 * @param PotionEffect Effect to give.
	 * @return Packet41MobEffect
	 */
	@Override
	public Packet41MobEffect p41(
			LivingEntity entity,
			PotionEffect pe) {
		Packet41MobEffect packet = new Packet41MobEffect();
		packet.a = entity.getEntityId();
		// Type and amplifier are narrowed to a byte, so values above 127 wrap. A duration above
		// 32767 ticks also wraps when narrowed to a short.
		packet.b = (byte) pe.getType().getId();
		packet.c = (byte) pe.getAmplifier();
		packet.d = (short) pe.getDuration();
		return packet;
	}

	/**
	 * Generates packet to remove given status effect from given entity.
	 * 
	 * @param LivingEntity Entity to remove effect from.
	 * @param PotionEffectType Effect type to remove.
	 * @return Packet42RemoveMobEffect
	 */
	@Override
	public Packet42RemoveMobEffect p42(
			LivingEntity entity,
			PotionEffectType pe) {
		Packet42RemoveMobEffect packet = new Packet42RemoveMobEffect();
		packet.a = entity.getEntityId();
		// The effect id is narrowed to a byte, as in p41.
		packet.b = (byte) pe.getId();
		return packet;
	}

	/**
	 * Map chunk packets are not generated; always returns null.
	 * 
	 * @return Packet51MapChunk
	 */
	public Packet51MapChunk p51() {
		return null;
	}

	/**
	 * Generates packet for sending a series of blocks at once.
	 * 
	 * @param Chunk Chunk containing the blocks.
	 * @param List<Block> Blocks to send.
	 * @return Packet52MultiBlockChange
	 */
	public Packet52MultiBlockChange p52(
			Chunk chunk,
			List<Block> blocks) {
		Packet52MultiBlockChange packet = new Packet52MultiBlockChange();
		packet.a = chunk.getX();
		packet.b = chunk.getZ();
		// The count written here must match the number of entries packed into the byte array
		// below.
		packet.d = blocks.size();
		BlockChangeArray cArray = new BlockChangeArray(
				blocks.size());
		for (int i = 0; i < cArray.getSize(); i++) {
			BlockChangeArray.BlockChange bc = cArray.getBlockChange(i);
			// Converts world X to a chunk-relative offset. For example, block x = -5 in chunk x =
			// -1 gives -5 - (-16) = 11.
			bc.setRelativeX(blocks.get(i).getX() - chunk.getX() * 16);
			bc.setRelativeZ(blocks.get(i).getZ() - chunk.getZ() * 16);
			bc.setAbsoluteY(blocks.get(i).getY());
			bc.setBlockID(blocks.get(i).getTypeId());
		}
		packet.c = cArray.toByteArray();
		return packet;
	}

	/**
	 * Generates packet for sending a series of blocks at once, all of one type.
	 * 
	 * @param Chunk Chunk containing the blocks.
	 * @param Material Material to show the blocks as.
	 * @param List<Block> Blocks to send.
	 * @return Packet52MultiBlockChange
	 */
	public Packet52MultiBlockChange p52(
			Chunk chunk,
			Material material,
			List<Block> blocks) {
		Packet52MultiBlockChange packet = new Packet52MultiBlockChange();
		packet.a = chunk.getX();
		packet.b = chunk.getZ();
		packet.d = blocks.size();
		BlockChangeArray cArray = new BlockChangeArray(
				blocks.size());
		for (int i = 0; i < cArray.getSize(); i++) {
			BlockChangeArray.BlockChange bc = cArray.getBlockChange(i);
			bc.setRelativeX(blocks.get(i).getX() - chunk.getX() * 16);
			bc.setRelativeZ(blocks.get(i).getZ() - chunk.getZ() * 16);
			bc.setAbsoluteY(blocks.get(i).getY());
			// Every block is reported as the given material, whatever its real type.
			bc.setBlockID(material.getId());
		}
		packet.c = cArray.toByteArray();
		return packet;
	}

	/**
	 * Generates packet for changing a block.
	 * 
	 * @param Block
	 * @param Material
	 * @param int
	 * @return Packet53BlockChange
	 */
	@Override
	public Packet53BlockChange p53(
			Block block,
			Material material,
			int data) {
		Packet53BlockChange packet = new Packet53BlockChange();
		packet.a = block.getX();
		packet.b = block.getY();
		packet.c = block.getZ();
		packet.material = material.getId();
		packet.data = data;
		return packet;
	}

	/**
	 * Tile entity packets are not generated; always returns null.
	 * 
	 * @return Packet132TileEntityData
	 */
	public Packet132TileEntityData p132() {
		return null;
	}

	/**
	 * Sends given packet to given player.
	 * 
	 * @param player Player to send packet to.
	 * @param packet Packet to send player.
	 */
	@Override
	public void sendPacket(
			Player player,
			Object packet) {
		// Only server Packet instances reach the player's connection. Anything else is only
		// reported on standard error and is not sent.
		if (packet instanceof Packet) {
			((CraftPlayer) player).getHandle().netServerHandler.sendPacket((Packet) packet);
		} else {
			System.err.println("Unable to send packet: " + packet.toString());
		}
	}
}
