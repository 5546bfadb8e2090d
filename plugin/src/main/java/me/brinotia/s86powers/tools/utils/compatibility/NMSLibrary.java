/*
 * Reaches server internals by reflection. getHandle turns Bukkit objects into their NMS
 * counterparts, and getNMSClass resolves NMS classes by name in a package that carries the suffix
 * from the plugin's version manager. Names that changed between server versions are picked once in
 * the constructor, and getNewDataWatcher picks a bridge class the same way. Most helpers chain
 * through one another, such as getWorldType through getWorldData through getHandle. Each of those
 * catches its own failure, reports it through the plugin's emailer and returns null, 0 or nothing,
 * so one failure early in a chain can be reported several times as each later step fails on the
 * null.
 */
package me.brinotia.s86powers.tools.utils.compatibility;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.tools.utils.compatibility.bridge.s86datawatcher.S86DataWatcher;
import me.brinotia.s86powers.tools.utils.compatibility.bridge.s86datawatcher.S86DataWatcher_Pre;
import me.brinotia.s86powers.tools.utils.compatibility.bridge.s86datawatcher.S86DataWatcher_v1_4_5;
import me.brinotia.s86powers.tools.utils.compatibility.bridge.s86datawatcher.S86DataWatcher_v1_4_6;
import me.brinotia.s86powers.tools.utils.compatibility.bridge.s86datawatcher.S86DataWatcher_v1_4_R1;
import me.brinotia.s86powers.tools.utils.compatibility.bridge.s86datawatcher.S86DataWatcher_v1_5_R1;
import me.brinotia.s86powers.tools.utils.compatibility.bridge.s86datawatcher.S86DataWatcher_v1_5_R2;
import me.brinotia.s86powers.tools.utils.compatibility.bridge.s86datawatcher.S86DataWatcher_v1_5_R3;
import me.brinotia.s86powers.tools.utils.compatibility.bridge.s86datawatcher.S86DataWatcher_v1_6_R1;
import me.brinotia.s86powers.tools.utils.compatibility.packetEnums.P38EntityStatus;

import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;

public class NMSLibrary {

	private S86Powers plugin;
	/**
	 * Names of NMS fields chosen for the running version. getTarget and setTarget read
	 * dragonTarget, getPlayerConnection reads playerConnection, and getPlayerInteractManager reads
	 * playerInteractManager.
	 */
	private String dragonTarget, playerConnection, playerInteractManager;
	protected Version ver;

	protected NMSLibrary(S86Powers plugin) {
		this.plugin = plugin;
		this.ver = plugin.getVersionManager().getVersion();
		// Server field names differ between versions
		this.dragonTarget = ver.getBuild() >= Version.v1_5_R1.getBuild() ? "bT" : ver == Version.v1_4_5 ? "bR" : "bS"; 
		// Builds below v1_4_6 use the older names netServerHandler and itemInWorldManager; both
		// names are later looked up with getField, which finds only public fields.
		this.playerConnection = ver.getBuild() >= Version.v1_4_6.getBuild() ? 
				"playerConnection" : "netServerHandler";
		this.playerInteractManager = ver.getBuild() >= Version.v1_4_6.getBuild() ? 
				"playerInteractManager" : "itemInWorldManager";
	}

	/**
	 * The cast truncates toward zero, so a negative value with a fraction needs one subtracted:
	 * 2.7 gives 2, -1.5 casts to -1 and then gives -2, and -2.0 stays -2.
	 */
	protected int floor(double value) {
		int i = (int) value;
		return value >= i ? i : i - 1;
	}

	protected void broadcastEntityEffect(World world, Entity entity, byte effectId) {
		try {
			// The method is found on the NMS world's runtime class with an NMS Entity parameter
			// and a primitive byte parameter, and getHandle is called again to get the target of
			// the invoke.
			Method method = getHandle(world).getClass().getMethod("broadcastEntityEffect", getNMSClass("Entity"), byte.class);
			method.invoke(getHandle(world), getHandle(entity), effectId);
		} catch (Exception e) {
			plugin.getEmailer().sendError(e);
		}
	}

	protected Object createItemStack(ItemStack item) {
		try {
			// Only the type id, amount and durability reach the NMS constructor, so item meta is
			// not carried over; getNMSCopy builds its stack the same way.
			return getNMSClass("ItemStack").getConstructor(int.class, int.class, int.class).newInstance(item.getTypeId(), item.getAmount(), item.getDurability());
		} catch (Exception e) {
			plugin.getEmailer().sendError(e);
			return null;
		}
	}

	protected Object getBlockById(int id) {
		try {
			// byId is static, so null stands in for the instance; an id outside the array makes
			// Array.get throw, which is reported and yields null.
			Field field = getNMSClass("Block").getField("byId");
			field.setAccessible(true);
			return Array.get(field.get(null), id);
		} catch (Exception e) {
			plugin.getEmailer().sendError(e);
			return null;
		}
	}

	public float getBlockStrength(Material material) {
		try {
			// strength is looked up as a declared field of Block itself, hence the setAccessible
			// call. If getBlockById yields null, getFloat throws and the result falls back to 0,
			// the same value returned for any error.
			Field field = getNMSClass("Block").getDeclaredField("strength");
			field.setAccessible(true);
			return field.getFloat(getBlockById(material.getId()));
		} catch (Exception e) {
			plugin.getEmailer().sendError(e);
			return 0;
		}
	}

	protected Object getDataWatcher(Object instance) {
		try {
			Method getDataWatcher = getHandle(instance).getClass().getMethod("getDataWatcher");
			return getDataWatcher.invoke(getHandle(instance));
		} catch (Exception e) {
			plugin.getEmailer().sendError(e);
			return null;
		}
	}

	public int getExpReward(LivingEntity entity, Player killer) {
		// setKiller runs first and leaves the player set as the entity's killer, with
		// lastDamageByPlayerTime at 100, before the NMS getExpReward is invoked. That state is not
		// undone afterward, and 0 is returned on any failure.
		setKiller(entity, killer);
		try {
			Object nmsEntity = getHandle(entity);
			Method getExpReward = nmsEntity.getClass().getMethod("getExpReward");
			return (Integer) getExpReward.invoke(nmsEntity);
		} catch (Exception e) {
			plugin.getEmailer().sendError(e);
		}
		return 0;
	}

	public Object getHandle(Object instance) {
		try {
			// A null instance, or a class without a public getHandle method, throws here; the
			// error is reported and the caller gets a null handle.
			Method getHandle = instance.getClass().getMethod("getHandle");
			return getHandle.invoke(instance);
		} catch (Exception e) {
			plugin.getEmailer().sendError(e);
			return null;
		}
	}

	protected Object getGameMode(Player player) {
		try {
			Object pIM = getPlayerInteractManager(player);
			Method getGameMode = pIM.getClass().getMethod("getGameMode");
			return getGameMode.invoke(pIM);
		} catch (Exception e) {
			plugin.getEmailer().sendError(e);
			return null;
		}
	}

	@SuppressWarnings("incomplete-switch")
	protected S86DataWatcher getNewDataWatcher() {
		// The switch has no default branch, so any version not listed falls through to
		// S86DataWatcher_Pre.
		switch (ver) {
		case v1_4_5: return new S86DataWatcher_v1_4_5();
		case v1_4_6: return new S86DataWatcher_v1_4_6();
		case v1_4_R1: return new S86DataWatcher_v1_4_R1();
		case v1_5_R1: return new S86DataWatcher_v1_5_R1();
		case v1_5_R2: return new S86DataWatcher_v1_5_R2();
		case v1_5_R3: return new S86DataWatcher_v1_5_R3();
		case v1_6_R1: return new S86DataWatcher_v1_6_R1();
		}
		return new S86DataWatcher_Pre();
	}

	protected Class<?> getNMSClass(String name) {
		try {
			// The suffix is joined directly between net.minecraft.server. and the simple name, so
			// any separator it needs must come with the suffix. A missing class is reported and
			// null is returned, so later getConstructor or getField calls on it throw.
			return Class.forName("net.minecraft.server." + plugin.getVersionManager().getVerSuffix() + name);
		} catch (Exception e) {
			plugin.getEmailer().sendError(e);
			return null;
		}
	}

	protected Object getNMSCopy(ItemStack item) {
		try {
			return getNMSClass("ItemStack").getConstructor(int.class, int.class, int.class).newInstance(item.getTypeId(), item.getAmount(), item.getDurability());
		} catch (Exception e) {
			plugin.getEmailer().sendError(e);
			return null;
		}
	}

	protected Object getPlayerConnection(Player player) {
		try {
			Object nmsPlayer = getHandle(player);
			Field field = nmsPlayer.getClass().getField(playerConnection);
			return field.get(nmsPlayer);
		} catch (Exception e) {
			plugin.getEmailer().sendError(e);
			return null;
		}
	}

	protected Object getPlayerInteractManager(Player player) {
		try {
			Object nmsPlayer = getHandle(player);
			Field field = nmsPlayer.getClass().getField(playerInteractManager);
			return field.get(nmsPlayer);
		} catch (Exception e) {
			plugin.getEmailer().sendError(e);
			return null;
		}
	}

	protected Entity getTarget(LivingEntity entity) {
		try {
			// An EnderDragon keeps its target in the version-specific field chosen in the
			// constructor; other mobs keep it in target. With no target the field reads null,
			// getClass throws, and null is returned after the error is reported.
			Object target = getValue(getHandle(entity), entity instanceof EnderDragon ? dragonTarget : "target");
			Method method = target.getClass().getMethod("getBukkitEntity");
			return (Entity) method.invoke(target);
		} catch (Exception e) {
			plugin.getEmailer().sendError(e);
			return null;
		}
	}

	protected Object getValue(Object instance, String fieldName) {
		try {
			// Only public fields are found here, inherited ones included, whereas setValue also
			// sees non-public ones.
			Field field = instance.getClass().getField(fieldName);
			field.setAccessible(true);
			return field.get(instance);
		} catch (Exception e) {
			plugin.getEmailer().sendError(e);
			return null;
		}
	}

	protected Object getWorldData(World world) { 
		try {
			Object nmsWorld = getHandle(world);
			Field field = nmsWorld.getClass().getField("worldData");
			return field.get(nmsWorld);
		} catch (Exception e) {
			plugin.getEmailer().sendError(e);
			return null;
		}
	}

	protected Object getWorldType(World world) {
		try {
			Object wData = getWorldData(world);
			// Goes through getWorldData, so a failure there shows up here as a second reported
			// error on the null.
			Method getType = wData.getClass().getMethod("getType");
			return getType.invoke(wData);
		} catch (Exception e) {
			plugin.getEmailer().sendError(e);
			return null;
		}
	}

	public void playFireworkEffect(Location loc, FireworkEffect effect) {
		// The firework is spawned so it has an entity id to broadcast for. Its effects are cleared
		// and its power set to 1 before the given effect is added, and the meta is written back
		// before the status goes out.
		Firework firework = loc.getWorld().spawn(loc, Firework.class);
		FireworkMeta meta = firework.getFireworkMeta();
		meta.clearEffects();
		meta.setPower(1);
		meta.addEffect(effect);
		firework.setFireworkMeta(meta);
		// This entity status makes the firework explode on clients
		this.broadcastEntityEffect(loc.getWorld(), firework, P38EntityStatus.FIREWORK_EXPLOSION.getValue());
		// Removing the entity straight after the status leaves no rocket in the world once the
		// explosion has been broadcast.
		firework.remove();
	}

	public void setDataWatcher(Object dataWatcher, int index, Object value) {
		try {
			// Both calls get the same index and value, first a and then watch, the same pair that
			// p23 in PacketCatalog uses on an S86DataWatcher. If the first call throws, the second
			// is skipped.
			dataWatcher.getClass().getMethod("a", int.class, Object.class).invoke(dataWatcher, index, value);
			dataWatcher.getClass().getMethod("watch", int.class, Object.class).invoke(dataWatcher, index, value);
		} catch (Exception e) {
			plugin.getEmailer().sendError(e);
		}
	}

	public void setKiller(LivingEntity entity, Player player) {
		// Both fields are found through setValue's walk up the superclasses, so they may be
		// declared on a parent NMS class; Field.set unboxes the Integer 100 into the field.
		setValue(getHandle(entity), "killer", getHandle(player));
		setValue(getHandle(entity), "lastDamageByPlayerTime", 100);
	}

	protected void setTarget(LivingEntity entity, LivingEntity target) {
		setValue(getHandle(entity), entity instanceof EnderDragon ? dragonTarget : "target", getHandle(target));
	}

	protected void setValue(Object instance, String fieldName, Object value) {
		try {
			// The field is looked up on the instance's own class, then on each superclass, so an
			// inherited one such as a mob's killer or target is found too.
			Class<?> type = instance.getClass();
			Field field = null;
			while (field == null) {
				try {
					field = type.getDeclaredField(fieldName);
				} catch (NoSuchFieldException e) {
					// When the superclasses run out, the NoSuchFieldException is rethrown to the
					// outer catch, which reports it and leaves the instance unchanged.
					if ((type = type.getSuperclass()) == null) throw e;
				}
			}
			field.setAccessible(true);
			// Field.set unwraps boxed values into primitive fields, so callers can pass an int,
			// byte or float through the Object parameter.
			field.set(instance, value);
		} catch (Exception e) {
			plugin.getEmailer().sendError(e);
		}
	}

}
