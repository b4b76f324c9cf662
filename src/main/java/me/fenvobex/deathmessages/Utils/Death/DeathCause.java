/*
 * Picks a death message template at random from the death-message config file and fills in its
 * placeholders. One overload works from the killing entity: it resolves a projectile to its
 * shooter, chooses a named or unnamed list for the entity type, and falls back to generic lists.
 * The other works from the damage cause: each cause maps to its own list, attacks and projectiles
 * first reuse the message stored for the victim, and a cause left without a message takes the
 * Unknown list. Both wrap %victim%, %killer%, %entity% and %item% in configurable formats that
 * keep the token for later filling.
 */
package me.fenvobex.deathmessages.Utils.Death;

import java.util.List;
import java.util.Random;

import me.fenvobex.deathmessages.DeathMessages;
import me.fenvobex.deathmessages.Files.DeathMessageFile;
import me.fenvobex.deathmessages.Utils.Chat.Colors;
import me.fenvobex.deathmessages.Utils.Placeholders.Placeholders;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;

public class DeathCause {

    private static final DeathMessages plugin = DeathMessages.getPlugin(DeathMessages.class);

    /**
     * Chooses between the Named and Unnamed sub-lists under an entity's config section.
     */
    public enum EntityMessageType{
        NAMED, UNNAMED
    }

    /**
     * Looks up, in order, the entity type's list and the Entity.Unknown list for the same named or
     * unnamed kind, then the top-level Unknown list.
     */
    public static String getDeathCause(Player victim, Entity entity) {

        DeathMessageFile deathMessageFile = new DeathMessageFile();
        // A fresh generator is seeded from the clock on each call, so two calls in the same
        // millisecond with equally long lists draw the same index.
        Random randy = new Random(System.currentTimeMillis());

        // Lower-cased here but left upper-case in the shooter path below; capitalizeFully evens
        // this out, so ZOMBIE and zombie both give Zombie.
        String entityName = entity.getType().name().toLowerCase();
        EntityMessageType entityMessageType = EntityMessageType.UNNAMED;

        // Only a projectile with an entity shooter is resolved. One fired by a block keeps its own
        // type, so an arrow from a dispenser looks up the Arrow list.
        if(entity instanceof Projectile projectile && projectile.getShooter() instanceof Entity shooter){

            // A player's arrow is handed to the cause-based overload, which for a PROJECTILE cause
            // reuses a stored message or the Player.Bow list.
            if(shooter instanceof Player && victim.getLastDamageCause() != null)
                return getDeathCause(victim, victim.getLastDamageCause().getCause());

            entity = shooter;
            entityName = entity.getType().name();
        }

        // Spaces become underscores before comparing: a getName of "Cave Spider" matches type
        // CAVE_SPIDER and stays UNNAMED, while a zombie named "Bob" is NAMED.
        if(!entity.getName().replace(" ", "_").equalsIgnoreCase(entity.getType().name()))
            entityMessageType = EntityMessageType.NAMED;

        // capitalizeFully splits only on whitespace, so CAVE_SPIDER becomes Cave_spider and the
        // path is "Death Messages.Entity.Cave_spider.Unnamed"; config keys must match that form.
        List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Entity." +
                WordUtils.capitalizeFully(entityName) + "." + WordUtils.capitalizeFully(entityMessageType.name()));

        // getStringList gives an empty list for a missing path, which is how a type without its
        // own section falls through.
        if(deathMessages.isEmpty())
            deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Entity.Unknown."
                    + WordUtils.capitalizeFully(entityMessageType.name()));

        if(deathMessages.isEmpty())
            deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Unknown");

        // If all three lists are empty, nextInt(0) throws IllegalArgumentException, so the Unknown
        // list must hold at least one entry.
        int randomNum = randy.nextInt(deathMessages.size());

        // Placeholder expansion runs on the raw template first. Each token is then replaced by its
        // configured format, whose default still contains the token, so "%victim% died" becomes
        // "&b%victim% died" before Colors.chatColor runs.
        return Colors.chatColor(Placeholders.implementPAPI(victim, deathMessages.get(randomNum))
                .replace("%victim%",deathMessageFile.getConfig().getString("Placeholder.Victim", "&b%victim%"))
                .replace("%killer%",deathMessageFile.getConfig().getString("Placeholder.Killer", "&c%killer%"))
                .replace("%entity%",deathMessageFile.getConfig().getString("Placeholder.Entity", "&c%entity%"))
                .replace("%item%",deathMessageFile.getConfig().getString("Placeholder.Item", "&a%item%")));

    }

    /**
     * Every case draws from its list with nextInt(size), so each config key a case reads needs at
     * least one entry when that cause occurs.
     */
    public static String getDeathCause(Player victim, EntityDamageEvent.DamageCause deathCause) {

        // The config file object is rebuilt on each call.
        DeathMessageFile deathMessageFile = new DeathMessageFile();
        Random randy = new Random(System.currentTimeMillis());
        String deathMsg = null;

        // The cases use arrow syntax, so none falls through into the next.
        switch (deathCause)
        {
            case CONTACT ->{

                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Contact");
                int randomNum = randy.nextInt(deathMessages.size());

                // Placeholders are added here and again in the final return.
                deathMsg = Placeholders.addPlaceholders(victim, deathMessages.get(randomNum));
            }
            case ENTITY_SWEEP_ATTACK, ENTITY_ATTACK ->{

                // A message stored by the entity-damage listener already holds its victim and
                // killer markers, so it is used as is, apart from placeholders.
                if(plugin.playerDeathMessage.containsKey(victim)) {
                    deathMsg = Placeholders.addPlaceholders(victim, plugin.playerDeathMessage.get(victim));
                }
                else{

                    // Set by the death listener just before this call. For a player killer, an
                    // empty main hand (AIR) picks the Melee list and any held item picks the PVP
                    // list.
                    Entity killer = plugin.playerEntityKiller.get(victim);

                    if(killer instanceof Player killerPlayer) {
                        ItemStack killerItem = killerPlayer.getInventory().getItemInMainHand();

                        if (killerItem.getType().equals(Material.AIR)) {

                            List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Player.Melee");
                            int randomNum = randy.nextInt(deathMessages.size());

                            deathMsg = deathMessages.get(randomNum);

                        } else {
                            List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Player.PVP");
                            int randomNum = randy.nextInt(deathMessages.size());

                            deathMsg = deathMessages.get(randomNum);
                        }
                    }
                    else {
                        // A non-player killer gets the entity overload. With no recorded killer,
                        // deathMsg stays null and the Unknown list is used below.
                        deathMsg = plugin.playerDeathMessage.get(victim);

                        if(killer != null) {
                            deathMsg = getDeathCause(victim, killer);
                        }
                    }
                }
            }
            case PROJECTILE ->{

                // Returns early with only placeholders added, skipping the format wrapping at the
                // end, because the stored text was wrapped when it was built.
                if(plugin.playerDeathMessage.containsKey(victim))
                    return Placeholders.addPlaceholders(victim, plugin.playerDeathMessage.get(victim));

                // Any other projectile death uses the Player.Bow list.
                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Player.Bow");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            case SUFFOCATION ->{

                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Suffocation");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            case FALL ->{

                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Fall Damage");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            // Standing in fire and burning afterwards both use the Fire Damage.Fire list.
            case FIRE, FIRE_TICK ->{

                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Fire Damage.Fire");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            case LAVA ->{

                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Fire Damage.Lava");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            case DROWNING ->{

                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Drowned");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            // Uses the TNT list for any exploding block.
            case BLOCK_EXPLOSION ->{

                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.TNT");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            case ENTITY_EXPLOSION ->{

                // Every entity explosion uses the creeper list, whatever entity exploded.
                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Entity.Creeper");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            case VOID ->{

                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Game Design.Void");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            case LIGHTNING ->{

                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Lightning");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            case SUICIDE ->{

                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Game Design.Suicide");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            case STARVATION ->{

                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Starved");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            case POISON ->{

                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Potions.Poison");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            case MAGIC ->{

                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Potions.Magic");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            case WITHER ->{

                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Potions.Wither");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            case FALLING_BLOCK ->{

                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Falling Block");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            // Thorns deaths read from the Player section.
            case THORNS ->{

                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Player.Thorns");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            case DRAGON_BREATH ->{

                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Potions.Dragon Breath");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            case FLY_INTO_WALL ->{

                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Elytra");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            case HOT_FLOOR ->{

                // Reads the key spelled "Magama"; the config section must use that same spelling.
                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Fire Damage.Magama");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            case CRAMMING ->{

                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Cramming");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            case FREEZE ->{

                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Freezing");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
            // These two causes share the generic Unknown list.
            case DRYOUT, CUSTOM ->{
                List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Unknown");
                int randomNum = randy.nextInt(deathMessages.size());

                deathMsg = deathMessages.get(randomNum);
            }
        }

        // Reached by any cause without its own case, and by an attack with neither a stored
        // message nor a killer.
        if(deathMsg == null){
            List<String> deathMessages = deathMessageFile.getConfig().getStringList("Death Messages.Unknown");
            int randomNum = randy.nextInt(deathMessages.size());

            deathMsg = deathMessages.get(randomNum);
        }

        // Unlike the entity overload, this result is not passed through Colors.chatColor here.
        return Placeholders.addPlaceholders(victim, deathMsg
                .replace("%victim%",deathMessageFile.getConfig().getString("Placeholder.Victim", "&b%victim%"))
                .replace("%killer%",deathMessageFile.getConfig().getString("Placeholder.Killer", "&c%killer%"))
                .replace("%entity%",deathMessageFile.getConfig().getString("Placeholder.Entity", "&c%entity%"))
                .replace("%item%",deathMessageFile.getConfig().getString("Placeholder.Item", "&a%item%")));
    }
}
