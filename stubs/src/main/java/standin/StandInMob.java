// Stand-in of a game server's mob (not the real one): a type, a default name and maybe a custom
// name, and a place in the world.
package standin;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.projectiles.ProjectileSource;

/**
 * Each mob starts at 0.5, 64, 0.5 in its world and moves only by teleport, and its default name is
 * its type with spaces for underscores and each word capitalized.
 */
public class StandInMob implements Entity, ProjectileSource {

    private final EntityType type;
    private String customName;
    private Location location;
    EntityDamageEvent lastDamageCause;

    public StandInMob(EntityType type, World world) {
        this.type = type;
        this.location = new Location(world, 0.5, 64, 0.5);
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public String getName() {
        return customName != null ? customName : WordUtils.capitalizeFully(type.name().replace('_', ' '));
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomName(String name) {
        customName = name;
    }

    @Override
    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
    }
}
