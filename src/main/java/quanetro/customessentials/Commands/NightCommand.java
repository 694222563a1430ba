/*
 * Sets the clock of the sender's current world to 13000 for players holding customessentials.time
 * and confirms with the night message. Console senders get only the players-only message.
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

public class NightCommand implements CommandExecutor {

    private final JavaPlugin plugin;
    private final MessageManager msg;

    public NightCommand(CustomEssentials plugin) {

        this.plugin = plugin;
        msg = plugin.getMessageManager();

    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {

        if (sender instanceof Player p) {

            if (!p.hasPermission("customessentials.time")) {

                p.sendMessage(msg.get("no-permission"));
                return true;

            }

            // setTime changes only this world, and the value is absolute rather than added to the
            // current time.
            p.getWorld().setTime(13000L);
            p.sendMessage(msg.get("night"));

        } else sender.sendMessage(msg.get("players-only"));
        return true;

    }

}
