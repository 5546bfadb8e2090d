/*
 * Starts the plugin and routes its commands. On enable it creates the data and powers folders,
 * copies or creates each config file, and loads all configs. It then builds the updater, grief
 * checker, powers handler, region handler and user catcher, and starts metrics. Those
 * collaborators are created lazily by their getters on first call and kept in fields; the config
 * and the API are static. Commands named "p" or "powers" are dispatched on their first argument to
 * a command class whose constructor does the whole job. On disable, each loaded power is disabled.
 */
package me.brinotia.s86powers;

import java.io.File;

import me.brinotia.s86powers.api.PowersAPI;
import me.brinotia.s86powers.commands.ComGroup;
import me.brinotia.s86powers.commands.ComHelp;
import me.brinotia.s86powers.commands.ComPlayer;
import me.brinotia.s86powers.commands.ComPower;
import me.brinotia.s86powers.commands.ComRegion;
import me.brinotia.s86powers.commands.ComSupply;
import me.brinotia.s86powers.commands.ComToggle;
import me.brinotia.s86powers.configs.Config;
import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.PowersHandler;
import me.brinotia.s86powers.tools.regions.RegionHandler;
import me.brinotia.s86powers.tools.users.PowerUser;
import me.brinotia.s86powers.tools.users.UserCatcher;
import me.brinotia.s86powers.tools.utils.Metrics;
import me.brinotia.s86powers.tools.utils.NoGrief;
import me.brinotia.s86powers.tools.utils.Updater;
import me.brinotia.s86powers.tools.utils.VersionManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class S86Powers extends JavaPlugin {
	private static Config config;
	private static PowersAPI api;
	private NoGrief ng;
	private PowersHandler ph;
	private RegionHandler rh;
	private UserCatcher uc;
	private Updater updater;
	private VersionManager vm;

	@Override
	public void onEnable() {
		// mkdirs also creates the missing parent data folder, so both folders exist before
		// createFiles runs.
		if (!this.getPowersFolder().exists()) {
			this.getPowersFolder().mkdirs();
		}

		// Files must exist on disk before loadAll reads them.
		this.createFiles();
		this.getConfigs().loadAll();
		// Builds an updater only when auto-update is on in the main config, which is why the
		// configs are loaded first.
		this.getUpdater(false);
		// These getters are called only to construct and cache each handler now rather than on
		// first use.
		this.getNoGrief();
		this.getPowersHandler();
		this.getRegionHandler();
		this.getUserCatcher();
		this.doMetrics();
	}

	@Override
	public void onDisable() {
		try {
			// Walks the power set by index, rebuilding an array on each pass; any exception is
			// caught and ignored.
			for (int i = 0; i < this.getConfigs().getPowerConfig().getPowerList().size(); i++) {
				Power p = (Power) this.getConfigs().getPowerConfig().getPowerList().toArray()[i];
				p.disable();
			}
		} catch (Exception err) {

		}
	}

	private void createFiles() {
		if (!this.getDataFolder().exists()) {
			this.getDataFolder().mkdirs();
		}

		// A missing file is copied from the jar resource of the same name if one exists, otherwise
		// created empty.
		for (File file : this.getConfigs().getFiles()) {
			if (!(file.exists())) {
				if (this.getResource(file.getName()) != null) {
					this.saveResource(file.getName(), false);
				} else {
					// Exportable Resource Not Found
					try {
						file.createNewFile();
					} catch (Exception err) {
						System.err.println("Unable to create file: " + file.getName());
						err.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Pads the header with dashes to 57 characters, counting colour codes, which are two
	 * characters each. For a console sender the fixed text is 34 characters plus the version of
	 * length n, so 23 - n dashes follow. A player gets the extra gold code and two fewer dashes.
	 * Once the text reaches 57 characters, no dashes are added.
	 */
	private String createHeader(CommandSender sender) {
		// Build the header line, padded with dashes
		String tmp = "---[" + ChatColor.WHITE;
		if (sender instanceof Player) {
			tmp += ChatColor.GOLD;
		}
		tmp += "S86 Powers" + ChatColor.RESET + " v" + this.getDescription().getVersion() + " by plugindev]";
		int length = 57 - tmp.length();
		for (int i = 0; i < length; i++) {
			tmp += "-";
		}
		return tmp;
	}

	/**
	 * Plots one value per loaded power: the number of stored users holding that power's tag,
	 * counted afresh each time the value is read. Any failure is swallowed so that enabling goes
	 * on.
	 */
	private void doMetrics() {
		try {
			Metrics metrics = new Metrics(this);
			Metrics.Graph graph = metrics.createGraph("Power Usage");
			for (Power power : this.getConfigs().getPowerConfig().getPowerList()) {
				final String pName = power.getTag();
				graph.addPlotter(new Metrics.Plotter(pName) {
					@Override
					public int getValue() {
						int val = 0;
						for (PowerUser user : getConfigs().getPlayerConfig().getUserList()) {
							if (user.hasPower(pName)) {
								val++;
							}
						}
						return val;
					}
				});
			}
			metrics.start();
		} catch (Exception err) {

		}
	}

	/**
	 * Wraps whatever the static config is at the first call, so getConfigs must have run before
	 * this for the API to see loaded configs.
	 */
	public static PowersAPI getAPI() {
		if (api == null) {
			api = new PowersAPI(config);
		}
		return api;
	}

	public Config getConfigs() {
		if (config == null) {
			config = new Config(this);
		}
		return config;
	}

	public File getJar() {
		return this.getFile();
	}

	public NoGrief getNoGrief() {
		if (ng == null) {
			ng = new NoGrief(this);
		}
		return ng;
	}

	public File getPowersFolder() {
		return new File(this.getDataFolder().getAbsolutePath() + File.separator + "powers");
	}

	public PowersHandler getPowersHandler() {
		if (ph == null) {
			ph = new PowersHandler(this);
		}
		return ph;
	}

	public RegionHandler getRegionHandler() {
		if (rh == null) {
			rh = new RegionHandler(this);
		}
		return rh;
	}

	/**
	 * With auto-update off and no force, the updater is dropped and null is returned. Otherwise a
	 * new one is built when none exists or when forced.
	 */
	public Updater getUpdater(boolean force) {
		if (!this.getConfigs().getMainConfig().autoUpdate() && !force) {
			updater = null;
		} else if (updater == null || force) {
			updater = new Updater(this, "s86-powers", this.getFile(), Updater.UpdateType.DEFAULT, true);
		}
		return updater;
	}

	public UserCatcher getUserCatcher() {
		if (uc == null) {
			uc = new UserCatcher(this);
		}
		return uc;
	}

	public VersionManager getVersionManager() {
		if (vm == null) {
			vm = new VersionManager(this);
		}
		return vm;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command com, String label, String[] args) {
		// The command classes print the matching closing line of dashes under the same setting.
		if (this.getConfigs().getMainConfig().displayCommandHeader()) {
			sender.sendMessage(createHeader(sender));
		}

		if (com.getName().equalsIgnoreCase("p") || com.getName().equalsIgnoreCase("powers")) {
			if (args.length > 0) {
				if (args[0].equalsIgnoreCase("g") || args[0].equalsIgnoreCase("group")) {
					new ComGroup(this, sender, args);
				} else if (args[0].equalsIgnoreCase("?") || args[0].equalsIgnoreCase("help")) {
					new ComHelp(this, sender, args);
				} else if (args[0].equalsIgnoreCase("pl") || args[0].equalsIgnoreCase("player")) {
					new ComPlayer(this, sender, args);
				} else if (args[0].equalsIgnoreCase("pw") || args[0].equalsIgnoreCase("power")) {
					new ComPower(this, sender, args);
				} else if (args[0].equalsIgnoreCase("r") || args[0].equalsIgnoreCase("region")) {
					new ComRegion(this, sender, args);
				} else if (args[0].equalsIgnoreCase("s") || args[0].equalsIgnoreCase("supply")) {
					new ComSupply(this, sender, args);
				} else if (args[0].equalsIgnoreCase("t") || args[0].equalsIgnoreCase("toggle")) {
					new ComToggle(this, sender, args);
				} else {
					sender.sendMessage(ChatColor.RED + "Unknown command: '" + args[0] + "'.");
					sender.sendMessage(ChatColor.YELLOW + "Type '/powers help' for info on commands.");
				}
			} else {
				new ComHelp(this, sender, null);
			}
		}
		// Always returns true, so Bukkit never prints the command's usage text, even for unknown
		// subcommands.
		return true;
	}
}
