/*
 * Builds a player's death message as hoverable chat components and sends it to each online player
 * who is not ignoring death messages. The template is cut at marker tokens: "%*2*%" marks the
 * victim's name, and "%entity%", or "%*1*%" and "%item%", mark the killer and weapon. Each name
 * becomes a component from HoverUtils.setupHoverMessage, and the text between markers is parsed as
 * legacy color text. Both methods turn the world's SHOW_DEATH_MESSAGES rule off and schedule a
 * task that turns it back on.
 */
package me.fenvobex.deathmessages.Utils.Death;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import me.fenvobex.deathmessages.DeathMessages;
import me.fenvobex.deathmessages.Utils.Chat.Colors;
import me.fenvobex.deathmessages.Utils.HoverMessages.HoverUtils;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.GameRule;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class DeathMessageFormat {

    /**
     * Looked up once at class load; both methods read config settings through it and schedule the
     * game-rule reset against it.
     */
    private static final DeathMessages plugin = DeathMessages.getPlugin(DeathMessages.class);
    // sends message for deaths caused by an entity
    public static void sendMessage(Player victim, Entity killer, String deathMessage) {
        System.out.println("1: "+deathMessage);
        // mobName is the text shown for the killer; sendMobHover decides whether it gets the
        // entity hover or is sent as plain text.
        String mobName = killer.getName();
        boolean sendMobHover = true;

        // If they want to not send a custom name
        if(!plugin.getConfig().getBoolean("Use Entity Name", true)) {
            // capitalizeFully splits only on whitespace, so CAVE_SPIDER becomes "Cave_spider"; no
            // hover is attached to this type name.
            mobName = WordUtils.capitalizeFully(killer.getType().name());
            sendMobHover = false;
        }

        // Do not show entity hover if there is no custom name
        if(sendMobHover && mobName.replace(" ", "_").equalsIgnoreCase(killer.getType().name())) {
            // For example, a name of "Cave Spider" becomes "Cave_Spider", which matches
            // CAVE_SPIDER, so it is sent without a hover.
            sendMobHover = false;
        }

        // Get hover messages
        List<String> newHoverMessage = HoverUtils.createNoKillerMessage(victim);
        // These are the lists for a mob killer; a Player killer replaces both with the victim and
        // killer hovers used for player kills.
        List<String> killerHover = HoverUtils.createEntityHover(victim, killer);
        if(killer instanceof Player killerPlayer) {
            newHoverMessage = HoverUtils.createVictimHover(victim, killerPlayer);
            killerHover = HoverUtils.createKillerHover(victim, killerPlayer);
        }

        // This hides the vanilla death message in the victim's world, and a 0-tick task turns it
        // back on at the next tick.
        victim.getWorld().setGameRule(GameRule.SHOW_DEATH_MESSAGES,false);
        Bukkit.getScheduler().runTaskLater(plugin, ()-> victim.getWorld().setGameRule(GameRule.SHOW_DEATH_MESSAGES,true),0L);
        for(Player p : Bukkit.getOnlinePlayers()) {

            // With "Allow Ignoring" on (the default), holders of deathmessage.ignore get nothing;
            // with it off, every player gets the message.
            if(plugin.getConfig().getBoolean("Allow Ignoring", true) && p.hasPermission("deathmessage.ignore")) {
                continue;
            }

            BaseComponent baseComponent = new TextComponent("");

            // The text before "%*2*%" is sent as it is, and the victim's name follows in that
            // text's final color.
            String[] splitArry = deathMessage.split("%\\*2\\*%");
            String lastKnownColor = Colors.finalChatColor(splitArry[0]);

            baseComponent.addExtra(new TextComponent(TextComponent.fromLegacyText(splitArry[0])));
            baseComponent.addExtra(HoverUtils.setupHoverMessage(victim, newHoverMessage, lastKnownColor+victim.getDisplayName()));

            // Nulling piece 0 and stripping "[null, " and "]" from Arrays.toString rejoins the
            // remaining pieces, with ", " between them if there were several; e.g. ["&c", " was
            // slain by %entity%"] gives " was slain by %entity%".
            splitArry[0] = null;
            String tempStr = Arrays.toString(splitArry);
            tempStr = tempStr.replace("[null, ", "").replace("]", "");

            // String.split drops trailing empty strings, so a template ending in "%entity%" yields
            // one piece; the length check below relies on this.
            splitArry = tempStr.split("%entity%");
            // lastKnownColor is prepended because each extra is parsed from legacy text on its own
            // and would not otherwise keep the first piece's color.
            baseComponent.addExtra(new TextComponent(TextComponent.fromLegacyText(lastKnownColor+splitArry[0])));

            if(sendMobHover) {
                baseComponent.addExtra(new TextComponent(HoverUtils.setupHoverMessage(victim, killerHover, Colors.finalChatColor(splitArry[0])+mobName)));
            } else {
                baseComponent.addExtra(new TextComponent(TextComponent.fromLegacyText(Colors.finalChatColor(splitArry[0]) + mobName)));
            }
            // The text after the mob's name.
            if(splitArry.length >= 2) {
                baseComponent.addExtra(new TextComponent(TextComponent.fromLegacyText(splitArry[1])));
            }
            p.spigot().sendMessage(baseComponent);

        }

    }

    // sends message for deaths with or without a player killer
    public static void sendMessage(Player victim, Player killer, String deathMessage, Collection<? extends Player> onlinePlayers) {
        for(Player p : onlinePlayers) {

            if(plugin.getConfig().getBoolean("Allow Ignoring", true) && p.hasPermission("deathmessage.ignore")) {
                continue;
            }

            BaseComponent baseComponent = new TextComponent("");

            // Without a killer only the victim marker is used, and just the piece right after it
            // is appended; pieces after a second "%*2*%" are not sent.
            if(killer == null) {
                String[] splitArry = deathMessage.split("%\\*2\\*%");
                List<String> newHoverMessage = HoverUtils.createNoKillerMessage(victim);

                baseComponent.addExtra(new TextComponent(TextComponent.fromLegacyText(splitArry[0])));
                baseComponent.addExtra(HoverUtils.setupHoverMessage(victim, newHoverMessage, Colors.finalChatColor(splitArry[0])+victim.getDisplayName()));
                if(splitArry.length >= 2) {
                    baseComponent.addExtra(new TextComponent(TextComponent.fromLegacyText(splitArry[1])));
                }
            }

            if(killer != null) {
                List<String> newHoverMessage = HoverUtils.createVictimHover(victim, killer);

                String[] splitArry = deathMessage.split("%\\*2\\*%");
                baseComponent.addExtra(new TextComponent(TextComponent.fromLegacyText(splitArry[0])));
                baseComponent.addExtra(HoverUtils.setupHoverMessage(victim, newHoverMessage, Colors.finalChatColor(splitArry[0])+victim.getDisplayName()));

                // The same rejoin as above; the rest is then cut at "%*1*%", where the killer's
                // name goes.
                splitArry[0] = null;
                String tempStr = Arrays.toString(splitArry);
                tempStr = tempStr.replace("[null, ", "").replace("]", "");

                splitArry = tempStr.split("%\\*1\\*%");
                newHoverMessage = HoverUtils.createKillerHover(victim, killer);

                baseComponent.addExtra(new TextComponent(TextComponent.fromLegacyText(splitArry[0])));
                // This tests the rejoined text, not the split length, because a marker at the very
                // end leaves no trailing piece.
                if(tempStr.contains("%*1*%")) {
                    baseComponent.addExtra(HoverUtils.setupHoverMessage(victim,newHoverMessage,Colors.finalChatColor(splitArry[0]) + killer.getDisplayName()));
                }

                // Clearing piece 0 lets the %item% branch rejoin only the text after the killer;
                // without %item%, piece 1 still holds that text and is sent below.
                splitArry[0] = null;

                if(deathMessage.contains("%item%")) {

                    tempStr = Arrays.toString(splitArry);
                    tempStr = tempStr.replace("[null, ", "").replace("]", "");
                    splitArry = tempStr.split("%item%");

                    ItemStack killerWeapon = killer.getInventory().getItemInMainHand();
                    // The main-hand type as words, e.g. DIAMOND_SWORD gives "Diamond Sword"; a
                    // custom display name replaces it.
                    String killerItem = WordUtils.capitalize(killerWeapon.getType().name().toLowerCase().replace("_", " "));

                    ItemMeta killerMeta = killerWeapon.getItemMeta();
                    if (killerMeta != null && killerMeta.hasDisplayName()) {
                        killerItem = killerMeta.getDisplayName();
                    }

                    newHoverMessage = HoverUtils.createItemHover(killer);

                    baseComponent.addExtra(new TextComponent(TextComponent.fromLegacyText(splitArry[0])));
                    baseComponent.addExtra(HoverUtils.setupHoverMessage(victim,newHoverMessage,Colors.finalChatColor(splitArry[0]) + killerItem));
                }
                // The text after the last name: after the item, or after the killer without one.
                if(splitArry.length >= 2) {
                    baseComponent.addExtra(new TextComponent(TextComponent.fromLegacyText(splitArry[1])));
                }
            }

            p.spigot().sendMessage(baseComponent);

        }

        // Hide the vanilla death message, then turn it back on after 100 ticks
        victim.getWorld().setGameRule(GameRule.SHOW_DEATH_MESSAGES,false);
        Bukkit.getScheduler().runTaskLater(plugin, ()-> victim.getWorld().setGameRule(GameRule.SHOW_DEATH_MESSAGES,true),100L);
    }


}
