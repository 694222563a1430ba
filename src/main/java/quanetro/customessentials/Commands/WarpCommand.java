/*
 * Stores named teleport points under config.warps.<name> and moves players to them, with a tab
 * completer that offers the stored names. /warp set <name> writes the player's position, world,
 * pitch, yaw and the name itself, then saves the config. /warp <name> reads these back, fills the
 * shared title and subtitle templates kept directly under config.warps, plays two sounds and
 * teleports. The keys title, subtitle and time share that section with the warp names, so both the
 * completer and the set branch keep them from being treated as warps.
 */
package quanetro.customessentials.Commands;

import quanetro.customessentials.CustomEssentials;
import quanetro.customessentials.MessageManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WarpCommand implements CommandExecutor, TabCompleter {

    private final CustomEssentials plugin;
    private final MessageManager msg;

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
        List<String> completions = new ArrayList<>();

        // Only the first argument is completed; later arguments get an empty list.
        if (args.length == 1) {
            // set is offered when the typed text is a case-insensitive prefix of it; for example,
            // S or an empty argument both match.
            if ("set".startsWith(args[0].toLowerCase())) {
                completions.add("set");
            }

            ConfigurationSection section = plugin.getConfig().getConfigurationSection("config.warps");
            if (section != null) {
                // Only the direct children of config.warps are read. Warp names are added as
                // stored, without filtering on the typed text, and the shared keys are skipped.
                for (String warp : section.getKeys(false)) {
                    if (warp.equalsIgnoreCase("title") || warp.equalsIgnoreCase("subtitle") || warp.equalsIgnoreCase("time")) {
                        continue;
                    }
                    completions.add(warp);
                }
            }
        }

        return completions;
    }

    public WarpCommand(CustomEssentials plugin) {
        this.plugin = plugin;
        msg = plugin.getMessageManager();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
        if (sender instanceof Player p) {
            if (!p.hasPermission("customessentials.warp.use")) {
                p.sendMessage(msg.get("no-permission"));
                return true;
            } else if (args.length == 0) {
                p.sendMessage(msg.get("warphelp"));
                return true;
            } else if (args[0].equalsIgnoreCase("set")) {
                if (!p.hasPermission("customessentials.warp.set")) {
                    p.sendMessage(msg.get("no-permission"));
                    return true;
                } else if (args.length < 2 || args[1].equalsIgnoreCase("title") || args[1].equalsIgnoreCase("subtitle") || args[1].equalsIgnoreCase("time")) {
                    // title, subtitle and time are the warps' shared settings, not warp names.
                    p.sendMessage(msg.get("warphelp-set"));
                    return true;
                }
                // The name as typed becomes the config path segment, so a later /warp finds it
                // only by that exact key.
                plugin.getConfig().set("config.warps." + args[1] + ".x", p.getX());
                plugin.getConfig().set("config.warps." + args[1] + ".y", p.getY());
                plugin.getConfig().set("config.warps." + args[1] + ".z", p.getZ());
                plugin.getConfig().set("config.warps." + args[1] + ".world", p.getWorld().getName());
                plugin.getConfig().set("config.warps." + args[1] + ".pitch", p.getPitch());
                plugin.getConfig().set("config.warps." + args[1] + ".yaw", p.getYaw());
                // The name is also stored as a value, and this copy is what replaces %warp_name%
                // in the title and subtitle.
                plugin.getConfig().set("config.warps." + args[1] + ".name", args[1]);
                plugin.saveConfig();
                p.sendMessage(msg.get("warp-set"));
                return true;
            } else {
                // A warp exists only when its path is a section; title, subtitle and time are
                // plain values, so asking for them as warps gives null here and the no-warp
                // message.
                ConfigurationSection warps = plugin.getConfig().getConfigurationSection("config.warps." + args[0]);
                if (warps != null) {
                    double x = plugin.getConfig().getDouble("config.warps." + args[0] + ".x");
                    double y = plugin.getConfig().getDouble("config.warps." + args[0] + ".y");
                    double z = plugin.getConfig().getDouble("config.warps." + args[0] + ".z");
                    String worldname = plugin.getConfig().getString("config.warps." + args[0] + ".world");
                    float pitch = (float) plugin.getConfig().getDouble("config.warps." + args[0] + ".pitch");
                    float yaw = (float) plugin.getConfig().getDouble("config.warps." + args[0] + ".yaw");
                    World world = Bukkit.getWorld(worldname);
                    // A warp whose world name matches no loaded world is reported as no-warp
                    // instead of being used.
                    if (world == null) {
                        p.sendMessage(msg.get("no-warp"));
                        return true;
                    }
                    Location warp = new Location(world, x, y, z, yaw, pitch);
                    String title = plugin.getConfig().getString("config.warps.title");
                    String subtitle = plugin.getConfig().getString("config.warps.subtitle");
                    // time is the title's stay in ticks and is shared by all warps; fade-in and
                    // fade-out stay fixed at 20 ticks each.
                    int time = plugin.getConfig().getInt("config.warps.time");
                    String name = plugin.getConfig().getString("config.warps." + args[0] + ".name");
                    // The placeholder is filled before colour translation, so any & codes inside a
                    // warp name are also turned into colours.
                    subtitle = subtitle.replace("%warp_name%", name);
                    title = title.replace("%warp_name%", name);
                    title = ChatColor.translateAlternateColorCodes('&', title);
                    subtitle = ChatColor.translateAlternateColorCodes('&', subtitle);
                    p.sendTitle(title, subtitle, 20, time, 20);
                    // Both sounds play at the spot being left, because the teleport comes after
                    // them.
                    p.playSound(p.getLocation(), "minecraft:entity.creeper.primed", 2.0f, 1.0f);
                    p.playSound(p.getLocation(), "minecraft:entity.generic.explode", 2.0f, 1.0f);
                    p.teleport(warp);
                    return true;
                } else {
                    p.sendMessage(msg.get("no-warp"));
                    return true;
                }
            }
        } else {
            sender.sendMessage(msg.get("players-only"));
            return true;
        }
    }
}
