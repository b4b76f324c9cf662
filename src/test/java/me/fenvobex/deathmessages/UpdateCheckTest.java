/*
 * Publishes version 3.0 against the plug-in's 2.0 and checks the console notice and who hears of
 * the update on joining. Only a player with deathmessage.version is told. Rewriting the published
 * file and checking again clears the found update, so a later admin hears nothing. An unreadable
 * source ends the check with a warning.
 */
package me.fenvobex.deathmessages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.fenvobex.deathmessages.Utils.Updates.UpdateChecker;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

class UpdateCheckTest {

    @TempDir
    Path folder;

    @Test
    void aNewerVersionIsToldToTheConsoleAndToPermittedPlayersOnJoin() throws Exception {
        StandInServer server = TestServers.start(folder, "1.20.4-R0.1-SNAPSHOT", false, "3.0");
        assertTrue(server.console.received.contains("[DeathMessages] An update is available: 3.0 (you have 2.0)."), server.console.received.toString());
        StandInPlayer admin = server.join("Admin", "deathmessage.version");
        StandInPlayer player = server.join("Player");
        assertEquals(List.of("§e[DeathMessages] An update is available: §a3.0§e (you have 2.0)."), admin.received);
        assertEquals(List.of(), player.received);

        // The next check overwrites the stored result, so 2.0 now counts as up to date.
        Files.writeString(folder.resolve("published-version.txt"), "2.0");
        UpdateChecker.sendConsoleUpdateMessage();
        assertTrue(server.console.received.contains("[DeathMessages] You are running the latest version, 2.0."));
        assertEquals(List.of(), server.join("Admin2", "deathmessage.version").received);

        // The property is read on every check, so pointing it at a missing file makes the next
        // read fail.
        System.setProperty("deathmessages.updateUrl", folder.resolve("missing.txt").toUri().toString());
        UpdateChecker.sendConsoleUpdateMessage();
        String last = server.console.received.get(server.console.received.size() - 1);
        // The failed read is logged as a warning and the check returns without printing either
        // version line.
        assertTrue(last.startsWith("[WARNING] [DeathMessages] Could not check for updates"), last);
    }
}
