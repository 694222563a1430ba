/*
 * Routes chat through per-player channels and alerts mentioned players. onChat first sends a title
 * and level-up sound to mentioned players. It then builds the chat line from the sender's channel
 * format and sends it itself to each online player whose channel priority is at least the
 * sender's. setCanal fills the channel map, and getCanalActual reads it for both the sender and
 * every receiver. A player with no entry counts as "global".
 */
package quanetro.customessentials.Listeners;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.HashMap;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatListener implements Listener {

    private final JavaPlugin plugin;
    /**
     * Maps a player UUID to a channel name. The name is spliced into config paths such as
     * config.chat.<canal>.priority and config.chat.<canal>.format.
     */
    private final HashMap<UUID,String> canales = new HashMap<>();

    public ChatListener (JavaPlugin plugin){
        this.plugin = plugin;
    }

    public String getCanalActual(Player p){
        return canales.getOrDefault(p.getUniqueId(),"global");
    }

    public void setCanal(Player p, String canal){
        canales.put(p.getUniqueId(),canal);
    }

    @EventHandler
    public void onChat(AsyncChatEvent e){
        String mensaje = PlainTextComponentSerializer.plainText().serialize(e.message());

        boolean mentions = plugin.getConfig().getBoolean("config.mentions.enabled", true);

        if(mentions){
            String title = plugin.getConfig().getString("config.mentions.title","");
            String subtitle = plugin.getConfig().getString("config.mentions.subtitle","").replace("%player%",e.getPlayer().getName());
            int time = plugin.getConfig().getInt("config.mentions.time", 20);

            title = ChatColor.translateAlternateColorCodes('&',title);
            subtitle = ChatColor.translateAlternateColorCodes('&',subtitle);

            if(e.getPlayer().hasPermission("customessentials.mentions.players")){
                for (Player p : Bukkit.getOnlinePlayers()){
                    String mention = "@" + p.getName();
                    // A plain substring test on the flattened message text, run once for each
                    // online player's name.
                    if(mensaje.contains(mention)){
                        p.sendTitle(title, subtitle, 20, time, 20);
                        p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 2, 0.5F);
                    }
                }
            }
            // @here needs its own permission and reaches every online player, the sender included.
            if(e.getPlayer().hasPermission("customessentials.mentions.here")){
                String mention = "@here";
                if(mensaje.contains(mention)){
                    for(Player p : Bukkit.getOnlinePlayers()){
                        p.sendTitle(title,subtitle,20,time,20);
                        p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 2, 0.5F);
                    }
                }
            }
        }

        String canal = getCanalActual(e.getPlayer());
        // A channel with no priority in the config reads as 0.
        int prioridad = plugin.getConfig().getInt("config.chat." + canal + ".priority");
        String formato = plugin.getConfig().getString("config.chat." + canal + ".format", "<%player%> %message%");

        formato = ChatColor.translateAlternateColorCodes('&',formato);

        // Emptying the viewers stops the event's own delivery from showing the message, since the
        // loop below sends it instead.
        e.viewers().clear();

        String formateado = formato.replace("%player%",e.getPlayer().getName());

        // Placeholders only in the format, never in the player's text
        if(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null){
            formateado = PlaceholderAPI.setPlaceholders(e.getPlayer(), formateado);
        }
        formateado = formateado.replace("%message%",mensaje);
        // This second pass also turns & codes typed in the inserted message into colour codes.
        formateado = ChatColor.translateAlternateColorCodes('&',formateado);

        for (Player p : Bukkit.getOnlinePlayers()){
            int prioridadJugador = plugin.getConfig().getInt("config.chat." + getCanalActual(p) + ".priority");
            // Example: a sender in a priority 2 channel reaches players in channels of priority 2
            // or 5 but not 1. Two channels with no priority both read 0 and see each other.
            if(prioridadJugador >= prioridad){
                p.sendMessage(formateado);
            }
        }
    }
}
