/*
 * Checks that enabling the plug-in writes its four data files and registers listeners and
 * commands, seen through the first-join text and /day setting the time to 0, and that stop prints
 * the disable banner.
 */
package quanetro.customessentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J0: enable writes the data files and registers everything; disable prints its banner. */
class EnableTest extends ServerTest {

    @Test
    void enableWritesDataFilesAndRegistersListenersAndCommands() {
        for (String name : new String[] {"config.yml", "messages.yml", "redes.yml", "marry.yml"}) {
            assertTrue(dataFile(name).isFile(), name);
        }
        String out = run("join Ana", "op Ana", "Ana /day");
        assertTrue(out.contains("[Ana] ¡Ana se ha conectado por primera vez!"), out);
        assertEquals(0, server.getPlugin().getServer().getWorld("world").getTime());
        assertTrue(run("stop").contains("[console] [essentials] -> CustomEssentials desactivado"));
    }
}
