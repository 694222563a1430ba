/*
 * Handles teleport requests between players, kept only in memory. /tpa <player> records a request
 * from the sender to that player. The target then accepts or denies it, either through the
 * tpaccept and tpadeny labels or through /tpa accept and /tpa deny. Requests live in one map owned
 * by this executor, keyed by the requester's UUID string with the target's UUID string as the
 * value, so each requester has at most one pending request. Resolving a request removes its entry
 * and messages both sides, and on accept the requester is teleported to the accepter.
 */
package quanetro.customessentials.Commands;

import quanetro.customessentials.CustomEssentials;
import quanetro.customessentials.MessageManager;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TpaCommand implements CommandExecutor, TabCompleter {

    private final CustomEssentials plugin;
    private final MessageManager msg;

    /**
     * Returns an empty list rather than null, so Bukkit offers no suggestions, not even the
     * default player names.
     */
    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
        return List.of();
    }

    // grupo de solicitudes pendientes
    private final HashMap<String, String> solicitudes = new HashMap<>();

    public TpaCommand(CustomEssentials plugin) {
        this.plugin = plugin;
        msg = plugin.getMessageManager();
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {
        if (sender instanceof Player p) {

            // Dispatch is by the label the player typed, so these two branches run only under
            // tpaccept or tpadeny, before any argument is looked at.
            if (label.equalsIgnoreCase("tpaccept")) {
                String uuidP = p.getUniqueId().toString();
                String uuidProponente = null;

                // Buscar quién envió la solicitud
                for (var entry : solicitudes.entrySet()) {
                    // A target can hold requests from several requesters; the first match in the
                    // HashMap's iteration order is taken, and that order is not defined.
                    if (entry.getValue().equals(uuidP)) {
                        uuidProponente = entry.getKey();
                        break;
                    }
                }

                if (uuidProponente == null) {
                    p.sendMessage(msg.get("tpa-no-send"));
                    return true;
                }

                // Removing the entry before the teleport means a second accept finds nothing and
                // gets tpa-no-send.
                solicitudes.remove(uuidProponente);
                // The lookup by UUID gives null if the requester has gone offline since asking;
                // the request is still used up, and the accepter sees Desconocido in place of a
                // name.
                Player proponente = Bukkit.getPlayer(UUID.fromString(uuidProponente));

                if (proponente != null) {
                    proponente.sendMessage(msg.get("tpa-accept", p.getName(), p.getName()));
                    // The requester goes to where the accepter stands now, not where they stood
                    // when the request was sent.
                    proponente.teleport(p.getLocation());
                }

                String nombreProponente = proponente != null ? proponente.getName() : "Desconocido";
                p.sendMessage(msg.get("tpa-accept-other", nombreProponente, p.getName()));
                return true;
            }

            // Uses the same lookup and removal as accept, but nobody is teleported.
            if (label.equalsIgnoreCase("tpadeny")) {
                String uuidP = p.getUniqueId().toString();
                String uuidProponente = null;

                // Buscar quién envió la solicitud
                for (var entry : solicitudes.entrySet()) {
                    if (entry.getValue().equals(uuidP)) {
                        uuidProponente = entry.getKey();
                        break;
                    }
                }

                if (uuidProponente == null) {
                    p.sendMessage(msg.get("tpa-no-send"));
                    return true;
                }

                solicitudes.remove(uuidProponente);
                Player proponente = Bukkit.getPlayer(UUID.fromString(uuidProponente));

                if (proponente != null) {
                    proponente.sendMessage(msg.get("tpa-deny", p.getName(), p.getName()));
                }

                String nombreProponente = proponente != null ? proponente.getName() : "Desconocido";
                p.sendMessage(msg.get("tpa-deny-other", nombreProponente, p.getName()));
                return true;
            }

            // Comando principal: /tpa <jugador>
            if (args.length == 0) {
                p.sendMessage(msg.get("tpahelp"));
                return true;
            }

            // The accept/deny words are never looked up as player names.
            Player target = args[0].equalsIgnoreCase("accept") || args[0].equalsIgnoreCase("deny") ? null : Bukkit.getPlayer(args[0]);

            // If no online player matches, or the word was accept or deny, the checks below run;
            // any other unmatched word reaches the end with no message.
            if (target != null) {
                if (target.isOnline()) {
                    String uuidP = p.getUniqueId().toString();
                    String uuidTarget = target.getUniqueId().toString();

                    // put replaces the sender's earlier request, even one sent to a different
                    // player.
                    solicitudes.put(uuidP, uuidTarget);

                    // The target learns who asked, and the sender gets confirmation that the
                    // request went out.
                    target.sendMessage(msg.get("tpa-send-other", target.getName(), p.getName()));
                    p.sendMessage(msg.get("tpa-send", target.getName(), p.getName()));
                } else {
                    p.sendMessage(msg.get("player-offline"));
                }
                return true;
            }

            // Subcomandos: accept / deny por texto
            if (args[0].equalsIgnoreCase("accept")) {
                String uuidP = p.getUniqueId().toString();
                String uuidProponente = null;

                // Buscar quién envió la solicitud
                for (var entry : solicitudes.entrySet()) {
                    if (entry.getValue().equals(uuidP)) {
                        uuidProponente = entry.getKey();
                        break;
                    }
                }

                if (uuidProponente == null) {
                    p.sendMessage(msg.get("tpa-no-send"));
                    return true;
                }

                solicitudes.remove(uuidProponente);
                Player proponente = Bukkit.getPlayer(UUID.fromString(uuidProponente));

                if (proponente != null) {
                    proponente.sendMessage(msg.get("tpa-accept", p.getName(), p.getName()));
                    proponente.teleport(p.getLocation());
                }

                String nombreProponente = proponente != null ? proponente.getName() : "Desconocido";
                p.sendMessage(msg.get("tpa-accept-other", nombreProponente, p.getName()));
                return true;
            }

            // Repeats the tpadeny branch above, reached as /tpa deny.
            if (args[0].equalsIgnoreCase("deny")) {
                String uuidP = p.getUniqueId().toString();
                String uuidProponente = null;

                // Buscar quién envió la solicitud
                for (var entry : solicitudes.entrySet()) {
                    if (entry.getValue().equals(uuidP)) {
                        uuidProponente = entry.getKey();
                        break;
                    }
                }

                if (uuidProponente == null) {
                    p.sendMessage(msg.get("tpa-no-send"));
                    return true;
                }

                solicitudes.remove(uuidProponente);
                Player proponente = Bukkit.getPlayer(UUID.fromString(uuidProponente));

                if (proponente != null) {
                    proponente.sendMessage(msg.get("tpa-deny", p.getName(), p.getName()));
                }

                String nombreProponente = proponente != null ? proponente.getName() : "Desconocido";
                p.sendMessage(msg.get("tpa-deny-other", nombreProponente, p.getName()));
                return true;
            }

        } else sender.sendMessage(msg.get("players-only"));
        // Every path reports the command as handled, so Bukkit never prints the command's usage
        // text.
        return true;
    }
}
