/*
 * Runs a repeating task on the main server thread that sends each online player an action-bar
 * line. The line is built from the configured format, with that player's PlaceholderAPI
 * placeholders filled in and & colour codes translated.
 */
package quanetro.customessentials;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ActionBarManager {
	private final CustomEssentials plugin;

	public ActionBarManager(CustomEssentials plugin) {
		this.plugin = plugin;
	}

	public void startActionBar() {
	    // The period in ticks is read only once, here. After a config reload the enabled flag and
	    // the format take effect, but the timing does not change.
	    int interval = plugin.getConfig().getInt("config.actionBar.update-interval");

	    Bukkit.getScheduler().runTaskTimer(plugin, () -> {
	        boolean enabled = plugin.getConfig().getBoolean("config.actionBar.enabled");
	        if (!enabled) {
	            for (Player p : Bukkit.getOnlinePlayers()) {
	                // While the feature is off, every run sends an empty component, which clears
	                // any action-bar text still showing.
	                p.sendActionBar(Component.empty());
	            }
	            return;
	        }

	        for (Player p : Bukkit.getOnlinePlayers()) {
	            String msg = plugin.getConfig()
	                    .getString("config.actionBar.format");
	            
	            msg = PlaceholderAPI.setPlaceholders(p, msg);
	            msg = ChatColor.translateAlternateColorCodes('&', msg);
	            
	            p.sendActionBar(Component.text(msg));
	        }
	    }, 0L, interval);
	}
}
