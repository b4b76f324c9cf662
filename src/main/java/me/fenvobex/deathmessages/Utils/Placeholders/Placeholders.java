package me.fenvobex.deathmessages.Utils.Placeholders;

import me.clip.placeholderapi.PlaceholderAPI;
import me.fenvobex.deathmessages.DeathMessages;
import me.fenvobex.deathmessages.Utils.Chat.Colors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Placeholders {

    private static final DeathMessages plugin = DeathMessages.getPlugin(DeathMessages.class);

    public static boolean hasPAPI() {
        return Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null;
    }

    /**
     * PlaceholderAPI's placeholders for the player while usePAPI is on, else the text as it is.
     */
    public static String implementPAPI(Player p, String text) {

        if(!plugin.usePAPI)
            return text;

        return PlaceholderAPI.setPlaceholders(p, text);
    }

    /**
     * PlaceholderAPI's placeholders, then colours translated.
     */
    public static String addPlaceholders(Player p, String text) {
        return Colors.chatColor(implementPAPI(p, text));
    }
}
