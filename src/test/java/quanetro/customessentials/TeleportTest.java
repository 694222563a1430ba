/*
 * Checks the location commands: warps, one personal warp per owner, spawn, home and tphere. Each
 * set command stores the sender's world and coordinates in config.yml. Each teleport is checked by
 * the player's exact location and, for warps, spawn and home, a title followed by two sounds.
 * Spawn and home are refused until set, and personal warp names are refused when taken or
 * reserved. Warp completion offers set followed by the stored names.
 */
package quanetro.customessentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** J2 warps, J3 player warps, J6 spawn, J13 tphere, J16 home. */
class TeleportTest extends ServerTest {

    /**
     * Warps, spawn and home print these two sounds right after their title, in this order, so
     * tests match the title and sounds as one block.
     */
    private static final String SOUNDS = "[Ana] sound: minecraft:entity.creeper.primed 2.0 1.0\n"
            + "[Ana] sound: minecraft:entity.generic.explode 2.0 1.0";

    /**
     * World and coordinates are compared as one string, so a failure shows all four; both sides
     * print the doubles the same way.
     */
    private static void assertAt(String name, double x, double y, double z) {
        Location l = Bukkit.getPlayer(name).getLocation();
        assertEquals("world " + x + " " + y + " " + z, l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ());
    }

    @Test
    void warpIsStoredAndTeleportsWithTitleAndSounds() {
        // The warp stores the position the player moved to: x 10, y 70, z -5.
        String out = run("join Ana", "op Ana", "move Ana 10 70 -5", "Ana /warp set plaza");
        assertTrue(out.contains("[Ana] [CustomEssentials] Warp guardado."), out);
        YamlConfiguration config = yaml("config.yml");
        assertEquals("world", config.getString("config.warps.plaza.world"));
        assertEquals(10, config.getDouble("config.warps.plaza.x"));
        assertEquals(70, config.getDouble("config.warps.plaza.y"));
        assertEquals(-5, config.getDouble("config.warps.plaza.z"));

        // The player is moved away first, so arriving at 10 70 -5 proves the teleport.
        out = run("move Ana 0 64 0", "Ana /warp plaza", "tab Ana /warp ");
        assertTrue(out.contains("[Ana] title: Warp | Has llegado a plaza (20/40/20)\n" + SOUNDS), out);
        assertAt("Ana", 10, 70, -5);
        // Completion lists set first, then the stored warp name.
        assertTrue(out.contains("[Ana] tab: set, plaza"), out);
    }

    @Test
    void playerWarpIsOnePerOwnerAndRefusesReservedNames() {
        // The name 'time' is refused with the usage, the owner's second warp is refused, and the
        // second player can use the first's warp but not take its name.
        String out = run("join Ana", "op Ana", "join Bob", "op Bob", "move Ana 3 65 3",
                "Bob /pwarp set time", "Ana /pwarp set casa", "Ana /pwarp set otra", "Bob /pwarp casa", "Bob /pwarp set casa");
        assertTrue(out.contains("[Bob] [CustomEssentials] Uso: /pwarp set <nombre>"), out);
        assertTrue(out.contains("[Ana] [CustomEssentials] Warp personal guardado."), out);
        assertTrue(out.contains("[Ana] [CustomEssentials] Ya tienes un warp personal."), out);
        assertTrue(out.contains("[Bob] [CustomEssentials] Ese nombre de warp personal ya está en uso."), out);
        assertTrue(out.contains("[Bob] title: casa | Warp de Ana (20/40/20)"), out);
        assertAt("Bob", 3, 65, 3);
        YamlConfiguration config = yaml("config.yml");
        assertEquals("Ana", config.getString("config.pwarps.casa.owner"));
        assertEquals(3, config.getDouble("config.pwarps.casa.x"));
        // The second warp name was never written.
        assertFalse(config.contains("config.pwarps.otra"));
        // pwarps.time still holds its number 40, so the refused set left that key alone.
        assertEquals(40, config.get("config.pwarps.time"));
    }

    @Test
    void spawnIsRefusedBeforeSetThenTeleportsBack() {
        String out = run("join Ana", "op Ana", "Ana /spawn", "move Ana 7 80 7", "Ana /spawn set", "move Ana 0 64 0", "Ana /spawn");
        // Spawn is refused before set; set records 7 80 7, and the later spawn command returns
        // there.
        assertTrue(out.contains("[Ana] [CustomEssentials] El spawn no está establecido."), out);
        assertTrue(out.contains("[Ana] [CustomEssentials] Spawn establecido."), out);
        assertTrue(out.contains("[Ana] title: Spawn | Has llegado al spawn (20/40/20)\n" + SOUNDS), out);
        assertAt("Ana", 7, 80, 7);
        assertEquals(7, yaml("config.yml").getDouble("config.spawn.x"));
    }

    @Test
    void homeIsRefusedBeforeSetThenTeleportsBack() {
        String out = run("join Ana", "op Ana", "Ana /home", "move Ana -4 66 9", "Ana /home set", "move Ana 0 64 0", "Ana /home");
        assertTrue(out.contains("[Ana] [CustomEssentials] No tienes una casa guardada."), out);
        assertTrue(out.contains("[Ana] [CustomEssentials] Casa guardada."), out);
        assertTrue(out.contains("[Ana] title: Casa | Bienvenido a casa, Ana (20/40/20)\n" + SOUNDS), out);
        assertAt("Ana", -4, 66, 9);
        String uuid = Bukkit.getPlayer("Ana").getUniqueId().toString();
        // Homes are stored per player under config.homes.<uuid>, and the z of 9 is read back.
        assertEquals(9, yaml("config.yml").getDouble("config.homes." + uuid + ".z"));
    }

    @Test
    void tphereBringsThePlayerAndTellsBoth() {
        // The sender stands at 5 70 5, and the named player must end there exactly.
        String out = run("join Ana", "op Ana", "join Bob", "move Ana 5 70 5", "Ana /tphere Bob");
        assertAt("Bob", 5, 70, 5);
        assertTrue(out.contains("[Ana] [CustomEssentials] Has traído a Bob hasta tu posición."), out);
        assertTrue(out.contains("[Bob] [CustomEssentials] Ana te ha traído hasta su posición."), out);
    }
}
