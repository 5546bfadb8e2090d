/*
 * Registers blocks, explosives and items so that the griefing they would cause is blocked. Other
 * code registers them through the add methods, and the event handlers then check the three shared
 * lists. Explosions from tracked explosives destroy no blocks, burns next to tracked fire and
 * spread from tracked fire are cancelled, and tracked items cannot be picked up. The constructor
 * registers the handlers and starts a once-per-tick task that prunes entries that have expired.
 */
package me.brinotia.s86powers.tools.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.brinotia.s86powers.S86Powers;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Explosive;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class NoGrief implements Listener {
	
	/**
	 * Filled by addExplosive, read by fixDamage, and pruned by the task once the entity is no
	 * longer valid.
	 */
	private List<Explosive> exList = new ArrayList<Explosive>();
	/**
	 * Filled by addFire and addNearbyFires, and pruned once the block is no longer fire, so a
	 * relit block must be added again.
	 */
	private List<Block> fireList = new ArrayList<Block>();
	private List<Item> iList = new ArrayList<Item>();
	
	public NoGrief(S86Powers plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		// A delay and period of 1 run the pruning every server tick.
		manage.runTaskTimer(plugin, 1l, 1l);
	}

	// Drops tracked entries that are no longer valid or no longer burning.
	private BukkitRunnable manage = new BukkitRunnable() {

    	@Override
    	public void run() {
			for (int i = 0; i < exList.size(); i++) {
				if (!exList.get(i).isValid())
					exList.remove(i);
			}
			for (int i = 0; i < fireList.size(); i++) {
				if (fireList.get(i).getType() != Material.FIRE)
					fireList.remove(i);
			}
			for (int i = 0; i < iList.size(); i++) {
				if (!iList.get(i).isValid())
					iList.remove(i);
			}
    	}
    	
    };
    
	public void addExplosive(Explosive explosive) {
		exList.add(explosive);
	}
	
	public void addFire(Block block) {
		fireList.add(block);
	}
	
	public void addItem(Item item) {
		iList.add(item);
	}
	
	/**
	 * Only blocks that are fire at call time are added, and nothing stops a block from being added
	 * twice.
	 */
	public void addNearbyFires(Block block, int radius) {
		for (Block newBlock : getNearbyBlocks(block, radius)) {
			if (newBlock.getType() == Material.FIRE)
				fireList.add(newBlock);
		}
	}
	
	private Set<Block> getNearbyBlocks(Block block, int radius) {
		Set<Block> tmp = new HashSet<Block>();
		// Offsets run from -radius to radius, so radius 1 gives 3 x 3 x 3 = 27 blocks, radius 0
		// the block itself, and a negative radius an empty set.
		for (int x = -radius; x <= radius; x++) {
			for (int y = -radius; y <= radius; y++) {
				for (int z = -radius; z <= radius; z++) {
					tmp.add(block.getRelative(x, y, z));
				}
			}
		}
		return tmp;
	}
	

    @EventHandler
    public void fixDamage(EntityExplodeEvent event) {
		if (exList.contains(event.getEntity())) {
			// Emptying the block list leaves the explosion itself in place but destroys no blocks.
			event.blockList().clear();
		}
    }
    
    @EventHandler
    public void noBurn(BlockBurnEvent event) {
    	if (!fireList.isEmpty()) {
    		// A burn is cancelled when any tracked fire lies in the 27-block cube from radius 1.
    		for (Block block : getNearbyBlocks(event.getBlock(), 1)) {
    			if (fireList.contains(block))
    				event.setCancelled(true);
    		}
    	}
    }
    
    @EventHandler
    public void noSpread(BlockSpreadEvent event) {
    	if (!fireList.isEmpty()) {
    		// Only the source block is checked, so fire spreading from an untracked fire still
    		// goes ahead.
    		if (fireList.contains(event.getSource()))
    			event.setCancelled(true); 
    	}
    }

    @EventHandler
    public void noPickup(PlayerPickupItemEvent event) {
    	if (!iList.isEmpty()) {
    		if (iList.contains(event.getItem()))
    			event.setCancelled(true); 
    	}
    }
    
}
