/*
 * Lets a player open another online player's inventory. After the permission check the command
 * requires a name, resolves it with Bukkit.getPlayer, rejects an unknown player and the sender
 * themself, then opens the target's inventory for the sender. Non-player senders only get
 * players-only.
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

public class InvSeeCommand implements CommandExecutor {
    private final JavaPlugin plugin;
    private final MessageManager msg;

    public InvSeeCommand(CustomEssentials plugin) {
        this.plugin = plugin;
        this.msg =  plugin.getMessageManager();
    }


    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {

        if (sender instanceof Player p) {

            if(!p.hasPermission("customessentials.invsee")){
                p.sendMessage(msg.get("no-permission"));
                return true;
            }

            if(args.length < 1){
                p.sendMessage(msg.get("invseehelp"));
                return true;
            }

            // Bukkit.getPlayer finds only online players, so an offline name falls into the
            // player-offline branch.
            Player target = Bukkit.getPlayer(args[0]);

            if(target == null){
                p.sendMessage(msg.get("player-offline"));
                return true;
            }

            // Opening one's own inventory this way is refused with invsee-error.
            if(target.equals(p)){
                p.sendMessage(msg.get("invsee-error"));
                return true;
            }

            // The opened view is the target's live inventory, so items moved in it change the
            // target's inventory directly.
            p.openInventory(target.getInventory());
            return true;
        }

        sender.sendMessage(msg.get("players-only"));
        return true;
    }
}
