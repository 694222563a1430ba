/*
 * Gives every online player a sidebar rebuilt from scratch on each run of a repeating main-thread
 * task. Each run makes a new scoreboard with one objective titled by the head setting, plus one
 * entry per configured line after placeholder and colour translation. While the feature is off,
 * players are returned to the main scoreboard.
 */
package quanetro.customessentials;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class ScoreboardManager {

	private final CustomEssentials plugin;

	public ScoreboardManager(CustomEssentials plugin) {
		this.plugin = plugin;
	}

	public void startScore() {
	    int interval = plugin.getConfig().getInt("config.scoreboard.update-interval");

	    Bukkit.getScheduler().runTaskTimer(plugin, () -> {
	        boolean enabled = plugin.getConfig().getBoolean("config.scoreboard.enabled");
	        if (!enabled) {
	            for (Player p : Bukkit.getOnlinePlayers()) {
	                p.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
	            }
	            return;
	        }

	        for (Player p : Bukkit.getOnlinePlayers()) {
	            // A fresh board on every run means lines from earlier runs never linger. It also
	            // means each player always gets a separate board.
	            Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
	            
	            String head = plugin.getConfig().getString("config.scoreboard.head", "");
	            head = ChatColor.translateAlternateColorCodes('&', head);
	            
	            Objective obj = board.registerNewObjective("main", "dummy", head);
	            obj.setDisplaySlot(DisplaySlot.SIDEBAR);

	            List<String> lineas = plugin.getConfig().getStringList(
	                    "config.scoreboard.format"
	            );

	            for (int i = 0; i < lineas.size(); i++) {
	                String linea = lineas.get(i);
	                
	                linea = PlaceholderAPI.setPlaceholders(p, linea);
	                linea = ChatColor.translateAlternateColorCodes('&', linea);
	                
	                // Each score is the number of lines from this one to the end. For three lines
	                // the scores are 3, 2 and 1, so the first line sorts to the top. Two lines
	                // that come out identical share one entry, and it keeps the later, lower
	                // score.
	                obj.getScore(linea).setScore(lineas.size() - i);
	            }

	            p.setScoreboard(board);
	        }
	    }, 0L, interval);
	}

}
