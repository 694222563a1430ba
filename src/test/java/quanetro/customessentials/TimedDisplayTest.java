/*
 * Checks the timed displays a player gets twenty ticks after joining: tab header and footer,
 * sidebar scoreboard, action bar and boss bar. It also checks that a below-name health score can
 * replace the sidebar and is removed again after a config reload. Each test feeds scripted steps
 * to a server and then looks for printed lines. Lines tagged "[Ana]" are what the player received,
 * and lines tagged "[show Ana]" are what the final show step reports.
 */
package quanetro.customessentials;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** J27 tab list, J28 sidebar, J29 action bar, J30 boss bar, J31 below name: the timers after 20 ticks. */
class TimedDisplayTest extends ServerTest {

    @Test
    void tabHeaderAndFooter() {
        has(run("join Ana", "tick 20", "show Ana"), "[Ana] tab: CustomEssentials\\nHola, Ana | ¡Disfruta tu estancia, Ana!",
                "[show Ana] tab: CustomEssentials\\nHola, Ana | ¡Disfruta tu estancia, Ana!");
    }

    @Test
    void sidebarScoreboard() {
        // The sidebar lines carry descending scores 3, 2 and 1, so they appear top to bottom in
        // that order; with the sidebar on, the below-name display stays off.
        has(run("join Ana", "tick 20", "show Ana"),
                "[show Ana] scoreboard: CustomEssentials | Jugador: Ana=3 | Vida: 20.0=2 | play.servidor.com=1",
                "[show Ana] below name: none");
    }

    @Test
    void actionBar() {
        has(run("join Ana", "tick 20", "show Ana"), "[Ana] actionbar: Bienvenido, Ana", "[show Ana] action bar: Bienvenido, Ana");
    }

    @Test
    void bossBar() {
        has(run("join Ana", "tick 20", "show Ana"), "[Ana] bossbar: Bienvenido al servidor, Ana",
                "[show Ana] boss bars: [Bienvenido al servidor, Ana (BLUE, PROGRESS)]");
        // After a quit and a rejoin the listing must still hold exactly one boss bar, not a second
        // copy added on the new join.
        has(run("quit Ana", "join Ana", "tick 20", "show Ana"), "[show Ana] boss bars: [Bienvenido al servidor, Ana (BLUE, PROGRESS)]");
    }

    @Test
    void belowNameScoreReplacesTheSidebar() throws Exception {
        YamlConfiguration config = yaml("config.yml");
        // The options are set in memory and only take effect once they are saved to the data file
        // and a reload has run.
        config.set("config.belowname.enabled", true);
        config.set("config.scoreboard.enabled", false);
        config.save(dataFile("config.yml"));
        // Health is 20 by default, so the below-name score reads "20 ❤" and the sidebar is
        // reported as none.
        has(run("join Ana", "op Ana", "Ana /customessentials reload", "tick 20", "show Ana"),
                "[show Ana] below name: 20 ❤", "[show Ana] scoreboard: none");
        // Turning the option off and reloading must clear the below-name score even for a player
        // who is already online.
        config.set("config.belowname.enabled", false);
        config.save(dataFile("config.yml"));
        has(run("Ana /customessentials reload", "tick 20", "show Ana"), "[show Ana] below name: none");
    }
}
