/*
 * Gives each online player an Adventure boss bar on a repeating main-thread task. The bar's title
 * is the configured format with that player's placeholders and & colour codes applied. The map
 * keeps bars between runs, so each player's bar is built once and then changed in place. The
 * configured colour and style names are upper-cased and matched to Adventure's Color and Overlay
 * enums.
 */
package quanetro.customessentials;

import java.util.HashMap;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class BossBarManager {

	private final CustomEssentials plugin;

	public BossBarManager(CustomEssentials plugin) {
		this.plugin = plugin;
	}

	/**
	 * One bar per player UUID. Entries leave the map when the feature is disabled, and when their
	 * player is no longer online.
	 */
	private final HashMap<UUID, BossBar> bossbars = new HashMap<>();
	
	public void startBossBar() {
	    int interval = plugin.getConfig().getInt("config.bossBar.update-interval");

	    Bukkit.getScheduler().runTaskTimer(plugin, () -> {
	        boolean enabled = plugin.getConfig().getBoolean("config.bossBar.enabled");

	        if (!enabled) {
	            for (Player p : Bukkit.getOnlinePlayers()) {
	                // Only online players' bars are hidden and dropped here. Entries for offline
	                // players stay in the map until a later enabled run prunes them.
	                BossBar bar = bossbars.remove(p.getUniqueId());
	                if (bar != null) {
	                    p.hideBossBar(bar);
	                }
	            }
	            return;
	        }

	        String color = plugin.getConfig().getString("config.bossBar.color", "RED");
	        String style = plugin.getConfig().getString("config.bossBar.style", "PROGRESS");

	        // An unknown colour or style name makes valueOf throw IllegalArgumentException before
	        // any bar is touched. That run then updates no bars.
	        BossBar.Color bossColor = BossBar.Color.valueOf(color.toUpperCase());
	        BossBar.Overlay bossStyle = BossBar.Overlay.valueOf(style.toUpperCase());

	        // Bukkit.getPlayer returns null for a UUID whose player is offline. Pruning happens
	        // before the loop, so only current players' bars are kept or created.
	        bossbars.keySet().removeIf(uuid -> Bukkit.getPlayer(uuid) == null);
	        for (Player p : Bukkit.getOnlinePlayers()) {
	        	String msg = plugin.getConfig().getString("config.bossBar.format", "BOSSBAR");
	        	msg = PlaceholderAPI.setPlaceholders(p, msg);
	        	msg = ChatColor.translateAlternateColorCodes('&', msg);
	            BossBar bar = bossbars.get(p.getUniqueId());

	            if (bar == null) {
	                // New bars start at full progress, 1.0. No later code changes the progress.
	                bar = BossBar.bossBar(
	                        Component.text(msg),
	                        1.0f,
	                        bossColor,
	                        bossStyle
	                );

	                bossbars.put(p.getUniqueId(), bar);
	                p.showBossBar(bar);
	            } else {
	                // Existing bars are updated in place, and shown again to a player who has
	                // rejoined since; showing a bar the player already sees changes nothing.
	                bar.name(Component.text(msg));
	                bar.color(bossColor);
	                bar.overlay(bossStyle);
	                p.showBossBar(bar);
	            }
	        }
	    }, 0L, interval);
	}
	
}
