/*
 * Toggles invulnerability for the player who runs the command. After the sender is narrowed to a
 * Player and the permission is checked, the player's current invulnerable flag decides which way
 * it flips, and a matching good-on or good-off message is sent. Non-player senders only get
 * players-only.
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

public class GoodCommand implements CommandExecutor {
    private final JavaPlugin plugin;
    private final MessageManager msg;

    public GoodCommand(CustomEssentials plugin) {
        this.plugin = plugin;
        this.msg =  plugin.getMessageManager();
    }


    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
        if (sender instanceof Player p) {
            if(!p.hasPermission("customessentials.good")){
                p.sendMessage(msg.get("no-permission"));
                return true;
            }

            // An invulnerable player is made vulnerable and returns early; anyone else falls
            // through to be made invulnerable, so running the command twice restores the starting
            // state.
            if(p.isInvulnerable()){
                p.setInvulnerable(false);
                p.sendMessage(msg.get("good-off"));
                return true;
            }

            p.setInvulnerable(true);
            p.sendMessage(msg.get("good-on"));
            return true;
        }

        sender.sendMessage(msg.get("players-only"));
        return true;
    }
}
