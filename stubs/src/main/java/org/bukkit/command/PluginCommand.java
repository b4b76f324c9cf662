// Stand-in of the Bukkit/Spigot server API (not the real one): a command a plug-in declares in plugin.yml.
package org.bukkit.command;

import java.util.List;

/**
 * Unlike Bukkit, it checks no permission, and without a completer it offers no completions, where
 * Bukkit would ask the executor and then list players.
 */
public class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String usage) {
        super(usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean success = executor.onCommand(sender, this, label, args);
        if (!success && getUsage() != null)
            sender.sendMessage(getUsage().replace("<command>", label));
        return success;
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer == null ? List.of() : completer.onTabComplete(sender, this, alias, args);
    }
}
