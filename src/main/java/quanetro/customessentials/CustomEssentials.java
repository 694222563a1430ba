/*
 * Serves as the plugin's entry point. On enable it copies the bundled config.yml, messages.yml,
 * redes.yml and marry.yml into the data folder when they are missing, and loads the last three
 * into YAML objects exposed through getters. It then registers the listeners, starts the five
 * display managers' repeating tasks and binds the command executors, passing each this instance.
 * Managers and commands read settings back through getConfig and the getters, so reloadAll
 * refreshes them in place. saveRedes and saveMarry write the in-memory data back to disk.
 */
package quanetro.customessentials;

import quanetro.customessentials.Commands.ChatCommand;
import quanetro.customessentials.Commands.DayCommand;
import quanetro.customessentials.Commands.DirectoCommand;
import quanetro.customessentials.Commands.EssentialsCommand;
import quanetro.customessentials.Commands.FeedCommand;
import quanetro.customessentials.Commands.FlyCommand;
import quanetro.customessentials.Commands.GlowCommand;
import quanetro.customessentials.Commands.GmCommand;
import quanetro.customessentials.Commands.GmaCommand;
import quanetro.customessentials.Commands.GmcCommand;
import quanetro.customessentials.Commands.GmsCommand;
import quanetro.customessentials.Commands.GmspCommand;
import quanetro.customessentials.Commands.GoodCommand;
import quanetro.customessentials.Commands.HatCommand;
import quanetro.customessentials.Commands.HealthCommand;
import quanetro.customessentials.Commands.HomeCommand;
import quanetro.customessentials.Commands.InvSeeCommand;
import quanetro.customessentials.Commands.KitsCommand;
import quanetro.customessentials.Commands.MarryCommand;
import quanetro.customessentials.Commands.NightCommand;
import quanetro.customessentials.Commands.PWarpCommand;
import quanetro.customessentials.Commands.RainCommand;
import quanetro.customessentials.Commands.RedesCommand;
import quanetro.customessentials.Commands.SpawnCommand;
import quanetro.customessentials.Commands.TpaCommand;
import quanetro.customessentials.Commands.TphereCommand;
import quanetro.customessentials.Commands.VanishCommand;
import quanetro.customessentials.Commands.WarpCommand;
import quanetro.customessentials.Listeners.ChatListener;
import quanetro.customessentials.Listeners.CosmeticListener;
import quanetro.customessentials.Listeners.JoinLeftListener;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import utils.MessageUtils;

public class CustomEssentials extends JavaPlugin {

	private YamlConfiguration messages;
	private MessageManager messageManager;

	public YamlConfiguration getMessages() {
		return messages;
	}

	public MessageManager getMessageManager() {
		return messageManager;
	}
	
	/**
	 * onEnable and reloadAll read messages through this field.
	 */
	File messagesFile = new File(getDataFolder(), "messages.yml");

	/**
	 * The redes and marry files and objects are set only in onEnable. The getters, save methods
	 * and reloadAll therefore need onEnable to have run first.
	 */
	private YamlConfiguration redes;
	private File redesFile;

	private YamlConfiguration marry;
	private File marryFile;

	public YamlConfiguration getRedes() {
		return redes;
	}

	public YamlConfiguration getMarry() {
		return marry;
	}
	
	/**
	 * Writes the current in-memory redes data to redes.yml. Any failure is only logged, so callers
	 * cannot tell whether the write succeeded.
	 */
	public void saveRedes() {
	    try {
	        redes.save(redesFile);
	    } catch (Exception e) {
	        getLogger().severe("Error guardando redes.yml");
	    }
	}
	
	/**
	 * Does the same for marry.yml: a failed write is logged and not reported to the caller.
	 */
	public void saveMarry() {
	    try {
	        marry.save(marryFile);
	    } catch (Exception e) {
	        getLogger().severe("Error guardando marry.yml");
	    }
	}
	
	/**
	 * The files are read again into the same objects, so the MessageManager and the redes and
	 * marry objects that commands hold see the new contents; unsaved changes to redes or marry are
	 * lost. Timer intervals do not change here; the managers read them only at start.
	 */
	public void reloadAll() {
	    // Replaces the object that getConfig returns. The managers call getConfig on every run, so
	    // their enabled flags and formats follow the new file.
	    reloadConfig();

	    try {
	        // All three loads share one try block, so a failure on an earlier file skips the files
	        // after it. A bad messages.yml, for example, leaves redes and marry unreloaded.
	        messages.load(messagesFile);
	        redes.load(redesFile);
	        marry.load(marryFile);
	    } catch (Exception e) {
	        getLogger().severe("Error recargando messages.yml, redes.yml o marry.yml");
	    }
	}

	@Override
	public void onEnable() {
		
		// The bundled config.yml is written only when none exists yet. Each saveResource call
		// below likewise uses replace false and runs only when its file is absent, so server edits
		// are kept.
		saveDefaultConfig();
	    if (!messagesFile.exists()) {
	        saveResource("messages.yml", false);
	    }
	    messages = YamlConfiguration.loadConfiguration(messagesFile);
	    // The MessageManager keeps this exact object, which reloadAll later loads into.
	    messageManager = new MessageManager(messages);
	    
	    redesFile = new File(getDataFolder(), "redes.yml");

	    if (!redesFile.exists()) {
	        saveResource("redes.yml", false);
	    }

	    redes = YamlConfiguration.loadConfiguration(redesFile);
	    
	    marryFile = new File(getDataFolder(), "marry.yml");
	    if (!marryFile.exists()) {
	        saveResource("marry.yml", false);
	    }

	    marry = YamlConfiguration.loadConfiguration(marryFile);

		// The listener is kept in a local so that the chat command at the end receives this same
		// instance.
		ChatListener chatListener = new ChatListener(this);
		this.getServer().getPluginManager().registerEvents(chatListener,this);

		this.getServer().getPluginManager().registerEvents(new JoinLeftListener(this), this);

	    // Each manager starts a repeating task with no delay, so it first runs on the next tick.
	    // The managers hold no references after this method ends; the scheduler keeps the tasks
	    // alive.
	    // Started before the sidebar scoreboard, so on a shared tick the sidebar's board is set last.
	    BelowNameManager belowNameManager = new BelowNameManager(this);
	    belowNameManager.startScore();

	    TabManager tabManager = new TabManager(this);
	    tabManager.startTab();
	    
	    ScoreboardManager scoreboardManager = new ScoreboardManager(this);
	    scoreboardManager.startScore();
	    
	    ActionBarManager actionBar = new ActionBarManager(this);
	    actionBar.startActionBar();
	    
	    BossBarManager bossBarManager = new BossBarManager(this);
	    bossBarManager.startBossBar();
	    
	    this.getServer().getPluginManager().registerEvents(new CosmeticListener(this), this);
	    
		// getCommand returns null for a name that plugin.yml does not declare. Every name here
		// must be declared there, or enabling stops with an exception at that line.
		this.getCommand("customessentials").setExecutor(new EssentialsCommand(this));
		this.getCommand("warp").setExecutor(new WarpCommand(this));
		this.getCommand("pwarp").setExecutor(new PWarpCommand(this));
		this.getCommand("fly").setExecutor(new FlyCommand(this));
		this.getCommand("gm").setExecutor(new GmCommand(this));
		this.getCommand("gms").setExecutor(new GmsCommand(this));
		this.getCommand("gmc").setExecutor(new GmcCommand(this));
		this.getCommand("gmsp").setExecutor(new GmspCommand(this));
		this.getCommand("gma").setExecutor(new GmaCommand(this));
		this.getCommand("spawn").setExecutor(new SpawnCommand(this));
		this.getCommand("day").setExecutor(new DayCommand(this));
		this.getCommand("night").setExecutor(new NightCommand(this));
		this.getCommand("rain").setExecutor(new RainCommand(this));
		this.getCommand("marry").setExecutor(new MarryCommand(this));
		this.getCommand("directo").setExecutor(new DirectoCommand(this));
		this.getCommand("redes").setExecutor(new RedesCommand(this));
		this.getCommand("god").setExecutor(new GoodCommand(this));
		this.getCommand("tphere").setExecutor(new TphereCommand(this));
		this.getCommand("health").setExecutor(new HealthCommand(this));
		this.getCommand("feed").setExecutor(new FeedCommand(this));
		this.getCommand("home").setExecutor(new HomeCommand(this));
		this.getCommand("kits").setExecutor(new KitsCommand(this));
		this.getCommand("hat").setExecutor(new HatCommand(this));
		this.getCommand("glow").setExecutor(new GlowCommand(this));
		this.getCommand("vanish").setExecutor(new VanishCommand(this));
		this.getCommand("invsee").setExecutor(new InvSeeCommand(this));
		// One instance is registered under three command names, so any state it keeps is shared
		// among them.
		TpaCommand tpa = new TpaCommand(this);
		this.getCommand("tpa").setExecutor(tpa);
		this.getCommand("tpaccept").setExecutor(tpa);
		this.getCommand("tpadeny").setExecutor(tpa);
		this.getCommand("chat").setExecutor(new ChatCommand(this, chatListener));

		// Prints a console banner through MessageUtils; nothing else depends on it.
		MessageUtils.sendMessage(Bukkit.getConsoleSender(),"<yellow>------------------------------------</yellow>");
		MessageUtils.sendMessage(Bukkit.getConsoleSender(),"<red>[<yellow><bold>essentials</bold></yellow>]</red><yellow> -></yellow> <yellow>CustomEssentials</yellow> <green>activado en la versión</green>: 1.0.0");
		MessageUtils.sendMessage(Bukkit.getConsoleSender(),"<red>[<yellow><bold>essentials</bold></yellow>]</red><yellow> -></yellow> <green>Gracias por usar</green> <yellow>CustomEssentials</yellow>");
		MessageUtils.sendMessage(Bukkit.getConsoleSender(),"<yellow>------------------------------------</yellow>");
	}

	/**
	 * Prints the closing banner. Bukkit cancels this plugin's scheduled tasks on disable. Nothing
	 * is written to disk here; redes and marry reach their files only through saveRedes and
	 * saveMarry.
	 */
	@Override
	public void onDisable() {
		MessageUtils.sendMessage(Bukkit.getConsoleSender(),"<yellow>------------------------------------</yellow>");
		MessageUtils.sendMessage(Bukkit.getConsoleSender(),"<red>[<yellow><bold>essentials</bold></yellow>]</red><yellow> -></yellow> <yellow>CustomEssentials</yellow> <green>desactivado en la versión</green>: 1.0.0");
		MessageUtils.sendMessage(Bukkit.getConsoleSender(),"<red>[<yellow><bold>essentials</bold></yellow>]</red><yellow> -></yellow> <green>Gracias por usar</green> <yellow>CustomEssentials</yellow>");
		MessageUtils.sendMessage(Bukkit.getConsoleSender(),"<yellow>------------------------------------</yellow>");
	}
}
