/*
 * Serializable description of a disguise as a Bukkit EntityType. From it, getEntity builds a
 * server-side living entity of that type, placed at a location and carrying an entity id the
 * caller chooses. MobDisguise reuses it unchanged; PlayerDisguise fixes the type to PLAYER and
 * builds an EntityPlayer through its own getPlayer.
 */
package me.brinotia.s86powers.disguises.api;

import java.io.Serializable;

import net.minecraft.server.v1_5_R3.EntityBat;
import net.minecraft.server.v1_5_R3.EntityBlaze;
import net.minecraft.server.v1_5_R3.EntityCaveSpider;
import net.minecraft.server.v1_5_R3.EntityChicken;
import net.minecraft.server.v1_5_R3.EntityCow;
import net.minecraft.server.v1_5_R3.EntityCreeper;
import net.minecraft.server.v1_5_R3.EntityEnderDragon;
import net.minecraft.server.v1_5_R3.EntityEnderman;
import net.minecraft.server.v1_5_R3.EntityGhast;
import net.minecraft.server.v1_5_R3.EntityGiantZombie;
import net.minecraft.server.v1_5_R3.EntityIronGolem;
import net.minecraft.server.v1_5_R3.EntityLiving;
import net.minecraft.server.v1_5_R3.EntityMagmaCube;
import net.minecraft.server.v1_5_R3.EntityMushroomCow;
import net.minecraft.server.v1_5_R3.EntityOcelot;
import net.minecraft.server.v1_5_R3.EntityPig;
import net.minecraft.server.v1_5_R3.EntityPigZombie;
import net.minecraft.server.v1_5_R3.EntitySheep;
import net.minecraft.server.v1_5_R3.EntitySilverfish;
import net.minecraft.server.v1_5_R3.EntitySkeleton;
import net.minecraft.server.v1_5_R3.EntitySlime;
import net.minecraft.server.v1_5_R3.EntitySnowman;
import net.minecraft.server.v1_5_R3.EntitySpider;
import net.minecraft.server.v1_5_R3.EntitySquid;
import net.minecraft.server.v1_5_R3.EntityVillager;
import net.minecraft.server.v1_5_R3.EntityWitch;
import net.minecraft.server.v1_5_R3.EntityWither;
import net.minecraft.server.v1_5_R3.EntityWolf;
import net.minecraft.server.v1_5_R3.EntityZombie;
import net.minecraft.server.v1_5_R3.World;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;

public class Disguise implements Serializable {
	/**
	 * Explicit serialization id; Java serialization rejects stored data whose id differs.
	 */
	private static final long serialVersionUID = -5336195476180453416L;
	/**
	 * The only serialized state; getEntity chooses the entity class from it.
	 */
	private EntityType type;
	public Disguise(EntityType type) {
		this.type = type;
	}
	public EntityType getType() {
		return type;
	}
	/**
	 * Creates the entity in the given world, moves it to loc with its yaw and pitch, and sets its
	 * id to the caller's id; the entity is not added to the world here.
	 */
	public EntityLiving getEntity(World world, Location loc, int id) {
		EntityLiving entity = null;
		// Maps the type's numeric id to the matching server entity class; any id not listed leaves
		// entity null.
		switch(type.getTypeId()) {
			case 50: entity = new EntityCreeper(world); break;
			case 51: entity = new EntitySkeleton(world); break;
			case 52: entity = new EntitySpider(world); break;
			case 53: entity = new EntityGiantZombie(world); break;
			case 54: entity = new EntityZombie(world); break;
			case 55: entity = new EntitySlime(world); break;
			case 56: entity = new EntityGhast(world); break;
			case 57: entity = new EntityPigZombie(world); break;
			case 58: entity = new EntityEnderman(world); break;
			case 59: entity = new EntityCaveSpider(world); break;
			case 60: entity = new EntitySilverfish(world); break;
			case 61: entity = new EntityBlaze(world); break;
			case 62: entity = new EntityMagmaCube(world); break;
			case 63: entity = new EntityEnderDragon(world); break;
			case 64: entity = new EntityWither(world); break;
			case 65: entity = new EntityBat(world); break;
			case 66: entity = new EntityWitch(world);  break;
			case 90: entity = new EntityPig(world); break;
			case 91: entity = new EntitySheep(world); break;
			case 92: entity = new EntityCow(world); break;
			case 93: entity = new EntityChicken(world); break;
			case 94: entity = new EntitySquid(world); break;
			case 95: entity = new EntityWolf(world); break;
			case 96: entity = new EntityMushroomCow(world); break;
			case 97: entity = new EntitySnowman(world); break;
			case 98: entity = new EntityOcelot(world); break;
			case 99: entity = new EntityIronGolem(world); break;
			case 120: entity = new EntityVillager(world); break;
		}
		entity.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
		// Replaces whatever id the constructor gave the entity with the caller's id.
		entity.id = id;
		return entity;
	}
}
