/*
 * Checks marriage, live-stream announcements and social-network links. A proposal can be accepted,
 * denied or later undone by divorce, and marry.yml stores each marriage in both directions, keyed
 * by UUID. Acceptance is refused once either side is married. The directo command takes only https
 * URLs and then announces to every online player with a sound. The redes set command stores a
 * network URL per player in redes.yml for others to view.
 */
package quanetro.customessentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

/** J9 marriage, J10 directo, J11 redes. */
class MarryRedesTest extends ServerTest {

    /**
     * Returns the UUID string that marry.yml and redes.yml use as keys; the player must be online,
     * since getPlayer returns null otherwise.
     */
    private static String uuid(String name) {
        return Bukkit.getPlayer(name).getUniqueId().toString();
    }

    @Test
    void proposeAcceptDivorceAndDeny() {
        String out = run("join Ana", "join Bob", "join Eva", "Ana /marry propose Bob", "Bob /marry accept");
        assertTrue(out.contains("[Ana] [CustomEssentials] Has propuesto matrimonio a Bob."), out);
        assertTrue(out.contains("[Bob] [CustomEssentials] Ana te ha propuesto matrimonio. Usa /marry accept o /marry deny."), out);
        assertTrue(out.contains("[Ana] [CustomEssentials] Bob ha aceptado tu propuesta. ¡Ahora estáis casados!"), out);
        assertTrue(out.contains("[Bob] [CustomEssentials] Te has casado con Ana."), out);
        // The pair is stored twice, each UUID pointing at the other, so either partner can be
        // looked up directly.
        assertEquals(uuid("Bob"), yaml("marry.yml").getString("casados." + uuid("Ana")));
        assertEquals(uuid("Ana"), yaml("marry.yml").getString("casados." + uuid("Bob")));

        out = run("Bob /marry divorce");
        assertTrue(out.contains("[Bob] [CustomEssentials] Te has divorciado de Ana."), out);
        assertTrue(out.contains("[Ana] [CustomEssentials] Bob se ha divorciado de ti."), out);
        // Divorce removes both entries, not only the one for the player who divorced.
        assertFalse(yaml("marry.yml").contains("casados." + uuid("Ana")));
        assertFalse(yaml("marry.yml").contains("casados." + uuid("Bob")));

        out = run("Eva /marry propose Ana", "Ana /marry deny", "Ana /marry accept");
        assertTrue(out.contains("[Eva] [CustomEssentials] Ana ha rechazado tu propuesta."), out);
        assertTrue(out.contains("[Ana] [CustomEssentials] Has rechazado la propuesta de Eva."), out);
        // A denied proposal is gone, so the following accept finds none pending and no marriage is
        // written.
        assertTrue(out.contains("[Ana] [CustomEssentials] No tienes propuestas pendientes."), out);
        assertFalse(yaml("marry.yml").contains("casados." + uuid("Eva")));
    }

    @Test
    void acceptIsRefusedOnceEitherSideIsMarried() {
        // Two proposals wait on one player. After the first accept the second must be refused, and
        // the partner is read from the file rather than assumed.
        run("join Ana", "join Bob", "join Cy", "Ana /marry propose Bob", "Cy /marry propose Bob", "Bob /marry accept");
        has(run("Bob /marry accept"), "[Bob] " + P + "Ya estás casado.");
        String partner = yaml("marry.yml").getString("casados." + uuid("Bob"));
        assertEquals(uuid("Bob"), yaml("marry.yml").getString("casados." + partner));

        // Here the proposer marries someone else before the target answers, so the target's accept
        // is refused and leaves no entry.
        run("join Dan", "join Eva", "join Fay", "Eva /marry propose Dan", "Fay /marry propose Eva", "Eva /marry accept");
        has(run("Dan /marry accept"), "[Dan] " + P + "Ese jugador ya está casado.");
        assertFalse(yaml("marry.yml").contains("casados." + uuid("Dan")));
    }

    @Test
    void directoBroadcastsHttpsUrlsWithPlingAndRefusesOthers() {
        String out = run("join Ana", "perm Ana customessentials.streamer", "join Bob", "Ana /directo http://twitch.tv/ana");
        // An http URL is refused before anything is broadcast.
        assertTrue(out.contains("[Ana] [CustomEssentials] La URL debe empezar por https://"), out);
        assertFalse(out.contains("EN DIRECTO"), out);

        out = run("Ana /directo https://twitch.tv/ana");
        // Both the streamer and the other player get both lines and the pling sound, so the
        // broadcast includes the sender.
        for (String who : new String[] {"[Ana] ", "[Bob] "}) {
            assertTrue(out.contains(who + "EN DIRECTO Ana está emitiendo ahora"), out);
            assertTrue(out.contains(who + "Míralo en: https://twitch.tv/ana"), out);
            assertTrue(out.contains(who + "sound: minecraft:block.note_block.pling 2.0 2.0"), out);
        }
    }

    @Test
    void redesSetIsSavedAndShownWithUnsetNetworks() {
        String out = run("join Ana", "perm Ana customessentials.streamer", "join Bob",
                "Ana /redes set youtube https://youtube.com/@ana", "Bob /redes show Ana");
        assertTrue(out.contains("[Ana] [CustomEssentials] Has guardado tu youtube."), out);
        // The URL is stored at jugadores.<uuid>.<network>.
        assertEquals("https://youtube.com/@ana", yaml("redes.yml").getString("jugadores." + uuid("Ana") + ".youtube"));
        // Networks never set still print, each marked as not configured on its own line in a fixed
        // order.
        assertTrue(out.contains("[Bob] Redes de Ana:\n[Bob] YouTube: https://youtube.com/@ana\n"
                + "[Bob] Instagram: No configurado\n[Bob] Twitch: No configurado"), out);
    }
}
