/*
 * Stores and shows a player's youtube, instagram and twitch handles. Values live in the redes YAML
 * held by the plugin under jugadores.<uuid>.<network>. Set writes the sender's own entry and saves
 * through the plugin, while show reads any online player's entries and fills them into the message
 * lines. Show needs no permission; set needs customessentials.streamer.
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
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RedesCommand implements CommandExecutor, TabCompleter {

    private final CustomEssentials plugin;
    /**
     * Obtained once from the plugin in the constructor; set writes to it and then asks the plugin
     * to save.
     */
    private final YamlConfiguration redes;
    private final MessageManager msg;

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {

        if (sender.hasPermission("customessentials.streamer")) {

            if (args.length >= 1) {

                // Only the network name after set is suggested, and only to holders of
                // customessentials.streamer.
                if (args.length == 2 && args[0].equalsIgnoreCase("set"))
                    return List.of("youtube", "instagram", "twitch");
                else if (args.length == 3 && args[0].equalsIgnoreCase("show"))
                    return List.of();

            }

        }
        return List.of();

    }

    public RedesCommand(CustomEssentials plugin) {

        this.plugin = plugin;
        msg = plugin.getMessageManager();
        redes = plugin.getRedes();

    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {

        if (sender instanceof Player p) {

            if (args.length == 0) {

                p.sendMessage(msg.get("redeshelp"));
                return true;

            }

            if (args[0].equalsIgnoreCase("show")) {

                if (args.length < 2) {

                    p.sendMessage(msg.get("redeshelp"));
                    return true;

                }

                Player target = Bukkit.getPlayer(args[1]);

                if (target == null) {

                    p.sendMessage(msg.get("player-offline"));
                    return true;

                }

                String uuid = target.getUniqueId().toString();
                // A network that was never set falls back to the redes-no-set message text, so
                // every placeholder gets a value.
                String youtube = redes.getString("jugadores." + uuid + ".youtube", msg.get("redes-no-set"));
                String instagram = redes.getString("jugadores." + uuid + ".instagram", msg.get("redes-no-set"));
                String twitch = redes.getString("jugadores." + uuid + ".twitch", msg.get("redes-no-set"));

                // The show output is a list of lines from the messages configuration, sent as one
                // chat message per line.
                List<String> lineas = plugin.getMessages().getStringList("messages.redes-show");

                for (String linea: lineas) {

                    // Colour codes are translated before the placeholders are replaced, so & codes
                    // inside stored handles stay as typed.
                    String mensaje = ChatColor.translateAlternateColorCodes('&', linea)
                            .replace("%player%", target.getName())
                            .replace("%youtube%", youtube)
                            .replace("%instagram%", instagram)
                            .replace("%twitch%", twitch);
                    p.sendMessage(mensaje);

                }
                return true;

            }

            if (args[0].equalsIgnoreCase("set")) {

                if (!p.hasPermission("customessentials.streamer")) {

                    p.sendMessage(msg.get("no-permission"));
                    return true;

                }

                // The network name is checked case-insensitively and stored lower-cased, so
                // "YouTube" and "youtube" write the same key.
                if (args.length < 2 || !args[1].equalsIgnoreCase("youtube") && !args[1].equalsIgnoreCase("instagram") && !args[1].equalsIgnoreCase("twitch")) {

                    p.sendMessage(msg.get("redeshelp"));
                    return true;

                }

                if (args.length < 3) {

                    p.sendMessage(msg.get("redeshelp"));
                    return true;

                }

                String uuid = p.getUniqueId().toString();
                // Only the third argument is stored, so a value is one word and anything after it
                // is ignored; setting the same network again overwrites the old value.
                redes.set("jugadores." + uuid + "." + args[1].toLowerCase(), args[2]);
                plugin.saveRedes();
                p.sendMessage(msg.get("redes-set").replace("%red%", args[1]));
                return true;
            }

        } else sender.sendMessage(msg.get("players-only"));
        return true;

    }

}
