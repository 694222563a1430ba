/*
 * Checks the basic commands that act on the sender or a named player, sending typed lines and then
 * reading player and world state directly. Fly, game mode, god, health and feed change a player
 * and report to both sides. The game-mode shortcuts need per-mode permissions. Night and day set
 * the world time to 13000 and 0, and the rain command starts and clears a storm. Each test checks
 * both the printed message and the resulting state, so a message without the change, or the
 * reverse, fails.
 */
package quanetro.customessentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** J4 fly, J5 game modes, J7 time, J8 weather, J12 god, J14 health, J15 feed. */
class PlayerCommandTest extends ServerTest {

    @Test
    void flyTogglesForOneselfAndSwitchesAnotherPlayer() {
        run("join Ana", "op Ana", "join Bob");
        Player ana = Bukkit.getPlayer("Ana");
        Player bob = Bukkit.getPlayer("Bob");
        String out = run("Ana /fly");
        assertTrue(out.contains("[Ana] [CustomEssentials] Has activado el modo vuelo."), out);
        // Enabling fly both allows flight and starts flying, and disabling must clear both flags.
        assertTrue(ana.getAllowFlight() && ana.isFlying());
        out = run("Ana /fly");
        assertTrue(out.contains("[Ana] [CustomEssentials] Has desactivado el modo vuelo."), out);
        assertFalse(ana.getAllowFlight() || ana.isFlying());

        // With on or off and a name the state is set, not toggled, and both players get their own
        // message.
        out = run("Ana /fly on Bob");
        assertTrue(out.contains("[Bob] [CustomEssentials] Ana te ha activado el modo vuelo."), out);
        assertTrue(out.contains("[Ana] [CustomEssentials] Has activado el modo vuelo a Bob."), out);
        assertTrue(bob.getAllowFlight() && bob.isFlying());
        out = run("Ana /fly off Bob");
        assertTrue(out.contains("[Bob] [CustomEssentials] Ana te ha desactivado el modo vuelo."), out);
        assertTrue(out.contains("[Ana] [CustomEssentials] Has desactivado el modo vuelo a Bob."), out);
        assertFalse(bob.getAllowFlight() || bob.isFlying());
    }

    @Test
    void gameModeForOneselfAnotherPlayerAndShortcuts() {
        // The second player holds only the creative game-mode permission.
        run("join Ana", "op Ana", "join Bob", "perm Bob customessentials.gamemode.creative");
        Player ana = Bukkit.getPlayer("Ana");
        Player bob = Bukkit.getPlayer("Bob");
        // '/gm 1' picks creative by number, and '/gm 0 <name>' below picks survival for another
        // player.
        String out = run("Ana /gm 1");
        assertTrue(out.contains("[Ana] [CustomEssentials] Ahora estás en modo creativo."), out);
        assertEquals(GameMode.CREATIVE, ana.getGameMode());

        // The creative shortcut works but the survival one is refused, so the player ends in
        // creative, which shows each mode has its own permission.
        out = run("Bob /gmc", "Bob /gms");
        assertTrue(out.contains("[Bob] [CustomEssentials] No tienes permiso para hacer esto."), out);
        assertEquals(GameMode.CREATIVE, bob.getGameMode());
        out = run("Ana /gm 0 Bob");
        assertTrue(out.contains("[Ana] [CustomEssentials] Has puesto a Bob en modo supervivencia."), out);
        assertTrue(out.contains("[Bob] [CustomEssentials] Ana te ha puesto en modo supervivencia."), out);
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());

        out = run("Ana /gmsp");
        assertTrue(out.contains("[Ana] [CustomEssentials] Ahora estás en modo espectador."), out);
        assertEquals(GameMode.SPECTATOR, ana.getGameMode());
        out = run("Ana /gma");
        assertTrue(out.contains("[Ana] [CustomEssentials] Ahora estás en modo aventura."), out);
        assertEquals(GameMode.ADVENTURE, ana.getGameMode());
        out = run("Ana /gms");
        assertTrue(out.contains("[Ana] [CustomEssentials] Ahora estás en modo supervivencia."), out);
        assertEquals(GameMode.SURVIVAL, ana.getGameMode());
    }

    @Test
    void nightAndDaySetTheWorldTime() {
        World world = Bukkit.getWorld("world");
        String out = run("join Ana", "op Ana", "Ana /night");
        assertTrue(out.contains("[Ana] [CustomEssentials] Ahora es de noche."), out);
        // 13000 and 0 are read back from the world exactly as the commands set them.
        assertEquals(13000, world.getTime());
        out = run("Ana /day");
        assertTrue(out.contains("[Ana] [CustomEssentials] Ahora es de día."), out);
        assertEquals(0, world.getTime());
    }

    @Test
    void rainStormAndSunSetTheWeather() {
        World world = Bukkit.getWorld("world");
        String out = run("join Ana", "op Ana", "Ana /rain storm");
        assertTrue(out.contains("[Ana] [CustomEssentials] Ha empezado a llover."), out);
        assertTrue(world.hasStorm());
        out = run("Ana /rain sun");
        assertTrue(out.contains("[Ana] [CustomEssentials] El cielo se ha despejado."), out);
        assertFalse(world.hasStorm());
    }

    @Test
    void godTogglesInvulnerability() {
        run("join Ana", "op Ana", "join Bob");
        Player ana = Bukkit.getPlayer("Ana");
        // With god on, a hit from the other player follows.
        String out = run("Ana /god", "hit Bob Ana");
        assertTrue(out.contains("[Ana] [CustomEssentials] Modo dios activado."), out);
        assertTrue(ana.isInvulnerable());
        // Health stays at the full 20 because the invulnerable flag blocks the hit.
        assertEquals(20, ana.getHealth());
        out = run("Ana /god");
        assertTrue(out.contains("[Ana] [CustomEssentials] Modo dios desactivado."), out);
        assertFalse(ana.isInvulnerable());
    }

    @Test
    void healthAndFeedRestoreHealthAndFood() {
        // One hit takes health from 20 to 19, and food is lowered to 5 by hand, so both commands
        // have something to restore.
        run("join Ana", "op Ana", "join Bob", "hit Bob Ana");
        Player ana = Bukkit.getPlayer("Ana");
        assertEquals(19, ana.getHealth());
        ana.setFoodLevel(5);
        String out = run("Ana /health", "Ana /feed");
        assertTrue(out.contains("[Ana] [CustomEssentials] Tu vida ha sido restaurada."), out);
        assertTrue(out.contains("[Ana] [CustomEssentials] Tu hambre ha sido restaurada."), out);
        assertEquals(20, ana.getHealth());
        // Both return to 20.
        assertEquals(20, ana.getFoodLevel());
    }
}
