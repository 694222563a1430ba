/*
 * Reacts to items tagged with a cosmetic id in their persistent data. Right-clicking with one puts
 * a single copy on the head and fires its "onequip" actions. Moving to another block, hitting an
 * entity or taking damage while wearing one fires the "onmove", "onattack" or "ondamage" actions.
 * Each action reads cosmetics.<id>.<sounds|particles|effects>.<event> from the plugin config and
 * is skipped when that section is absent. Sounds, particles and effects keep separate per-player
 * cooldowns in one shared timestamp map, and ConditionManager conditions gate sounds, effects and
 * the aura.
 */
package quanetro.customessentials.Listeners;

import quanetro.customessentials.conditions.ConditionManager;

import java.util.HashMap;
import java.util.List;

import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CosmeticListener implements Listener {

    private final JavaPlugin plugin;
    /**
     * Keys have the form "uuid:cosmeticId:event", with "_particle" or "_effects" added to the
     * event for those actions. Each kind of action on each cosmetic therefore keeps its own
     * last-use time in milliseconds.
     */
    private final HashMap<String, Long> cooldowns = new HashMap<>();

    public CosmeticListener(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        // Drops both left-click actions and PHYSICAL ones, so only right clicks go on.
        if (e.getAction().name().contains("LEFT") || e.getAction() == Action.PHYSICAL) return;

        Player p = e.getPlayer();
        // Only the main hand is read, whichever hand fired the event.
        ItemStack item = p.getInventory().getItemInMainHand();

        String id = getCosmeticId(item);
        if (id == null) return;

        // The onequip actions run whenever a tagged item is in hand, even when equipHat changes
        // nothing because the same hat is already worn.
        equipHat(p, item);
        playSounds(p, id, "onequip");
        playParticles(p, id, "onequip");
        applyEffects(p, id, "onequip");

        // Cancelling stops the normal right-click use of the held item.
        e.setCancelled(true);
    }

    /**
     * Returns true while the last allowed use is newer than the cooldown; otherwise it stores now
     * and returns false. Ticks become milliseconds at 50 ms each, so 40 ticks is 2000 ms. A
     * blocked call does not refresh the stamp, so the window counts from the last use that went
     * through.
     */
    private boolean isOnCooldown(Player p, String cosmeticId, String event, int cooldownTicks) {
        String key = p.getUniqueId() + ":" + cosmeticId + ":" + event;
        long now = System.currentTimeMillis();
        long cooldownMillis = cooldownTicks * 50L;

        // The first call for a key is never blocked.
        if (!cooldowns.containsKey(key)) {
            cooldowns.put(key, now);
            return false;
        }

        long lastUse = cooldowns.get(key);
        if (now - lastUse < cooldownMillis) {
            return true;
        }

        cooldowns.put(key, now);
        return false;
    }

    /**
     * Returns the string under this plugin's cosmetic_id key. It returns null for a null item, an
     * item without meta or an item without the tag, and every handler treats null as not a
     * cosmetic.
     */
    private String getCosmeticId(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return null;

        ItemMeta meta = item.getItemMeta();
        NamespacedKey key = new NamespacedKey(plugin, "cosmetic_id");

        if (!meta.getPersistentDataContainer().has(key, PersistentDataType.STRING)) {
            return null;
        }

        return meta.getPersistentDataContainer().get(key, PersistentDataType.STRING);
    }

        /**
         * Plays each .list entry at the player's position after the cooldown and the .conditions
         * pass. Names are lower-cased and read as namespaced keys, and unknown or malformed names
         * are skipped.
         */
        private void playSounds(Player p, String cosmeticId, String event) {
            String basePath = "cosmetics." + cosmeticId + ".sounds." + event;
            if (!plugin.getConfig().contains(basePath)) return;

            // The cooldown is checked, and stored, before the conditions, so a use that then fails
            // its conditions still starts the cooldown.
            int cooldown = plugin.getConfig().getInt(basePath + ".cooldown", 0);
            if (cooldown > 0) {
                if (isOnCooldown(p, cosmeticId, event, cooldown)) return;
            }

            List<String> conditions = plugin.getConfig().getStringList(basePath + ".conditions");
            if (!ConditionManager.checkConditions(p, conditions)) return;

            List<String> list = plugin.getConfig().getStringList(basePath + ".list");

            for (String soundName : list) {
                try {
                    NamespacedKey key = NamespacedKey.fromString(soundName.toLowerCase());
                    Sound sound = Registry.SOUNDS.get(key);

                    if (sound != null) {
                        p.playSound(p.getLocation(), sound, 1.0f, 1.0f);
                    }
                } catch (Exception ignored) {}
            }
        }

        @EventHandler
        public void onMove(PlayerMoveEvent e) {
            // Head turns and moves within one block end here, so the helmet actions run at most
            // once per block crossed.
            if (e.getFrom().getBlockX() == e.getTo().getBlockX() &&
                    e.getFrom().getBlockY() == e.getTo().getBlockY() &&
                    e.getFrom().getBlockZ() == e.getTo().getBlockZ()) return;

            Player p = e.getPlayer();
            ItemStack helmet = p.getInventory().getHelmet();
            String id = getCosmeticId(helmet);

            if (id == null) return;

            playSounds(p, id, "onmove");

            playParticles(p, id, "onmove");

            spawnAura(p, id, "onmove");

            applyEffects(p, id, "onmove");
        }

        @EventHandler
        public void onAttack(EntityDamageByEntityEvent e) {
            // The pattern binds p only when the damager itself is a player; damage from any other
            // entity is ignored.
            if (!(e.getDamager() instanceof Player p)) return;

            ItemStack helmet = p.getInventory().getHelmet();
            String id = getCosmeticId(helmet);

            if (id == null) return;

            playSounds(p, id, "onattack");

            playParticles(p, id, "onattack");

            applyEffects(p, id, "onattack");
        }

        @EventHandler
        public void onDamage(EntityDamageEvent e) {
            if (!(e.getEntity() instanceof Player p)) return;

            ItemStack helmet = p.getInventory().getHelmet();
            String id = getCosmeticId(helmet);

            if (id == null) return;

            playSounds(p, id, "ondamage");

            playParticles(p, id, "ondamage");

            applyEffects(p, id, "ondamage");
        }

        private void playParticles(Player p, String cosmeticId, String event) {
            String basePath = "cosmetics." + cosmeticId + ".particles." + event;

            if (!plugin.getConfig().contains(basePath)) return;

            // The "_particle" suffix keeps this timer apart from the sound cooldown of the same
            // event.
            int cooldown = plugin.getConfig().getInt(basePath + ".cooldown", 0);
            if (cooldown > 0) {
                if (isOnCooldown(p, cosmeticId, event + "_particle", cooldown)) return;
            }

            // The type defaults to FLAME and the count to 5, and the burst appears one block above
            // the player's feet. An unknown type makes valueOf throw, and nothing is spawned.
            String type = plugin.getConfig().getString(basePath + ".type", "FLAME");
            int count = plugin.getConfig().getInt(basePath + ".count", 5);

            try {
                Particle particle = Particle.valueOf(type.toUpperCase());

                p.getWorld().spawnParticle(particle, p.getLocation().add(0, 1, 0), count);
            } catch (Exception ignored) {}
        }

        /**
         * Each .list entry reads as NAME:level:ticks. For example, "SPEED:2:100" gives amplifier
         * 1, shown as Speed II, for 100 ticks. Entries with fewer than three parts, non-numeric
         * numbers or an unknown name are skipped.
         */
        private void applyEffects(Player p, String cosmeticId, String event) {
            String basePath = "cosmetics." + cosmeticId + ".effects." + event;

            if (!plugin.getConfig().contains(basePath)) return;

            int cooldown = plugin.getConfig().getInt(basePath + ".cooldown", 0);
            if (cooldown > 0) {
                if (isOnCooldown(p, cosmeticId, event + "_effects", cooldown)) return;
            }

            List<String> conditions = plugin.getConfig().getStringList(basePath + ".conditions");
            if (!ConditionManager.checkConditions(p, conditions)) return;

            List<String> list = plugin.getConfig().getStringList(basePath + ".list");

            for (String effectData : list) {
                try {
                    String[] parts = effectData.split(":");
                    PotionEffectType type = PotionEffectType.getByName(parts[0].toUpperCase());
                    int level = Integer.parseInt(parts[1]) - 1;
                    int duration = Integer.parseInt(parts[2]);

                    if (type == null) {
                        continue;
                    }

                    p.addPotionEffect(new PotionEffect(type, duration, level));

                } catch (Exception ignored) {}
            }
        }

        /**
         * Draws a flat ring of single particles one block above the feet. It reads the same
         * particles.<event> section as playParticles but adds radius and points and has no
         * cooldown. With 20 points and radius 1.0 the step is 18 degrees, so i = 5 gives angle
         * pi/2, x 0 and z 1. Zero or fewer points draws nothing.
         */
        private void spawnAura(Player p, String cosmeticId, String event) {

            String basePath = "cosmetics." + cosmeticId + ".particles." + event;

            if (!plugin.getConfig().contains(basePath)) return;

            String type = plugin.getConfig().getString(basePath + ".type", "FLAME");
            double radius = plugin.getConfig().getDouble(basePath + ".radius", 1.0);
            int points = plugin.getConfig().getInt(basePath + ".points", 20);

            List<String> conditions = plugin.getConfig().getStringList(basePath + ".conditions");
            if (!ConditionManager.checkConditions(p, conditions)) return;

            try {
                Particle particle = Particle.valueOf(type.toUpperCase());

                double y = p.getLocation().getY() + 1;

                for (int i = 0; i < points; i++) {
                    double angle = 2 * Math.PI * i / points;

                    double x = Math.cos(angle) * radius;
                    double z = Math.sin(angle) * radius;

                    p.getWorld().spawnParticle(
                            particle,
                            p.getLocation().getX() + x,
                            y,
                            p.getLocation().getZ() + z,
                            1
                    );
                }

            } catch (Exception ignored) {}
        }

        /**
         * Puts a one-item copy of the held cosmetic on the head, returns any previous helmet and
         * takes one item from the hand. Nothing changes when the worn helmet matches the copy
         * under isSimilar, which ignores the amount.
         */
        private void equipHat(Player p, ItemStack item) {
            ItemStack current = p.getInventory().getHelmet();
            String id = getCosmeticId(item);
            if (id == null) return;

            // Clonamos el item con amount = 1 y el cosmetic_id
            ItemStack newItem = item.clone();
            newItem.setAmount(1);
            ItemMeta meta = newItem.getItemMeta();
            if (meta == null) return;
            NamespacedKey key = new NamespacedKey(plugin, "cosmetic_id");
            meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, id);
            newItem.setItemMeta(meta);

            // Si el sombrero ya está equipado y es igual, no hacer nada
            if (current != null && current.isSimilar(newItem)) return;

            // Equipar sombrero
            p.getInventory().setHelmet(newItem);

            //  Si antes tenías un sombrero, lo devolvemos al inventario
            if (current != null) {
                HashMap<Integer, ItemStack> leftover = p.getInventory().addItem(current);
                if (!leftover.isEmpty()) {
                    // Si no cabe en el inventario, lo soltamos al suelo
                    p.getWorld().dropItemNaturally(p.getLocation(), current);
                }
            }

            //  Restamos 1 del item en la mano
            if (item.getAmount() > 1) {
                // The hand is reduced only after the helmet is set and only when the match check
                // above did not return.
                item.setAmount(item.getAmount() - 1);
            } else {
                p.getInventory().setItemInMainHand(null); // se acaba el item
            }
        }

}
