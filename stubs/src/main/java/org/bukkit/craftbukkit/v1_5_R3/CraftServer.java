/* Stand-in for CraftBukkit 1.5.2 (org.bukkit.craftbukkit.v1_5_R3), the host server that runs the plug-in. */
package org.bukkit.craftbukkit.v1_5_R3;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.minecraft.server.v1_5_R3.EntityPlayer;
import net.minecraft.server.v1_5_R3.MinecraftServer;
import net.minecraft.server.v1_5_R3.PlayerInteractManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.event.block.Action;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_5_R3.command.ConsoleSender;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_5_R3.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;

/**
 * The server: two worlds, the players online, the plug-ins of its plugins folder, the tick clock,
 * and the console lines of a session (commands, and what a client would do: join, quit, op, as,
 * hold, click, tp, stop).
 */
public class CraftServer implements Server {
	private final File folder;
	private final Logger logger = Logger.getLogger("Minecraft");
	private final SimplePluginManager pluginManager = new SimplePluginManager(this);
	private final CraftScheduler scheduler = new CraftScheduler();
	private final MinecraftServer console = new MinecraftServer();
	private final ConsoleSender consoleSender = new ConsoleSender();
	private final Map<String, CraftWorld> worlds = new LinkedHashMap<String, CraftWorld>();
	private final Map<String, CraftPlayer> players = new LinkedHashMap<String, CraftPlayer>();

	public CraftServer(File folder) {
		this.folder = folder;
		Bukkit.setServer(this);
		// The two worlds are fixed here, unlike CraftBukkit, which loads its worlds from the
		// server configuration.
		worlds.put("world", new CraftWorld("world", World.Environment.NORMAL));
		worlds.put("world_nether", new CraftWorld("world_nether", World.Environment.NETHER));
		logger.setUseParentHandlers(false);
		for (Handler h : logger.getHandlers()) logger.removeHandler(h);
		logger.addHandler(new Handler() {
			public void publish(LogRecord r) {
				System.out.println("[" + r.getLevel() + "] " + r.getMessage());
				if (r.getThrown() != null) {
					StringWriter sw = new StringWriter();
					r.getThrown().printStackTrace(new PrintWriter(sw));
					System.out.print(sw);
				}
			}
			public void flush() {}
			public void close() {}
		});
	}

	public MinecraftServer getServer() { return console; }
	public SimplePluginManager getPluginManager() { return pluginManager; }
	public CraftScheduler getScheduler() { return scheduler; }
	public Logger getLogger() { return logger; }
	public ConsoleSender getConsoleSender() { return consoleSender; }
	public List<World> getWorlds() { return new ArrayList<World>(worlds.values()); }
	public World getWorld(String name) { return worlds.get(name); }
	public Player[] getOnlinePlayers() { return players.values().toArray(new Player[0]); }
	public CraftPlayer getPlayerExact(String name) { return players.get(name.toLowerCase()); }

	/** Loads and enables every plug-in jar of plugins/. */
	public void start() {
		File plugins = new File(folder, "plugins");
		plugins.mkdirs();
		pluginManager.loadPlugins(plugins);
		for (Plugin plugin : pluginManager.getPlugins()) pluginManager.enablePlugin(plugin);
	}

	/**
	 * Only disables the plug-ins and logs a line, whereas the CraftBukkit shutdown also saves the
	 * worlds and disconnects the players.
	 */
	public void stop() {
		pluginManager.disablePlugins();
		logger.info("Stopping server");
	}

	/** One tick: scheduled tasks, then entities walking their paths. */
	public void tick() {
		scheduler.tick();
		for (CraftWorld world : worlds.values()) world.tick();
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) tick();
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] parts = line.trim().split("\\s+");
		String label = parts[0].startsWith("/") ? parts[0].substring(1) : parts[0];
		for (Plugin plugin : pluginManager.getPlugins()) {
			for (Map.Entry<String, List<String>> com : plugin.getDescription().getCommands().entrySet()) {
				boolean alias = false;
				for (String a : com.getValue()) alias |= a.equalsIgnoreCase(label);
				// Commands are matched straight from each plug-in description, and onCommand runs
				// with no permission test and its result ignored. A CraftBukkit plug-in command
				// tests its permission first and prints its usage when onCommand returns false.
				if (plugin.isEnabled() && (com.getKey().equalsIgnoreCase(label) || alias)) {
					plugin.onCommand(sender, new Command(com.getKey(), com.getValue()), label, Arrays.copyOfRange(parts, 1, parts.length));
					return true;
				}
			}
		}
		sender.sendMessage("Unknown command. Type \"help\" for help.");
		return false;
	}

	public CraftPlayer join(String name) {
		CraftWorld world = worlds.get("world");
		EntityPlayer handle = new EntityPlayer(console, world.getHandle(), name, new PlayerInteractManager(world.getHandle()));
		Location spawn = world.getSpawnLocation();
		handle.setLocation(spawn.getX(), spawn.getY(), spawn.getZ(), 0, 0);
		CraftPlayer player = new CraftPlayer(handle);
		players.put(name.toLowerCase(), player);
		world.addEntity(player);
		logger.info(name + " joined the game");
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(CraftPlayer player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		players.remove(player.getName().toLowerCase());
		player.setOnline(false);
		logger.info(player.getName() + " left the game");
	}

	public void teleport(CraftPlayer player, Location to) {
		PlayerTeleportEvent event = new PlayerTeleportEvent(player, player.getLocation(), to);
		pluginManager.callEvent(event);
		if (event.isCancelled()) return;
		World from = player.getWorld();
		player.teleport(to);
		if (from != to.getWorld()) pluginManager.callEvent(new PlayerChangedWorldEvent(player, from));
	}

	/** A left or right click, on a block or (without one) in the air. */
	public PlayerInteractEvent click(CraftPlayer player, boolean left, Location block) {
		Action action = block == null ? (left ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR) : (left ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK);
		PlayerInteractEvent event = new PlayerInteractEvent(player, action, player.getItemInHand(), block == null ? null : block.getBlock());
		pluginManager.callEvent(event);
		return event;
	}

	/** Runs one console line; false once the server is to stop. */
	public boolean handle(String line) {
		String[] a = line.trim().split("\\s+");
		if (a[0].isEmpty()) return true;
		String cmd = a[0].toLowerCase();
		if (cmd.equals("stop")) {
			stop();
			return false;
		}
		if (!Arrays.asList("join", "quit", "op", "as", "hold", "click", "tp").contains(cmd)) {
			dispatchCommand(consoleSender, line);
			return true;
		}
		if (a.length < 2) {
			consoleSender.sendMessage("Usage: " + cmd + " NAME ...");
			return true;
		}
		if (cmd.equals("join")) {
			if (getPlayerExact(a[1]) == null) join(a[1]);
			return true;
		}
		CraftPlayer player = getPlayerExact(a[1]);
		if (player == null) {
			consoleSender.sendMessage("No player '" + a[1] + "' is online.");
			return true;
		}
		try {
			if (cmd.equals("quit")) quit(player);
			else if (cmd.equals("op")) player.setOp(true);
			else if (cmd.equals("as")) dispatchCommand(player, line.trim().split("\\s+", 3)[2]);
			else if (cmd.equals("hold")) {
				Material type = Material.matchMaterial(a[2]);
				if (type == null) consoleSender.sendMessage("Unknown material '" + a[2] + "'.");
				else player.setItemInHand(new ItemStack(type));
			} else if (cmd.equals("click")) {
				Location block = a.length > 5 ? new Location(player.getWorld(), Integer.parseInt(a[3]), Integer.parseInt(a[4]), Integer.parseInt(a[5])) : null;
				click(player, a[2].equalsIgnoreCase("left"), block);
			} else if (cmd.equals("tp")) {
				World world = a.length > 5 ? getWorld(a[5]) : player.getWorld();
				teleport(player, new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])));
			}
		} catch (RuntimeException e) {
			consoleSender.sendMessage("Usage: join|quit|op NAME, as NAME COMMAND, hold NAME MATERIAL, click NAME left|right [X Y Z], tp NAME X Y Z [WORLD]");
		}
		return true;
	}
}
