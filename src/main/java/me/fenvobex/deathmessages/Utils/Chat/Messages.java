package me.fenvobex.deathmessages.Utils.Chat;

import me.fenvobex.deathmessages.DeathMessages;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Messages {

    private static final DeathMessages plugin = DeathMessages.getPlugin(DeathMessages.class);

    public static String papiHookSuccess() {
        return "Hooked into PlaceholderAPI.";
    }

    /**
     * Confirms a reload. A null sender, as during startup, gets it on the console.
     */
    public static void reloaded(CommandSender sender) {

        if(sender == null)
            sender = Bukkit.getConsoleSender();

        sender.sendMessage(Colors.chatColor("&a[" + plugin.getName() + "] Reloaded config.yml and Death Messages.yml."));
    }
}
