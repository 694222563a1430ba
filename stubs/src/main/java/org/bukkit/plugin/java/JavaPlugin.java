// Stand-in for the Bukkit API (not the real server): the base of a plug-in's main class, with its
// data folder, config.yml, resources and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Each instance takes its name, data folder and commands from the static fields last set by
 * prepare, so prepare must run before each construction; Bukkit's loader supplies these values
 * instead.
 */
public abstract class JavaPlugin implements Plugin {

    private static String nextName;
    private static File nextDataFolder;
    private static Map<String, PluginCommand> nextCommands;

    private final String name = nextName;
    private final File dataFolder = nextDataFolder;
    private final Map<String, PluginCommand> commands = nextCommands;
    private final File configFile = new File(dataFolder, "config.yml");
    private FileConfiguration config;
    private Logger logger;

    /**
     * The loader calls this before it builds the main class, so that getDataFolder already works in
     * field initialisers.
     */
    public static void prepare(String name, File dataFolder, Map<String, PluginCommand> commands) {
        nextName = name;
        nextDataFolder = dataFolder;
        nextCommands = commands;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public Logger getLogger() {
        if (logger == null) {
            logger = Logger.getAnonymousLogger();
            logger.setUseParentHandlers(false);
            logger.addHandler(new Handler() {
                @Override
                public void publish(LogRecord record) {
                    Bukkit.getConsoleSender().sendMessage("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            });
        }
        return logger;
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /** A new configuration object read from config.yml. */
    public void reloadConfig() {
        // Only the file is read, where Bukkit also sets the embedded config.yml as the defaults of
        // the configuration.
        config = YamlConfiguration.loadConfiguration(configFile);
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            getLogger().severe("Could not save config to " + configFile + ": " + e);
        }
    }

    /** Copies config.yml from the plug-in's resources unless the data folder has one. */
    public void saveDefaultConfig() {
        if (!configFile.exists()) saveResource("config.yml", false);
    }

    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            if (out.exists() && !replace) {
                getLogger().warning("Could not save " + out.getName() + " because it already exists.");
                return;
            }
            out.getParentFile().mkdirs();
            Files.write(out.toPath(), in.readAllBytes());
        } catch (IOException e) {
            getLogger().severe("Could not save " + out.getName() + ": " + e);
        }
    }
}
