/* Stand-in for CraftBukkit 1.5.2 (org.bukkit.craftbukkit.v1_5_R3), the host server that runs the plug-in. */
package org.bukkit.craftbukkit.v1_5_R3.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_5_R3.EntityPlayer;
import net.minecraft.server.v1_5_R3.EnumGamemode;
import net.minecraft.server.v1_5_R3.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.craftbukkit.v1_5_R3.inventory.CraftInventoryPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.PermissibleBase;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

/** An online player. Chat lines and packets sent to him are printed with his name and kept. */
public class CraftPlayer extends CraftLivingEntity implements Player {
	private final PermissibleBase perm = new PermissibleBase(false);
	private final CraftInventoryPlayer inventory = new CraftInventoryPlayer();
	private final List<String> messages = new ArrayList<String>();
	private final List<Object> packets = new ArrayList<Object>();
	private String displayName;
	private boolean online = true;

	public CraftPlayer(EntityPlayer entity) {
		super(entity, EntityType.PLAYER);
		entity.playerConnection = new PlayerConnection(entity);
		displayName = entity.name;
	}

	@Override
	public EntityPlayer getHandle() { return (EntityPlayer) entity; }

	public String getName() { return getHandle().name; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String name) { displayName = name; }
	public ItemStack getItemInHand() { return inventory.getItemInHand(); }
	public void setItemInHand(ItemStack item) { inventory.setItemInHand(item); }
	public PlayerInventory getInventory() { return inventory; }
	public GameMode getGameMode() { return GameMode.valueOf(getHandle().playerInteractManager.getGameMode().name()); }
	public void setGameMode(GameMode mode) { getHandle().playerInteractManager.setGameMode(EnumGamemode.valueOf(mode.name())); }
	/**
	 * Changed only through setOnline, whereas CraftBukkit checks whether the server still lists
	 * the player.
	 */
	public boolean isOnline() { return online; }

	public void setOnline(boolean online) {
		this.online = online;
		if (!online) remove();
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + getName() + "] " + ChatColor.stripColor(message));
	}

	public void receive(Object packet) {
		packets.add(packet);
		System.out.println("[" + getName() + "] packet " + packet);
	}

	/** Picks the item up into the inventory, unless the event is cancelled. */
	public boolean pickup(Item item) {
		PlayerPickupItemEvent event = new PlayerPickupItemEvent(this, item);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) return false;
		inventory.addItem(item.getItemStack());
		item.remove();
		return true;
	}

	public List<String> getMessages() { return messages; }
	public List<Object> getPackets() { return packets; }

	@Override
	protected void die() {}

	/**
	 * Op status lives only in this object and starts false, whereas CraftBukkit reads and writes
	 * the server's operator list, so there it outlasts the session.
	 */
	public boolean isOp() { return perm.isOp(); }
	public void setOp(boolean op) { perm.setOp(op); }
	public boolean hasPermission(String name) { return perm.hasPermission(name); }
	public boolean isPermissionSet(String name) { return perm.isPermissionSet(name); }
	public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) { return perm.addAttachment(plugin, name, value); }
	public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value, int ticks) { return perm.addAttachment(plugin, name, value, ticks); }
}
