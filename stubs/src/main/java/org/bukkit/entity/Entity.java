// Stand-in of the Bukkit/Spigot server API (not the real one): anything that lives in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;

public interface Entity {

    EntityType getType();

    /** The custom name when there is one, else the default name such as "Cave Spider". */
    String getName();

    /** Null when the entity has no custom name. */
    String getCustomName();

    void setCustomName(String name);

    /** The last damage that was not cancelled, or null. */
    EntityDamageEvent getLastDamageCause();

    World getWorld();

    Location getLocation();
}
