/*
 * Sets the time in the sender's current world to the start of the day, for a player holding
 * customessentials.time; console senders get the players-only message.
 */
package quanetro.customessentials.Commands;

import quanetro.customessentials.CustomEssentials;
import quanetro.customessentials.MessageManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class DayCommand implements CommandExecutor {
    private final JavaPlugin plugin;
    private final MessageManager msg;

    public DayCommand(CustomEssentials plugin) {
        this.plugin = plugin;
        this.msg = plugin.getMessageManager();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                             @NotNull String @NotNull [] args) {
        if (sender instanceof Player p) {
            if (!p.hasPermission("customessentials.time")) {
                p.sendMessage(msg.get("no-permission"));
                return true;
            }

            // 24000 ticks is one full in-game day, so this lands on the start of a day cycle, the
            // same time of day as 0. Only the player's own world changes.
            p.getWorld().setTime(24000);
            p.sendMessage(msg.get("day"));
            return true;
        } else {
            sender.sendMessage(msg.get("players-only"));
            return true;
        }
    }
}
