package quanetro.customessentials;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts the stand-in server with the plug-in, as a server does, and runs typed lines through it.
 */
abstract class ServerTest {

    static final String P = "[CustomEssentials] ";

    @TempDir
    Path folder;

    StandInServer server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeEach
    void startServer() throws Exception {
        server = new StandInServer(folder.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
        server.start();
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    /** Runs the lines and returns what they printed, without colour codes. */
    String run(String... lines) {
        int from = out.toString(StandardCharsets.UTF_8).length();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString(StandardCharsets.UTF_8).substring(from).replaceAll("\u00A7.", "");
    }

    /** Each line stands whole among the printed lines. */
    static void has(String out, String... lines) {
        for (String line : lines) assertTrue(out.lines().anyMatch(line::equals), line + " in:\n" + out);
    }

    File dataFile(String name) {
        return new File(folder.toFile(), "plugins/CustomEssentials/" + name);
    }

    YamlConfiguration yaml(String name) {
        return YamlConfiguration.loadConfiguration(dataFile(name));
    }
}
