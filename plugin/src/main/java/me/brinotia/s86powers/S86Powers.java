/*
 * Bukkit plugin entry point that creates the plugin folders and files on enable, builds its
 * handlers and listener, loads every config and starts usage metrics, then dispatches the /p or
 * /powers command to one command class per subcommand. Each helper object is made lazily by its
 * getter and kept in a field, so any getter may be called first and later calls share one
 * instance. The logged plugin manager and scheduler wrap Bukkit's own only when the main config
 * asks for them, and both report failures through the same emailer and the shared canSend flag.
 */
package me.brinotia.s86powers;

import java.io.File;
import java.util.logging.Level;

import me.brinotia.s86powers.api.PowersAPI;
import me.brinotia.s86powers.commands.ComGroup;
import me.brinotia.s86powers.commands.ComHelp;
import me.brinotia.s86powers.commands.ComPlayer;
import me.brinotia.s86powers.commands.ComPower;
import me.brinotia.s86powers.commands.ComRegion;
import me.brinotia.s86powers.commands.ComSupply;
import me.brinotia.s86powers.commands.ComToggle;
import me.brinotia.s86powers.configs.Config;
import me.brinotia.s86powers.listeners.PowerListener;
import me.brinotia.s86powers.tools.Power;
import me.brinotia.s86powers.tools.PowersHandler;
import me.brinotia.s86powers.tools.regions.RegionHandler;
import me.brinotia.s86powers.tools.users.PowerUser;
import me.brinotia.s86powers.tools.users.UserCatcher;
import me.brinotia.s86powers.tools.utils.Emailer;
import me.brinotia.s86powers.tools.utils.LoggedPluginManager;
import me.brinotia.s86powers.tools.utils.LoggedScheduler;
import me.brinotia.s86powers.tools.utils.Metrics;
import me.brinotia.s86powers.tools.utils.NoGrief;
import me.brinotia.s86powers.tools.utils.PowerTools;
import me.brinotia.s86powers.tools.utils.compatibility.VersionManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class S86Powers extends JavaPlugin {
	
	/**
	 * Built once by getAPI from the static config, so it sees whatever config held on its first
	 * call.
	 */
	private static PowersAPI api;
	
	private static Config config;
	
	/**
	 * Shared by both error handlers; once JavaMail fails to load it stays false, so neither
	 * handler tries to send mail again.
	 */
	private boolean canSend = true;
	
	private Emailer emailer;
	
	private LoggedPluginManager lPM;
	
	private LoggedScheduler lSched;
	
	private NoGrief ng;
	
	private PowerListener pl;
	
	private PowersHandler ph;
	
	private PowerTools tools;
	
	private RegionHandler rh;
	
	private UserCatcher uc;
	
	private VersionManager vm;
	
	/**
	 * Folders and default files are created before getConfigs().loadAll() runs, so loading finds
	 * every file on disk; metrics start last, after the configs are loaded.
	 */
	public void onEnable() {
		if (!getPowersFolder().exists()) getPowersFolder().mkdirs();
		createFiles();
		getPowersHandler();
		getNoGrief();
		getPowerListener();
		getConfigs().loadAll();
		getRegionHandler();
		getUserCatcher();
	    doMetrics();
	}
	
	public void onDisable() {
		// Each power in the loaded power list is disabled on shutdown.
		for (Power power : getConfigs().getPowerConfig().getPowerList()) {
			power.disable();
		}
	}
	
	private void createFiles() {
		if (!getDataFolder().exists()) getDataFolder().mkdirs();
		for (File file : getConfigs().getFiles()) {
			if (!file.exists()) { 
				// A file bundled in the plugin jar under the same name is copied out, without
				// overwriting; otherwise an empty file is made. A failure is printed and the loop
				// goes on to the next file.
				if (getResource(file.getName()) != null) {
					saveResource(file.getName(), false);
				} else {
					try {
						file.createNewFile();
					} catch (Exception e) {
						System.err.println("Unable to create file: " + file.getName());
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	private final String createHeader(CommandSender sender) {
		String tmp = "---["+(sender instanceof Player ? ChatColor.GOLD : ChatColor.WHITE)+"S86 Powers"+ChatColor.RESET+" v"+getDescription().getVersion()+" by powerdev]";
		// Pads the header with dashes to 57 characters, and the two color codes count toward that
		// length. For a five-character version the text is 38 characters long, so 19 dashes are
		// added; a header already 57 or longer gets none.
		int length = 57 - tmp.length();
		for (int i = 0; i < length; i++) tmp += "-";
		return tmp;
	}
	
	private void doMetrics() {
		try {
		    Metrics metrics = new Metrics(this);
		    Metrics.Graph graph = metrics.createGraph("Power Usage");
			for (final Power power : getConfigs().getPowerConfig().getPowerList()) {
			    // One plotter per power; its value is counted again on each getValue call as the
			    // number of loaded users holding that power.
			    graph.addPlotter(new Metrics.Plotter(power.getTag()) {
				      @Override
				      public int getValue() {
					    	  int val = 0;
					    	  for (PowerUser user : getConfigs().getPlayerConfig().getUserList()) if (user.hasPower(power)) val++;
				    	  return val;
				      }
			    } );
			}
			// Any exception while setting up metrics is swallowed, so a metrics failure never
			// stops the plugin from enabling.
			metrics.start();
		} catch (Exception e) {}
	}
	
	public String findClass(StackTraceElement[] stack) {
		for (StackTraceElement element : stack) {
			// Returns the simple name of the first frame from this plugin that is not a logger
			// wrapper. For example, "me.brinotia.s86powers.tools.Power" becomes "Power".
			if (element.getClassName().contains("me.brinotia")) { // Make sure class name is from this plugin
				if (!element.getClassName().contains("LoggedPluginManager") && !element.getClassName().contains("LoggedScheduler")) { // Filter out stack elements in logger classes if present.
					return element.getClassName().substring(element.getClassName().lastIndexOf(".") + 1); // Crop off package path.
				}
			}
		}
		return "[Unknown]";
	}
	
	public static PowersAPI getAPI() {
		// getConfigs must have run before the first call, since the API is made once from the
		// static config and is never rebuilt.
		if (api == null) api = new PowersAPI(config);
		return api;
	}
	
	public Config getConfigs() {
		if (config == null) config = new Config(this);
		return config;
	}
	
	public Emailer getEmailer() {
		if (emailer == null) emailer = new Emailer(this);
		return emailer;
	}
	
	public File getJar() {
		return this.getFile();
	}
	
	public PluginManager getLoggedPluginManager() {
		// The custom manager is cached only while the option is on; with it off each call returns
		// the server's own plugin manager.
		if (getConfigs().getMainConfig().useCustomPluginManager()) {
			if (lPM == null) {
				lPM = new LoggedPluginManager(this) {
					@Override
					protected void customHandler(Event event, Throwable ex) {
						if (getConfigs().getMainConfig().sendEmails() && canSend) {
							try {
								// The cause of the listener exception is mailed, not the exception
								// itself.
								getEmailer().sendError(ex.getCause());
							} catch (NoClassDefFoundError e) {
								getLogger().warning("JavaMail could not be loaded, error emails will not be sent.");
								canSend = false;
							}
						}
						if (getConfigs().getMainConfig().showListenerErrors()) {
							getLogger().log(Level.SEVERE, ex.getClass().getSimpleName()+" in "+getEmailer().findClass(ex.getStackTrace()), ex);
						}
					}
				};
			}
			return lPM;	
		} else {
			return this.getServer().getPluginManager();
		}
	}
	
	public BukkitScheduler getLoggedScheduler() {
		if (getConfigs().getMainConfig().useCustomScheduler()) {
			if (lSched == null) {
				lSched = new LoggedScheduler(this) {
					@Override
					protected void customHandler(int taskID, Throwable ex) {
						if (getConfigs().getMainConfig().sendEmails() && canSend) {
							try {
								getEmailer().sendError(ex.getCause());
							} catch (NoClassDefFoundError e) {
								getLogger().warning("JavaMail could not be loaded, error emails will not be sent.");
								canSend = false;
							}
						}
						if (getConfigs().getMainConfig().showTaskErrors()) {
							// Appends the line number only when findIndex finds a frame, giving
							// output such as "NullPointerException in Power:42"; with no frame
							// found it reads "NullPointerException in Power".
							getLogger().log(Level.SEVERE, (ex.getClass() != null ? ex.getClass().getSimpleName() : "Unknown error")+" in "+getEmailer().findClass(ex.getStackTrace())+(getEmailer().findIndex(ex.getStackTrace()) != -1 ? ":"+ex.getStackTrace()[getEmailer().findIndex(ex.getStackTrace())].getLineNumber() : ""), ex);
						}
					}
				};
			}
			return lSched;
		} else {
			return this.getServer().getScheduler();
		}
	}
	
	public NoGrief getNoGrief() {
		if (ng == null) {
			ng = new NoGrief(this);
		}
		return ng;
	}
	
	public PowerListener getPowerListener() {
		if (pl == null) pl = new PowerListener(this);
		return pl;
	}
	
	public File getPowersFolder() {
		// Returns a new File for the powers subfolder of the data folder on each call; the folder
		// is not created here.
		return new File(getDataFolder().getAbsolutePath()+File.separator+"powers");
	}
	
	public PowersHandler getPowersHandler() {
		if (ph == null) ph = new PowersHandler(this);
		return ph;
	}
	
	public PowerTools getPowerTools() {
		if (tools == null) tools = new PowerTools(this);
		return tools;
	}
	
	public RegionHandler getRegionHandler() {
		if (rh == null) rh = new RegionHandler(this);
		return rh;
	}
	
	public UserCatcher getUserCatcher() {
		if (uc == null) uc = new UserCatcher(this);
		return uc;
	}
	
	public VersionManager getVersionManager() {
		if (vm == null) vm = new VersionManager(this);
		return vm;
	}
	
	public boolean onCommand(CommandSender sender, Command com, String label, String[] args) {
		// The header is sent for every command this plugin receives, before the command name is
		// checked.
		if (getConfigs().getMainConfig().displayCommandHeader()) sender.sendMessage(createHeader(sender));
		if (com.getName().equalsIgnoreCase("p") || com.getName().equalsIgnoreCase("powers")) {
			if (args.length > 0) {
				// Each subcommand matches either its short alias or its full name, ignoring case,
				// so "/p T" and "/powers toggle" both reach ComToggle.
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
				// With no arguments the help command runs and gets null in place of the argument
				// array.
				new ComHelp(this, sender, null);
			}
		}
		// Always returns true, so Bukkit never prints the command's usage text, even for an
		// unknown subcommand.
		return true;
	}
}
