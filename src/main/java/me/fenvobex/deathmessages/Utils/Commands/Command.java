/*
 * Binds the "deathmessage" command to its executor and its tab completer.
 */
package me.fenvobex.deathmessages.Utils.Commands;

import java.util.Objects;

import me.fenvobex.deathmessages.Commands.DeathMessageTabHandler;
import me.fenvobex.deathmessages.Commands.DeathMessagesCommand;
import me.fenvobex.deathmessages.DeathMessages;

public class Command {

    private static final DeathMessages plugin = DeathMessages.getPlugin(DeathMessages.class);

    public static void init(){
        setupDeathMessageCommand();
    }

    private static void setupDeathMessageCommand(){

        // getCommand returns null when the command is not declared in plugin.yml; requireNonNull
        // turns that into a NullPointerException during enable.
        Objects.requireNonNull(plugin.getCommand("deathmessage")).setExecutor(new DeathMessagesCommand());
        Objects.requireNonNull(plugin.getCommand("deathmessage")).setTabCompleter(new DeathMessageTabHandler());
    }
}
