/*
 * Suggests "reload" while the first argument is typed and nothing after it; an empty list, unlike
 * null, keeps Bukkit from suggesting player names.
 */
package me.fenvobex.deathmessages.Commands;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class DeathMessageTabHandler implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {

        if(args.length == 1)
            return List.of("reload");

        return List.of();
    }
}
