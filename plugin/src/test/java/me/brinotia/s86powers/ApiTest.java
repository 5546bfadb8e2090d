/*
 * Integration tests run the plugin on the test server that PluginTest provides and check its
 * public API, packet building and delivery, multi-block change packing, disguises, pets, kill
 * experience and grief containment. Each test calls start() before touching the plugin, joins
 * players through server.join, and then reads the packets each CraftPlayer has recorded, mostly
 * the newest ones through last(). Setup such as groups and assignments goes through console()
 * commands, so that state is in place before the assertions read it through the API or the version
 * manager.
 */
package me.brinotia.s86powers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import me.brinotia.s86powers.api.PowersAPI;
import me.brinotia.s86powers.disguises.DisguiseMaker;
import me.brinotia.s86powers.disguises.api.MobDisguise;
import me.brinotia.s86powers.disguises.api.PlayerDisguise;
import me.brinotia.s86powers.tools.users.PowerUser;
import me.brinotia.s86powers.tools.utils.NoGrief;
import me.brinotia.s86powers.tools.utils.compatibility.PacketCatalog;
import me.brinotia.s86powers.tools.utils.compatibility.Version;
import me.brinotia.s86powers.tools.utils.compatibility.packetEnums.P38EntityStatus;
import me.brinotia.s86powers.tools.utils.mobHelper.MobHelper;
import net.minecraft.server.v1_5_R3.EntityZombie;
import net.minecraft.server.v1_5_R3.Packet52MultiBlockChange;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_5_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftCreature;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftPlayer;
import org.bukkit.entity.Creature;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Explosive;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.EntityTargetEvent.TargetReason;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class ApiTest extends PluginTest {

	private CraftWorld world() {
		return (CraftWorld) server.getWorld("world");
	}

	/**
	 * Counts back from the newest recorded packet: back 1 is the latest and back 2 the one before
	 * it. If fewer than back packets were recorded, the index falls below zero and the list lookup
	 * fails instead of returning null.
	 */
	private String last(CraftPlayer player, int back) {
		return player.getPackets().get(player.getPackets().size() - back).toString();
	}

	@Test
	public void apiAnswersWhatTheConfigsHold() throws Exception {
		start();
		console("p g Mages EffectWand");
		console("p pl Steve -g Mages");
		PowersAPI api = S86Powers.getAPI();
		// The lowercase name still finds the group created as Mages, so group lookup ignores case;
		// the same holds for the power lookup below.
		assertEquals("Mages", api.getGroup("mages").getName());
		assertEquals(1, api.getGroupList().size());
		assertSame(plugin.getConfigs().getPowerConfig().getPower("EffectWand"), api.getPower("effectwand"));
		assertEquals(1, api.getPowerList().size());
		assertSame(api.getGroup("Mages"), api.getUser("Steve").getGroup());
		// A PowerUser built from the lowercase name counts as contained, so equality between users
		// does not depend on the case of the name.
		assertTrue(api.getUserList().contains(new PowerUser(plugin, "steve")));
		assertTrue(api.isPowerEnabled("EffectWand"));
	}

	@Test
	public void packetsReachEveryOnlinePlayerButTheIgnoredOne() throws Exception {
		start();
		assertEquals(Version.v1_5_R3, plugin.getVersionManager().getVersion());
		CraftPlayer steve = server.join("Steve"), alex = server.join("Alex"), bob = server.join("Bob");
		PacketCatalog catalog = plugin.getVersionManager().getPacketMaker().getCatalog();
		// Steve and Bob receive the destroy packet, while Alex, the player passed to deployPacket,
		// gets nothing; Bob holds exactly one packet.
		plugin.getVersionManager().getPacketMaker().deployPacket(catalog.p29(bob), alex);
		assertEquals("Packet29DestroyEntity{a=" + bob.getEntityId() + "}", last(steve, 1));
		assertEquals(1, bob.getPackets().size());
		assertTrue(alex.getPackets().isEmpty());
		// sendPacket goes to the one named player only, so Alex now holds the status packet with
		// ENTITY_HURT written as b=2.
		plugin.getVersionManager().getPacketMaker().sendPacket(alex, catalog.p38(steve, P38EntityStatus.ENTITY_HURT));
		assertEquals("Packet38EntityStatus{a=" + steve.getEntityId() + ", b=2}", last(alex, 1));
		Block block = world().getBlockAt(-5, 70, 3);
		// p53 only builds the packet; it carries the block coordinates and the requested TNT
		// material and data, not whatever block currently stands there.
		assertEquals("Packet53BlockChange{a=-5, b=70, c=3, material=46, data=0}", catalog.p53(block, Material.TNT, 0).toString());
	}

	@Test
	public void droppedItemIsSpawnedThenGivenItsItem() throws Exception {
		start();
		CraftPlayer steve = server.join("Steve");
		Item item = world().dropItem(new Location(world(), 1.5, 64, -0.5), new ItemStack(Material.DIAMOND, 3));
		// p23 returns two packets, the spawn and then the metadata, and deployPackets sends them
		// in that order, so the spawn is second from last.
		Object[] packets = plugin.getVersionManager().getPacketMaker().getCatalog().p23(item, new ItemStack(Material.DIAMOND, 3));
		plugin.getVersionManager().getPacketMaker().deployPackets(packets);
		// Positions are fixed point times 32: x 1.5 gives 48, y 64 gives 2048, z -0.5 gives -16.
		assertEquals("Packet23VehicleSpawn{a=" + item.getEntityId() + ", b=48, c=2048, d=-16, e=2, f=1}", last(steve, 2));
		assertEquals("Packet40EntityMetadata{a=" + item.getEntityId() + ", b={10=3x264@0}}", last(steve, 1));
	}

	@Test
	public void multiBlockChangesGroupByChunkInPacketsOf63() throws Exception {
		start();
		List<Block> blocks = new ArrayList<Block>();
		// Blocks 0 to 129 fill x -16..-1 (i % 16) and y 60..68 (i / 16) at z -1, all inside chunk
		// (-1,-1); block 129 lands at x -15, y 68.
		for (int i = 0; i < 130; i++) blocks.add(world().getBlockAt(-16 + i % 16, 60 + i / 16, -1));
		// Block 0 added a second time: only 131 records come back for 132 list entries, so the
		// duplicate is dropped.
		blocks.add(blocks.get(0));
		// A block in another chunk, (2,0), so it must travel in a packet of its own.
		blocks.add(world().getBlockAt(37, 200, 5));
		Object[] packets = plugin.getVersionManager().getPacketMaker().makeP52Packets(blocks, null);
		List<Integer> sizes = new ArrayList<Integer>();
		List<String> decoded = new ArrayList<String>();
		for (Object p : packets) {
			Packet52MultiBlockChange packet = (Packet52MultiBlockChange) p;
			sizes.add(packet.d);
			ByteBuffer records = ByteBuffer.wrap(packet.c);
			for (int i = 0; i < packet.d; i++) {
				int r = records.getInt();
				// Each 4-byte record holds x within the chunk in the top 4 bits, z in the next 4,
				// y in the next 8, then a 12-bit block id; packet.a and packet.b are the chunk x
				// and z, so x = a * 16 + local x. For the first block, a = -1 and local x 0 give
				// -16, and b = -1 with local z 15 gives -1.
				decoded.add((packet.a * 16 + (r >>> 28)) + "," + ((r >>> 16) & 0xFF) + "," + (packet.b * 16 + ((r >>> 24) & 0xF)) + "," + Material.getMaterial((r >>> 4) & 0xFFF));
			}
		}
		// The test does not depend on the order of the packets, only on their sizes once sorted.
		sizes.sort(null);
		// The 130 distinct blocks of chunk (-1,-1) split as 63 + 63 + 4, and the lone block in
		// chunk (2,0) makes the packet of 1.
		assertEquals("[1, 4, 63, 63]", sizes.toString());
		assertEquals(131, decoded.size());
		assertTrue(decoded.contains("-16,60,-1,STONE"));
		assertTrue(decoded.contains("-15,68,-1,AIR"));
		assertTrue(decoded.contains("37,200,5,AIR"));
	}

	@Test
	public void disguisesAreSentToTheOtherPlayersInTheWorld() throws Exception {
		start();
		CraftPlayer steve = server.join("Steve"), alex = server.join("Alex"), bob = server.join("Bob");
		plugin.getVersionManager().getPacketMaker().getDisguiseMaker();
		// Bob moves to another world, so he should receive none of the disguise packets sent
		// within the overworld.
		console("tp Bob 0 64 0 world_nether");
		DisguiseMaker.disguise(steve, new MobDisguise(EntityType.CREEPER));
		// Disguising first destroys Steve's real entity for Alex, then spawns the mob in its place
		// under the same entity id.
		assertEquals("Packet29DestroyEntity{a=" + steve.getEntityId() + "}", last(alex, 2));
		assertTrue(last(alex, 1), last(alex, 1).startsWith("Packet24MobSpawn{a=" + steve.getEntityId() + ", b=50, c=16, d=2048, e=16"));
		// Neither the disguised player nor the player in the other world is sent anything.
		assertTrue(steve.getPackets().isEmpty() && bob.getPackets().isEmpty());
		console("tp Steve 40 64 40");
		// The ticks let the disguise catch up with the teleport; its spawn is resent at the new
		// spot, 40 * 32 = 1280.
		server.tick(8);
		assertTrue(last(alex, 1), last(alex, 1).startsWith("Packet24MobSpawn{a=" + steve.getEntityId() + ", b=50, c=1280, d=2048, e=1280"));
		DisguiseMaker.disguise(steve, new PlayerDisguise("Notch"));
		assertEquals("Notch", steve.getDisplayName());
		assertTrue(last(alex, 1), last(alex, 1).startsWith("Packet20NamedEntitySpawn{a=" + steve.getEntityId() + ", b=Notch"));
		console("tp Steve 40 64 41");
		server.tick(8);
		// Even after moving in a player disguise, Steve is never sent his own disguise.
		assertTrue(steve.getPackets().isEmpty());
		LivingEntity pig = (LivingEntity) world().spawnEntity(new Location(world(), 5, 64, 5), EntityType.PIG);
		// A non-player entity can wear a player disguise too; Alex sees a named spawn for the
		// pig's id.
		DisguiseMaker.disguise(pig, new PlayerDisguise("Herobrine"));
		assertTrue(last(alex, 1), last(alex, 1).startsWith("Packet20NamedEntitySpawn{a=" + pig.getEntityId() + ", b=Herobrine"));
		DisguiseMaker.undisguise(steve);
		assertEquals("Steve", steve.getDisplayName());
		// Undisguising restores the display name, and Bob's latest packet is a named spawn of
		// Steve under his real name.
		assertTrue(last(bob, 1), last(bob, 1).startsWith("Packet20NamedEntitySpawn{a=" + steve.getEntityId() + ", b=Steve"));
		DisguiseMaker.killEntity(pig);
		assertEquals("Packet29DestroyEntity{a=" + pig.getEntityId() + "}", last(alex, 1));
		int seen = alex.getPackets().size();
		console("tp Steve 0 64 0");
		server.tick(8);
		// With Steve undisguised and the pig killed, moving Steve sends Alex no further packets.
		assertEquals(seen, alex.getPackets().size());
	}

	@Test
	public void petsFollowDefendAndSpareTheirOwner() throws Exception {
		start();
		CraftPlayer steve = server.join("Steve");
		PowerUser owner = plugin.getConfigs().getPlayerConfig().getUser("Steve");
		MobHelper pets = plugin.getVersionManager().getMobHelper();
		// The wolf starts 300 blocks away so that the position check below shows it was brought to
		// its owner, not just nearby.
		Creature wolf = (Creature) world().spawnEntity(new Location(world(), 300, 64, 0), EntityType.WOLF);
		Creature golem = (Creature) world().spawnEntity(new Location(world(), 5, 64, 0), EntityType.IRON_GOLEM);
		pets.addPet(wolf, owner);
		pets.addPet(golem, owner);
		assertEquals(2, pets.getPetCount(owner));
		assertEquals(1, pets.getPetCount(owner, EntityType.WOLF));
		assertTrue(pets.getPets(owner, EntityType.IRON_GOLEM).contains(golem));
		assertSame(owner, pets.getOwner(wolf));
		server.tick(10);
		// Within ten ticks the wolf ends up less than a block from Steve.
		assertTrue(wolf.getLocation().distance(steve.getLocation()) < 1);
		LivingEntity zombie = (LivingEntity) world().spawnEntity(new Location(world(), 3, 64, 3), EntityType.ZOMBIE);
		// The zombie is the damager and Steve the one damaged, so the pets turn on the zombie.
		server.getPluginManager().callEvent(new EntityDamageByEntityEvent(zombie, steve, 2));
		assertSame(zombie, wolf.getTarget());
		EntityTargetEvent atOwner = new EntityTargetEvent(wolf, steve, TargetReason.TARGET_ATTACKED_ENTITY);
		EntityTargetEvent closest = new EntityTargetEvent(golem, zombie, TargetReason.CLOSEST_PLAYER);
		EntityTargetEvent attacked = new EntityTargetEvent(golem, zombie, TargetReason.TARGET_ATTACKED_ENTITY);
		EntityTargetEvent stray = new EntityTargetEvent(zombie, steve, TargetReason.CLOSEST_PLAYER);
		// Pets may not target their owner, and the golem's CLOSEST_PLAYER target is refused even
		// at a zombie; a pet targeting what it was told to attack, and a creature that is not a
		// pet, are left alone.
		for (EntityTargetEvent event : new EntityTargetEvent[] { atOwner, closest, attacked, stray }) server.getPluginManager().callEvent(event);
		assertTrue(atOwner.isCancelled() && closest.isCancelled());
		assertFalse(attacked.isCancelled() || stray.isCancelled());
		// A pet that dies leaves its owner's pet list, so the count falls to 1 and the golem has
		// no owner.
		golem.damage(100);
		assertEquals(1, pets.getPetCount(owner));
		assertNull(pets.getOwner(golem));
	}

	@Test
	public void aPlayersKillOfAMobGivesExperience() throws Exception {
		start();
		CraftPlayer steve = server.join("Steve");
		// As on a server, the zombie's handle is an EntityZombie, whose killer fields are inherited.
		LivingEntity zombie = new CraftCreature(new EntityZombie(world().getHandle()), EntityType.ZOMBIE);
		// The reward comes from the killer fields the zombie handle inherits, with Steve as the
		// killer.
		assertEquals(5, plugin.getVersionManager().getNMSLibrary().getExpReward(zombie, steve));
	}

	@Test
	public void registeredExplosivesFireAndItemsAreContained() throws Exception {
		start();
		CraftPlayer steve = server.join("Steve");
		NoGrief ng = plugin.getNoGrief();
		Explosive tracked = (Explosive) world().spawnEntity(new Location(world(), 100, 62, 100), EntityType.PRIMED_TNT);
		Explosive free = (Explosive) world().spawnEntity(new Location(world(), 200, 62, 200), EntityType.PRIMED_TNT);
		ng.addExplosive(tracked);
		// The registered explosive leaves the stone beneath it in place, while the unregistered
		// one at 200,62,200 clears it to air.
		world().explode(tracked, 2);
		world().explode(free, 2);
		assertEquals(Material.STONE, world().getBlockAt(100, 61, 100).getType());
		assertEquals(Material.AIR, world().getBlockAt(200, 61, 200).getType());
		Block fire = world().getBlockAt(50, 64, 50), free2 = world().getBlockAt(80, 64, 80);
		fire.setType(Material.FIRE);
		free2.setType(Material.FIRE);
		ng.addFire(fire);
		Block wood = world().getBlockAt(51, 64, 50), wood2 = world().getBlockAt(81, 64, 80), wood3 = world().getBlockAt(49, 64, 50);
		wood.setType(Material.WOOD);
		wood2.setType(Material.WOOD);
		wood3.setType(Material.WOOD);
		// Wood beside the registered fire stays wood when burned, and that fire's spread to
		// 50,64,51 is blocked; wood beside the unregistered fire burns away and its spread places
		// fire.
		world().burn(wood);
		world().burn(wood3);
		world().spreadFire(fire, world().getBlockAt(50, 64, 51));
		world().burn(wood2);
		world().spreadFire(free2, world().getBlockAt(80, 64, 81));
		assertEquals(Material.WOOD, wood.getType());
		assertEquals(Material.WOOD, wood3.getType());
		assertEquals(Material.AIR, world().getBlockAt(50, 64, 51).getType());
		assertEquals(Material.AIR, wood2.getType());
		assertEquals(Material.FIRE, world().getBlockAt(80, 64, 81).getType());
		Item item = world().dropItem(steve.getLocation(), new ItemStack(Material.DIAMOND));
		Item item2 = world().dropItem(steve.getLocation(), new ItemStack(Material.FEATHER));
		ng.addItem(item);
		// A registered item cannot be picked up, while an unregistered one dropped at the same
		// spot can.
		assertFalse(steve.pickup(item));
		assertTrue(steve.pickup(item2));
	}
}
