package me.fenvobex.deathmessages.Commands;

import me.fenvobex.deathmessages.DeathMessages;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * /deathmessage reload. Any other argument returns false, so the sender gets the usage.
 */
public class DeathMessagesCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if(args.length != 1 || !args[0].equalsIgnoreCase("reload"))
            return false;

        DeathMessages.getInstance.reloadPlugin(sender);
        return true;
    }
}
