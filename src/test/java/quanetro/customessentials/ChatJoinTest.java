/*
 * Checks chat channels, mentions and join and quit messages through typed lines. A channel needs
 * its permission to be joined or tab-completed, and its format replaces the default angled line. A
 * staff listener still hears global lines, while global players never see staff lines, even with
 * the staff format removed. Mentions of one player and @here each need their own permission and
 * send a title and a sound. Join, first-join and quit messages reach others and the console unless
 * the player holds the matching silence permission.
 */
package quanetro.customessentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** J23 chat channels, J24 mentions, J25 join and quit messages; channel priorities. */
class ChatJoinTest extends ServerTest {

    @Test
    void chatChannelsNeedTheirPermissionAndFormatTheLine() {
        run("join Ana", "join Bob", "perm Ana customessentials.chat.staff");
        has(run("Bob /chat staff", "Bob /chat nope"), "[Bob] " + P + "No tienes permiso para hacer esto.", "[Bob] " + P + "Ese canal no existe.");
        // Completion offers only channels the player may join, so staff shows up just for the
        // player holding its permission.
        has(run("tab Bob /chat ", "tab Ana /chat "), "[Bob] tab: global", "[Ana] tab: global, staff");
        has(run("Ana /chat staff"), "[Ana] " + P + "Ahora hablas en el canal staff.");

        String out = run("Bob hola");
        has(out, "[Ana] [Global] Bob: hola", "[Bob] [Global] Bob: hola");
        // The default angled form must not appear as well, so the channel format replaces the line
        // rather than adding to it.
        assertFalse(out.contains("<Bob>"), out);
    }

    @Test
    void higherPriorityChannelsHearLowerOnesButNotTheReverse() {
        run("join Ana", "join Bob", "perm Ana customessentials.chat.staff", "Ana /chat staff");
        has(run("Bob hola"), "[Ana] [Global] Bob: hola", "[Bob] [Global] Bob: hola");
        // A staff line reaches no one in global, so nothing at all is printed for the global
        // player.
        String out = run("Ana secreto");
        has(out, "[Ana] [Staff] Ana: secreto");
        assertFalse(out.contains("[Bob]"), out);
    }

    @Test
    void aChannelWithoutFormatStillKeepsItsPriority() throws Exception {
        YamlConfiguration config = yaml("config.yml");
        // Setting the key to null removes it from the saved YAML, and the reload below makes the
        // plug-in read the change.
        config.set("config.chat.staff.format", null);
        config.save(dataFile("config.yml"));
        run("join Ana", "join Bob", "op Ana", "Ana /customessentials reload", "Ana /chat staff");
        String out = run("Ana secreto");
        // Without a format the line falls back to the default angled form, yet it still stays
        // inside the staff channel.
        has(out, "[Ana] <Ana> secreto");
        assertFalse(out.contains("[Bob]"), out);
    }

    @Test
    void mentionsTitleAndSoundWithTheirPermissions() {
        run("join Ana", "join Bob", "join Cy");
        // Without the players permission a mention sends no title at all.
        assertFalse(run("Ana hola @Bob").contains("title"));

        run("perm Ana customessentials.mentions.players");
        String out = run("Ana hola @Bob");
        has(out, "[Bob] title: ¡Te han mencionado! | Ana te ha mencionado (20/40/20)", "[Bob] sound: minecraft:entity.player.levelup 2.0 0.5");
        // Only the named player gets the title; neither the sender nor the third player does.
        assertFalse(out.contains("[Cy] title") || out.contains("[Ana] title"), out);
        assertFalse(run("Ana @here").contains("[Cy] title"));

        run("perm Ana customessentials.mentions.here");
        // With the here permission, @here reaches every online player, the sender included.
        has(run("Ana @here"), "[Ana] title: ¡Te han mencionado! | Ana te ha mencionado (20/40/20)",
                "[Bob] title: ¡Te han mencionado! | Ana te ha mencionado (20/40/20)",
                "[Cy] title: ¡Te han mencionado! | Ana te ha mencionado (20/40/20)", "[Cy] sound: minecraft:entity.player.levelup 2.0 0.5");
    }

    @Test
    void joinFirstJoinAndQuitMessagesAndTheirSilencePermissions() {
        // The second player's first join takes the first-join text, sent to the other player and
        // the console alike.
        has(run("join Ana", "join Bob"), "[Ana] ¡Bob se ha conectado por primera vez!", "[console] ¡Bob se ha conectado por primera vez!");
        has(run("quit Bob"), "[Ana] - Bob se ha desconectado");
        has(run("join Bob"), "[Ana] + Bob se ha conectado", "[Bob] + Bob se ha conectado");

        run("perm Bob customessentials.silenceleft");
        // Comparing with an empty string proves the silenced quit printed nothing anywhere, the
        // console included.
        assertEquals("", run("quit Bob"));
        has(run("join Bob"), "[Ana] + Bob se ha conectado");

        run("perm Bob customessentials.silencejoin", "quit Bob");
        assertEquals("", run("join Bob"));
    }
}
