/*
 * Checks kits, glow, vanish, invsee and tpa, plus the refusals these commands share. A kit is
 * created from the sender's inventory into config.yml with a cooldown, claimed by adding its items
 * after what the player holds, and deleted. A second claim within the cooldown is refused unless
 * the player is an op, and items that don't fit are dropped in the world. Glow and vanish toggle
 * player flags, and glow colour shows as the team colour. Invsee opens another player's inventory
 * but not one's own. Tpa requests are settled by either command form.
 */
package quanetro.customessentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** J17 kits, J19 glow, J20 vanish, J21 invsee, J22 tpa; the kit cooldown; the common refusals. */
class PlayerToolsTest extends ServerTest {

    @Test
    void kitsCreateClaimListDelete() {
        run("join Ana", "op Ana", "item Ana DIRT 5");
        // The list also shows the existing kit inicio, so new kits and configured ones share one
        // list.
        has(run("Ana /kits create k 30", "Ana /kits list"), "[Ana] " + P + "Kit k creado.", "[Ana] inicio", "[Ana] k");
        // Items are stored as MATERIAL:count strings, so 5 dirt becomes DIRT:5, and the cooldown
        // keeps the number given.
        assertEquals(List.of("DIRT:5"), yaml("config.yml").getStringList("kits.k.items"));
        assertEquals(30, yaml("config.yml").getInt("kits.k.cooldown"));

        run("item Ana STONE");
        String out = run("Ana /kits k", "show Ana");
        // The claimed dirt goes into the first free slot after the stone already held, slot 1.
        has(out, "[Ana] " + P + "Has reclamado el kit k.", "[show Ana] inventory: [0=STONE x1, 1=DIRT x5]");

        has(run("Ana /kits delete k", "Ana /kits k"), "[Ana] " + P + "Kit k eliminado.", "[Ana] " + P + "Ese kit no existe.");
        assertFalse(yaml("config.yml").contains("kits.k"));
    }

    @Test
    void kitCooldownStopsASecondClaimButNotForAdmins() {
        run("join Ana", "join Bob", "op Ana");
        String out = run("Bob /kits inicio", "Bob /kits inicio", "show Bob");
        // A normal player's second claim is refused, so the kit lands once: 16 bread, 32 stone,
        // one sword.
        has(out, "[Bob] " + P + "Has reclamado el kit inicio.", "[Bob] " + P + "Debes esperar para volver a reclamar este kit.",
                "[show Bob] inventory: [0=BREAD x16, 1=STONE x32, 2=DIAMOND_SWORD x1]");

        out = run("Ana /kits inicio", "Ana /kits inicio", "show Ana");
        assertFalse(out.contains("Debes esperar"), out);
        // The op claims twice with no wait: bread and stone merge to 32 and 64, and the
        // unstackable swords take two slots.
        assertTrue(out.contains("[show Ana] inventory: [0=BREAD x32, 1=STONE x64, 2=DIAMOND_SWORD x1, 3=DIAMOND_SWORD x1]"), out);
    }

    @Test
    void kitItemsThatDoNotFitAreDropped() {
        run("join Bob");
        // 64 * 36 dirt fills all 36 storage slots with full stacks, so no kit item can fit.
        Bukkit.getPlayer("Bob").getInventory().addItem(new ItemStack(Material.DIRT, 64 * 36));
        has(run("Bob /kits inicio"), "[Bob] " + P + "Has reclamado el kit inicio.");
        // Every kit item ends up dropped in the world, in kit order.
        assertEquals("[BREAD x16, STONE x32, DIAMOND_SWORD x1]", Bukkit.getWorld("world").getDroppedItems().toString());
    }

    @Test
    void glowTogglesForSelfAndOthersAndSetsColour() {
        run("join Ana", "join Bob", "op Ana");
        Player ana = Bukkit.getPlayer("Ana"), bob = Bukkit.getPlayer("Bob");
        // Plain glow uses the aqua team colour.
        has(run("Ana /glow", "show Ana"), "[Ana] " + P + "Ahora brillas.", "[show Ana] team colour: aqua");
        assertTrue(ana.isGlowing());
        has(run("Ana /glow"), "[Ana] " + P + "Ya no brillas.");
        assertFalse(ana.isGlowing());

        has(run("Ana /glow on Bob"), "[Bob] " + P + "Ana te ha activado el brillo.", "[Ana] " + P + "Has activado el brillo a Bob.");
        assertTrue(bob.isGlowing());
        has(run("Ana /glow off Bob"), "[Bob] " + P + "Ana te ha desactivado el brillo.", "[Ana] " + P + "Has desactivado el brillo a Bob.");
        assertFalse(bob.isGlowing());

        // Setting a colour also turns glow on, even right after it was switched off.
        has(run("Ana /glow color red", "show Ana"), "[Ana] " + P + "Color de brillo cambiado a red.", "[show Ana] team colour: red");
        assertTrue(ana.isGlowing());
    }

    @Test
    void glowColourAppliesAgainAfterTheDefaultGlow() {
        // After a colour is set and glow is toggled on and off, setting the same colour again must
        // still change the team colour.
        run("join Ana", "op Ana", "Ana /glow color red", "Ana /glow", "Ana /glow");
        has(run("Ana /glow color red", "show Ana"), "[Ana] " + P + "Color de brillo cambiado a red.", "[show Ana] team colour: red");
    }

    @Test
    void vanishTogglesInvisibleAndInvulnerable() {
        run("join Ana", "op Ana");
        Player ana = Bukkit.getPlayer("Ana");
        has(run("Ana /vanish"), "[Ana] " + P + "Ahora eres invisible.");
        // Vanish sets both invisibility and invulnerability, and turning it off clears both.
        assertTrue(ana.isInvisible() && ana.isInvulnerable());
        has(run("Ana /vanish"), "[Ana] " + P + "Ya no eres invisible.");
        assertFalse(ana.isInvisible() || ana.isInvulnerable());
    }

    @Test
    void invseeOpensAnotherInventoryButNotOwn() {
        run("join Ana", "join Bob", "perm Ana customessentials.invsee");
        // Opening one's own inventory is refused and leaves nothing open.
        has(run("Ana /invsee Ana", "show Ana"), "[Ana] " + P + "No puedes ver tu propio inventario.", "[show Ana] open inventory: none");
        has(run("Ana /invsee Bob", "show Ana"), "[show Ana] open inventory: Bob");
    }

    @Test
    void tpaRequestsAreAcceptedOrDenied() {
        // The target stands at x 10, so an accepted request moves the requester there.
        run("join Ana", "join Bob", "move Bob 10 64 10");
        has(run("Ana /tpa Bob"), "[Ana] " + P + "Has enviado una solicitud de teletransporte a Bob.",
                "[Bob] " + P + "Ana quiere teletransportarse a ti. Usa /tpaccept o /tpadeny.");
        has(run("Bob /tpaccept"), "[Ana] " + P + "Bob ha aceptado tu solicitud de teletransporte.", "[Bob] " + P + "Has aceptado la solicitud de Ana.");
        assertEquals(10, Bukkit.getPlayer("Ana").getLocation().getX());

        run("move Ana 0 64 0", "Ana /tpa Bob");
        // A deny removes the request, so the later accept finds nothing pending and the requester
        // stays at x 0.
        has(run("Bob /tpadeny", "Bob /tpaccept"), "[Ana] " + P + "Bob ha rechazado tu solicitud de teletransporte.",
                "[Bob] " + P + "Has rechazado la solicitud de Ana.", "[Bob] " + P + "No tienes solicitudes de teletransporte pendientes.");
        assertEquals(0, Bukkit.getPlayer("Ana").getLocation().getX());

        run("Ana /tpa Bob");
        // The subcommand forms 'tpa deny' and 'tpa accept' act like tpadeny and tpaccept.
        has(run("Bob /tpa deny"), "[Ana] " + P + "Bob ha rechazado tu solicitud de teletransporte.");
        run("Ana /tpa Bob");
        has(run("Bob /tpa accept"), "[Ana] " + P + "Bob ha aceptado tu solicitud de teletransporte.");
        assertEquals(10, Bukkit.getPlayer("Ana").getLocation().getX());
    }

    @Test
    void refusalsForPermissionConsoleAndOfflineName() {
        run("join Ana", "join Bob", "op Ana");
        has(run("Bob /vanish"), "[Bob] " + P + "No tienes permiso para hacer esto.");
        assertFalse(Bukkit.getPlayer("Bob").isInvisible());
        // A player without op tries to change another player, and the check below shows neither
        // flight nor glow changed.
        run("Bob /fly on Ana", "Bob /glow on Ana");
        assertFalse(Bukkit.getPlayer("Ana").getAllowFlight() || Bukkit.getPlayer("Ana").isGlowing());
        // The console gets the players-only refusal.
        has(run("console /fly"), "[console] " + P + "Este comando solo puede usarlo un jugador.");
        // An unknown name gets the offline message and opens nothing.
        has(run("Ana /invsee Zed", "show Ana"), "[Ana] " + P + "Ese jugador no está conectado.", "[show Ana] open inventory: none");
    }
}
