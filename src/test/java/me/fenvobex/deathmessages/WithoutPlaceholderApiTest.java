/*
 * Runs the plug-in on a 1.12.2 server without PlaceholderAPI, starting from the user's own
 * config.yml and message file. The config asks for the PlaceholderAPI hook, but the plug-in isn't
 * there, so placeholders stay as written. The server is older than 1.16, so hex colour codes also
 * stay as written. The user's message file must survive startup unchanged. With Use Entity Name
 * off, a named mob is shown by its type.
 */
package me.fenvobex.deathmessages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInMob;
import standin.StandInPlayer;
import standin.StandInServer;

/**
 * The plug-in in a 1.12.2 server without PlaceholderAPI, started with a user's own config.yml
 * (Use Entity Name: false) and message file.
 */
class WithoutPlaceholderApiTest {

    @TempDir
    static Path folder;
    static StandInServer server;
    static String usersMessages;
    static StandInPlayer steve;

    @BeforeAll
    static void start() throws Exception {
        Path data = TestServers.dataFolder(folder);
        Files.createDirectories(data.resolve("data"));
        // Config Version '2.0' marks the file as current, so it isn't moved to old/, unlike the
        // 1.0 config of OldFilesTest.
        Files.writeString(data.resolve("config.yml"), "Config Version: '2.0'\nPAPI hook: true\nUse Entity Name: false\n");
        usersMessages = Files.readString(TestServers.PLUGIN.toPath().resolve("data/Death Messages.yml"))
                .replace("hit the ground too hard", "fell, %player_name% says &#ff0000in red");
        Files.writeString(data.resolve("data/Death Messages.yml"), usersMessages);
        // A null-free published version of 2.0 keeps the update check quiet about updates.
        server = TestServers.start(folder, "1.12.2-R0.1-SNAPSHOT", false, "2.0");
        steve = server.join("Steve");
    }

    @Test
    void withoutPlaceholderApiTheTextStaysAsWritten() {
        // No line mentions PlaceholderAPI, since the hook message is only printed when the plug-in
        // is found.
        assertFalse(server.console.received.stream().anyMatch(line -> line.contains("PlaceholderAPI")));
        server.damage(steve, null, DamageCause.FALL, 20);
        // Hex colours need 1.16, so "&#ff0000" stays too.
        assertEquals("Steve{Steve\nDied at 0, 64, 0} fell, %player_name% says &#ff0000in red", ChatColor.stripColor(steve.received.get(0)));
    }

    @Test
    void aUsersMessageFileIsKept() throws Exception {
        // The file is only written when missing, so the user's edit survives startup byte for
        // byte.
        assertEquals(usersMessages, Files.readString(TestServers.dataFolder(folder).resolve("data/Death Messages.yml")));
    }

    @Test
    void withoutUseEntityNameTheTypeNameIsShownWithoutHover() {
        StandInMob zombie = new StandInMob(EntityType.ZOMBIE, server.world);
        zombie.setCustomName("Bob");
        steve.received.clear();
        server.damage(steve, zombie, DamageCause.ENTITY_ATTACK, 20);
        // The type replaces the custom name Bob, and the mob gets no hover.
        assertEquals("Steve{Steve\nDied at 0, 64, 0} was slain by Zombie", ChatColor.stripColor(steve.received.get(0)));
    }
}
