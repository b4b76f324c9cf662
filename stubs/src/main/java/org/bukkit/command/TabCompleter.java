// Stand-in of the Bukkit/Spigot server API (not the real one): offers completions for a command.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
