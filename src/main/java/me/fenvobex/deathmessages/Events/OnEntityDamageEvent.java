/*
 * Turns off the world's vanilla death-message game rule whenever a damage event of any cause would
 * bring a player's health to zero or below.
 */
package me.fenvobex.deathmessages.Events;

import org.bukkit.GameRule;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class OnEntityDamageEvent implements Listener {

    @EventHandler(priority = EventPriority.MONITOR)
    public void onEntityDamageEvent(EntityDamageEvent e) {

        if(e.isCancelled())
            return;

        if(!(e.getEntity() instanceof Player victim))
            return;

        if(victim.getHealth() - e.getDamage() > 0)
            return;

        victim.getWorld().setGameRule(GameRule.SHOW_DEATH_MESSAGES, false);
    }
}
