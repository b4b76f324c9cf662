/*
 * Starts the plug-in on top of an older config (Config Version 1.0) and the user's own message
 * file, then checks the move into old/ and the rewrite. Both existing files are moved into old/
 * under a "-latest" name, and a "-latest" backup already there is renamed first. Fresh copies of
 * both files are then written from target/classes. Startup ends with the reload confirmation on
 * the console.
 */
package me.fenvobex.deathmessages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class OldFilesTest {

    @TempDir
    Path folder;

    @Test
    void olderFilesMoveToOldAndFreshOnesAreWritten() throws Exception {
        Path data = TestServers.dataFolder(folder);
        Files.createDirectories(data.resolve("data"));
        Files.createDirectories(data.resolve("old"));
        Files.writeString(data.resolve("config.yml"), "Config Version: '1.0'\n");
        Files.writeString(data.resolve("old/config-latest.yml"), "an earlier update's config\n");
        Files.writeString(data.resolve("data/Death Messages.yml"), "Death Messages:\n  Unknown: ['%victim% died']\n");

        StandInServer server = TestServers.start(folder, "1.20.4-R0.1-SNAPSHOT", false, "2.0");

        Path jar = TestServers.PLUGIN.toPath();
        assertEquals(Files.readString(jar.resolve("config.yml")), Files.readString(data.resolve("config.yml")));
        assertEquals(Files.readString(jar.resolve("data/Death Messages.yml")), Files.readString(data.resolve("data/Death Messages.yml")));
        // The config that was in use becomes the new config-latest.yml, so the earlier backup had
        // to move out of that name first.
        assertEquals("Config Version: '1.0'\n", Files.readString(data.resolve("old/config-latest.yml")));
        assertEquals("Death Messages:\n  Unknown: ['%victim% died']\n", Files.readString(data.resolve("old/Death Messages-latest.yml")));
        try (Stream<Path> old = Files.list(data.resolve("old"))) {
            // The earlier backup is renamed by its date, such as config-2026-17-12_10-00-00.yml.
            Path earlier = old.filter(file -> file.getFileName().toString().matches("config-\\d{4}-.+\\.yml")).findFirst().orElseThrow();
            assertEquals("an earlier update's config\n", Files.readString(earlier));
        }
        // Startup confirms the reload with no sender, so the console gets the coloured line.
        assertTrue(server.console.received.contains("§a[DeathMessages] Reloaded config.yml and Death Messages.yml."));
    }
}
