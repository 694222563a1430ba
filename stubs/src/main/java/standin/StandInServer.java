// Stand-in for a Paper server (not the real one): loads the plug-in from its plugin.yml, enables it
// with its data folder in <server folder>/plugins/<name>, and takes typed lines as players and the
// console (see README). Everything a player receives is printed as "[Name] ...".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

    private final File folder;
    private final Server server;
    private final World world;
    private final Map<String, Player> known = new HashMap<>();
    private final Map<String, PluginCommand> labels = new HashMap<>();
    private JavaPlugin plugin;
    private boolean stopped;

    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.server = new Server(out);
        Bukkit.setServer(server);
        this.world = server.createWorld("world");
        // Registers this dependency by name only, so the depend check in start passes even though
        // no such plug-in actually runs, unlike a real server.
        server.getPluginManager().addPlugin(() -> "PlaceholderAPI");
    }

    public static void main(String[] args) throws Exception {
        StandInServer standIn = new StandInServer(new File(args.length > 0 ? args[0] : "run"), System.out);
        standIn.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!standIn.stopped && (line = in.readLine()) != null) {
            standIn.handle(line);
        }
        standIn.stop();
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    /** Reads plugin.yml from the class path, builds the main class and enables it. */
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Map<String, Object> description;
        // Reads plugin.yml from the class path rather than from a jar in the plugins folder, as
        // Paper does.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalStateException("plugin.yml is not on the class path");
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        for (Object depend : (List<Object>) description.getOrDefault("depend", List.of())) {
            if (server.getPluginManager().getPlugin(depend.toString()) == null) {
                throw new IllegalStateException("Unknown dependency " + depend + " of " + name);
            }
        }
        Map<String, PluginCommand> commands = new LinkedHashMap<>();
        // Only the label, usage and aliases of each command are used; its permission and
        // description are ignored, unlike Bukkit.
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((label, spec) -> {
            Map<String, Object> values = spec == null ? Map.of() : spec;
            List<String> aliases = ((List<Object>) values.getOrDefault("aliases", List.of())).stream().map(Object::toString).toList();
            PluginCommand command = new PluginCommand(label, String.valueOf(values.getOrDefault("usage", "")), aliases);
            commands.put(label, command);
            labels.put(label.toLowerCase(Locale.ROOT), command);
            aliases.forEach(alias -> labels.putIfAbsent(alias.toLowerCase(Locale.ROOT), command));
        });
        JavaPlugin.prepare(name, new File(folder, "plugins/" + name), commands);
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        server.getPluginManager().addPlugin(plugin);
        // onLoad is never called before onEnable here, unlike a real server.
        plugin.onEnable();
    }

    /** Disables the plug-in, once. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        plugin.onDisable();
        server.getScheduler().cancelAll();
    }

    /** Runs one typed line. */
    public void handle(String line) {
        String[] words = line.trim().split(" +");
        if (words[0].isEmpty() || words[0].startsWith("#")) return;
        try {
            switch (words[0]) {
                case "join" -> join(words[1]);
                case "quit" -> quit(player(words[1]));
                case "op" -> player(words[1]).setOp(true);
                case "perm" -> player(words[1]).addPermission(words[2]);
                case "console" -> command(server.getConsoleSender(), rest(line, 1));
                case "tab" -> tab(player(words[1]), line.substring(line.indexOf('/') + 1));
                case "item" -> player(words[1]).getInventory().setItemInMainHand(
                        new ItemStack(Material.valueOf(words[2].toUpperCase(Locale.ROOT)), words.length > 3 ? Integer.parseInt(words[3]) : 1));
                case "click" -> server.getPluginManager().callEvent(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_AIR));
                case "move" -> move(player(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                case "hit" -> hit(player(words[1]), player(words[2]));
                case "tick" -> {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) server.getScheduler().tick();
                }
                case "show" -> show(player(words[1]));
                case "stop" -> stop();
                default -> {
                    Player p = player(words[0]);
                    String text = rest(line, 1);
                    if (text.startsWith("/")) command(p, text);
                    else chat(p, text);
                }
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            server.print("[server] cannot run '" + line.trim() + "': " + e.getMessage());
        }
    }

    private static String rest(String line, int skip) {
        String[] parts = line.trim().split(" +", skip + 1);
        return parts.length > skip ? parts[skip] : "";
    }

    private Player player(String name) {
        Player p = known.get(name.toLowerCase(Locale.ROOT));
        if (p == null) throw new IllegalArgumentException("no player " + name + " has joined");
        return p;
    }

    private void join(String name) {
        // A first-time player always appears at 0.5, 64, 0.5 in this world rather than at the
        // world's spawn point, as on a real server.
        Player p = known.computeIfAbsent(name.toLowerCase(Locale.ROOT), n -> new Player(name, new Location(world, 0.5, 64, 0.5)));
        if (p.isOnline()) throw new IllegalArgumentException(name + " is online already");
        server.getOnlinePlayers().add(p);
        PlayerJoinEvent event = server.getPluginManager().callEvent(
                new PlayerJoinEvent(p, Component.text(name + " joined the game", NamedTextColor.YELLOW)));
        p.setPlayedBefore(true);
        broadcast(event.joinMessage());
    }

    private void quit(Player p) {
        PlayerQuitEvent event = server.getPluginManager().callEvent(
                new PlayerQuitEvent(p, Component.text(p.getName() + " left the game", NamedTextColor.YELLOW)));
        server.getOnlinePlayers().remove(p);
        p.getBossBars().clear();
        broadcast(event.quitMessage());
    }

    private void broadcast(Component message) {
        if (message == null) return;
        server.getOnlinePlayers().forEach(p -> p.sendMessage(message));
        server.getConsoleSender().sendMessage(message);
    }

    private void chat(Player p, String text) {
        Set<Audience> viewers = new LinkedHashSet<>(server.getOnlinePlayers());
        viewers.add(server.getConsoleSender());
        AsyncChatEvent event = server.getPluginManager().callEvent(new AsyncChatEvent(p, viewers, Component.text(text)));
        if (!event.isCancelled()) {
            event.viewers().forEach(v -> v.sendMessage(Component.text("<" + p.getName() + "> ").append(event.message())));
        }
    }

    private PluginCommand find(CommandSender sender, String label) {
        PluginCommand command = labels.get(label.toLowerCase(Locale.ROOT));
        if (command == null) sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return command;
    }

    /** Runs "/label args" through the executor that the plug-in set for that label. */
    private void command(CommandSender sender, String text) {
        String[] parts = text.substring(text.startsWith("/") ? 1 : 0).trim().split(" +");
        PluginCommand command = find(sender, parts[0]);
        if (command == null) return;
        try {
            // The executor runs without any permission check, unlike Bukkit, which refuses a
            // sender lacking the command's permission.
            if (!command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length))
                    && !command.getUsage().isEmpty()) {
                sender.sendMessage(command.getUsage().replace("<command>", parts[0]));
            }
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            server.getConsoleSender().sendMessage("Unhandled exception executing command '" + text + "': " + e);
        }
    }

    /** Prints the completions; without a completer, or with null from it, the online names. */
    private void tab(Player p, String text) {
        String[] parts = text.split(" ", -1);
        PluginCommand command = find(p, parts[0]);
        if (command == null) return;
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        TabCompleter completer = command.getTabCompleter();
        List<String> result = completer == null ? null : completer.onTabComplete(p, command, parts[0], args);
        if (result == null) {
            String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase(Locale.ROOT);
            result = server.getOnlinePlayers().stream().map(Player::getName)
                    .filter(n -> n.toLowerCase(Locale.ROOT).startsWith(last)).toList();
        }
        p.receive("tab: " + String.join(", ", result));
    }

    private void move(Player p, double x, double y, double z) {
        Location from = p.getLocation();
        Location to = new Location(p.getWorld(), x, y, z, from.getYaw(), from.getPitch());
        // The event gets a copy of the destination and the player is teleported to the original,
        // so a listener that changes the event's target has no effect, unlike Bukkit, which moves
        // the player to the event's destination.
        if (!server.getPluginManager().callEvent(new PlayerMoveEvent(p, from, to.clone())).isCancelled()) p.teleport(to);
    }

    private void hit(Player damager, Player victim) {
        // Damage is always 1 whatever the damager holds, unlike a real server.
        EntityDamageByEntityEvent event = server.getPluginManager().callEvent(new EntityDamageByEntityEvent(damager, victim, 1));
        if (!event.isCancelled() && !victim.isInvulnerable()) {
            // Health can reach 0 with no death handling or death event, unlike a real server.
            victim.setHealth(Math.max(0, victim.getHealth() - event.getDamage()));
        }
    }

    private void show(Player p) {
        List<String> lines = new ArrayList<>();
        lines.add("location: " + p.getLocation());
        lines.add("gamemode: " + p.getGameMode() + ", allow flight: " + p.getAllowFlight() + ", flying: " + p.isFlying()
                + ", health: " + p.getHealth() + ", food: " + p.getFoodLevel() + ", invulnerable: " + p.isInvulnerable()
                + ", invisible: " + p.isInvisible() + ", glowing: " + p.isGlowing());
        lines.add("hand: " + (p.getInventory().getItem(0) == null ? "empty" : p.getInventory().getItem(0))
                + ", helmet: " + (p.getInventory().getHelmet() == null ? "empty" : p.getInventory().getHelmet()));
        List<String> items = new ArrayList<>();
        for (int slot = 0; slot < 36; slot++) {
            if (p.getInventory().getItem(slot) != null) items.add(slot + "=" + p.getInventory().getItem(slot));
        }
        lines.add("inventory: " + items);
        lines.add("effects: " + p.getActivePotionEffects());
        Scoreboard board = p.getScoreboard();
        Objective sidebar = board.getObjective(DisplaySlot.SIDEBAR);
        lines.add("scoreboard: " + (sidebar == null ? "none" : sidebar.getDisplayName() + " | " + sidebar.getScores().values().stream()
                .sorted((a, b) -> b.getScore() - a.getScore()).map(s -> s.getEntry() + "=" + s.getScore())
                .collect(Collectors.joining(" | "))));
        Objective below = board.getObjective(DisplaySlot.BELOW_NAME);
        Score belowScore = below == null ? null : below.getScores().get(p.getName());
        lines.add("below name: " + (belowScore == null ? "none" : belowScore.getScore() + " " + below.getDisplayName()));
        Team team = board.getEntryTeam(p.getName());
        if (team == null) team = Bukkit.getScoreboardManager().getMainScoreboard().getEntryTeam(p.getName());
        lines.add("team colour: " + (team == null || team.color() == null ? "none" : team.color()));
        lines.add("tab: " + p.getTabHeader().replace("\n", "\\n") + " | " + p.getTabFooter().replace("\n", "\\n"));
        lines.add("action bar: " + p.getActionBar());
        lines.add("boss bars: " + p.getBossBars().stream().map(this::describe).toList());
        Player owner = server.getOnlinePlayers().stream().filter(o -> o.getInventory() == p.getOpenInventory()).findFirst().orElse(null);
        lines.add("open inventory: " + (owner == null ? "none" : owner.getName()));
        lines.add("world " + p.getWorld().getName() + ": time " + p.getWorld().getTime() + ", storm: " + p.getWorld().hasStorm());
        lines.forEach(l -> server.print("[show " + p.getName() + "] " + l));
    }

    private String describe(BossBar bar) {
        return PlainTextComponentSerializer.plainText().serialize(bar.name()) + " (" + bar.color() + ", " + bar.overlay() + ")";
    }
}
