// Stand-in of a game server's player (not the real one). Every message the player gets is kept in
// `received` and printed with the player's name; chat components are kept as legacy text with the
// hover text of a part in braces behind it.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Unlike a server's player, its inventory is the player itself and holds only the main-hand item,
 * and its display name is its name.
 */
public class StandInPlayer extends StandInMob implements Player, PlayerInventory {

    public final List<String> received = new ArrayList<>();
    private final String name;
    private final Set<String> permissions;
    private double health = 20;
    private Player killer;
    private ItemStack mainHand = new ItemStack(Material.AIR);

    public StandInPlayer(String name, World world, Set<String> permissions) {
        super(EntityType.PLAYER, world);
        this.name = name;
        this.permissions = permissions;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public Player getKiller() {
        return killer;
    }

    /** Damage that was not cancelled: health goes down, and the killer is the player who dealt it, if any. */
    void hurt(EntityDamageEvent damage, Player killer) {
        lastDamageCause = damage;
        this.killer = killer;
        // Unlike on a server, health does not stop at zero: 25 damage on 20 health leaves -5.
        health -= damage.getDamage();
    }

    void respawn() {
        health = 20;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public PlayerInventory getInventory() {
        return this;
    }

    @Override
    public ItemStack getItemInMainHand() {
        return mainHand;
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        mainHand = item;
    }

    @Override
    public boolean hasPermission(String name) {
        return permissions.contains(name);
    }

    @Override
    public void sendMessage(String message) {
        received.add(message);
        System.out.println("[to " + name + "] " + ChatColor.stripColor(message).replace("\n", " / "));
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent component) {
                StandInPlayer.this.sendMessage(render(component));
            }
        };
    }

    /**
     * A part "A" with child "C" and a hover of components reading "B" is kept as AC{B}, so the
     * children come before the hover's braces.
     */
    private static String render(BaseComponent component) {
        BaseComponent own = component.duplicate();
        own.setExtra(new ArrayList<>());
        StringBuilder text = new StringBuilder(own.toLegacyText());
        if (component.getExtra() != null)
            component.getExtra().forEach(extra -> text.append(render(extra)));
        HoverEvent hover = component.getHoverEvent();
        if (hover != null) {
            text.append('{');
            for (Object content : hover.getContents())
                text.append(content instanceof Text hoverText && hoverText.getValue() instanceof BaseComponent[] parts
                        ? BaseComponent.toLegacyText(parts) : content);
            text.append('}');
        }
        return text.toString();
    }
}
