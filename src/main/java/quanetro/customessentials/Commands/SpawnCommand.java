/*
 * Teleports a player to one spawn point kept in the plugin config, and lets players with a second
 * permission store their current position as that point. With no arguments, the coordinates,
 * world, pitch and yaw under config.spawn are read back, a title and two sounds are played, and
 * the player is moved there. With the first argument set, the same keys are written and the config
 * is saved to disk.
 */
package quanetro.customessentials.Commands;

import quanetro.customessentials.CustomEssentials;
import quanetro.customessentials.MessageManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class SpawnCommand implements CommandExecutor {
    private final JavaPlugin plugin;
    private final MessageManager msg;

    public SpawnCommand(CustomEssentials plugin) {
        this.plugin = plugin;
        msg = plugin.getMessageManager();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
        // Only players can use the command, because both branches read or write the sender's own
        // position; any other sender gets the players-only message.
        if (sender instanceof Player p) {
            if (!p.hasPermission("customessentials.spawn.use")) {
                p.sendMessage(msg.get("no-permission"));
                return true;
            } else if (args.length == 0) {
                double x = plugin.getConfig().getDouble("config.spawn.x");
                double y = plugin.getConfig().getDouble("config.spawn.y");
                double z = plugin.getConfig().getDouble("config.spawn.z");
                String worldname = plugin.getConfig().getString("config.spawn.world");
                float pitch = (float) plugin.getConfig().getDouble("config.spawn.pitch");
                float yaw = (float) plugin.getConfig().getDouble("config.spawn.yaw");
                // Only the world key decides whether a spawn exists; if it is present but x, y, z,
                // pitch or yaw are missing, those read as 0.
                if (!plugin.getConfig().contains("config.spawn.world")) {
                    p.sendMessage(msg.get("no-spawn-set"));
                    return true;
                }
                World world = Bukkit.getWorld(worldname);
                // Location takes yaw before pitch, the reverse of the order in which they are read
                // above.
                Location spawn = new Location(world, x, y, z, yaw, pitch);
                String title = plugin.getConfig().getString("config.spawn.title");
                String subtitle = plugin.getConfig().getString("config.spawn.subtitle");
                int time = plugin.getConfig().getInt("config.spawn.time");
                title = ChatColor.translateAlternateColorCodes('&', title);
                subtitle = ChatColor.translateAlternateColorCodes('&', subtitle);
                // Fade-in and fade-out are fixed at 20 ticks and the configured time is the stay,
                // so time 60 keeps the title up for about 100 ticks, five seconds at 20 ticks per
                // second.
                p.sendTitle(title, subtitle, 20, time, 20);
                p.playSound(p.getLocation(), "minecraft:entity.creeper.primed", 2.0f, 1.0f);
                p.playSound(p.getLocation(), "minecraft:entity.generic.explode", 2.0f, 1.0f);
                p.teleport(spawn);
                return true;
            } else {
                // Any argument at all needs the set permission; with it, every word other than set
                // ends the command silently.
                if (!p.hasPermission("customessentials.spawn.set")) {
                    p.sendMessage(msg.get("no-permission"));
                    return true;
                } else if (args[0].equalsIgnoreCase("set")) {
                    plugin.getConfig().set("config.spawn.x", p.getX());
                    plugin.getConfig().set("config.spawn.y", p.getY());
                    plugin.getConfig().set("config.spawn.z", p.getZ());
                    plugin.getConfig().set("config.spawn.world", p.getWorld().getName());
                    plugin.getConfig().set("config.spawn.pitch", p.getPitch());
                    plugin.getConfig().set("config.spawn.yaw", p.getYaw());
                    // Writes the changed config to disk so the spawn survives a restart.
                    plugin.saveConfig();
                    p.sendMessage(msg.get("spawn-set"));
                    return true;
                }
                return true;
            }
        } else {
            sender.sendMessage(msg.get("players-only"));
            return true;
        }
    }
}
