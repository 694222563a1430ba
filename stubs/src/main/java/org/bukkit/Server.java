// Stand-in for the Bukkit API (not the real server): the state of one running server. Everything a
// player or the console receives is printed to its output as "[Name] ..." or "[console] ...".
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {

    private final PrintStream out;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final List<Player> online = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    public Server(PrintStream out) {
        this.out = out;
    }

    public void print(String line) {
        out.println(line);
        out.flush();
    }

    public World createWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public World getWorld(String name) {
        return name == null ? null : worlds.get(name);
    }

    /**
     * The live list is returned, so callers can change it, whereas the real server hands out an
     * unmodifiable view of its players.
     */
    public List<Player> getOnlinePlayers() {
        return online;
    }

    /** An exact name first, ignoring case, then the one online name that starts with it. */
    public Player getPlayer(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        Player found = null;
        int delta = Integer.MAX_VALUE;
        for (Player p : online) {
            String n = p.getName().toLowerCase(Locale.ROOT);
            if (n.equals(lower)) return p;
            if (n.startsWith(lower) && n.length() - lower.length() < delta) {
                found = p;
                delta = n.length() - lower.length();
            }
        }
        return found;
    }

    public Player getPlayer(UUID id) {
        return online.stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /**
     * Every online player and the console get the line here with no permission check, while the
     * real server sends it only to those subscribed to the users' broadcast permission.
     */
    public int broadcastMessage(String message) {
        Collection<Player> players = new ArrayList<>(online);
        players.forEach(p -> p.sendMessage(message));
        console.sendMessage(message);
        return players.size();
    }
}
