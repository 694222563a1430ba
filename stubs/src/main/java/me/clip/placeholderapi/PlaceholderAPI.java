// Stand-in for PlaceholderAPI (not the real plug-in): fills the placeholders it can compute from
// the player and leaves the others as typed.
package me.clip.placeholderapi;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {

    private static final Pattern PLACEHOLDER = Pattern.compile("%([a-z_]+)%");

    private PlaceholderAPI() {
    }

    public static String setPlaceholders(Player player, String text) {
        if (text == null) return null;
        // Only these six keys are filled in here, whereas the real plug-in resolves placeholders
        // through whatever expansions are registered.
        Map<String, Object> values = Map.of(
                "player_name", player.getName(),
                "player_health", player.getHealth(),
                "player_food_level", player.getFoodLevel(),
                "player_gamemode", player.getGameMode().name().toLowerCase(Locale.ROOT),
                "player_world", player.getWorld().getName(),
                "server_online", org.bukkit.Bukkit.getOnlinePlayers().size());
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            Object value = values.get(m.group(1));
            m.appendReplacement(out, Matcher.quoteReplacement(value != null ? value.toString() : m.group()));
        }
        m.appendTail(out);
        return out.toString();
    }
}
