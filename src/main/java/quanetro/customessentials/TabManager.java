/*
 * Sets each online player's tab-list header and footer on a repeating main-thread task. The
 * configured header and footer lines are joined into multi-line text, with %player%,
 * PlaceholderAPI placeholders and & colour codes filled in. While the feature is off, both are
 * cleared on every run.
 */
package quanetro.customessentials;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class TabManager {
	private final CustomEssentials plugin;

	public TabManager(CustomEssentials plugin) {
		this.plugin = plugin;

	}

	public void startTab() {
	    int interval = plugin.getConfig().getInt("config.tab.update-interval");

	    Bukkit.getScheduler().runTaskTimer(plugin, () -> {
	        boolean enabled = plugin.getConfig().getBoolean("config.tab.enabled");
	        if (!enabled) {
	            
	            for (Player p : Bukkit.getOnlinePlayers()) {
	                p.sendPlayerListHeaderAndFooter(
	                	    Component.empty(),
	                	    Component.empty()
	                	);
	            }
	            return;
	        }

	        // The lists are read once per run and shared by all players. An empty list gives an
	        // empty header or footer.
	        List<String> header = plugin.getConfig().getStringList("config.tab.format.header");
	        List<String> footer = plugin.getConfig().getStringList("config.tab.format.footer");

	        for (Player player : Bukkit.getOnlinePlayers()) {
	            // %player% is replaced with the name before PlaceholderAPI runs, so PlaceholderAPI
	            // never sees that token.
	            String headerStr = String.join("\n", header).replace("%player%", player.getName());
	            String footerStr = String.join("\n", footer).replace("%player%", player.getName());

	            // Placeholders are filled only when a plugin named PlaceholderAPI is loaded.
	            // Without it, the text keeps its raw % tokens but still gets colour translation.
	            if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
	                headerStr = PlaceholderAPI.setPlaceholders(player, headerStr);
	                footerStr = PlaceholderAPI.setPlaceholders(player, footerStr);
	            }

	            headerStr = ChatColor.translateAlternateColorCodes('&', headerStr);
	            footerStr = ChatColor.translateAlternateColorCodes('&', footerStr);

	            player.sendPlayerListHeaderAndFooter(
	        	    Component.text(headerStr),
	        	    Component.text(footerStr)
	        	);
	        }
	    }, 0L, interval);
	}
}
