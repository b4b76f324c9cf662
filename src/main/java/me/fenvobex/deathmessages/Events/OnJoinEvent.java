/*
 * On each player join, hands the player and the "deathmessage.version" key to
 * UpdateChecker.sendUpdateMessage.
 */
package me.fenvobex.deathmessages.Events;

import me.fenvobex.deathmessages.Utils.Updates.UpdateChecker;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class OnJoinEvent implements Listener {

    /**
     * MONITOR priority runs this after other plugins' join handlers.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoinEvent(PlayerJoinEvent e) {

        UpdateChecker.sendUpdateMessage(e.getPlayer(), "deathmessage.version");
    }
}
