/*
 * When a mob, or a projectile a mob shot, lands a hit that would kill a player, picks that
 * player's entity death message and stores it with the killer for the death listener. Hits from
 * players, or from arrows a player shot, store nothing.
 */
package me.fenvobex.deathmessages.Events;

import me.fenvobex.deathmessages.DeathMessages;
import me.fenvobex.deathmessages.Utils.Chat.Colors;
import me.fenvobex.deathmessages.Utils.Death.DeathCause;
import me.fenvobex.deathmessages.Utils.Placeholders.Placeholders;

import org.bukkit.GameRule;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class EntityDamageEntityEvent implements Listener {

    private static final DeathMessages plugin = DeathMessages.getPlugin(DeathMessages.class);

    @EventHandler(priority = EventPriority.MONITOR)
    public void entityDamageEvent(EntityDamageByEntityEvent e) {

        if (e.isCancelled())
            return;

        if (!(e.getEntity() instanceof Player victim))
            return;

        // The lethal check uses the raw damage: health 4.0 and damage 5.0 gives -1.0, so it goes
        // on, while damage 3.0 leaves 1.0 and returns.
        if (victim.getHealth() - e.getDamage() > 0)
            return;

        victim.getWorld().setGameRule(GameRule.SHOW_DEATH_MESSAGES, false);

        if (e.getDamager() instanceof Player)
            return;

        if (e.isCancelled())
            return;

        Entity killerEnt = e.getDamager();
        String deathMessage = DeathCause.getDeathCause(victim, killerEnt);

        // A skeleton's arrow is credited to the skeleton, so both the message and the stored
        // killer name the shooter rather than the arrow.
        if (killerEnt instanceof Projectile projectile && projectile.getShooter() instanceof Entity shooter) {
            killerEnt = shooter;
            deathMessage = DeathCause.getDeathCause(victim, killerEnt);
        }

        if (killerEnt instanceof Player)
            return;

        // Victim and killer are swapped for markers that get filled in when the death is handled
        deathMessage = Colors.chatColor(Placeholders.implementPAPI(victim, deathMessage.replace("%victim%", "%*2*%").replace("%killer%", "%*1*%")));

        plugin.playerDeathMessage.put(victim, deathMessage);
        plugin.playerEntityKiller.put(victim, killerEnt);
    }
}
