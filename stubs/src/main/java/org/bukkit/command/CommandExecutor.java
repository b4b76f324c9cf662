// Stand-in of the Bukkit/Spigot server API (not the real one): runs a plug-in's command.
package org.bukkit.command;

public interface CommandExecutor {

    /** False makes the server send the command's usage to the sender. */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
