package me.fenvobex.deathmessages.Utils.Updates;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import me.fenvobex.deathmessages.DeathMessages;
import me.fenvobex.deathmessages.Utils.Chat.Colors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class UpdateChecker {

    private static final DeathMessages plugin = DeathMessages.getPlugin(DeathMessages.class);
    /**
     * The system property "deathmessages.updateUrl" points the check at another source of the
     * published version.
     */
    private static final String UPDATE_URL = "https://api.spigotmc.org/legacy/update.php?resource=";

    private static String latestVersion;
    private static boolean updateAvailable = false;

    /**
     * Reads the published version as plain text and tells the console whether it is newer than
     * this one. A version that can't be read gives a warning and the plugin runs on.
     */
    public static void sendConsoleUpdateMessage() {

        String url = System.getProperty("deathmessages.updateUrl", UPDATE_URL + plugin.resourceID);
        String currentVersion = plugin.getDescription().getVersion();

        try (InputStream in = new URL(url).openStream()) {
            latestVersion = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            updateAvailable = ConfigChecker.isOutOfDate(currentVersion, latestVersion);
        } catch (IOException | NumberFormatException ex) {
            plugin.getLogger().warning("Could not check for updates: " + ex);
            return;
        }

        if(updateAvailable)
            Bukkit.getConsoleSender().sendMessage("[" + plugin.getName() + "] An update is available: " + latestVersion + " (you have " + currentVersion + ").");
        else
            Bukkit.getConsoleSender().sendMessage("[" + plugin.getName() + "] You are running the latest version, " + currentVersion + ".");
    }

    /**
     * Tells a player who has the permission that an update is out; nobody else hears of it.
     */
    public static void sendUpdateMessage(Player player, String permission) {

        if(!updateAvailable || !player.hasPermission(permission))
            return;

        player.sendMessage(Colors.chatColor("&e[" + plugin.getName() + "] An update is available: &a" + latestVersion + "&e (you have " + plugin.getDescription().getVersion() + ")."));
    }
}
