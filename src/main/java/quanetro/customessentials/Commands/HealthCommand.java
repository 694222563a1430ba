/*
 * Restores the player who runs the command to full health and puts out any fire on them, then
 * confirms with the healt message. The sender is narrowed to a Player and the permission checked
 * first; non-player senders only get players-only.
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

public class HealthCommand implements CommandExecutor {
    private final JavaPlugin plugin;
    private final MessageManager msg;

    public HealthCommand(CustomEssentials plugin) {
        this.plugin = plugin;
        this.msg = plugin.getMessageManager();
    }


    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
        if (sender instanceof Player p) {
            if (!p.hasPermission("customessentials.health")) {
                p.sendMessage(msg.get("no-permission"));
                return true;
            }

            // Health is set to the player's current maximum, so raised or lowered max health is
            // respected; hunger and potion effects are left unchanged.
            p.setHealth(p.getMaxHealth());
            p.setFireTicks(0);
            p.sendMessage(msg.get("healt"));
            return true;
        }

        sender.sendMessage(msg.get("players-only"));
        return true;
    }
}
