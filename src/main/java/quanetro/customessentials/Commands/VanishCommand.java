/*
 * Toggles a permitted player between hidden and invulnerable, and visible and vulnerable. The
 * player's own invisibility flag is the only record of the state, so the plugin stores nothing.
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

public class VanishCommand implements CommandExecutor {
    private final JavaPlugin plugin;
    private final MessageManager msg;

    public VanishCommand(CustomEssentials plugin) {
        this.plugin = plugin;
        msg = plugin.getMessageManager();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
        // Senders that are not players get players-only, since there is no entity to hide.
        if (sender instanceof Player p) {
            if (!p.hasPermission("customessentials.vanish")) {
                p.sendMessage(msg.get("no-permission"));
                return true;
            } else {
                // Invisibility alone decides the direction: an invisible player is made visible
                // and also vulnerable, whatever their invulnerability was before.
                if (p.isInvisible()) {
                    p.setInvulnerable(false);
                    p.setInvisible(false);
                    p.sendMessage(msg.get("vanish-off"));
                    return true;
                } else {
                    p.setInvulnerable(true);
                    p.setInvisible(true);
                    p.sendMessage(msg.get("vanish-on"));
                    return true;
                }
            }
        } else {
            sender.sendMessage(msg.get("players-only"));
            return true;
        }
    }
}
