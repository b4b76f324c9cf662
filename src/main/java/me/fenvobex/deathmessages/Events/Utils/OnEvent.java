/*
 * Registers the plugin's four listeners (death, damage, entity-on-entity damage and join) with the
 * server's plugin manager. init is the single entry point and is called while the plugin enables.
 */
package me.fenvobex.deathmessages.Events.Utils;

import me.fenvobex.deathmessages.DeathMessages;
import me.fenvobex.deathmessages.Events.EntityDamageEntityEvent;
import me.fenvobex.deathmessages.Events.OnDeathEvent;
import me.fenvobex.deathmessages.Events.OnEntityDamageEvent;
import me.fenvobex.deathmessages.Events.OnJoinEvent;

public class OnEvent {

    /**
     * Resolved when the class first loads, which requires Bukkit to have already loaded the
     * plugin.
     */
    private static final DeathMessages plugin = DeathMessages.getPlugin(DeathMessages.class);

    public static void init(){
        setupDeathEvent();
    }

    private static void setupDeathEvent(){

        plugin.getServer().getPluginManager().registerEvents(new OnDeathEvent(), plugin);
        plugin.getServer().getPluginManager().registerEvents(new OnEntityDamageEvent(), plugin);
        plugin.getServer().getPluginManager().registerEvents(new EntityDamageEntityEvent(), plugin);
        plugin.getServer().getPluginManager().registerEvents(new OnJoinEvent(), plugin);
    }
}
