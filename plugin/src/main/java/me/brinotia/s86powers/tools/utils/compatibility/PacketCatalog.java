/*
 * Builds network packet objects for the running server version. Each method creates a packet by
 * NMS class name through getPacket, then either writes its fields by name with setValue or hands
 * values to a reflective constructor through the three-argument form of getPacket. Values come
 * from Bukkit entities, locations, blocks and the enum wrappers in packetEnums, turned into entity
 * ids, block coordinates, fixed-point positions and NMS objects. Several methods leave every field
 * as getPacket made it. Each method returns its packet to the caller.
 */
package me.brinotia.s86powers.tools.utils.compatibility;

import java.util.List;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.tools.utils.BlockChangeArray;
import me.brinotia.s86powers.tools.utils.compatibility.bridge.s86datawatcher.S86DataWatcher;
import me.brinotia.s86powers.tools.utils.compatibility.packetEnums.P18Animation;
import me.brinotia.s86powers.tools.utils.compatibility.packetEnums.P23EntityType;
import me.brinotia.s86powers.tools.utils.compatibility.packetEnums.P38EntityStatus;
import me.brinotia.s86powers.tools.utils.compatibility.packetEnums.P5EquipmentSlot;
import me.brinotia.s86powers.tools.utils.compatibility.packetEnums.P62SoundEffect;
import me.brinotia.s86powers.tools.utils.compatibility.packetEnums.P63ParticleType;

import org.bukkit.Chunk;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PacketCatalog extends PacketMaker {

	protected PacketCatalog(S86Powers plugin) {
		super(plugin);
	}

	/**
	 * No field is filled in here; the packet is returned as getPacket creates it, like the other
	 * builders without parameters below.
	 */
	public Object p4() {
		Object packet = getPacket("Packet4UpdateTime");
		return packet;
	}


	public Object p5(Entity entity, P5EquipmentSlot slot, ItemStack item) {
		Object packet = getPacket("Packet5EntityEquipment");
		// The entity id goes into a, the slot's value into b and an NMS copy of the item into c. A
		// null item makes getNMSCopy report an error and leaves null in c.
		setValue(packet, "a", entity.getEntityId());
		setValue(packet, "b", slot.getValue());
		setValue(packet, "c", getNMSCopy(item));
		return packet;
	}

	public Object p8(int health, int food, float saturation) {
		Object packet = getPacket("Packet8UpdateHealth");
		// The three values are written as given, with no range check or clamping.
		setValue(packet, "a", health);
		setValue(packet, "b", food);
		setValue(packet, "c", saturation);
		return packet;
	}

	public Object p9(Player player) {
		// Uses the player's current world and that world's environment.
		return p9(player, player.getWorld(), player.getWorld().getEnvironment());
	}

	public Object p9(Player player, World world, World.Environment environment) {
		Object packet = getPacket("Packet9Respawn");
		// Environment id, difficulty and height come from the given world. The game mode is read
		// from the player's interact manager, and the world type from the world's NMS data; each
		// is null if its lookup failed.
		setValue(packet, "a", environment.getId());
		setValue(packet, "b", world.getDifficulty().getValue());
		setValue(packet, "c", world.getMaxHeight());
		setValue(packet, "d", getGameMode(player));
		setValue(packet, "e", getWorldType(world));
		return packet;
	}

	public Object p13() {
		Object packet = getPacket("Packet13PlayerLookMove");
		return packet;
	}

	public Object p16(int index) {
		Object packet = getPacket("Packet16BlockItemSwitch");
		// The index is stored without a range check.
		setValue(packet, "itemInHandIndex", index);
		return packet;
	}

	public Object p17(Entity entity, Location loc) {
		Object packet = getPacket("Packet17EntityLocationAction");
		setValue(packet, "a", entity.getEntityId());
		// b is always 0; the coordinates are loc's block coordinates from getBlockX, getBlockY and
		// getBlockZ.
		setValue(packet, "b", 0);
		setValue(packet, "c", loc.getBlockX());
		setValue(packet, "d", loc.getBlockY());
		setValue(packet, "e", loc.getBlockZ());
		return packet;
	}

	public Object p18(Entity entity, P18Animation animation) {
		Object packet = getPacket("Packet18ArmAnimation");
		setValue(packet, "a", entity.getEntityId());
		setValue(packet, "b", animation.getValue());
		return packet;
	}

	public Object p20(Entity entity, Player player) {
		Object packet = getPacket("Packet20NamedEntitySpawn");
		// The id comes from entity, but the name, held item and data watcher come from player, and
		// the two need not be the same object.
		setValue(packet, "a", entity.getEntityId());
		setValue(packet, "b", player.getName());
		// Positions are multiplied by 32 and rounded down with floor: x = 10.5 gives 336, and x =
		// -0.1 gives floor(-3.2) = -4.
		setValue(packet, "c", floor(entity.getLocation().getX() * 32));
		setValue(packet, "d", floor(entity.getLocation().getY() * 32));
		setValue(packet, "e", floor(entity.getLocation().getZ() * 32));		
		// Angles are scaled from 360 degrees to 256 steps and narrowed through int to byte: yaw 90
		// gives 64, and yaw 270 gives 192, stored as the byte -64.
		setValue(packet, "f", (byte) (int) (entity.getLocation().getYaw() * 256.0F / 360.0F));
		setValue(packet, "g", (byte) (int) (entity.getLocation().getPitch() * 256.0F / 360.0F));
		// 0 is stored when getItemInHand returns null.
		setValue(packet, "h", player.getItemInHand() != null ? player.getItemInHand().getTypeId() : 0);
		setValue(packet, "i", getDataWatcher(player));
		return packet;
	}

	public Object p22(Entity entity, Item item) {
		Object packet = getPacket("Packet22Collect");
		// The collected item's id goes into a and the collecting entity's id into b.
		setValue(packet, "a", item.getEntityId());
		setValue(packet, "b", entity.getEntityId());
		return packet;
	}

	public Object p23(Entity entity, P23EntityType type) {
		// The NMS entity, the type's value and a fixed 1 go to a constructor whose parameters are
		// the NMS Entity class, int and int.
		Object packet = getPacket("Packet23VehicleSpawn", 
				new Class<?>[]{getNMSClass("Entity"), int.class, int.class}, 
				new Object[]{getHandle(entity), type.getValue(), 1});
		return packet;
	}

	public Object[] p23(Entity entity, ItemStack item) {
		Object[] packets = new Object[2];
		// Both packets are for the same entity: index 0 spawns it as a dropped item and index 1
		// carries its metadata.
		packets[0] = p23(entity, P23EntityType.DROPPED_ITEM);
		S86DataWatcher dataWatcher = getNewDataWatcher();
		// Index 10 gets an NMS copy of the item in both calls; createItemStack runs twice, so each
		// call receives its own stack object.
		dataWatcher.a(10, createItemStack(item));
		dataWatcher.watch(10, createItemStack(item));
		packets[1] = p40(entity, dataWatcher);
		return packets;
	}

	public Object p24(Entity entity, LivingEntity living) {
		// Neither argument is read; the packet is returned as getPacket creates it, as in the
		// three-argument form below, which the two-argument form calls with null data.
		Object packet = getPacket("Packet24MobSpawn");
		return packet;
	}

	public Object p24(Entity entity, EntityType type) {
		return p24(entity, type, null);
	}

	public Object p24(Entity entity, EntityType type, Object data) {
		Object packet = getPacket("Packet24MobSpawn");
		return packet;
	}

	public Object p25() {
		Object packet = getPacket("Packet25EntityPainting");
		return packet;
	}

	public Object p26() {
		Object packet = getPacket("Packet26AddExpOrb");
		return packet;
	}

	public Object p28() {
		Object packet = getPacket("Packet28EntityVelocity");
		return packet;
	}

	public Object p29(Entity entity) {
		Object packet = getPacket("Packet29DestroyEntity");
		setValue(packet, "a", entity.getEntityId());
		return packet;
	}

	public Object p30(Entity entity) {
		Object packet = getPacket("Packet30Entity");
		setValue(packet, "a", entity.getEntityId());
		return packet;
	}

	public Object p31() {
		Object packet = getPacket("Packet31RelEntityMove");
		return packet;
	}

	public Object p32() {
		Object packet = getPacket("Packet32EntityLook");
		return packet;
	}

	public Object p33() {
		Object packet = getPacket("Packet33RelEntityMoveLook");
		return packet;
	}

	public Object p34() {
		Object packet = getPacket("Packet34EntityTeleport");
		return packet;
	}

	public Object p35() {
		Object packet = getPacket("Packet35EntityHeadRotation");
		return packet;
	}
	
	public Object p38(Entity entity, P38EntityStatus status) {
		Object packet = getPacket("Packet38EntityStatus");
		setValue(packet, "a", entity.getEntityId());
		setValue(packet, "b", status.getValue());
		return packet;
	}

	public Object p39() {
		Object packet = getPacket("Packet39AttachEntity");
		return packet;
	}

	public Object p40(Entity entity, Object data) {
		// data goes straight to a constructor typed as int, NMS DataWatcher and boolean, so it
		// must be an instance of that NMS class for the call to accept it; the last argument is
		// always false.
		Object packet = getPacket("Packet40EntityMetadata", 
				new Class<?>[]{int.class, getNMSClass("DataWatcher"), boolean.class}, 
				new Object[]{entity.getEntityId(), data, false});
		return packet;
	}

	public Object p41(LivingEntity entity, PotionEffect pe) {
		Object packet = getPacket("Packet41MobEffect");
		setValue(packet, "a", entity.getEntityId());
		// The type id and amplifier are narrowed to byte and the duration to short, so a duration
		// of 40000 ticks is stored as 40000 - 65536 = -25536.
		setValue(packet, "b", (byte) pe.getType().getId());
		setValue(packet, "c", (byte) pe.getAmplifier());
		setValue(packet, "d", (short) pe.getDuration());
		return packet;
	}

	public Object p42(LivingEntity entity, PotionEffectType pe) {
		Object packet = getPacket("Packet42RemoveMobEffect");
		setValue(packet, "a", entity.getEntityId());
		// The effect type's id is narrowed to byte like in p41.
		setValue(packet, "b", (byte) pe.getId());
		return packet;
	}

	public Object p43() {
		Object packet = getPacket("Packet43SetExperience");
		return packet;
	}

	public Object p51() {
		Object packet = getPacket("Packet51MapChunk");
		return packet;
	}

	public Object p52(Chunk chunk, Material material, List<Block> blocks) {
		Object packet = getPacket("Packet52MultiBlockChange");
		setValue(packet, "a", chunk.getX());
		setValue(packet, "b", chunk.getZ());
		// One change slot is made per block, so an empty list gives an empty array and a count of
		// 0 in d.
		BlockChangeArray cArray = new BlockChangeArray(blocks.size());
		for (int i = 0; i < cArray.getSize(); i++) {
			BlockChangeArray.BlockChange change = cArray.getBlockChange(i);
			// X and Z are made relative to the chunk's origin: a block at x = -20 in chunk x = -2
			// gives -20 - (-32) = 12. Nothing checks that each block lies in the chunk.
			change.setRelativeX(blocks.get(i).getX() - (chunk.getX() * 16));
			change.setRelativeZ(blocks.get(i).getZ() - (chunk.getZ() * 16));
			change.setAbsoluteY(blocks.get(i).getY());
			// A null material resends each block's own type id; otherwise every block gets the
			// material's id.
			change.setBlockID(material != null ? material.getId() : blocks.get(i).getTypeId());
		}
		setValue(packet, "c", cArray.toByteArray());
		setValue(packet, "d", blocks.size());
		return packet;
	}

	public Object p53(Block block) {
		// Resends the block's current type and data.
		return p53(block, block.getType(), block.getData());
	}
	
	public Object p53(Block block, Material material, int data) {
		Object packet = getPacket("Packet53BlockChange");
		setValue(packet, "a", block.getX());
		setValue(packet, "b", block.getY());
		setValue(packet, "c", block.getZ());
		// These two fields are set by the names data and material rather than by letters.
		setValue(packet, "data", data);
		setValue(packet, "material", material.getId());
		return packet;
	}

	public Object p54() {
		Object packet = getPacket("Packet54PlayNoteBlock");
		return packet;
	}

	public Object p55() {
		Object packet = getPacket("Packet55BlockBreakAnimation");
		return packet;
	}

	public Object p56() {
		Object packet = getPacket("Packet56MapChunkBulk");
		return packet;
	}

	public Object p60() {
		Object packet = getPacket("Packet60Explosion");
		return packet;
	}

	public Object p61(Effect effect, Location loc, int data) {
		Object packet = getPacket("Packet61WorldEvent");
		// The effect id, loc's block coordinates and the extra data are written in that order to a
		// through e.
		setValue(packet, "a", effect.getId());
		setValue(packet, "b", loc.getBlockX());
		setValue(packet, "c", loc.getBlockY());
		setValue(packet, "d", loc.getBlockZ());
		setValue(packet, "e", data);
		return packet;
	}

	public Object p62(P62SoundEffect effect, Location loc) {
		// Defaults to volume 1 and pitch 63.
		return p62(effect, loc, 1f, (byte) 63);
	}

	public Object p62(P62SoundEffect effect, Location loc, float volume, byte pitch) {
		// loc's exact double coordinates are passed, and the byte pitch is widened to float when
		// the reflective constructor call unwraps it for the float parameter.
		Object packet = getPacket("Packet62NamedSoundEffect", 
				new Class<?>[]{String.class, double.class, double.class, double.class, float.class, float.class}, 
				new Object[]{effect.getValue(), loc.getX(), loc.getY(), loc.getZ(), volume, pitch});
		return packet;
	}

	public Object p63(P63ParticleType type, Location loc, float speed, int count) {
		// Same packet with all three offsets at 0.
		return p63(type, loc, 0f, 0f, 0f, speed, count);
	}

	public Object p63(P63ParticleType type, Location loc, float offsetX, float offsetY, float offsetZ, float speed, int count) {
		Object packet = getPacket("Packet63WorldParticles");
		setValue(packet, "a", type.getName());
		// The double coordinates are narrowed to float before they are stored.
		setValue(packet, "b", (float) loc.getX());
		setValue(packet, "c", (float) loc.getY());
		setValue(packet, "d", (float) loc.getZ());
		setValue(packet, "e", offsetX);
		setValue(packet, "f", offsetY);
		setValue(packet, "g", offsetZ);
		setValue(packet, "h", speed);
		setValue(packet, "i", count);
		return packet;
	}

	public Object p70() {
		Object packet = getPacket("Packet70Bed");
		return packet;
	}

	public Object p71() {
		Object packet = getPacket("Packet71Weather");
		return packet;
	}

}
