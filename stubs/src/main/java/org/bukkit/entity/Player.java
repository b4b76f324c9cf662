// Stand-in of the Bukkit/Spigot server API (not the real one): a player on the server.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.projectiles.ProjectileSource;

public interface Player extends Entity, CommandSender, ProjectileSource {

    double getHealth();

    /** The player who dealt the last damage, or null. */
    Player getKiller();

    String getDisplayName();

    PlayerInventory getInventory();

    boolean hasPermission(String name);

    Spigot spigot();

    /** Chat components for the player; the server's player overrides it. */
    class Spigot {

        public void sendMessage(BaseComponent component) {
            throw new UnsupportedOperationException("Not supported by this player");
        }
    }
}
