/*
 * Handles the kits command: players claim item sets stored under the kits section of the plugin
 * config, and holders of customessentials.admin create, delete and list them. A kit is a list of
 * MATERIAL:amount strings plus a cooldown in seconds. Claims are rate-limited through an in-memory
 * map keyed by player UUID and kit name. That map is never saved, so every cooldown starts over
 * when a new instance is built. Tab completion reads the same kits section, so a kit saved by
 * create is suggested at once.
 */
package quanetro.customessentials.Commands;

import quanetro.customessentials.CustomEssentials;
import quanetro.customessentials.MessageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KitsCommand implements CommandExecutor, TabCompleter {

    private final JavaPlugin plugin;
    /**
     * Maps "uuid:kitname" to the time in milliseconds of the last claim; an entry is written on
     * every claim and never removed.
     */
    private final HashMap<String, Long> cooldowns = new HashMap<>();
    private final MessageManager msg;

    public KitsCommand(CustomEssentials plugin) {

        this.plugin = plugin;
        msg = plugin.getMessageManager();

    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {

        List<String> list = new ArrayList<>();
        // The first argument completes to kit names, plus the subcommands for admins. The
        // second argument after "delete" completes to kit names. Matching is a case-insensitive
        // prefix match, but names are suggested in their stored case.
        if (args.length == 1) {

            if (sender.hasPermission("customessentials.admin")) {

                List<String> subs = List.of("create", "delete", "list");
                for (String s: subs) {

                    if (s.startsWith(args[0].toLowerCase())) list.add(s);

                }

            }

            ConfigurationSection section = plugin.getConfig().getConfigurationSection("kits");
            // Without a kits section, only the subcommand matches gathered above are returned.
            if (section == null) return list;

            for (String key: section.getKeys(false)) {

                if (key.toLowerCase().startsWith(args[0].toLowerCase()))
                    list.add(key);

            }

        } else if (args.length == 2 && args[0].equalsIgnoreCase("delete")) {

            ConfigurationSection section = plugin.getConfig().getConfigurationSection("kits");
            if (section == null) return list;

            for (String key: section.getKeys(false)) {

                if (key.toLowerCase().startsWith(args[1].toLowerCase()))
                    list.add(key);

            }

        }
        return list;

    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {

        if (sender instanceof Player p) {

            if (args.length == 0) {

                p.sendMessage(msg.get("kitshelp"));
                return true;

            }

            // Cooldowns are tracked per player and kit
            String key = p.getUniqueId() + ":" + args[0];
            // A missing cooldown reads as 0, so that kit has none. Example: cooldown: 60 gives 60
            // * 1000L = 60000 ms; the long literal makes the multiplication happen in long
            // arithmetic rather than int.
            long ahora = System.currentTimeMillis();
            int cooldownSegundos = plugin.getConfig().getInt("kits." + args[0] + ".cooldown");
            long cooldownMillis = cooldownSegundos * 1000L;

            // Anything that is not one of the three subcommands is treated as a kit name. The name
            // is used exactly as typed, so both the config path and the cooldown key follow its
            // case.
            if (!args[0].equalsIgnoreCase("create") && !args[0].equalsIgnoreCase("delete") && !args[0].equalsIgnoreCase("list")) {

                if (plugin.getConfig().contains("kits." + args[0])) {

                    List<String> items = plugin.getConfig().getStringList("kits." + args[0] + ".items");

                    // Admins skip this check, but their claims are still stored below. Example: a
                    // claim at t = 100000 with a 60000 ms cooldown is refused at t = 130000 (30000
                    // < 60000) and allowed from t = 160000 on.
                    if (!p.hasPermission("customessentials.admin") && cooldowns.containsKey(key)) {

                        long ultimoUso = cooldowns.get(key);
                        long tiempoPasado = ahora - ultimoUso;
                        if (tiempoPasado < cooldownMillis) {

                            p.sendMessage(msg.get("on-cooldown"));
                            return true;

                        }

                    }

                    for (String entrada : items) {

                        // Each entry is MATERIAL or MATERIAL:amount. The material must be an exact
                        // Material enum constant name for valueOf, and a missing amount means 1.
                        // Example: "DIAMOND:3" gives 3 diamonds, and "BREAD" gives 1.
                        String[] partes = entrada.split(":");
                        Material material = Material.valueOf(partes[0]);
                        ItemStack itemStack;

                        if (partes.length > 1) itemStack = new ItemStack(material, Integer.parseInt(partes[1]));
                        else itemStack = new ItemStack(material, 1);
                        // What does not fit is dropped at the player's feet.
                        p.getInventory().addItem(itemStack).values()
                                .forEach(resto -> p.getWorld().dropItemNaturally(p.getLocation(), resto));

                    }
                    // Stamped only after all items have been handed out, using a fresh clock
                    // reading.
                    cooldowns.put(key, System.currentTimeMillis());
                    String m = msg.get("claimed-kit").replace("%kit%", args[0]);
                    p.sendMessage(m);


                } else p.sendMessage(msg.get("no-kit"));

            }

            if(args[0].equalsIgnoreCase("create")) {

                if (!p.hasPermission("customessentials.admin")) {

                    p.sendMessage(msg.get("no-permission"));
                    return true;

                }

                if (args.length < 3) {

                    p.sendMessage(msg.get("create-usage"));
                    return true;

                }

                int cooldown;
                try {

                    cooldown = Integer.parseInt(args[2]);

                } catch (NumberFormatException e) {

                    p.sendMessage(msg.get("create-usage"));
                    return true;

                }

                // Every non-empty slot the player's inventory reports is saved as type name and
                // amount only, so custom names, enchantments and other item data are not part of
                // the kit. Example: a stack of 16 torches becomes "TORCH:16".
                ItemStack[] contenido = p.getInventory().getContents();
                List<String> items = new ArrayList<>();

                for (ItemStack item: contenido) {

                    if (item == null || item.getType().isAir()) continue;
                    items.add(item.getType().name() + ":" + item.getAmount());

                }

                FileConfiguration config = plugin.getConfig();
                config.set("kits." + args[1] + ".items", items);
                // An existing kit with the same name is overwritten.
                config.set("kits." + args[1] + ".cooldown", cooldown);
                plugin.saveConfig();
                String m = msg.get("created-kit").replace("%kit%", args[1]);
                p.sendMessage(m);

            }

            if(args[0].equalsIgnoreCase("delete")) {

                if (!p.hasPermission("customessentials.admin")) {

                    p.sendMessage(msg.get("no-permission"));
                    return true;

                }

                if (args.length < 2) {

                    p.sendMessage(msg.get("delete-usage"));
                    return true;

                }

                if (!plugin.getConfig().contains("kits." + args[1]))
                    p.sendMessage(msg.get("no-kit"));

                else {

                    // Setting the path to null removes the whole kit section; the config is then
                    // written to disk and read back.
                    plugin.getConfig().set("kits." + args[1], null);
                    plugin.saveConfig();
                    plugin.reloadConfig();
                    String m = msg.get("deleted-kit").replace("%kit%", args[1]);
                    p.sendMessage(m);

                }

            }

            if(args[0].equalsIgnoreCase("list")) {

                ConfigurationSection section = plugin.getConfig().getConfigurationSection("kits");
                if (section != null) {

                    // Only the top-level kit names are sent, one message each; with no kits
                    // section nothing is sent.
                    Set<String> kits = section.getKeys(false);
                    for (String s: kits) p.sendMessage(s);

                }

            }

        } else sender.sendMessage(msg.get("players-only"));
        return true;

    }

}
