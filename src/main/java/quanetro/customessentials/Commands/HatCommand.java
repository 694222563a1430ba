/*
 * Manages cosmetic hat items kept under the cosmetics section of the plugin config. The import
 * subcommand copies the main-hand item's material, name, lore, custom model data and item model
 * into cosmetics.<id>; give rebuilds an item from that entry and tags it with a cosmetic_id
 * persistent-data string; debug reads that tag back from the worn helmet and evaluates each onmove
 * section's conditions through ConditionManager. The cosmetic_id key links give and getCosmeticId,
 * so both must build it the same way. Tab completion offers the subcommands and, after give, the
 * configured ids.
 */
package quanetro.customessentials.Commands;

import quanetro.customessentials.CustomEssentials;
import quanetro.customessentials.MessageManager;
import quanetro.customessentials.conditions.ConditionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class HatCommand implements CommandExecutor, TabCompleter {
    private final JavaPlugin plugin;
    private final MessageManager msg;

    /**
     * The first argument is completed from the three subcommand names by prefix, the second
     * argument of give from the top-level keys under cosmetics; for example typing "IM" yields
     * [import].
     */
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {

        List<String> list = new ArrayList<>();

        if (args.length == 1) {

            List<String> subs = List.of("give", "import", "debug");

            for (String s : subs) {
                // The subcommand names are already lowercase, so lowercasing only the typed text
                // is enough to make the prefix match case-insensitive.
                if (s.startsWith(args[0].toLowerCase())) {
                    list.add(s);
                }
            }

            return list;
        }

        if (args.length == 2 && args[0].equalsIgnoreCase("give")) {

            ConfigurationSection section =
                    plugin.getConfig().getConfigurationSection("cosmetics");

            // With no cosmetics section yet, for example before any import, no ids are suggested.
            if (section == null) return list;

            // getKeys(false) returns only direct children, so ids are offered but their nested
            // fields such as material are not.
            for (String key : section.getKeys(false)) {

                if (key.toLowerCase().startsWith(args[1].toLowerCase())) {
                    list.add(key);
                }
            }
        }

        // Any other argument position or subcommand returns an empty list, which stops Bukkit from
        // falling back to player-name suggestions.
        return list;
    }


    public HatCommand(CustomEssentials plugin) {
        this.plugin = plugin;
        this.msg =  plugin.getMessageManager();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Non-player senders are stopped before any subcommand, since every branch needs the
        // sender's inventory.
        if (!(sender instanceof Player p)) {
            sender.sendMessage(msg.get("player-only"));
            return true;
        }

        // With no arguments both usage lines are shown, one per subcommand that takes an id.
        if (args.length == 0) {

            p.sendMessage(msg.get("usage-give-hat"));
            p.sendMessage(msg.get("usage-import-hat"));
            return true;
        }

        // DEBUG
        if (args[0].equalsIgnoreCase("debug")) {

            if (!p.hasPermission("customessentials.admin")) {
                p.sendMessage(msg.get("no-permission"));
                return true;
            }

            // Only the helmet slot is inspected, so a cosmetic held in hand is not recognised by
            // debug.
            ItemStack helmet = p.getInventory().getHelmet();

            String id = getCosmeticId(helmet);

            if (id == null) {
                p.sendMessage(msg.get("no-cosmetic-hat"));
                return true;
            }

            p.sendMessage("§7------ DEBUG COSMETIC ------");
            p.sendMessage("§eID: §f" + id);

            // Exactly these three onmove sections are checked; any of them missing from the entry
            // is skipped without output by debugSection.
            debugSection(p, id, "sounds.onmove");
            debugSection(p, id, "particles.onmove");
            debugSection(p, id, "effects.onmove");

            return true;
        }

        // IMPORT
        if (args[0].equalsIgnoreCase("import")) {

            if (!p.hasPermission("customessentials.admin")) {
                p.sendMessage(msg.get("no-permission"));
                return true;
            }

            if (args.length < 2) {
                p.sendMessage(msg.get("usage-import-hat"));
                return true;
            }

            ItemStack item = p.getInventory().getItemInMainHand();

            // Air carries no item meta, so it has to be rejected here before getItemMeta is used
            // below.
            if (item == null || item.getType().isAir()) {
                p.sendMessage(msg.get("air-in-hand-hat"));
                return true;
            }

            // The id is used verbatim as a config path segment. Re-importing an existing id
            // overwrites the fields the new item has, while fields it lacks, such as lore, are
            // left from the earlier entry because each is written only when present.
            String id = args[1];

            String path = "cosmetics." + id;

            FileConfiguration config = plugin.getConfig();

            ItemMeta meta = item.getItemMeta();

            // The material is stored as its enum name so that give can turn it back with
            // Material.valueOf.
            config.set(path + ".material", item.getType().name());

            if (meta.hasDisplayName()) {
                config.set(path + ".name", meta.getDisplayName());
            }

            if (meta.hasLore()) {
                config.set(path + ".lore", meta.getLore());
            }

            if (meta.hasCustomModelData()) {
                config.set(path + ".custom_model_data",
                        meta.getCustomModelData());
            }

            // Any exception while reading the item model is swallowed so the other fields are
            // still saved.
            try {
                NamespacedKey itemModel = meta.getItemModel();
                if (itemModel != null) {
                    config.set(path + ".item_model",
                            itemModel.toString());
                }
            } catch (Exception ignored) {}

            // The whole config, including this entry, is written to disk at once.
            plugin.saveConfig();

            p.sendMessage(msg.get("saved-item-hat") + " §7(" + id + ")");
            return true;
        }

        // GIVE
        if (args[0].equalsIgnoreCase("give")) {

            if (!p.hasPermission("customessentials.admin")) {
                p.sendMessage(msg.get("no-permission"));
                return true;
            }

            if (args.length < 2) {
                p.sendMessage(msg.get("usage-give-hat"));
                return true;
            }

            String id = args[1];

            String path = "cosmetics." + id;

            if (!plugin.getConfig().contains(path)) {
                p.sendMessage(msg.get("no-cosmetic-hat"));
                return true;
            }

            // Any exception while building the item, for example a missing or misspelled material
            // making Material.valueOf throw, ends in invalid-hat and nothing is given.
            try {

                Material mat = Material.valueOf(
                        plugin.getConfig().getString(path + ".material")
                );

                ItemStack item = new ItemStack(mat);
                ItemMeta meta = item.getItemMeta();

                // Name and lore are stored raw at import and get their & colour codes translated
                // only here when the item is built.
                if (plugin.getConfig().contains(path + ".name")) {
                    meta.setDisplayName(
                            ChatColor.translateAlternateColorCodes(
                                    '&',
                                    plugin.getConfig().getString(path + ".name")
                            )
                    );
                }

                if (plugin.getConfig().contains(path + ".lore")) {

                    List<String> lore =
                            plugin.getConfig()
                                    .getStringList(path + ".lore")
                                    .stream()
                                    .map(line ->
                                            ChatColor.translateAlternateColorCodes('&', line))
                                    .collect(Collectors.toList());

                    meta.setLore(lore);
                }

                if (plugin.getConfig().contains(path + ".custom_model_data")) {
                    meta.setCustomModelData(
                            plugin.getConfig().getInt(path + ".custom_model_data")
                    );
                }

                if (plugin.getConfig().contains(path + ".item_model")) {
                    // This inner try means a bad item_model value only drops the model instead of
                    // aborting the whole give.
                    try {
                        NamespacedKey model =
                                NamespacedKey.fromString(
                                        plugin.getConfig().getString(path + ".item_model")
                                );
                        meta.setItemModel(model);
                    } catch (Exception ignored) {}
                }

                // The key is namespaced by this plugin; getCosmeticId builds the identical key,
                // which is how debug recognises hats created here.
                NamespacedKey key =
                        new NamespacedKey(plugin, "cosmetic_id");

                meta.getPersistentDataContainer()
                        .set(key,
                                PersistentDataType.STRING,
                                id);

                item.setItemMeta(meta);

                // What does not fit is dropped at the player's feet.
                p.getInventory().addItem(item).values()
                        .forEach(resto -> p.getWorld().dropItemNaturally(p.getLocation(), resto));

                p.sendMessage(msg.get("saved-item-hat"));

            } catch (Exception e) {
                p.sendMessage(msg.get("invalid-hat"));
            }

            return true;
        }

        // An unknown first argument sends no message and still returns true.
        return true;
    }

    /**
     * Prints each condition string at cosmetics.<id>.<section>.conditions with a green tick when
     * ConditionManager.checkConditionDebug returns true and a red cross otherwise. A section that
     * exists but has no conditions list gets a single grey line instead.
     */
    private void debugSection(Player p, String id, String section) {

        String path = "cosmetics." + id + "." + section;

        if (!plugin.getConfig().contains(path)) return;

        List<String> conditions =
                plugin.getConfig().getStringList(path + ".conditions");

        if (conditions.isEmpty()) {
            p.sendMessage("§8" + section + " -> sin condiciones");
            return;
        }

        p.sendMessage("§b" + section);

        for (String cond : conditions) {

            boolean result =
                    ConditionManager.checkConditionDebug(p, cond);

            if (result) {
                p.sendMessage(" §a✔ " + cond);
            } else {
                p.sendMessage(" §c✖ " + cond);
            }
        }
    }

    /**
     * Returns null when there is no helmet, when it has no item meta, or when its meta carries no
     * cosmetic_id string.
     */
    private String getCosmeticId(ItemStack helmet) {
        if (helmet == null || !helmet.hasItemMeta()) return null;
        return helmet.getItemMeta().getPersistentDataContainer()
                .get(new NamespacedKey(plugin, "cosmetic_id"), PersistentDataType.STRING);
    }
}
