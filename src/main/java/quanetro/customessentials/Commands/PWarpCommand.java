/*
 * Lets players save one personal warp and lets anyone with customessentials.pwarp.use teleport to
 * any saved warp by name. Warps are stored as sections under config.pwarps in the main plugin
 * config. That same section also holds the shared title, subtitle and time settings used for the
 * arrival title, so those three names are excluded from tab completion and rejected by validation.
 * Setting a warp requires customessentials.pwarp.set on top of the use permission.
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

public class PWarpCommand implements CommandExecutor, TabCompleter {

    private final CustomEssentials plugin;
    private final MessageManager msg;

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {

        List<String> completions = new ArrayList<>();

        if (args.length == 1) {

            if ("set".startsWith(args[0].toLowerCase())) completions.add("set");
            // Warp names are offered in full without filtering by the typed prefix; only "set" is
            // matched against it.
            ConfigurationSection section = plugin.getConfig().getConfigurationSection("config.pwarps");
            if (section == null) return completions;

            for (String warp: section.getKeys(false)) {

                // title, subtitle and time are settings, not warps
                if (!warp.equalsIgnoreCase("title") && !warp.equalsIgnoreCase("subtitle") && !warp.equalsIgnoreCase("time")) {

                    completions.add(warp);

                }

            }

        }
        return completions;

    }

    public PWarpCommand(CustomEssentials plugin) {

        this.plugin = plugin;
        msg = plugin.getMessageManager();

    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {

        if (sender instanceof Player p) {

            if (!p.hasPermission("customessentials.pwarp.use")) {

                p.sendMessage(msg.get("no-permission"));
                return true;

            }

            if (args.length == 0) {

                p.sendMessage(msg.get("pwarphelp"));
                return true;

            }

            if (args[0].equalsIgnoreCase("set")) {

                if (!p.hasPermission("customessentials.pwarp.set")) {

                    p.sendMessage(msg.get("no-permission"));
                    return true;

                }

                // isValidWarpName keeps warp names from colliding with the settings keys or
                // containing the path separator, which would nest the data under a deeper path.
                if (args.length < 2 || !isValidWarpName(args[1])) {

                    p.sendMessage(msg.get("pwarphelp-set"));
                    return true;

                }

                ConfigurationSection section = plugin.getConfig().getConfigurationSection("config.pwarps");
                if (section != null) {

                    // Each player may own one warp, and ownership is matched on the stored player
                    // name, ignoring case. The settings keys in this section have no owner child,
                    // so getString returns null for them and they are skipped.
                    for (String warp: section.getKeys(false)) {

                        String owner = plugin.getConfig().getString("config.pwarps." + warp + ".owner");
                        if (owner != null && owner.equalsIgnoreCase(p.getName())) {

                            p.sendMessage(msg.get("already-pwarp"));
                            return true;

                        }

                    }

                }

                // A name that another player already owns is not taken over.
                if (plugin.getConfig().contains("config.pwarps." + args[1])) {

                    p.sendMessage(msg.get("pwarp-taken"));
                    return true;

                }

                // Every field goes under config.pwarps.<name> in the main config, which is saved
                // right away. The stored name is what %pwarp_name% shows on arrival.
                plugin.getConfig().set("config.pwarps." + args[1] + ".x", p.getX());
                plugin.getConfig().set("config.pwarps." + args[1] + ".y", p.getY());
                plugin.getConfig().set("config.pwarps." + args[1] + ".z", p.getZ());
                plugin.getConfig().set("config.pwarps." + args[1] + ".world", p.getWorld().getName());
                plugin.getConfig().set("config.pwarps." + args[1] + ".pitch", p.getPitch());
                plugin.getConfig().set("config.pwarps." + args[1] + ".yaw", p.getYaw());
                plugin.getConfig().set("config.pwarps." + args[1] + ".owner", p.getName());
                plugin.getConfig().set("config.pwarps." + args[1] + ".name", args[1]);
                plugin.saveConfig();
                p.sendMessage(msg.get("pwarp-set"));
                return true;

            }

            // Reserved or malformed names and names with no entry all end with the no-warp
            // message.
            if (isValidWarpName(args[0]) && plugin.getConfig().contains("config.pwarps." + args[0])) {

                double x = plugin.getConfig().getDouble("config.pwarps." + args[0] +".x");
                double y = plugin.getConfig().getDouble("config.pwarps." + args[0] + ".y");
                double z = plugin.getConfig().getDouble("config.pwarps." + args[0] + ".z");
                String worldname = plugin.getConfig().getString("config.pwarps." + args[0] + ".world");
                // Pitch and yaw are read back as doubles and narrowed to float. The Location
                // constructor below takes yaw before pitch.
                float pitch = (float) plugin.getConfig().getDouble("config.pwarps." + args[0] + ".pitch");
                float yaw = (float) plugin.getConfig().getDouble("config.pwarps." + args[0] + ".yaw");
                String name = plugin.getConfig().getString("config.pwarps." + args[0] + ".name");
                String owner = plugin.getConfig().getString("config.pwarps." + args[0] + ".owner");

                // A warp whose recorded world is not loaded is refused with no-pwarp instead of
                // teleporting.
                World world = Bukkit.getWorld(worldname);
                if (world == null) {

                    p.sendMessage(msg.get("no-pwarp"));
                    return true;

                }

                Location pwarp = new Location(world, x, y, z, yaw, pitch);
                // Title, subtitle and time are shared by all warps and sit beside them in the same
                // section.
                String title = plugin.getConfig().getString("config.pwarps.title");
                String subtitle = plugin.getConfig().getString("config.pwarps.subtitle");
                int time = plugin.getConfig().getInt("config.pwarps.time");

                subtitle = subtitle.replace("%pwarp_name%", name);
                title = title.replace("%pwarp_name%", name);

                subtitle = subtitle.replace("%pwarp_owner%", owner);
                title = title.replace("%pwarp_owner%", owner);

                // Placeholders are filled before & codes are translated, so & codes inside a warp
                // name or owner name are also turned into colours.
                title = ChatColor.translateAlternateColorCodes('&',title);
                subtitle = ChatColor.translateAlternateColorCodes('&',subtitle);
                // Fade-in and fade-out are fixed at 20 ticks; the time setting controls only how
                // long the title stays on screen.
                p.sendTitle(title, subtitle, 20, time, 20);
                // Both sounds play at the starting location because they run before the teleport.
                p.playSound(p.getLocation(), "minecraft:entity.creeper.primed", 2f, 1f);
                p.playSound(p.getLocation(), "minecraft:entity.generic.explode", 2f, 1f);
                p.teleport(pwarp);
                return true;

            } else {

                p.sendMessage(msg.get("no-warp"));
                return true;

            }

        } else sender.sendMessage(msg.get("players-only"));
        return true;

    }

    // A warp name is a single config key and cannot be one of the title, subtitle or time settings
    private boolean isValidWarpName(String warp) {

        // The separator comes from the config's own options rather than a fixed character.
        // Example: with the usual '.' separator, "a.b" is rejected.
        if (warp.isEmpty() || warp.indexOf(plugin.getConfig().options().pathSeparator()) >= 0) return false;
        return !warp.equalsIgnoreCase("title") && !warp.equalsIgnoreCase("subtitle") && !warp.equalsIgnoreCase("time");

    }

}
