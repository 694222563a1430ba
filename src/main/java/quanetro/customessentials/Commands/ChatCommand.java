/*
 * Lets a player choose which configured chat channel they talk in. A channel is any key under
 * config.chat, and its optional permission node decides both who may switch to it and who sees it
 * in tab completion. A successful switch is handed to the ChatListener given to the constructor,
 * which holds the per-player choice, so the listener that handles chat must be that same instance.
 */
package quanetro.customessentials.Commands;

import quanetro.customessentials.CustomEssentials;
import quanetro.customessentials.Listeners.ChatListener;
import quanetro.customessentials.MessageManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class ChatCommand implements CommandExecutor, TabCompleter {
    private final JavaPlugin plugin;
    private final ChatListener chatListener;
    private final MessageManager msg;

    public ChatCommand (CustomEssentials plugin, ChatListener chatListener) {
        this.plugin = plugin;
        this.msg = plugin.getMessageManager();
        this.chatListener = chatListener;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                             @NotNull String @NotNull [] args) {
        if (!(sender instanceof Player p)) {
            sender.sendMessage(msg.get("players-only"));
           return true;
        }

        if (args.length == 0) {
            p.sendMessage(msg.get("chathelp"));
            return true;
        }

        // Only the first argument is used, and extra words are ignored. contains is true for any
        // value at the path, so a channel exists as soon as its key is present.
        boolean existeCanal = plugin.getConfig().contains("config.chat." + args[0]);
        if (existeCanal) {
            // A missing permission entry falls back to the empty string, which the check below
            // treats as open to everyone.
            String permiso = plugin.getConfig().getString("config.chat." + args[0] + ".permission", "");
            if (permiso.isEmpty() || p.hasPermission(permiso)) {
                // This command keeps no channel state of its own; the choice lives in the
                // listener.
                chatListener.setCanal(p, args[0]);
                p.sendMessage(msg.get("chat-changed").replace("%canal%", args[0]));
            } else {
                p.sendMessage(msg.get("no-permission"));
            }
            return true;
        }
        p.sendMessage(msg.get("chat-not-found"));
        return true;
    }

    /**
     * Suggests only for the first argument. Channels are the direct children of config.chat,
     * filtered by the same permission rule as onCommand. The typed text is lowercased before the
     * prefix test, so typing "Gl" matches a channel named "global" but not one named "Global".
     */
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            ConfigurationSection section = plugin.getConfig().getConfigurationSection("config.chat");
            if (section == null) return List.of();

            List<String> canales = new ArrayList<>();
            for (String canal : section.getKeys(false)) {
                String permiso = plugin.getConfig().getString("config.chat." + canal + ".permission", "");

                if (permiso.isEmpty() || sender.hasPermission(permiso)) {
                    if (canal.startsWith(args[0].toLowerCase())) {
                        canales.add(canal);
                    }
                }
            }
            return canales;
        }
        return List.of();
    }
}
