/*
 * Runs the marry command for players: propose, accept, deny and divorce. Proposals live only in an
 * in-memory map from proposer UUID to target UUID, so they are lost when the command object is
 * rebuilt. Marriages are written to the plugin's marry configuration and saved after each change.
 * A proposal needs both players online only at the moment it is made. Accept and deny look the
 * proposal up by the responding player's UUID, and accept re-checks that neither side has married
 * since. Unknown subcommands fall through and do nothing.
 */
package quanetro.customessentials.Commands;

import quanetro.customessentials.CustomEssentials;
import quanetro.customessentials.MessageManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MarryCommand implements CommandExecutor, TabCompleter {

    private final CustomEssentials plugin;
    private final MessageManager msg;

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {

        // No arguments are suggested at any position.
        return List.of();

    }

    // Proposer UUID -> target UUID
    private final HashMap<String, String> propuestasPendientes = new HashMap<>();

    public MarryCommand(CustomEssentials plugin) {

        this.plugin = plugin;
        msg = plugin.getMessageManager();

    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {

        if (sender instanceof Player p) {

            if (args.length == 0) {

                p.sendMessage(msg.get("marryhelp"));
                return true;

            }

            if(args[0].equalsIgnoreCase("propose")) {

                if (args.length < 2) {

                    p.sendMessage(msg.get("marryhelp"));
                    return true;

                }

                // The lookup searches only online players; null means no online player matched the
                // name.
                Player target = Bukkit.getPlayer(args[1]);

                if (target == null) {

                    p.sendMessage(msg.get("player-offline"));
                    return true;

                }

                // Proposing to oneself just shows the help text.
                if (target.equals(p)) {

                    p.sendMessage(msg.get("marryhelp"));
                    return true;

                }

                if (target.isOnline()) {

                    String uuidP = p.getUniqueId().toString();
                    String uuidTarget = target.getUniqueId().toString();

                    // A marriage is stored as casados.<uuid> = partner uuid, written in both
                    // directions, so the key for either UUID shows whether that player is married.
                    boolean pCasado = plugin.getMarry().contains("casados." + uuidP);
                    boolean targetCasado = plugin.getMarry().contains("casados." + uuidTarget);

                    if (pCasado) {

                        p.sendMessage(msg.get("marry-already-marryed"));
                        return true;

                    }
                    if (targetCasado) {

                        p.sendMessage(msg.get("marry-target-already-marryed"));
                        return true;

                    }

                    // put replaces any earlier proposal by the same player, so each proposer has
                    // at most one pending target. Several proposers may point at the same target,
                    // and a replaced target gets no notice.
                    propuestasPendientes.put(uuidP, uuidTarget);
                    target.sendMessage(msg.get("marry-propose-other", target.getName(), p.getName()));
                    p.sendMessage(msg.get("marry-propose", target.getName(), p.getName()));

                }
                return true;

            }

            if(args[0].equalsIgnoreCase("divorce")) {

                String uuidP = p.getUniqueId().toString();
                boolean casado = plugin.getMarry().contains("casados." + uuidP);

                if (!casado) {

                    p.sendMessage(msg.get("marry-no-marryed"));
                    return true;

                }

                // The partner UUID is read before the entries are cleared; both directions are
                // removed and the file is saved before anyone is notified.
                String uuidPareja = plugin.getMarry().getString("casados." + uuidP);
                plugin.getMarry().set("casados." + uuidP, null);
                plugin.getMarry().set("casados." + uuidPareja, null);
                plugin.saveMarry();

                // Bukkit.getPlayer(UUID) returns null when the partner is offline. In that case
                // only the divorcing player gets a message, and the partner's name shows as
                // Desconocido.
                Player pareja = Bukkit.getPlayer(UUID.fromString(uuidPareja));
                if (pareja != null) pareja.sendMessage(msg.get("marry-divorce-other", pareja.getName(), p.getName()));
                String nombrePareja = pareja != null ? pareja.getName() : "Desconocido";
                p.sendMessage(msg.get("marry-divorce", nombrePareja, p.getName()));
                return true;

            }

            if(args[0].equalsIgnoreCase("accept")) {

                String uuidP = p.getUniqueId().toString();
                String uuidProponente = null;

                // Finds a proposer whose target is this player. When there are several such
                // proposers, the one picked follows HashMap iteration order and is not fixed.
                for (Map.Entry<String, String> entry : propuestasPendientes.entrySet()) {

                    if (entry.getValue().equals(uuidP)) {

                        uuidProponente = entry.getKey();
                        break;

                    }

                }

                if (uuidProponente == null) {

                    p.sendMessage(msg.get("marry-no-propose"));
                    return true;

                }

                // Either side may have married someone else since the proposal was made.
                if (plugin.getMarry().contains("casados." + uuidP)) {

                    p.sendMessage(msg.get("marry-already-marryed"));
                    return true;

                }
                if (plugin.getMarry().contains("casados." + uuidProponente)) {

                    // Dropped so that another proposer's proposal can be accepted.
                    propuestasPendientes.remove(uuidProponente);
                    p.sendMessage(msg.get("marry-target-already-marryed"));
                    return true;

                }

                // Both directions are written before saving, which matches the divorce branch that
                // clears both keys.
                plugin.getMarry().set("casados." + uuidProponente, uuidP);
                plugin.getMarry().set("casados." + uuidP, uuidProponente);
                plugin.saveMarry();

                // The accepted proposal is removed only after the marriage is saved; other
                // proposals aimed at this player stay in the map.
                propuestasPendientes.remove(uuidProponente);
                Player proponente = Bukkit.getPlayer(UUID.fromString(uuidProponente));
                if (proponente != null) proponente.sendMessage(msg.get("marry-accepted", p.getName(), p.getName()));

                String nombreProponente = proponente != null ? proponente.getName() : "Desconocido";
                p.sendMessage(msg.get("marry-accepted-other", nombreProponente, p.getName()));
                return true;

            }

            if(args[0].equalsIgnoreCase("deny")) {

                String uuidP = p.getUniqueId().toString();
                String uuidProponente = null;

                for (Map.Entry<String, String> entry : propuestasPendientes.entrySet()) {

                    if (entry.getValue().equals(uuidP)) {

                        uuidProponente = entry.getKey();
                        break;

                    }

                }

                if (uuidProponente == null) {

                    p.sendMessage(msg.get("marry-no-propose"));
                    return true;

                }

                // Denying touches only the in-memory proposal; nothing is written to the marry
                // file.
                propuestasPendientes.remove(uuidProponente);
                Player proponente = Bukkit.getPlayer(UUID.fromString(uuidProponente));
                if (proponente != null) proponente.sendMessage(msg.get("marry-deny", p.getName(), p.getName()));

                String nombreProponente = proponente != null ? proponente.getName() : "Desconocido";
                p.sendMessage(msg.get("marry-deny-other", nombreProponente, p.getName()));
                return true;

            }

        } else sender.sendMessage(msg.get("players-only"));
        return true;

    }

}
