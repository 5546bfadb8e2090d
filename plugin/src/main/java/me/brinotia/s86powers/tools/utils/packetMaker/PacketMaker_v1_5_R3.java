/*
 * Builds network packets for the v1_5_R3 server classes out of Bukkit entities, blocks, worlds and
 * potion effects, and sends them to single players. Most builders cast the Bukkit object to its
 * CraftBukkit type to reach the server handle, then fill the packet's fields directly or through
 * vm.setField where the field is set by name. Block edits follow one path: makeP52Packets groups
 * blocks by chunk and cuts each group into pieces, p52 encodes each piece with BlockChangeArray,
 * and sendPacket delivers any result to a player's connection.
 */
package me.brinotia.s86powers.tools.utils.packetMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.brinotia.s86powers.tools.utils.BlockChangeArray;
import me.brinotia.s86powers.tools.utils.VersionManager;

import net.minecraft.server.v1_5_R3.DataWatcher;
import net.minecraft.server.v1_5_R3.EntityExperienceOrb;
import net.minecraft.server.v1_5_R3.EntityHuman;
import net.minecraft.server.v1_5_R3.EntityLiving;
import net.minecraft.server.v1_5_R3.EntityPainting;
import net.minecraft.server.v1_5_R3.EntityPlayer;
import net.minecraft.server.v1_5_R3.MathHelper;
import net.minecraft.server.v1_5_R3.Packet;
import net.minecraft.server.v1_5_R3.Packet132TileEntityData;
import net.minecraft.server.v1_5_R3.Packet16BlockItemSwitch;
import net.minecraft.server.v1_5_R3.Packet20NamedEntitySpawn;
import net.minecraft.server.v1_5_R3.Packet22Collect;
import net.minecraft.server.v1_5_R3.Packet23VehicleSpawn;
import net.minecraft.server.v1_5_R3.Packet24MobSpawn;
import net.minecraft.server.v1_5_R3.Packet25EntityPainting;
import net.minecraft.server.v1_5_R3.Packet26AddExpOrb;
import net.minecraft.server.v1_5_R3.Packet29DestroyEntity;
import net.minecraft.server.v1_5_R3.Packet38EntityStatus;
import net.minecraft.server.v1_5_R3.Packet41MobEffect;
import net.minecraft.server.v1_5_R3.Packet42RemoveMobEffect;
import net.minecraft.server.v1_5_R3.Packet51MapChunk;
import net.minecraft.server.v1_5_R3.Packet52MultiBlockChange;
import net.minecraft.server.v1_5_R3.Packet53BlockChange;
import net.minecraft.server.v1_5_R3.Packet5EntityEquipment;
import net.minecraft.server.v1_5_R3.Packet63WorldParticles;
import net.minecraft.server.v1_5_R3.Packet8UpdateHealth;
import net.minecraft.server.v1_5_R3.Packet9Respawn;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_5_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftExperienceOrb;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftPainting;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_5_R3.inventory.CraftItemStack;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Egg;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.EnderSignal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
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
 * Implements the PacketMaker builders for this one server version, using the VersionManager handed
 * to the superclass for field access by name.
 */
@SuppressWarnings("deprecation")
public class PacketMaker_v1_5_R3 extends PacketMaker {

	public PacketMaker_v1_5_R3(VersionManager vm) {
		super(vm);
	}

	/**
	 * Chooses the spawn packet from the entity's runtime type. Player must be tested before
	 * LivingEntity because every Player is also a LivingEntity and would otherwise get a mob spawn
	 * packet.
	 */
	@Override
	public Packet entityPacket(Entity entity) {
		if ( entity instanceof Player ) {
			EntityHuman nmsPlayer = ((CraftPlayer) entity).getHandle();
			return new Packet20NamedEntitySpawn(nmsPlayer);
		} else if ( entity instanceof LivingEntity ) {
			EntityLiving nmsEntity = ((CraftLivingEntity) entity).getHandle();
			return new Packet24MobSpawn(nmsEntity);
		} else if ( entity instanceof Painting ) {
			EntityPainting nmsEntity = ((CraftPainting) entity).getHandle();
			return new Packet25EntityPainting(nmsEntity);
		} else if ( entity instanceof ExperienceOrb ) {
			EntityExperienceOrb nmsEntity = ((CraftExperienceOrb) entity).getHandle();
			return new Packet26AddExpOrb(nmsEntity);
		} else {
			// Any entity not matched below keeps type id 0 and is still sent as a vehicle spawn.
			int id = 0;
			if ( entity instanceof Boat ) {
				id = 1;
			} else if ( entity instanceof Item ) {
				id = 2;
			} else if ( entity instanceof Minecart ) {
				// PoweredMinecart and StorageMinecart are tested inside the Minecart branch so
				// they get 12 and 11 instead of the plain minecart's 10.
				if ( entity instanceof PoweredMinecart )
					id = 12;
				else if ( entity instanceof StorageMinecart )
					id = 11;
				else
					id = 10;
			} else if ( entity instanceof TNTPrimed ) {
				id = 50;
			} else if ( entity instanceof EnderCrystal ) {
				id = 51;
			} else if ( entity instanceof Arrow ) {
				id = 60;
			} else if ( entity instanceof Snowball ) {
				id = 61;
			} else if ( entity instanceof Egg ) {
				id = 62;
			} else if ( entity instanceof EnderPearl ) {
				id = 65;
			} else if ( entity instanceof WitherSkull ) {
				id = 66;
			} else if ( entity instanceof FallingBlock ) {
				// A falling block made of dragon egg is sent with id 74 and every other falling
				// block with 70.
				if ( ((FallingBlock) entity).getBlockId() == Material.DRAGON_EGG.getId() )
					id = 74;
				else
					id = 70;
			} else if ( entity instanceof ItemFrame ) {
				id = 71;
			} else if ( entity instanceof EnderSignal ) {
				id = 72;
			} else if ( entity instanceof ThrownPotion ) {
				id = 73;
			} else if ( entity instanceof ThrownExpBottle ) {
				id = 75;
			} else if ( entity instanceof Fish ) {
				id = 90;
			}
			net.minecraft.server.v1_5_R3.Entity nmsEntity = ((CraftEntity) entity).getHandle();
			return new Packet23VehicleSpawn(nmsEntity,id);
		}
	}
	
	/**
	 * Returns five equipment packets in slot order 0 to 4: hand, boots, leggings, chestplate,
	 * helmet, matching the slot numbers p5 receives.
	 */
	public List<Packet> makeP5Packets(LivingEntity entity) {
		List<Packet> packets = new ArrayList<Packet>();
		EntityEquipment ee = entity.getEquipment();
		packets.add(p5(entity,0,ee.getItemInHand()));
		packets.add(p5(entity,1,ee.getBoots()));
		packets.add(p5(entity,2,ee.getLeggings()));
		packets.add(p5(entity,3,ee.getChestplate()));
		packets.add(p5(entity,4,ee.getHelmet()));
		return packets;
	}
	
	/**
	 * Groups the blocks by chunk, drops repeats within a chunk, and emits one multi-block packet
	 * per chunk, or several when a chunk holds more than 63 distinct blocks. The chunk order
	 * follows the HashMap and not the input list.
	 */
	@Override
	public List<Object> makeP52Packets(List<Block> blocks) {
		List<Object> packets = new ArrayList<Object>();
		Map<Chunk,List<Block>> cMap = new HashMap<Chunk,List<Block>>();
		for ( int i = 0;i < blocks.size();i++ ) {
			Chunk chunk = blocks.get(i).getChunk();
			if ( cMap.containsKey(chunk) == false )
				cMap.put(chunk, new ArrayList<Block>());
			// The repeat check is a linear contains on the chunk's list, so a block listed twice
			// is only encoded once.
			if ( cMap.get(chunk).contains(blocks.get(i)) == false )
				cMap.get(chunk).add(blocks.get(i));
		}
		for ( Iterator<Chunk> iterator = cMap.keySet().iterator();iterator.hasNext(); ) {
			Chunk chunk = iterator.next();
			List<Block> bList = cMap.get(chunk);
			// For example, 130 blocks in one chunk give packets of 63, 63 and 4: a packet is
			// flushed when i reaches 62 and 125, and again at i = 129, the last index.
			if ( bList.size() > 63 ) {
				List<Block> bList2 = new ArrayList<Block>();
				for ( int i = 0;i < bList.size();i++ ) {
					bList2.add(bList.get(i));
					if ( bList2.size() >= 63 || i == bList.size()-1 ) {
						packets.add(p52(chunk,bList2));
						// Clearing bList2 after a flush does not change the packet just added,
						// because p52 copies the blocks into a byte array and keeps only their
						// count.
						bList2.clear();
					}
				}
			} else
				packets.add(p52(chunk,bList));				
		}
		return packets;
	}

	/**
	 * Works the same way as the one-argument version, but every block is encoded with the given
	 * material's id instead of its current type.
	 */
	@Override
	public List<Object> makeP52Packets(List<Block> blocks,Material material) {
		List<Object> packets = new ArrayList<Object>();
		Map<Chunk,List<Block>> cMap = new HashMap<Chunk,List<Block>>();
		for ( int i = 0;i < blocks.size();i++ ) {
			Chunk chunk = blocks.get(i).getChunk();
			if ( cMap.containsKey(chunk) == false )
				cMap.put(chunk, new ArrayList<Block>());
			if ( cMap.get(chunk).contains(blocks.get(i)) == false )
				cMap.get(chunk).add(blocks.get(i));
		}
		for ( Iterator<Chunk> iterator = cMap.keySet().iterator();iterator.hasNext(); ) {
			Chunk chunk = iterator.next();
			List<Block> bList = cMap.get(chunk);
			if ( bList.size() > 63 ) {
				List<Block> bList2 = new ArrayList<Block>();
				for ( int i = 0;i < bList.size();i++ ) {
					bList2.add(bList.get(i));
					if ( bList2.size() >= 63 || i == bList.size()-1 ) {
						packets.add(p52(chunk,material,bList2));
						bList2.clear();
					}
				}
			} else
				packets.add(p52(chunk,material,bList));				
		}
		return packets;
	}
	
	/**
	 * Converts the Bukkit item to a server item copy and binds it to the entity id and slot
	 * number.
	 */
	public Packet5EntityEquipment p5(LivingEntity entity,int slot,ItemStack item) {
		return new Packet5EntityEquipment(entity.getEntityId(),slot,CraftItemStack.asNMSCopy(item));
	}
	
	/**
	 * Writes health, food and saturation straight into the packet's fields without any range
	 * check.
	 */
	@Override
	public Packet8UpdateHealth p8(int health,int food,float saturation) {
		Packet8UpdateHealth packet = new Packet8UpdateHealth();
		packet.a = health;
		packet.b = food;
		packet.c = saturation;
		return packet;
	}
	
	/**
	 * Fills the respawn packet from the given environment and world: the environment id, the
	 * world's difficulty value and max height, the player's current game mode, and the world type
	 * from the server world data.
	 */
	@Override
	public Packet9Respawn p9(Player player, World world,World.Environment environment) {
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
	 * The packet is built from the player's handle, so it carries that player's look, but its id
	 * and position are replaced with those of entity.
	 */
	@Override
	public Packet20NamedEntitySpawn p20(Entity entity,Player player) {
		Packet20NamedEntitySpawn packet = new Packet20NamedEntitySpawn(((CraftPlayer) player).getHandle());
		net.minecraft.server.v1_5_R3.Entity nmsEntity = ((CraftEntity) entity).getHandle();
		packet.a = entity.getEntityId();
		// Positions are scaled by 32 and floored, so locX = 10.5 becomes 336 and locX = -0.1
		// becomes -4.
		packet.c = MathHelper.floor(nmsEntity.locX*32);
		packet.d = MathHelper.floor(nmsEntity.locY*32);
		packet.e = MathHelper.floor(nmsEntity.locZ*32);
		return packet;
	}
	
	/**
	 * Tells clients that the player picked up the item, addressed by the item's entity id and the
	 * player's entity id.
	 */
	@Override
	public Packet22Collect p22(Player player,Item item) {
		return new Packet22Collect(item.getEntityId(),player.getEntityId());
	}
	
	/**
	 * Built from lEntity's handle, then given entity's id, so clients see lEntity's mob data under
	 * the other entity's id.
	 */
	@Override
	public Packet24MobSpawn p24(Entity entity,LivingEntity lEntity) {
		Packet24MobSpawn packet = new Packet24MobSpawn(((CraftLivingEntity) lEntity).getHandle());
		packet.a = entity.getEntityId();
		return packet;
	}
	
	/**
	 * Starts from the living entity's spawn packet, replaces its type with the given EntityType
	 * id, and swaps in a new DataWatcher that holds only meta at index 16.
	 */
	@Override
	public Packet24MobSpawn p24(LivingEntity entity,EntityType type,int meta) {
		DataWatcher data = new DataWatcher();
		data.a(16,meta);
		Packet24MobSpawn packet = new Packet24MobSpawn(((CraftLivingEntity) entity).getHandle());
		packet.b = type.getTypeId();
		// The watcher is placed in the packet field named t by name through vm.setField.
		vm.setField(packet, "t", data);
		return packet;
	}
	
	/**
	 * Wraps the single entity id in a one-element array, the form this packet constructor takes.
	 */
	@Override
	public Packet29DestroyEntity p29(Entity entity) {
		return new Packet29DestroyEntity(new int[]{ entity.getEntityId() });
	}
	
	@Override
	public Packet38EntityStatus p38(Entity entity,PacketMaker.EntityStatus status) {
		return new Packet38EntityStatus(entity.getEntityId(),status.getValue());
	}
	
	/**
	 * The casts keep only the low bits, so the effect id and amplifier must fit in a byte and the
	 * duration in a short to arrive unchanged.
	 */
	@Override
	public Packet41MobEffect p41(LivingEntity entity,PotionEffect pe) {
		Packet41MobEffect packet = new Packet41MobEffect();
		packet.a = entity.getEntityId();
		packet.b = (byte) pe.getType().getId();
		packet.c = (byte) pe.getAmplifier();
		packet.d = (short) pe.getDuration();
		return packet;
	}
	
	@Override
	public Packet42RemoveMobEffect p42(LivingEntity entity,PotionEffectType pe) {
		Packet42RemoveMobEffect packet = new Packet42RemoveMobEffect();
		packet.a = entity.getEntityId();
		packet.b = (byte) pe.getId();
		return packet;
	}
	
	public Packet51MapChunk p51() {
		
		return null;
	}
	
	/**
	 * Coordinates are sent relative to the chunk, so a block at x = -5 in chunk x = -1 gets -5 -
	 * (-16) = 11. Y stays absolute, and each block's current type id is encoded.
	 */
	public Packet52MultiBlockChange p52(Chunk chunk,List<Block> blocks) {
		Packet52MultiBlockChange packet = new Packet52MultiBlockChange();
		packet.a = chunk.getX();
		packet.b = chunk.getZ();
		// The count written to d equals the number of entries encoded into c, since both come from
		// blocks.size().
		packet.d = blocks.size();
		BlockChangeArray cArray = new BlockChangeArray(blocks.size());
		for ( int i = 0;i < cArray.getSize();i++ ) {
			BlockChangeArray.BlockChange change = cArray.getBlockChange(i);
			change.setRelativeX(blocks.get(i).getX()-(chunk.getX()*16));
			change.setRelativeZ(blocks.get(i).getZ()-(chunk.getZ()*16));
			change.setAbsoluteY(blocks.get(i).getY());
			change.setBlockID(blocks.get(i).getTypeId());
		}
		packet.c = cArray.toByteArray();
		return packet;
	}
	
	/**
	 * Same layout as the two-argument p52, but every entry gets the given material's id whatever
	 * the block holds now.
	 */
	public Packet52MultiBlockChange p52(Chunk chunk,Material material,List<Block> blocks) {
		Packet52MultiBlockChange packet = new Packet52MultiBlockChange();
		packet.a = chunk.getX();
		packet.b = chunk.getZ();
		packet.d = blocks.size();
		BlockChangeArray cArray = new BlockChangeArray(blocks.size());
		for ( int i = 0;i < cArray.getSize();i++ ) {
			BlockChangeArray.BlockChange change = cArray.getBlockChange(i);
			change.setRelativeX(blocks.get(i).getX()-(chunk.getX()*16));
			change.setRelativeZ(blocks.get(i).getZ()-(chunk.getZ()*16));
			change.setAbsoluteY(blocks.get(i).getY());
			change.setBlockID(material.getId());
		}
		packet.c = cArray.toByteArray();
		return packet;
	}
	
	/**
	 * Unlike p52, the block's absolute world coordinates are used, together with the material id
	 * and the data value given by the caller.
	 */
	@Override
	public Packet53BlockChange p53(Block block,Material material,int data) {
		Packet53BlockChange packet = new Packet53BlockChange();
		packet.a = block.getX();
		packet.b = block.getY();
		packet.c = block.getZ();
		packet.material = material.getId();
		packet.data = data;
		return packet;
	}
	
	/**
	 * Each field is set by name through vm.setField, and the location's double coordinates are
	 * narrowed to float first.
	 */
	@Override
	public Packet63WorldParticles p63(ParticleType type,Location loc,float offsetX,float offsetY,float offsetZ,float speed,int count) {
		Packet63WorldParticles packet = new Packet63WorldParticles();
		try {
			vm.setField(packet, "a", type.getName());
			vm.setField(packet, "b", (float) loc.getX());
			vm.setField(packet, "c", (float) loc.getY());
			vm.setField(packet, "d", (float) loc.getZ());
			vm.setField(packet, "e", offsetX);
			vm.setField(packet, "f", offsetY);
			vm.setField(packet, "g", offsetZ);
			vm.setField(packet, "h", speed);
			vm.setField(packet, "i", count);
		} catch (Exception e) { }
		return packet;
	}
	
	public Packet132TileEntityData p132() {
		
		return null;
	}
	
	/**
	 * Sends only objects that are server Packet instances through the player's connection; null or
	 * any other object is printed to standard error and nothing is sent.
	 */
	@Override
	public void sendPacket(Player player,Object packet) {
		if ( packet != null && packet instanceof Packet )
			((CraftPlayer) player).getHandle().playerConnection.sendPacket((Packet) packet);
		else
			System.err.println("Unable to send packet: " + packet);
	}

}
