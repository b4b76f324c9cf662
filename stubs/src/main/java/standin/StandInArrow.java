// Stand-in of a game server's arrow (not the real one), shot by a mob or a player.
package standin;

import org.bukkit.World;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.projectiles.ProjectileSource;

public class StandInArrow extends StandInMob implements Arrow {

    private final ProjectileSource shooter;

    public StandInArrow(ProjectileSource shooter, World world) {
        super(EntityType.ARROW, world);
        this.shooter = shooter;
    }

    @Override
    public ProjectileSource getShooter() {
        return shooter;
    }
}
