/*
 * Stores one home per player in the plugin config under config.homes.<uuid> and teleports the
 * player back to it. The set argument writes the player's coordinates, world name, pitch and yaw
 * and saves the file; no argument reads those fields back, rebuilds a Location, shows a
 * configurable title and two sounds, then teleports. Both paths use the same key layout, so a
 * field renamed in one must be renamed in the other. The title, subtitle and time settings sit in
 * the same config.homes section beside the UUID entries.
 */
package quanetro.customessentials.Commands;

import quanetro.customessentials.CustomEssentials;
import quanetro.customessentials.MessageManager;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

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

public class HomeCommand implements CommandExecutor, TabCompleter {
    private final CustomEssentials plugin;
    private final MessageManager msg;

    public HomeCommand(CustomEssentials plugin) {
        this.plugin = plugin;
        this.msg =  plugin.getMessageManager();
    }

    /**
     * Only set is suggested, and only for the first argument.
     */
    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
        if(args.length == 1){
            return List.of("set");
        }
        return List.of();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
        if (sender instanceof Player p) {
            if(!p.hasPermission("customessentials.home")){
                p.sendMessage(msg.get("no-permission"));
                return true;
            }
            if(args.length == 0){
                ConfigurationSection homes = plugin.getConfig().getConfigurationSection("config.homes");
                // Homes are keyed by the player's UUID string, so a renamed player keeps the same
                // home.
                if(homes.contains(String.valueOf(p.getUniqueId()))){
                    double x = plugin.getConfig().getDouble("config.homes." + p.getUniqueId() + ".x");
                    double y = plugin.getConfig().getDouble("config.homes." + p.getUniqueId() + ".y");
                    double z = plugin.getConfig().getDouble("config.homes." + p.getUniqueId() + ".z");
                    String worldname = plugin.getConfig().getString("config.homes." + p.getUniqueId() + ".world");
                    // Pitch and yaw are written as floats but read through getDouble and narrowed
                    // back to float.
                    float pitch = (float) plugin.getConfig().getDouble("config.homes." + p.getUniqueId() + ".pitch");
                    float yaw = (float) plugin.getConfig().getDouble("config.homes." + p.getUniqueId() + ".yaw");
                    World world= Bukkit.getWorld(worldname);
                    // A world that is not loaded under the saved name gives no-home instead of a
                    // teleport.
                    if(world == null){
                        p.sendMessage(msg.get("no-home"));
                        return true;
                    }
                    // Location takes yaw before pitch, the reverse of the order they are read
                    // above.
                    Location casa = new Location(world, x, y, z, yaw, pitch);

                    String title = plugin.getConfig().getString("config.homes.title");
                    String subtitle = plugin.getConfig().getString("config.homes.subtitle");
                    int time = plugin.getConfig().getInt("config.homes.time");
                    // Placeholders are resolved before & colour codes are translated, so colour
                    // codes produced by a placeholder are also applied.
                    title = PlaceholderAPI.setPlaceholders(p, title);
                    subtitle = PlaceholderAPI.setPlaceholders(p, subtitle);
                    title = ChatColor.translateAlternateColorCodes('&', title);
                    subtitle = ChatColor.translateAlternateColorCodes('&', subtitle);
                    // The title fades in over 20 ticks, stays for the configured time in ticks and
                    // fades out over 20 ticks.
                    p.sendTitle(title, subtitle,20,time ,20 );

                    // Both sounds play at the departure point, because they run before the
                    // teleport.
                    p.playSound(p.getLocation(),"minecraft:entity.creeper.primed",2F,1F);
                    p.playSound(p.getLocation(),"minecraft:entity.generic.explode",2F,1F);
                    p.teleport(casa);
                    return true;
                }
                p.sendMessage(msg.get("no-home"));
                return true;
            }

            // Setting overwrites the previous home, so each player keeps only one; any other first
            // argument does nothing and returns true.
            if(args[0].equalsIgnoreCase("set")){
                plugin.getConfig().set("config.homes." + p.getUniqueId() + ".x",p.getX());
                plugin.getConfig().set("config.homes." + p.getUniqueId() + ".y",p.getY());
                plugin.getConfig().set("config.homes." + p.getUniqueId() + ".z",p.getZ());
                plugin.getConfig().set("config.homes." + p.getUniqueId() + ".world",p.getWorld().getName());
                plugin.getConfig().set("config.homes." + p.getUniqueId() + ".pitch",p.getPitch());
                plugin.getConfig().set("config.homes." + p.getUniqueId() + ".yaw",p.getYaw());
                plugin.saveConfig();
                p.sendMessage(msg.get("home-set"));
                return true;
            }
            return true;
        }
        sender.sendMessage(msg.get("players-only"));
        return true;
    }
}
