/*
 * Switches the player who runs the command into adventure mode. onCommand narrows the sender to a
 * Player, checks the adventure permission, and only then changes the mode and confirms with the
 * gma message; console and other non-player senders only get players-only. Every path returns
 * true, so Bukkit never prints the command's usage text.
 */
package quanetro.customessentials.Commands;

import quanetro.customessentials.CustomEssentials;
import quanetro.customessentials.MessageManager;

import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class GmaCommand implements CommandExecutor {
    private final JavaPlugin plugin;
    private final MessageManager msg;

    /**
     * The message manager is fetched once here, so the plugin must have created it before this
     * executor is built.
     */
    public GmaCommand(CustomEssentials plugin) {
        this.plugin = plugin;
        this.msg =  plugin.getMessageManager();
    }


    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
        if (sender instanceof Player p) {
            if(!p.hasPermission("customessentials.gamemode.adventure")){
                p.sendMessage(msg.get("no-permission"));
                return true;
            }

            p.setGameMode(GameMode.ADVENTURE);
            p.sendMessage(msg.get("gma"));
            return  true;
        }

        sender.sendMessage(msg.get("players-only"));
        return true;
    }
}
