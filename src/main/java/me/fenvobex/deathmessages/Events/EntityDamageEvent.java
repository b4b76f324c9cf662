/*
 * Catches damage from another entity that would kill a player and builds a death message for the
 * victim and killer. It stores that message and the killer under the victim in the plugin's maps,
 * then sends the message through DeathMessageFormat.
 */
package me.fenvobex.deathmessages.Events;

import me.fenvobex.deathmessages.DeathMessages;
import me.fenvobex.deathmessages.Utils.Death.DeathCause;
import me.fenvobex.deathmessages.Utils.Death.DeathMessageFormat;
import me.fenvobex.deathmessages.Utils.Placeholders.Placeholders;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class EntityDamageEvent implements Listener {
    private static final DeathMessages plugin = DeathMessages.getPlugin(DeathMessages.class);

    @EventHandler (priority = EventPriority.HIGHEST)
    public void entityDamageEvent(EntityDamageByEntityEvent e) {
        if (!(e.getEntity() instanceof Player victim)) return;
        if (e.isCancelled()) return;
        // Lethal means health minus damage is zero or less: with 5 health, 4 damage leaves 1 and
        // returns, while 5 damage leaves 0 and goes on.
        if (victim.getHealth()-e.getDamage() > 0) return;
        Entity killerEnt = e.getDamager();
        String deathMessage = DeathCause.getDeathCause(victim, killerEnt);
        // An arrow shot by an entity credits that shooter, so the message is rebuilt for it, while
        // other arrows stay the killer.
        if (killerEnt instanceof Arrow arrowEnt && arrowEnt.getShooter() instanceof Entity shooter) {
            killerEnt = shooter;
            deathMessage = DeathCause.getDeathCause(victim, killerEnt);
        }
        // Swap victim/killer tokens for internal markers before placeholder expansion
        deathMessage = Placeholders.addPlaceholders(victim, deathMessage.replace("%victim%", "%*2*%").replace("%killer%", "%*1*%"));
        plugin.playerDeathMessage.put(victim, deathMessage);
        plugin.playerEntityKiller.put(victim, killerEnt);
        DeathMessageFormat.sendMessage(victim, killerEnt, deathMessage);
    }
}
