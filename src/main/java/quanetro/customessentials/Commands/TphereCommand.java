/*
 * Runs a teleport-here command: a player holding the tphere permission names an online player, who
 * is moved to the sender's location, and then each of the two gets a message from the
 * MessageManager. Each refusal sends its own message key and stops. These are a missing
 * permission, no argument, no online player by that name, or a sender that is not a player. Every
 * path returns true, so Bukkit never adds the command's usage line on its own.
 */
package quanetro.customessentials.Commands;

import quanetro.customessentials.CustomEssentials;
import quanetro.customessentials.MessageManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * Brings another online player to the sender's current location.
 */
public class TphereCommand implements CommandExecutor {
    private final JavaPlugin plugin;
    private final MessageManager msg;

    public TphereCommand(CustomEssentials plugin) {
        this.plugin = plugin;
        this.msg = plugin.getMessageManager();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
        if (sender instanceof Player p) {
            if (!p.hasPermission("customessentials.tphere")) {
                p.sendMessage(msg.get("no-permission"));
                return true;
            }

            if (args.length < 1) {
                p.sendMessage(msg.get("tphere-help"));
                return true;
            }

            // Bukkit.getPlayer searches online players only and may match a name prefix; it
            // returns null when none matches.
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                p.sendMessage(msg.get("player-offline"));
                return true;
            }

            target.teleport(p.getLocation());
            // The target's name fills the first extra slot and null the second; the message to the
            // target below uses the opposite slot for the sender's name.
            p.sendMessage(msg.get("tphere-other", target.getName(), null));
            target.sendMessage(msg.get("tphere-change", null, p.getName()));
            return true;
        }

        sender.sendMessage(msg.get("players-only"));
        return true;
    }
}
