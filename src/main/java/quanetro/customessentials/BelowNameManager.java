/*
 * Keeps one below-name objective on the server's main scoreboard, refreshed by a repeating
 * main-thread task. Each online player's score is a number read from a configured PlaceholderAPI
 * placeholder. The enabled flag, icon and placeholder are read again on every run, but the period
 * is fixed at start.
 */
package quanetro.customessentials;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class BelowNameManager {
	private final CustomEssentials plugin;

	public BelowNameManager(CustomEssentials plugin) {
		this.plugin = plugin;
	}

	public void startScore() {
	    int interval = plugin.getConfig().getInt("config.belowname.update-interval");

	    Bukkit.getScheduler().runTaskTimer(plugin, () -> {
	        boolean enabled = plugin.getConfig().getBoolean("config.belowname.enabled");
	        // While disabled, the objective is removed from the main scoreboard and players are put
	        // back on it on every run.
	        if (!enabled) {
	            Objective old = Bukkit.getScoreboardManager().getMainScoreboard().getObjective("belowname");
	            if (old != null) old.unregister();
	            for (Player p : Bukkit.getOnlinePlayers()) {
	                p.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
	            }
	            return;
	        }

	        // The icon is used only when the objective is created. A changed display value shows
	        // up only after the objective is removed by a disabled run and then built again.
	        String icon = plugin.getConfig().getString("config.belowname.display", "\u2764");

	        for (Player p : Bukkit.getOnlinePlayers()) {
	            Scoreboard board = Bukkit.getScoreboardManager().getMainScoreboard();
	            Objective obj = board.getObjective("belowname");

	            if (obj == null) {
	                obj = board.registerNewObjective(
	                        "belowname",
	                        Criteria.DUMMY,
	                        Component.text(icon)
	                );
	                obj.setDisplaySlot(DisplaySlot.BELOW_NAME);
	            }

	            // Every player is moved onto the main board, because the objective lives only
	            // there.
	            p.setScoreboard(board);

	            String placeholder = plugin.getConfig().getString(
	                    "config.belowname.placeholder",
	                    "%player_health%"
	            );
	            
	            // Each score is keyed by player name. Its value comes from this player's view of
	            // the placeholder.
	            String valor = PlaceholderAPI.setPlaceholders(p, placeholder);
	            
	            try {
	                // The text is parsed as a double and cast toward zero, so "19.5" becomes 19.
	                // Text that does not parse, such as an unresolved placeholder, throws and is
	                // ignored. The player's previous score then stays unchanged.
	                int numero = (int) Double.parseDouble(valor);
	                obj.getScore(p.getName()).setScore(numero);
	            } catch (Exception ignored) {}
	        }
	    }, 0L, interval);
	}
}
