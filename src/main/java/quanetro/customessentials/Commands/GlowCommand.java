/*
 * Manages a player's glowing outline, whose colour the game takes from the player's team on the
 * main scoreboard. Glowing in the configured default colour puts the player in a team shared by
 * everyone using that colour. The color subcommand instead puts them in a team of their own and
 * recolours it each time. A sender holding customessentials.glow can also switch glow on or off
 * for a named player, and the console is refused.
 */
package quanetro.customessentials.Commands;

import quanetro.customessentials.CustomEssentials;
import quanetro.customessentials.MessageManager;

import java.util.List;
import java.util.Locale;

import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GlowCommand implements CommandExecutor, TabCompleter {
    private final JavaPlugin plugin;
    private final MessageManager msg;

    public GlowCommand(CustomEssentials plugin) {
        this.plugin = plugin;
        this.msg = plugin.getMessageManager();
    }

    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                                          @NotNull String @NotNull [] args) {
        // Only the first word is completed; player names and colour names get no suggestions.
        if (sender.hasPermission("customessentials.glow") && args.length == 1)
            return List.of("on", "off", "color");

        return List.of();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                             @NotNull String @NotNull [] args) {
        if (sender instanceof Player p) {
            if (args.length == 0) {
                if (!sender.hasPermission("customessentials.glow")) {
                    sender.sendMessage(msg.get("no-permission"));
                    return true;
                }
                // Turning off only clears the glowing flag and leaves the player's team membership
                // as it is.
                if (p.isGlowing()) {
                    p.setGlowing(false);
                    p.sendMessage(msg.get("glow-disabled"));
                } else {
                    // The config value is lowercased to match the adventure colour names, e.g.
                    // "AQUA" becomes "aqua". An unknown name yields null, and the command then
                    // stops without telling the player.
                    NamedTextColor color = NamedTextColor.NAMES.value(plugin.getConfig()
                            .getString("config.glow.default-color", "WHITE").toLowerCase());

                    if (color == null) return true;

                    Scoreboard board = Bukkit.getScoreboardManager().getMainScoreboard();
                    // The team name is built from the colour, so every player glowing in the
                    // default colour shares one team. Its colour is only set when the team is
                    // first created.
                    Team team = board.getTeam("glow_" + color);
                    if (team == null) {
                        team = board.registerNewTeam("glow_" + color);
                        team.color(color);
                    }
                    team.addEntry(p.getName());
                    p.setGlowing(true);
                    p.sendMessage(msg.get("glow-enabled"));
                }
                return true;
            }
            if (args[0].equalsIgnoreCase("color")) {
                if (!p.hasPermission("customessentials.glow.color")) {
                    p.sendMessage(msg.get("no-permission"));
                    return true;
                }
                try {
                    // args[1] is read without a length check. For "/glow color" alone, the
                    // resulting exception lands in the catch below and the player is told the
                    // colour is invalid.
                    NamedTextColor color = NamedTextColor.NAMES.value(args[1].toLowerCase(Locale.ROOT));
                    if (color == null) {
                        p.sendMessage(msg.get("glow-invalid-color"));
                        return true;
                    }

                    Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();

                    // Taking the first eight characters of the UUID (the block before the first
                    // dash) gives each player a team of their own, e.g. glow_1a2b3c4d.
                    String teamName = "glow_" + p.getUniqueId().toString().substring(0, 8); // Único por jugador
                    Team team = scoreboard.getTeam(teamName);
                    if (team == null) {
                        team = scoreboard.registerNewTeam(teamName);
                    }
                    // The default-colour glow may have moved the player to another team since.
                    team.addEntry(p.getName());
                    // Unlike the shared default-colour teams, the colour is set on every call, so
                    // choosing a new colour recolours the glow at once.
                    team.color(color);
                    p.setGlowing(true);
                    p.sendMessage(msg.get("glow-color").replace("%color%", args[1]));
                } catch (Exception e) {
                    p.sendMessage(msg.get("glow-invalid-color"));
                }
                return true;
            }

            // Any first word other than color with no second word, including on or off alone, gets
            // the help message.
            if (args.length < 2) {
                sender.sendMessage(msg.get("glowhelp"));
                return true;
            }
            if (!sender.hasPermission("customessentials.glow")) {
                sender.sendMessage(msg.get("no-permission"));
                return true;
            }

            // The target is looked up before on or off is checked. An unknown first word with an
            // offline name still reports player-offline, and with an online name it does nothing.
            Player target = Bukkit.getPlayer(args[1]);
            if (target == null) {
                sender.sendMessage(msg.get("player-offline"));
                return true;
            }

            if (args[0].equalsIgnoreCase("on")) {
                Scoreboard board = Bukkit.getScoreboardManager().getMainScoreboard();
                NamedTextColor color = NamedTextColor.NAMES.value(plugin.getConfig()
                        .getString("config.glow.default-color", "WHITE").toLowerCase());
                if (color == null) return true;

                Team team = board.getTeam("glow_" + color);
                if (team == null) {
                    team = board.registerNewTeam("glow_" + color);
                    team.color(color);
                }
                target.setGlowing(true);
                team.addEntry(target.getName());

                // Both messages pass the two names, with the order swapped: target then sender for
                // the target's message, sender then target for the sender's.
                target.sendMessage(msg.get("glow-enabled-change", target.getName(), sender.getName()));
                sender.sendMessage(msg.get("glow-enabled-other", sender.getName(), target.getName()));
            }
            if (args[0].equalsIgnoreCase("off")) {
                target.setGlowing(false);
                target.sendMessage(msg.get("glow-disabled-change", target.getName(), sender.getName()));
                sender.sendMessage(msg.get("glow-disabled-other", sender.getName(), target.getName()));
            }
            return true;
        } else {
            sender.sendMessage(msg.get("players-only"));
           return true;
        }
    }
}
