/*
 * Switches game mode for the sender or for a named online player. Each of the four modes accepts a
 * number, a full name or a short alias. Every mode branch has the same shape: with a second word
 * the target is changed and both sides are told, otherwise the sender changes their own mode. The
 * single permission customessentials.gamemode covers both uses, and console senders are refused.
 */
package quanetro.customessentials.Commands;

import quanetro.customessentials.CustomEssentials;
import quanetro.customessentials.MessageManager;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GmCommand implements CommandExecutor, TabCompleter {
    private final JavaPlugin plugin;
    private final MessageManager msg;

    public GmCommand(CustomEssentials plugin) {
        this.plugin = plugin;
        this.msg = plugin.getMessageManager();
    }

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                                          @NotNull String @NotNull [] args) {
        // Only the start of the typed word picks the list, and the test is case-sensitive. "s"
        // offers both survival and spectator because they share that letter, while "S", an empty
        // word or anything else falls back to the four numbers.
        if (sender.hasPermission("customessentials.gamemode") && args.length == 1) {
            if (args[0].startsWith("s")) {
                return List.of("s", "survival", "sp", "spectator");
            } else if (args[0].startsWith("c")) {
                return List.of("c", "creative");
            } else if (args[0].startsWith("a")) {
                return List.of("a", "adventure");
            } else {
                return List.of("0", "1", "2", "3");
            }
        }
        return List.of();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                             @NotNull String @NotNull [] args) {
        if (sender instanceof Player p) {
            // Checked before the argument count, so players without the node get no-permission
            // even when they give no arguments.
            if (!p.hasPermission("customessentials.gamemode")) {
                p.sendMessage(msg.get("no-permission"));
                return true;
            }

            if (args.length == 0) {
                p.sendMessage(msg.get("gmhelp"));
                return true;
            }

            // The numbers follow the game's own mode ids: 0 survival, 1 creative, 2 adventure, 3
            // spectator. All comparisons ignore case, so "Creative" and "C" also match.
            if (args[0].equalsIgnoreCase("1") || args[0].equalsIgnoreCase("creative") || args[0].equalsIgnoreCase("c")) {
                // Only the second word is read as a player name, and anything after it is ignored.
                // The name may be the sender's own, in which case the sender gets the other-player
                // messages.
                if (args.length > 1) {
                    Player target = Bukkit.getPlayer(args[1]);
                    if (target == null) {
                        p.sendMessage(msg.get("player-offline"));
                        return true;
                    }
                    target.setGameMode(GameMode.CREATIVE);
                    // The sender's message gets the target's name in the middle slot, and the
                    // target's message gets the sender's name in the last, with null in the unused
                    // slot. The other three modes follow the same pattern.
                    p.sendMessage(msg.get("gmc-other", target.getName(), null));
                    target.sendMessage(msg.get("gmc-change", null, p.getName()));
                    return true;
                }
                p.setGameMode(GameMode.CREATIVE);
                p.sendMessage(msg.get("gmc"));
                return true;

            } else if (args[0].equalsIgnoreCase("0") || args[0].equalsIgnoreCase("survival") || args[0].equalsIgnoreCase("s")) {
                if (args.length > 1) {
                    Player target = Bukkit.getPlayer(args[1]);
                    if (target == null) {
                        p.sendMessage(msg.get("player-offline"));
                        return true;
                    }
                    target.setGameMode(GameMode.SURVIVAL);
                    p.sendMessage(msg.get("gms-other", target.getName(), null));
                    target.sendMessage(msg.get("gms-change", null, p.getName()));
                    return true;
                }
                p.setGameMode(GameMode.SURVIVAL);
                p.sendMessage(msg.get("gms"));
                return true;
            } else if (args[0].equalsIgnoreCase("2") || args[0].equalsIgnoreCase("adventure") || args[0].equalsIgnoreCase("a")) {
                if (args.length > 1) {
                    Player target = Bukkit.getPlayer(args[1]);
                    if (target == null) {
                        p.sendMessage(msg.get("player-offline"));
                        return true;
                    }
                    target.setGameMode(GameMode.ADVENTURE);
                    p.sendMessage(msg.get("gma-other", target.getName(), null));
                    target.sendMessage(msg.get("gma-change", null, p.getName()));
                    return true;
                }
                p.setGameMode(GameMode.ADVENTURE);
                p.sendMessage(msg.get("gma"));
                return true;
            } else if (args[0].equalsIgnoreCase("3") || args[0].equalsIgnoreCase("spectator") || args[0].equalsIgnoreCase("sp")) {
                if (args.length > 1) {
                    Player target = Bukkit.getPlayer(args[1]);
                    if (target == null) {
                        p.sendMessage(msg.get("player-offline"));
                        return true;
                    }
                    target.setGameMode(GameMode.SPECTATOR);
                    p.sendMessage(msg.get("gmsp-other", target.getName(), null));
                    target.sendMessage(msg.get("gmsp-change", null, p.getName()));
                    return true;
                }
                p.setGameMode(GameMode.SPECTATOR);
                p.sendMessage(msg.get("gmsp"));
                return true;
            }
            // An unrecognised mode word falls through to here and is accepted without any message.
            return true;
        } else {
            sender.sendMessage(msg.get("players-only"));
            return true;
        }
    }
}
