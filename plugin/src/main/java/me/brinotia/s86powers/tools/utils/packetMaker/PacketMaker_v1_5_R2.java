/*
 * Builds protocol packets for the 1.5 R2 server internals from Bukkit objects and sends them to a
 * single player, implementing the version-neutral PacketMaker contract. Spawn, equipment, health,
 * respawn, potion and block-change packets are made either through the server's packet
 * constructors, which read an internal entity handle, or by writing public packet fields directly.
 * Multi-block changes are first grouped by chunk and split into batches, and then each batch is
 * encoded by p52. Callers pass the resulting objects to sendPacket, which forwards a value to the
 * player's connection only when it is a 1.5 R2 packet.
 */
package me.brinotia.s86powers.tools.utils.packetMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.brinotia.s86powers.tools.utils.BlockChangeArray;
import me.brinotia.s86powers.tools.utils.VersionManager;

import net.minecraft.server.v1_5_R2.EntityExperienceOrb;
import net.minecraft.server.v1_5_R2.EntityPainting;
import net.minecraft.server.v1_5_R2.EntityPlayer;
import net.minecraft.server.v1_5_R2.Packet;
import net.minecraft.server.v1_5_R2.Packet132TileEntityData;
import net.minecraft.server.v1_5_R2.Packet16BlockItemSwitch;
import net.minecraft.server.v1_5_R2.Packet20NamedEntitySpawn;
import net.minecraft.server.v1_5_R2.Packet22Collect;
import net.minecraft.server.v1_5_R2.Packet23VehicleSpawn;
import net.minecraft.server.v1_5_R2.Packet24MobSpawn;
import net.minecraft.server.v1_5_R2.Packet25EntityPainting;
import net.minecraft.server.v1_5_R2.Packet26AddExpOrb;
import net.minecraft.server.v1_5_R2.Packet29DestroyEntity;
import net.minecraft.server.v1_5_R2.Packet41MobEffect;
import net.minecraft.server.v1_5_R2.Packet51MapChunk;
import net.minecraft.server.v1_5_R2.Packet52MultiBlockChange;
import net.minecraft.server.v1_5_R2.Packet53BlockChange;
import net.minecraft.server.v1_5_R2.Packet8UpdateHealth;
import net.minecraft.server.v1_5_R2.Packet9Respawn;
import net.minecraft.server.v1_5_R2.Packet42RemoveMobEffect;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_5_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_5_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_5_R2.entity.CraftExperienceOrb;
import org.bukkit.craftbukkit.v1_5_R2.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_5_R2.entity.CraftPainting;
import org.bukkit.craftbukkit.v1_5_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_5_R2.inventory.CraftItemStack;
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

public class PacketMaker_v1_5_R2 extends PacketMaker {

	/**
	 * The VersionManager is handed up to PacketMaker unchanged; no code in this class reads it.
	 */
	public PacketMaker_v1_5_R2(VersionManager vm) {
		super(vm);
	}

	@Override
	public Packet entityPacket(Entity entity) {
		// Checks run from most to least specific. Player must come before LivingEntity because a
		// player is also a living entity and would otherwise get a mob-spawn packet instead of a
		// named-entity spawn.
		if (entity instanceof Player) {
			net.minecraft.server.v1_5_R2.EntityHuman nmsPlayer = ((CraftPlayer) entity).getHandle();
			return new Packet20NamedEntitySpawn(nmsPlayer);
		}
		if (entity instanceof LivingEntity) {
			net.minecraft.server.v1_5_R2.EntityLiving nmsEntity = ((CraftLivingEntity) entity).getHandle();
			return new Packet24MobSpawn(nmsEntity);
		}
		if (entity instanceof Painting) {
			EntityPainting nmsEntity = ((CraftPainting) entity).getHandle();
			return new Packet25EntityPainting(nmsEntity);
		}
		if (entity instanceof ExperienceOrb) {
			EntityExperienceOrb nmsEntity = ((CraftExperienceOrb) entity).getHandle();
			return new Packet26AddExpOrb(nmsEntity);
		}
		// Any other entity becomes a vehicle/object spawn whose type number is picked below. An
		// entity that matches none of the branches keeps 0 and is still sent with that number.
		int id = 0;
		if (entity instanceof Boat) {
			id = 1;
		} else if (entity instanceof Item) {
			id = 2;
		} else if (entity instanceof Minecart) {
			// The subtype tests sit inside the Minecart branch, so powered and storage carts get
			// 12 and 11, and a plain minecart falls through to 10.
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
			// A falling dragon egg is sent with 74 instead of the 70 used for every other falling
			// block id.
			if (((FallingBlock) entity).getBlockId() == Material.DRAGON_EGG.getId())
				id = 74;
			else
				id = 70;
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
		net.minecraft.server.v1_5_R2.Entity nmsEntity = ((CraftEntity) entity).getHandle();
		return new Packet23VehicleSpawn(nmsEntity, id);
	}

	/**
	 * Builds one equipment packet per slot in a fixed order: the item in hand as slot 0, then
	 * boots, leggings, chestplate and helmet as slots 1 to 4. The returned list therefore always
	 * has five entries.
	 */
	public List<net.minecraft.server.v1_5_R2.Packet> makeP5Packets(LivingEntity entity) {
		List<net.minecraft.server.v1_5_R2.Packet> packets = new ArrayList<net.minecraft.server.v1_5_R2.Packet>();
		EntityEquipment ee = entity.getEquipment();
		packets.add(p5(entity, 0, ee.getItemInHand()));
		packets.add(p5(entity, 1, ee.getBoots()));
		packets.add(p5(entity, 2, ee.getLeggings()));
		packets.add(p5(entity, 3, ee.getChestplate()));
		packets.add(p5(entity, 4, ee.getHelmet()));
		return packets;
	}

	@Override
	public List<Object> makeP52Packets(List<Block> blocks) {
		List<Object> packets = new ArrayList<Object>();
		Map<Chunk, List<Block>> cMap = new HashMap<Chunk, List<Block>>();
		for (int i = 0; i < blocks.size(); i++) {
			Chunk chunk = blocks.get(i).getChunk();
			if (!cMap.containsKey(chunk))
				cMap.put(chunk, new ArrayList<Block>());
			// Deduplication uses List.contains, so its cost grows with the square of the number of
			// blocks in a chunk.
			if (!cMap.get(chunk).contains(blocks.get(i)))
				cMap.get(chunk).add(blocks.get(i));
		}
		for (Chunk chunk : cMap.keySet()) {
			List<Block> bList = cMap.get(chunk);
			// Lists over 63 blocks are cut into runs of 63 plus one remainder: 130 blocks give
			// packets of 63, 63 and 4, while exactly 63 blocks stay a single packet.
			if (bList.size() > 63) {
				List<Block> bList2 = new ArrayList<Block>();
				for (int j = 0; j < bList.size(); j++) {
					bList2.add(bList.get(j));
					if (bList2.size() >= 63 || j == bList.size() - 1) {
						packets.add(p52(chunk, bList2));
						// Clearing and reusing bList2 works because p52 has already copied the
						// count and the block data into the packet before this line runs.
						bList2.clear();
					}
				}
			} else
				packets.add(p52(chunk, bList));
		}
		return packets;
	}
	
	@Override
	public List<Object> makeP52Packets(List<Block> blocks, Material material) {
		List<Object> packets = new ArrayList<Object>();
		Map<Chunk, List<Block>> cMap = new HashMap<Chunk, List<Block>>();
		for (int i = 0; i < blocks.size(); i++) {
			Chunk chunk = blocks.get(i).getChunk();
			if (!cMap.containsKey(chunk))
				cMap.put(chunk, new ArrayList<Block>());
			if (!cMap.get(chunk).contains(blocks.get(i)))
				cMap.get(chunk).add(blocks.get(i));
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
			} else
				packets.add(p52(chunk, material, bList));
		}
		return packets;
	}
	
	/**
	 * Wraps one equipment slot for the entity; the slot numbers follow the order used by
	 * makeP5Packets.
	 */
	public net.minecraft.server.v1_5_R2.Packet5EntityEquipment p5(LivingEntity entity, int slot, ItemStack item) {
		return new net.minecraft.server.v1_5_R2.Packet5EntityEquipment(entity.getEntityId(), slot, CraftItemStack.asNMSCopy(item));
	}
	
	@Override
	public Packet8UpdateHealth p8(int health, int food, float saturation) {
		Packet8UpdateHealth packet = new Packet8UpdateHealth();
		packet.a = health;
		packet.b = food;
		packet.c = saturation;
		return packet;
	}

	@Override
	public Packet9Respawn p9(Player player, World world, World.Environment environment) {
		EntityPlayer ep = ((CraftPlayer) player).getHandle();
		Packet9Respawn packet = new Packet9Respawn();
		packet.a = environment.getId();
		packet.b = world.getDifficulty().getValue();
		packet.c = world.getMaxHeight();
		packet.d = ep.playerInteractManager.getGameMode();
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
	 * Builds a named-entity spawn from player's handle and then overwrites field a with entity's
	 * id. The packet thus describes player's appearance under the other entity's id.
	 */
	public net.minecraft.server.v1_5_R2.Packet20NamedEntitySpawn p20(Entity entity, Player player) {
		net.minecraft.server.v1_5_R2.Packet20NamedEntitySpawn packet = new net.minecraft.server.v1_5_R2.Packet20NamedEntitySpawn(((CraftPlayer) player).getHandle());
		packet.a = entity.getEntityId();
		return packet;
	}
	
	@Override
	public Packet22Collect p22(Player player, Item item) {
		return new Packet22Collect(item.getEntityId(), player.getEntityId());
	}
	
	@Override
	public Packet24MobSpawn p24(Entity entity, LivingEntity lEntity) {
		Packet24MobSpawn packet = new Packet24MobSpawn(((CraftLivingEntity) lEntity).getHandle());
		packet.a = entity.getEntityId();
		return packet;
	}

	/**
	 * Wraps the single entity id in a one-element array.
	 */
	public Packet29DestroyEntity p29(Entity entity) {
		return new Packet29DestroyEntity(new int[]{entity.getEntityId()});
	}
	
	@Override
	public Packet41MobEffect p41(LivingEntity entity, PotionEffect pe) {
		Packet41MobEffect packet = new Packet41MobEffect();
		packet.a = entity.getEntityId();
		packet.b = ((byte) pe.getType().getId());
		packet.c = ((byte) pe.getAmplifier());
		packet.d = ((short) pe.getDuration());
		return packet;
	}	
	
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
	 * Encodes each block's position relative to the chunk, its absolute Y and its current type id
	 * into a BlockChangeArray. It then stores the serialized bytes and the count in the packet.
	 */
	public Packet52MultiBlockChange p52(Chunk chunk, List<Block> blocks) {
		net.minecraft.server.v1_5_R2.Packet52MultiBlockChange packet = new net.minecraft.server.v1_5_R2.Packet52MultiBlockChange();
		packet.a = chunk.getX();
		packet.b = chunk.getZ();
		packet.d = blocks.size();
		BlockChangeArray cArray = new BlockChangeArray(blocks.size());
		for (int i=0; i<cArray.getSize(); i++) {
			BlockChangeArray.BlockChange change = cArray.getBlockChange(i);
			// Chunk coordinates are multiplied by 16 to get the chunk's origin: a block at x = -5
			// in chunk -1 gets -5 - (-16) = 11.
			change.setRelativeX(blocks.get(i).getX()-(chunk.getX()*16));
			change.setRelativeZ(blocks.get(i).getZ()-(chunk.getZ()*16));
			change.setAbsoluteY(blocks.get(i).getY());
			change.setBlockID(blocks.get(i).getTypeId());
		}
		packet.c = cArray.toByteArray();
		return packet;
	}
	
	/**
	 * Encodes positions the same way as the other p52, but the id written for every position is
	 * the given material's, not the block's current type.
	 */
	public Packet52MultiBlockChange p52(Chunk chunk, Material material, List<Block> blocks) {
		net.minecraft.server.v1_5_R2.Packet52MultiBlockChange packet = new net.minecraft.server.v1_5_R2.Packet52MultiBlockChange();
		packet.a = chunk.getX();
		packet.b = chunk.getZ();
		packet.d = blocks.size();
		BlockChangeArray cArray = new BlockChangeArray(blocks.size());
		for (int i=0; i<cArray.getSize(); i++) {
			BlockChangeArray.BlockChange change = cArray.getBlockChange(i);
			change.setRelativeX(blocks.get(i).getX()-(chunk.getX()*16));
			change.setRelativeZ(blocks.get(i).getZ()-(chunk.getZ()*16));
			change.setAbsoluteY(blocks.get(i).getY());
			change.setBlockID(material.getId());
		}
		packet.c = cArray.toByteArray();
		return packet;
	}
	
	@Override
	public Packet53BlockChange p53(Block block, Material material, int data) {
		net.minecraft.server.v1_5_R2.Packet53BlockChange packet = new net.minecraft.server.v1_5_R2.Packet53BlockChange();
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

	@Override
	public void sendPacket(Player player, Object packet) {
		if (packet instanceof net.minecraft.server.v1_5_R2.Packet)
			((CraftPlayer) player).getHandle().playerConnection.sendPacket((net.minecraft.server.v1_5_R2.Packet) packet);
		else
			System.err.println(new StringBuilder("Unable to send packet: ").append(packet.toString()).toString());
	}

}
