// Stand-in of the Bukkit/Spigot server API (not the real one): the server, as the plug-in sees it.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    ConsoleCommandSender getConsoleSender();

    Collection<? extends Player> getOnlinePlayers();

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    /** The game version first, for example "1.20.4-R0.1-SNAPSHOT". */
    String getBukkitVersion();
}
