/*
 * Sets and prints the final message when a player dies. A mob death reuses the message and killer
 * stored by the damage listener. Other deaths, player kills included, get a message built from the
 * damage cause, filled with the victim's display name and, for a player killer, that player's name
 * and held item.
 */
package me.fenvobex.deathmessages.Events;

import me.fenvobex.deathmessages.DeathMessages;
import me.fenvobex.deathmessages.Utils.Death.DeathCause;
import me.fenvobex.deathmessages.Utils.Death.DeathMessageFormat;
import me.fenvobex.deathmessages.Utils.Items.ItemUtils;
import me.fenvobex.deathmessages.Utils.Placeholders.Placeholders;

import org.bukkit.Bukkit;
import org.bukkit.GameRule;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

public class OnDeathEvent implements Listener {

    private static final DeathMessages plugin = DeathMessages.getPlugin(DeathMessages.class);

    @EventHandler(priority = EventPriority.MONITOR)
    public void playerDeathEvent(PlayerDeathEvent e) {

        // Both branches need the last damage cause, so without one the event is left as is.
        if (e.getEntity().getLastDamageCause() == null)
            return;

        Player victim = e.getEntity();
        Player killer = victim.getKiller();

        // A stored killer that is a projectile, meaning one fired with no entity shooter, is sent
        // to the cause-based branch.
        if (killer == null &&
                e.getEntity().getLastDamageCause() instanceof EntityDamageByEntityEvent &&
                !(plugin.playerEntityKiller.get(victim) instanceof Projectile)) {

            if (plugin.playerDeathMessage.containsKey(victim) && plugin.playerEntityKiller.containsKey(victim)) {

                Entity killerEntity = plugin.playerEntityKiller.get(victim);
                String mobName = killerEntity.getCustomName();

                if (mobName == null)
                    mobName = killerEntity.getName();

                String deathMsg = plugin.playerDeathMessage.get(victim);
                e.setDeathMessage(deathMsg);

                // The formatter gets the stored text with its markers intact; the victim and mob
                // name are filled in only afterwards, for the event and the console.
                DeathMessageFormat.sendMessage(victim, killerEntity, e.getDeathMessage());

                e.setDeathMessage(deathMsg.replace("%*2*%", victim.getDisplayName()).replace("%entity%", mobName));

                plugin.playerDeathMessage.remove(victim);
                plugin.playerEntityKiller.remove(victim);

                if (e.getDeathMessage() != null)
                    Bukkit.getConsoleSender().sendMessage(e.getDeathMessage());
            }
        } else {

            victim.getWorld().setGameRule(GameRule.SHOW_DEATH_MESSAGES, false);

            // Recorded before the lookup because getDeathCause reads this map to choose the melee
            // or PVP list; the entry is removed right after.
            plugin.playerEntityKiller.put(victim, killer);

            String deathMessage = DeathCause.getDeathCause(victim, victim.getLastDamageCause().getCause());
            deathMessage = Placeholders.addPlaceholders(victim, deathMessage.replace("%victim%", "%*2*%").replace("%killer%", "%*1*%"));

            e.setDeathMessage(deathMessage.replace("%*2*%", victim.getDisplayName()));
            plugin.playerDeathMessage.remove(victim);
            plugin.playerEntityKiller.remove(victim);
            // Recipients get the text with both markers unfilled; only the event message and the
            // console line get the names and the held item.
            DeathMessageFormat.sendMessage(victim, killer, deathMessage, Bukkit.getOnlinePlayers());

            if (e.getDeathMessage() != null) {

                String finalDeathMsg = e.getDeathMessage();

                // Without a player killer the %*1*% marker stays in the final text.
                if (killer != null) {
                    finalDeathMsg = finalDeathMsg.replace("%*1*%", killer.getName());
                    finalDeathMsg = finalDeathMsg.replace("%item%", ItemUtils.getItemName(killer.getInventory().getItemInMainHand()));
                }

                e.setDeathMessage(finalDeathMsg);
                Bukkit.getConsoleSender().sendMessage(e.getDeathMessage());
            }
        }
    }
}
