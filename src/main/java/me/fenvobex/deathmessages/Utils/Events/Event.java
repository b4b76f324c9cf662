/*
 * Registers the plugin's death and entity-damage event listeners with the server when init is
 * called.
 */
package me.fenvobex.deathmessages.Utils.Events;

import me.fenvobex.deathmessages.DeathMessages;
import me.fenvobex.deathmessages.Events.EntityDamageEntityEvent;
import me.fenvobex.deathmessages.Events.OnDeathEvent;

public class Event {


    /**
     * Found by the plugin's main class when this class first loads, then shared by every
     * registration below.
     */
    private static final DeathMessages plugin = DeathMessages.getPlugin(DeathMessages.class);
    public static void init()
    {
        setupDeathEvent();
    }

    private static void setupDeathEvent()
    {
        plugin.getServer().getPluginManager().registerEvents(new OnDeathEvent(), plugin);
        plugin.getServer().getPluginManager().registerEvents(new EntityDamageEntityEvent(), plugin);
    }
}
