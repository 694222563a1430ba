/*
 * Refills the hunger bar and saturation of a player holding customessentials.health; console
 * senders get the players-only message.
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

public class FeedCommand implements CommandExecutor {
    private final JavaPlugin plugin;
    private final MessageManager msg;

    public FeedCommand(CustomEssentials plugin) {
        this.plugin = plugin;
        this.msg = plugin.getMessageManager();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                             @NotNull String @NotNull [] args) {
        if (sender instanceof Player p) {
            if (!p.hasPermission("customessentials.health")) {
                p.sendMessage(msg.get("no-permission"));
                return true;
            }
            // 20 is a full hunger bar. Saturation gets the same value, so both bars start full and
            // the visible hunger holds for a while before it starts to drop.
            p.setFoodLevel(20);
            p.setSaturation(20f);
            p.sendMessage(msg.get("feed"));
            return true;
        } else {
            sender.sendMessage(msg.get("players-only"));
            return true;
        }
    }
}
