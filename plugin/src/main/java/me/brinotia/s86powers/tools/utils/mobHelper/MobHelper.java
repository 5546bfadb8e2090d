/*
 * Keeps a registry of pets, each mapped to the PowerUser that owns it, and acts on it from three
 * event handlers and one repeating task. The constructor registers the handlers and starts the
 * task; both use petList and manage, which field initialisers set before the constructor body
 * runs. The task and defendOwner move pets through navigate, which the version subclasses override
 * with direct server calls. Pets leave the registry through removePet, through mobDeath, or when
 * the weak map drops an entity object that has no other strong reference.
 */
package me.brinotia.s86powers.tools.utils.mobHelper;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import me.brinotia.s86powers.S86Powers;
import me.brinotia.s86powers.tools.users.PowerUser;
import me.brinotia.s86powers.tools.utils.compatibility.NMSLibrary;

import org.bukkit.Location;
import org.bukkit.entity.Creature;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.EntityTargetEvent.TargetReason;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Keeps each pet's owner, steers idle pets toward their owner every 10 ticks, and sets pets on
 * whoever hurts the owner. navigate reaches the server's pathfinder through NMSLibrary's reflection.
 */
public class MobHelper implements Listener {

	private S86Powers plugin;
	/**
	 * Weak keys, so entries can disappear without removePet once an entity object is otherwise
	 * unreferenced; lookups use the entity's equals.
	 */
	private Map<LivingEntity, PowerUser> petList = new WeakHashMap<LivingEntity, PowerUser>();
	
	public MobHelper(S86Powers plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		// The first run comes after a 10-tick delay.
		manage.runTaskTimer(plugin, 10, 10);
	}
	
	private BukkitRunnable manage = new BukkitRunnable() {
		@Override
		public void run() {
			for (LivingEntity mob : petList.keySet()) {
				// Pets whose entity or owner is no longer valid are skipped but stay in the map.
				if (mob.isValid() && petList.get(mob).isValid()) {
					// Non-creatures are always pulled toward the owner; creatures only while they
					// have no target, so a pet set on an attacker by defendOwner keeps fighting.
					if ((mob instanceof Creature && ((Creature) mob).getTarget()==null) || !(mob instanceof Creature)) {
						navigate(mob, petList.get(mob).getPlayer().getLocation());
					}
				}
			}
		}
	};

	/**
	 * Replaces any earlier owner of the same pet.
	 */
	public void addPet(LivingEntity pet, PowerUser user) {
		petList.put(pet, user);
	}
	
	public PowerUser getOwner(LivingEntity mob) {
		if (petList.containsKey(mob)) return petList.get(mob);
		return null;
	}
	
	/**
	 * Owners are compared by identity, and invalid pets still count here, unlike in the
	 * type-filtered overload below.
	 */
	public int getPetCount(PowerUser user) {
		int i = 0;
		for (LivingEntity mob : petList.keySet()) {
			if (petList.get(mob)==user) i++;
		}
		return i;
	}
	
	public int getPetCount(PowerUser user, EntityType type) {
		int i = 0;
		for (LivingEntity mob : petList.keySet()) {
			if (mob.isValid() && 
					petList.get(mob)==user &&
					mob.getType()==type) i++;
		}
		return i;
	}
	
	/**
	 * Returns a new set on each call, so callers can change it without touching petList.
	 */
	public Set<LivingEntity> getPets(PowerUser user) {
		Set<LivingEntity> tmp = new HashSet<LivingEntity>();
		for (LivingEntity mob : petList.keySet()) {
			if (petList.get(mob)==user) tmp.add(mob);
		}
		return tmp;
	}
	
	public Set<LivingEntity> getPets(PowerUser user, EntityType type) {
		Set<LivingEntity> tmp = new HashSet<LivingEntity>();
		for (LivingEntity mob : petList.keySet()) {
			if (mob.isValid() && 
					petList.get(mob)==user &&
					mob.getType()==type) tmp.add(mob);
		}
		return tmp;
	}
	
	public void removePet(LivingEntity pet) {
		if (petList.containsKey(pet)) petList.remove(pet);
	}
	
	/**
	 * Creatures take the path directly; other living entities follow it through their navigation at
	 * speed 0.25. A mob in another world or past 100 blocks is first teleported to loc.
	 */
	public void navigate(LivingEntity mob, Location loc) {
		NMSLibrary nms = plugin.getVersionManager().getNMSLibrary();
		try {
			Object eMob = nms.getHandle(mob);
			Object world = nms.getHandle(loc.getWorld());
			Object pf = null;
			// Keeps the result of the last nine-argument method named a on the world handle; if
			// there is none, pf stays null.
			for (Method method : world.getClass().getMethods()) {
				if (method.getName().equals("a") && method.getParameterTypes().length == 9) {
					pf = method.invoke(world, eMob, loc.getBlockX(), loc.getBlockY(), loc.getBlockZ(), 16.0F, true, false, false, true);
				}
			}
			// The world test comes first, so distance, which Bukkit rejects across worlds, is only
			// measured within one world. pf was already computed from the mob's position before
			// this teleport.
			if (mob.getWorld() != loc.getWorld() || Math.abs(mob.getLocation().distance(loc)) > 100) {
				mob.teleport(loc);
			}
			// A handle with setPathEntity takes the path and ends the call; otherwise control
			// falls through to the handle's navigation object.
			for (Method method : eMob.getClass().getMethods()) {
				if (method.getName().equals("setPathEntity")) {
					method.invoke(eMob, pf);
					return;
				}
			}
			// getMethod throws if the handle has no getNavigation, and the catch below reports it.
			Object nav = eMob.getClass().getMethod("getNavigation").invoke(eMob);
			for (Method method : nav.getClass().getMethods()) {
				if (method.getName().equals("a") && method.getParameterTypes().length == 2 && method.getParameterTypes()[1] == float.class) {
					method.invoke(nav, pf, 0.25F);
				}
			}
		} catch (Exception e) {
			// Any reflective failure is reported through the plugin's emailer and the rest of the
			// navigation is abandoned.
			plugin.getEmailer().sendError(e);
		}
	}
	
	@EventHandler
	public void defendOwner(EntityDamageByEntityEvent event) {
		if (event.getEntity() instanceof Player) {
			PowerUser user = plugin.getConfigs().getPlayerConfig().getUser(((Player) event.getEntity()).getName());
			LivingEntity target = null;
			// A projectile's shooter becomes the target; a projectile with no shooter leaves
			// target null, and nothing happens.
			if (event.getDamager() instanceof Projectile) target = ((Projectile) event.getDamager()).getShooter();
			else if (event.getDamager() instanceof LivingEntity) target = (LivingEntity) event.getDamager();
			// The user is looked up by player name, and pets are matched by identity with that
			// PowerUser object.
			if (target != null && !getPets(user).isEmpty()) {
				for (LivingEntity pet : getPets(user)) {
					if (pet instanceof Creature) ((Creature) pet).setTarget(target);
					// Creature pets also get the attacker as target, so the steering task stops
					// pulling them back to the owner.
					navigate(pet, target.getLocation());
				}
				return;
			}
		}
	}
	
	@EventHandler
	public void mobDeath(EntityDeathEvent event) {
		if (petList.containsKey(event.getEntity())) petList.remove(event.getEntity());
	}
	
	@EventHandler
	public void ignorePlayers(EntityTargetEvent event) {
		if (event.getEntity() instanceof LivingEntity && 
				petList.containsKey(event.getEntity())) {
			LivingEntity mob = (LivingEntity) event.getEntity();
			// Cancels any targeting of the owner, and targeting for the three listed reasons
			// whatever the target is.
			if (event.getTarget() == petList.get(mob).getPlayer() || 
					event.getReason() == TargetReason.CLOSEST_PLAYER ||
					event.getReason() == TargetReason.PIG_ZOMBIE_TARGET ||
					event.getReason() == TargetReason.RANDOM_TARGET) 
				event.setCancelled(true);
		}
	}
	
}
