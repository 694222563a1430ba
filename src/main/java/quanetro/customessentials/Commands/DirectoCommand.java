/*
 * Announces a live-stream link to the whole server. A permitted player supplies an https URL. Each
 * line of the messages.directo list is colour-translated, filled with the player's name and the
 * URL, broadcast, and paired with a note-block sound for every online player.
 */
package quanetro.customessentials.Commands;

import quanetro.customessentials.CustomEssentials;
import quanetro.customessentials.MessageManager;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class DirectoCommand implements CommandExecutor {
    private final MessageManager msg;
    private final CustomEssentials plugin;

    public DirectoCommand(CustomEssentials plugin) {
        this.plugin = plugin;
        this.msg = plugin.getMessageManager();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                             @NotNull String @NotNull [] args) {
        if (sender instanceof Player p) {
            if (!p.hasPermission("customessentials.streamer")) {
                p.sendMessage(msg.get("no-permission"));
                return true;
            }
            if (args.length < 1) {
                p.sendMessage(msg.get("directohelp"));
                return true;
            }
            if (!args[0].startsWith("https://")) {
                p.sendMessage(msg.get("no-url"));
                return true;
            }

            // An empty or missing list broadcasts nothing and plays no sound, yet the command
            // still counts as handled.
            List<String> lineas = plugin.getMessages().getStringList("messages.directo");
            for (String linea : lineas) {
                // Colour codes are translated before the placeholders are filled, so '&'
                // characters in the player name or the URL stay literal.
                String mensaje = ChatColor.translateAlternateColorCodes('&', linea)
                        .replace("%player%", p.getName())
                        .replace("%url%", args[0]);

                Bukkit.broadcastMessage(mensaje);
                // The sound sits inside the line loop, so with three configured lines each online
                // player hears it three times.
                Bukkit.getOnlinePlayers().forEach(player ->
                        player.playSound(player.getLocation(), "minecraft:block.note_block.pling", 2, 2));
            }
        } else {
            sender.sendMessage(msg.get("players-only"));
            return true;
        }
        return true;
    }
}
