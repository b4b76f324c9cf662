// Stand-in of the Bukkit/Spigot server API (not the real one): the server's console.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
