/*
 * Admin command that reloads the plugin or toggles five features: scoreboard, tab, action bar,
 * boss bar and mentions. A toggle writes the feature's enabled flag into the config, saves it and
 * calls the plugin's reloadAll. Only players with customessentials.admin may run it, and the
 * console is refused. Tab completion offers the subcommands first, then enable or disable once one
 * of the five toggles has been typed.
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
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EssentialsCommand implements CommandExecutor, TabCompleter {

    private final CustomEssentials plugin;
    private final MessageManager msg;

    public EssentialsCommand(CustomEssentials plugin) {
        this.plugin = plugin;
        this.msg = plugin.getMessageManager();
    }

        @Nullable
        @Override
        public List<String> onTabComplete (@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                                           @NotNull String @NotNull [] args){
            // Lists are returned whole, not narrowed by what has been typed. reload gets no
            // second-word suggestions because it takes no argument.
            if (args.length == 1) {
                return List.of("reload", "scoreboard", "tab", "actionbar", "bossbar", "mentions");
            } else if (args.length == 2 && (args[0].equalsIgnoreCase("scoreboard") ||
                    args[0].equalsIgnoreCase("tab") ||
                    args[0].equalsIgnoreCase("actionbar") ||
                    args[0].equalsIgnoreCase("bossbar") ||
                    args[0].equalsIgnoreCase("mentions"))) {
                return List.of("enable", "disable");
            }
            return List.of();
        }

        @Override
        public boolean onCommand (@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
                                  @NotNull String @NotNull [] args){
            if (sender instanceof Player p) {
                if (!p.hasPermission("customessentials.admin")) {
                    p.sendMessage(msg.get("no-permission"));
                    return true;
                }
                // Returning false lets Bukkit answer with the command's usage text. The same
                // happens below for a toggle given without a second word.
                if (args.length == 0) return false;
                // reload is checked before the two-argument requirement because it is the only
                // subcommand that needs a single word.
                if (args[0].equalsIgnoreCase("reload")) {
                    plugin.reloadAll();
                    p.sendMessage(msg.get("reload"));
                    return true;
                }
                if (args.length < 2) return false;

                // Each toggle block follows one pattern: set the flag at its config path, save,
                // then reload. The config paths for the action bar and boss bar are camel-cased
                // (actionBar, bossBar), while the subcommands are lowercase. A second word other
                // than enable or disable changes nothing and sends no message, but the config is
                // still saved and reloaded.
                if (args[0].equalsIgnoreCase("scoreboard")) {
                    if (args[1].equalsIgnoreCase("enable")) {
                        plugin.getConfig().set("config.scoreboard.enabled", true);
                        p.sendMessage(msg.get("scoreboard-enabled"));
                    }
                    if (args[1].equalsIgnoreCase("disable")) {
                        plugin.getConfig().set("config.scoreboard.enabled", false);
                        p.sendMessage(msg.get("scoreboard-disabled"));
                    }
                    // Saving before reloadAll writes the new flag to disk, so the setting survives
                    // a restart.
                    plugin.saveConfig();
                    plugin.reloadAll();
                    return true;
                }

                if (args[0].equalsIgnoreCase("tab")) {
                    if (args[1].equalsIgnoreCase("enable")) {
                        plugin.getConfig().set("config.tab.enabled", true);
                        p.sendMessage(msg.get("tab-enabled"));
                    }
                    if (args[1].equalsIgnoreCase("disable")) {
                        plugin.getConfig().set("config.tab.enabled", false);
                        p.sendMessage(msg.get("tab-disabled"));
                    }
                    plugin.saveConfig();
                    plugin.reloadAll();
                    return true;
                }

                if (args[0].equalsIgnoreCase("actionbar")) {
                    if (args[1].equalsIgnoreCase("enable")) {
                        plugin.getConfig().set("config.actionBar.enabled", true);
                        p.sendMessage(msg.get("actionbar-enabled"));
                    }
                    if (args[1].equalsIgnoreCase("disable")) {
                        plugin.getConfig().set("config.actionBar.enabled", false);
                        p.sendMessage(msg.get("actionbar-disabled"));
                    }
                    plugin.saveConfig();
                    plugin.reloadAll();
                    return true;
                }

                if (args[0].equalsIgnoreCase("bossbar")) {
                    if (args[1].equalsIgnoreCase("enable")) {
                        plugin.getConfig().set("config.bossBar.enabled", true);
                        p.sendMessage(msg.get("bossbar-enabled"));
                    }
                    if (args[1].equalsIgnoreCase("disable")) {
                        plugin.getConfig().set("config.bossBar.enabled", false);
                        p.sendMessage(msg.get("bossbar-disabled"));
                    }
                    plugin.saveConfig();
                    plugin.reloadAll();
                    return true;
                }

                if (args[0].equalsIgnoreCase("mentions")) {
                    if (args[1].equalsIgnoreCase("enable")) {
                        plugin.getConfig().set("config.mentions.enabled", true);
                        p.sendMessage(msg.get("mentions-enabled"));
                    }
                    if (args[1].equalsIgnoreCase("disable")) {
                        plugin.getConfig().set("config.mentions.enabled", false);
                        p.sendMessage(msg.get("mentions-disabled"));
                    }
                    plugin.saveConfig();
                    plugin.reloadAll();
                    return true;
                }
                // An unrecognised first word with a second argument is accepted silently: nothing
                // changes and no message is sent.
                return true;
            } else {
                sender.sendMessage(msg.get("players-only"));
                return true;
            }
        }
    }
