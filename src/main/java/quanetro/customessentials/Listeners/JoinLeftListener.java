/*
 * Replaces the join and quit broadcasts with configurable text. A player with the matching silence
 * permission gets no message. Otherwise a first-ever join uses the first-join text, later joins
 * use the join text and quits use the leave text, each built by message().
 */
package quanetro.customessentials.Listeners;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class JoinLeftListener implements Listener {
    private final JavaPlugin plugin;

    public JoinLeftListener (JavaPlugin plugin){
        this.plugin = plugin;
    }

    /**
     * Returns "" for null. Otherwise it swaps %player% for the name, runs PlaceholderAPI when it
     * is installed, and only then turns & codes into colour codes, so & codes produced by
     * placeholders are coloured as well.
     */
    private String message(Player jugador,String msg){
        if (msg == null) return "";
        String formateado = msg.replace("%player%", jugador.getName());
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            formateado = PlaceholderAPI.setPlaceholders(jugador, formateado);
        }
        formateado = ChatColor.translateAlternateColorCodes('&', formateado);
        return formateado;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e){

        if(e.getPlayer().hasPermission("customessentials.silencejoin")){
            e.joinMessage(null);
            return;
        }

        // When the first-join message is disabled, a new player falls through to the ordinary join
        // message.
        boolean firstJoinEnabled = plugin.getConfig().getBoolean("config.firsJoinMessage.enabled",true);
        if(firstJoinEnabled && !e.getPlayer().hasPlayedBefore()){
            String msg = plugin.getConfig().getString("config.firsJoinMessage.message","&6el jugador &f%player% &6se a conectado por primera vez!!!!");

            String formateado = message(e.getPlayer(),msg);

            // The return keeps the ordinary join message from overwriting the first-join one.
            e.joinMessage(Component.text(formateado));
            return;
        }

        boolean joinEnabled = plugin.getConfig().getBoolean("config.joinMessage.enabled",true);

        // When the join message is disabled, the event's default message is left as it is.
        if(joinEnabled){

            String msg = plugin.getConfig().getString("config.joinMessage.message","&6el jugador &f%player% &6se a conectado!");

            String formateado = message(e.getPlayer(), msg);

            e.joinMessage(Component.text(formateado));
        }
    }

    @EventHandler
    public void onLeft(PlayerQuitEvent e){

        if(e.getPlayer().hasPermission("customessentials.silenceleft")){
            e.quitMessage(null);
            return;
        }

        boolean enabled = plugin.getConfig().getBoolean("config.leftMessage.enabled", true);

        // When the leave message is disabled, the default quit message is left as it is.
        if(enabled){

            String msg = plugin.getConfig().getString("config.leftMessage.message","&6el jugador &f%player% &6se a desconectado :(");

            String formateado = message(e.getPlayer(),msg);

            e.quitMessage(Component.text(formateado));
        }
    }
}
