package me.fenvobex.deathmessages.Utils.Chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.fenvobex.deathmessages.DeathMessages;
import me.fenvobex.deathmessages.Utils.Updates.ConfigChecker;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;

public class Colors {

    private static final DeathMessages plugin = DeathMessages.getPlugin(DeathMessages.class);
    private static final Pattern HEX = Pattern.compile("&#([0-9a-fA-F]{6})");

    /**
     * Hex colours came with 1.16, e.g. "1.20.4-R0.1-SNAPSHOT" supports them and "1.12.2-R0.1-SNAPSHOT" does not.
     */
    public static boolean isCorrectVersionHex() {
        return !ConfigChecker.isOutOfDate(Bukkit.getBukkitVersion().split("-")[0], "1.16");
    }

    /**
     * Translates "&#RRGGBB" to that hex colour while the plugin's useHex is on, then the & colour
     * and format codes.
     */
    public static String chatColor(String text) {

        if(plugin.useHex) {
            Matcher matcher = HEX.matcher(text);
            StringBuilder hexText = new StringBuilder();
            while(matcher.find())
                matcher.appendReplacement(hexText, ChatColor.of("#" + matcher.group(1)).toString());
            text = matcher.appendTail(hexText).toString();
        }

        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * The colour and format codes in force at the end of an already translated text, so the next
     * part can go on in them. A colour or reset clears the formats before it.
     */
    public static String finalChatColor(String text) {

        String color = "";
        StringBuilder formats = new StringBuilder();

        for(int i = 0; i < text.length() - 1; i++) {
            if(text.charAt(i) != ChatColor.COLOR_CHAR)
                continue;

            char code = Character.toLowerCase(text.charAt(i + 1));
            // A hex colour is written §x§R§R§G§G§B§B.
            int length = code == 'x' && i + 14 <= text.length() ? 14 : 2;

            if("klmno".indexOf(code) >= 0) {
                formats.append(text, i, i + 2);
            } else if("0123456789abcdefrx".indexOf(code) >= 0) {
                color = code == 'r' ? "" : text.substring(i, i + length);
                formats.setLength(0);
            }
            i += length - 1;
        }

        return color + formats;
    }
}
