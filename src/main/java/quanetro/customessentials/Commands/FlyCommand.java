/*
 * Toggles flight for the sender, or sets it on or off for a named online player. With no arguments
 * the sender's own flight flips, based on whether flight is currently allowed. With on or off plus
 * a name, the target is changed and both sides are told. customessentials.fly is checked on every
 * path that changes flight, and console senders are refused.
 */
package quanetro.customessentials.Commands;

import quanetro.customessentials.CustomEssentials;
import quanetro.customessentials.MessageManager;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlyCommand implements CommandExecutor, TabCompleter {
    private final JavaPlugin plugin;
    private final MessageManager msg;

    public FlyCommand(CustomEssentials plugin) {
        this.plugin = plugin;
        this.msg = plugin.getMessageManager();
    }

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                                      @NotNull String @NotNull [] args) {
        // Offers on and off at every argument position, including where a player name is expected.
        if (sender.hasPermission("customessentials.fly")) {
            return List.of("on", "off");
        }
        return List.of();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                             @NotNull String @NotNull [] args) {
        if (sender instanceof Player p) {
            if (args.length == 0) {
                if (!sender.hasPermission("customessentials.fly")) {
                    sender.sendMessage(msg.get("no-permission"));
                    return true;
                }
                // allowFlight and flying are always changed together. Enabling lifts the player
                // into flight at once, and disabling drops them rather than leaving them hovering.
                if (p.getAllowFlight()) {
                    p.setAllowFlight(false);
                    p.setFlying(false);
                    p.sendMessage(msg.get("fly-disabled"));
                } else {
                    p.setAllowFlight(true);
                    p.setFlying(true);
                    p.sendMessage(msg.get("fly-enabled"));
                }
                return true;
            }
            // A single word such as "on" is answered with help. This check runs before the
            // permission check, so players without the node still see help.
            if (args.length < 2) {
                sender.sendMessage(msg.get("flyhelp"));
                return true;
            }
            if (!sender.hasPermission("customessentials.fly")) {
                sender.sendMessage(msg.get("no-permission"));
                return true;
            }
            if (args[0].equalsIgnoreCase("on")) {
                // p is reused for the target from here on, and the target may be the sender
                // themselves.
                p = Bukkit.getPlayer(args[1]);
                if (p == null) {
                    sender.sendMessage(msg.get("player-offline"));
                    return true;
                }
                p.setAllowFlight(true);
                p.setFlying(true);
                // The three-argument get receives null in the slot that does not apply. The
                // target's message carries the sender's name in the last slot, and the sender's
                // message carries the target's name in the middle one.
                p.sendMessage(msg.get("fly-enabled-change", null, sender.getName()));
                sender.sendMessage(msg.get("fly-enabled-other", p.getName(), null));
            }
            if (args[0].equalsIgnoreCase("off")) {
                p = Bukkit.getPlayer(args[1]);
                if (p == null) {
                    sender.sendMessage(msg.get("player-offline"));
                    return true;
                }
                p.setAllowFlight(false);
                p.setFlying(false);
                p.sendMessage(msg.get("fly-disabled-change", null, sender.getName()));
                sender.sendMessage(msg.get("fly-disabled-other", p.getName(), null));
            }
            // A first word other than on or off does nothing and sends no message.
            return true;
        } else {
            sender.sendMessage(msg.get("players-only"));
            return true;
        }
    }
}
