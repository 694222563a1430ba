/*
 * Sets the weather of the sender's world for players with customessentials.time: sun clears the
 * storm and storm starts one, each confirming with its own message.
 */
package quanetro.customessentials.Commands;

import quanetro.customessentials.CustomEssentials;
import quanetro.customessentials.MessageManager;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RainCommand implements CommandExecutor, TabCompleter {

    private final JavaPlugin plugin;
    private final MessageManager msg;

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {

        // Both options are offered for the first argument whatever has been typed; later arguments
        // get none.
        if (args.length == 1) return List.of("storm", "sun");
        else return List.of();

    }

    public RainCommand(CustomEssentials plugin) {

        this.plugin = plugin;
        msg = plugin.getMessageManager();

    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {

        if (sender instanceof Player p) {

            // The same customessentials.time permission that guards the night command also guards
            // weather changes.
            if (!p.hasPermission("customessentials.time")) {

                p.sendMessage(msg.get("no-permission"));
                return true;

            }

            // With no arguments the help message is shown. An argument other than sun or storm, in
            // any case, changes nothing and sends no reply.
            if (args.length == 0) {

                p.sendMessage(msg.get("reinhelp"));
                return true;

            }

            if(args[0].equalsIgnoreCase("sun")) {

                // setStorm affects only the sender's current world.
                p.getWorld().setStorm(false);
                p.sendMessage(msg.get("rain-sun"));
                return true;

            }

            if (args[0].equalsIgnoreCase("storm")) {

                p.getWorld().setStorm(true);
                p.sendMessage(msg.get("rain-storm"));
                return true;

            }

        } else sender.sendMessage(msg.get("players-only"));
        return true;

    }

}
