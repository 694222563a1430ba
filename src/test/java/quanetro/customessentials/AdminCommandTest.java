/*
 * Checks the admin command end to end through typed lines and the lines they print. Reload must
 * reread edited copies of messages.yml and config.yml. Tab disable must be written to config.yml
 * and blank the tab header. A missing argument must print the usage line. Tab completion must list
 * the subcommands and then the states.
 */
package quanetro.customessentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** J1: /customessentials reload, tab disable and tab completion. */
class AdminCommandTest extends ServerTest {

    @Test
    void reloadReadsEditedFilesAndTabDisableIsSavedAndClearsTheTab() throws Exception {
        run("join Ana", "op Ana");
        // The files are changed on disk before reload, so the assertions below can only pass if
        // reload reads them again.
        YamlConfiguration messages = yaml("messages.yml");
        messages.set("messages.fly-enabled", "&aVuelo nuevo");
        messages.save(dataFile("messages.yml"));
        YamlConfiguration config = yaml("config.yml");
        config.set("config.tab.format.header", List.of("&6Cabecera nueva"));
        config.save(dataFile("config.yml"));

        // The new header text must open the printed tab line after one tick, and the edited fly
        // message must replace the old one.
        String out = run("Ana /customessentials reload", "Ana /fly", "tick 1");
        assertTrue(out.contains("[Ana] [CustomEssentials] Configuración recargada."), out);
        assertTrue(out.contains("[Ana] Vuelo nuevo"), out);
        assertTrue(out.contains("[Ana] tab: Cabecera nueva | "), out);

        out = run("Ana /customessentials tab disable", "tick 20");
        assertTrue(out.contains("[Ana] [CustomEssentials] Tab desactivado."), out);
        assertFalse(yaml("config.yml").getBoolean("config.tab.enabled", true));
        // After disable both sides of the printed tab line are empty, and the player's header
        // reads as an empty string, not null.
        assertTrue(out.contains("[Ana] tab:  | "), out);
        assertEquals("", Bukkit.getPlayer("Ana").getTabHeader());
    }

    @Test
    void missingArgumentsShowTheUsage() {
        // A bare command and a subcommand without its state both print the usage, and neither may
        // end in an internal error.
        String out = run("join Ana", "op Ana", "Ana /customessentials", "Ana /customessentials scoreboard");
        has(out, "[Ana] /customessentials <reload|scoreboard|tab|actionbar|bossbar|mentions> [enable|disable]");
        assertFalse(out.contains("internal error"), out);
    }

    @Test
    void tabCompletionListsSubcommandsAndStates() {
        // The trailing space asks for completions of the next, empty argument: subcommands first,
        // then the states after tab.
        String out = run("join Ana", "op Ana", "tab Ana /customessentials ", "tab Ana /customessentials tab ");
        assertTrue(out.contains("[Ana] tab: reload, scoreboard, tab, actionbar, bossbar, mentions"), out);
        assertTrue(out.contains("[Ana] tab: enable, disable"), out);
    }
}
