/*
 * Builds the hover texts for death messages and wraps them into chat components. Each create*
 * method reads a line list from a "Hover." section of a new DeathMessageFile's config. It fills
 * that section's placeholders for the victim, killer, entity or held item and returns the lines.
 * setupHoverMessage then turns such a list and a visible label into one TextComponent that shows
 * the lines when hovered. DeathMessageFormat calls the create* methods first and passes their
 * results to setupHoverMessage.
 */
package me.fenvobex.deathmessages.Utils.HoverMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.fenvobex.deathmessages.DeathMessages;
import me.fenvobex.deathmessages.Files.DeathMessageFile;
import me.fenvobex.deathmessages.Utils.Chat.Colors;
import me.fenvobex.deathmessages.Utils.Placeholders.Placeholders;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.apache.commons.lang.WordUtils;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class HoverUtils {

    /**
     * Only createEntityHover uses this, to read the "Use Entity Name" setting.
     */
    private static final DeathMessages plugin = DeathMessages.getPlugin(DeathMessages.class);

    /**
     * Each line goes through Placeholders.implementPAPI for p and then Colors.chatColor, and fills
     * one slot of the hover array; message is the visible label that carries the hover.
     */
    public static TextComponent setupHoverMessage(Player p, List<String> hoverMessage, String message) {

        BaseComponent[] baseComponent = new BaseComponent[hoverMessage.size()];

        for (int i = 0; i < hoverMessage.size(); i++) {

            String line = Colors.chatColor(Placeholders.implementPAPI(p,hoverMessage.get(i)));
            // Every line but the last gets a newline and &r, so each line starts on its own row
            // with formatting reset; three lines give two breaks.
            if(i < hoverMessage.size()-1) {
                line = line + "\n&r";
            }
            if (!line.contains("&m")) {
                TextComponent tc = new TextComponent(TextComponent.fromLegacyText(Colors.chatColor(line)));
                tc.setStrikethrough(false);
                baseComponent[i] = tc;
            }
            if (!line.contains("&l")) {
                TextComponent tc = new TextComponent(TextComponent.fromLegacyText(Colors.chatColor(line)));
                tc.setBold(false);
                baseComponent[i] = tc;
            }
            if (!line.contains("&k")) {
                TextComponent tc = new TextComponent(TextComponent.fromLegacyText(Colors.chatColor(line)));
                tc.setObfuscated(false);
                baseComponent[i] = tc;
            }
            if (!line.contains("&n")) {
                TextComponent tc = new TextComponent(TextComponent.fromLegacyText(Colors.chatColor(line)));
                tc.setUnderlined(false);
                baseComponent[i] = tc;
            }
            if (!line.contains("&o")) {
                TextComponent tc = new TextComponent(TextComponent.fromLegacyText(Colors.chatColor(line)));
                tc.setItalic(false);
                baseComponent[i] = tc;
            }

        }

        TextComponent mainComponent = new TextComponent(TextComponent.fromLegacyText(Colors.chatColor(message)));
        // SHOW_TEXT shows the array's components in order as the tooltip over the label.
        mainComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, baseComponent));
        return mainComponent;
    }

    public static List<String> createItemHover(Player killer) {

        DeathMessageFile deathMessageFile = new DeathMessageFile();
        List<String> hoverList = new ArrayList<>();

        // An empty list is returned when there is no killer or the held item has no meta, and the
        // hover is then empty.
        if(killer == null) {
            return hoverList;
        }

        ItemStack mainHand = killer.getInventory().getItemInMainHand();
        ItemMeta mainHandMeta = mainHand.getItemMeta();

        String displayLore = "";
        String displayEnchantsString = "";
        StringBuilder displayEnchants = new StringBuilder();
        // The item id in dark gray, e.g. DIAMOND_SWORD gives "&8minecraft:diamond_sword".
        String itemID = "&8minecraft:"+mainHand.getType().name().toLowerCase();

        if(mainHandMeta == null)  {
            return hoverList;
        }

        // The lore list is flattened from its toString form: ["First", "Second"] becomes
        // "First\nSecond".
        if(mainHandMeta.getLore() != null) {
            displayLore = mainHandMeta.getLore().toString();
            displayLore = displayLore.trim();
            displayLore = displayLore.replace("[", "").replace("]", "");
            displayLore = displayLore.replaceAll(", ", "\n");
        }

        if(!mainHandMeta.getEnchants().isEmpty()) {

            Map<Enchantment, Integer> enchantmentList = mainHandMeta.getEnchants();
            // Each enchantment becomes "&7", its title-cased key and its level, e.g. sharpness at
            // level 5 gives "&7Sharpness 5"; entries are joined by newlines with no trailing one.
            List<Enchantment> enchants = enchantmentList.keySet().stream().toList();

            for(int i = 0; i < enchants.size(); i++) {
                Enchantment enchantment = enchants.get(i);
                String enchant = WordUtils.capitalizeFully(enchantment.getKey().getKey());
                int lvl = enchantmentList.get(enchantment);
                String enchantOutput = "&7"+enchant+" "+lvl;
                displayEnchants.append(enchantOutput);
                if(i < enchants.size()-1) {
                    displayEnchants.append("\n");
                }
            }
            displayEnchantsString = String.valueOf(displayEnchants);

        }

        // The default name comes from the type, e.g. IRON_AXE becomes "Iron Axe". It is aqua if
        // the item is enchanted and is replaced by the custom name in aqua italics when there is
        // one.
        String itemName = WordUtils.capitalize(mainHand.getType().name().toLowerCase().replace("_", " "));

        // If it has enchants then change the name color
        if(!mainHand.getEnchantments().isEmpty()) {
            itemName = "&b"+itemName;
        }

        // if it has a custom name then use that
        if(mainHandMeta.hasDisplayName()) {
            itemName = "&b&o"+mainHandMeta.getDisplayName();
        }

        // Get & Format Hover Message
        List<String> hoverMessage = deathMessageFile.getConfig().getStringList("Hover.Item Message");
        for(int i = 0; i < hoverMessage.size(); i++) {

            String line = hoverMessage.get(i);

            // A blank line at the second-to-last index is dropped when exactly one line has been
            // kept so far; for ["%item_name%", "", "%lore%"], the blank at index 1 is skipped
            // after the name line.
            if(hoverList.size() == 1 && line.trim().equalsIgnoreCase("") && i == hoverMessage.size()-2) {
                continue;
            }

            // Non-blank lines get their placeholders filled, and a line that turns blank, such as
            // "%lore%" for an item without lore, is left out; other blank template lines stay as
            // spacing.
            if(!line.trim().equalsIgnoreCase("")) {
                line = line.replace("%item_name%", Colors.chatColor(itemName))
                        .replace("%enchants%", displayEnchantsString)
                        .replace("%lore%", displayLore)
                        .replace("%item_id%", itemID);
                if(line.trim().equalsIgnoreCase("")) {
                    continue;
                }
            }

            hoverList.add(line);
        }

        return hoverList;

    }

    /**
     * Reads "Hover.Killer Message". Placeholders.implementPAPI runs with the victim, then the
     * names are filled and the line colored. A null killer gives an empty list.
     */
    public static List<String> createKillerHover(Player victim, Player killer) {

        DeathMessageFile deathMessageFile = new DeathMessageFile();
        List<String> hoverList = new ArrayList<>();

        if(killer == null) {
            return hoverList;
        }

        // Get & Format Hover Message
        List<String> hoverMessage = deathMessageFile.getConfig().getStringList("Hover.Killer Message");
        for(String line : hoverMessage) {
            line = Placeholders.implementPAPI(victim, line);
            // %killer% is replaced first but cannot match inside %killer_displayname%, because an
            // underscore follows "killer" there.
            hoverList.add(Colors.chatColor(line
                    .replace("%killer%", killer.getName())
                    .replace("%killer_displayname%", killer.getDisplayName())
                    .replace("%victim%", victim.getName())
                    .replace("%victim_displayname%", victim.getDisplayName())));
        }

        return hoverList;
    }

    /**
     * Reads "Hover.Victim Message" and fills the victim's block coordinates and names, then colors
     * each line. Killer placeholders are filled after coloring and only when a killer is given;
     * otherwise they stay in the text.
     */
    public static List<String> createVictimHover(Player victim, Player killer) {
        DeathMessageFile deathMessageFile = new DeathMessageFile();
        List<String> hoverList = new ArrayList<>();

        // Get & Format Hover Message
        List<String> hoverMessage = deathMessageFile.getConfig().getStringList("Hover.Victim Message");
        for(String line : hoverMessage) {
            line = Placeholders.implementPAPI(victim, line);

            String formattedLine = Colors.chatColor(line
                    .replace("%x%", String.valueOf(victim.getLocation().getBlockX()))
                    .replace("%y%", String.valueOf(victim.getLocation().getBlockY()))
                    .replace("%z%", String.valueOf(victim.getLocation().getBlockZ()))
                    .replace("%victim%", victim.getName())
                    .replace("%victim_displayname%", victim.getDisplayName()));

            if(killer != null) {
                formattedLine = formattedLine
                        .replace("%killer%", killer.getName())
                        .replace("%killer_displayname%", killer.getDisplayName());
            }

            hoverList.add(formattedLine);

        }

        return hoverList;
    }

    /**
     * Reads "Hover.No Killer Message". Coloring comes first, then %victim% and the block
     * coordinates are filled; display-name placeholders are not replaced here.
     */
    public static List<String> createNoKillerMessage(Player victim) {
        DeathMessageFile deathMessageFile = new DeathMessageFile();
        List<String> hoverList = new ArrayList<>();

        // Get & Format Hover Message
        List<String> hoverMessage = deathMessageFile.getConfig().getStringList("Hover.No Killer Message");
        for(String line : hoverMessage) {
            line = Colors.chatColor(Placeholders.implementPAPI(victim, line));

            line = line
                    .replace("%victim%", victim.getName())
                    .replace("%x%", String.valueOf(victim.getLocation().getBlockX()))
                    .replace("%y%", String.valueOf(victim.getLocation().getBlockY()))
                    .replace("%z%", String.valueOf(victim.getLocation().getBlockZ()));

            hoverList.add(line);
        }

        return hoverList;

    }

    /**
     * Reads "Hover.Entity Message". %killer% becomes the entity's name, or with "Use Entity Name"
     * off its spaced type name such as "Cave Spider"; %entity% gets the underscored form such as
     * "Cave_Spider".
     */
    public static List<String> createEntityHover(Player victim, Entity killer) {
        String killerName = killer.getName();

        // If they want to not send a custom name
        if(!plugin.getConfig().getBoolean("Use Entity Name", true)) {
            killerName = WordUtils.capitalizeFully(killer.getType().name().replace("_", " "));
        }

        DeathMessageFile deathMessageFile = new DeathMessageFile();
        List<String> hoverList = new ArrayList<>();

        if(killerName == null) {
            return hoverList;
        }

        // Get & Format Hover Message
        List<String> hoverMessage = deathMessageFile.getConfig().getStringList("Hover.Entity Message");
        for(String line : hoverMessage) {
            line = Placeholders.implementPAPI(victim, line);
            hoverList.add(Colors.chatColor(line
                    .replace("%killer%", killerName)
                    .replace("%entity%", WordUtils.capitalizeFully(killer.getType().name().replace("_", " ")).replace(" ", "_"))
                    .replace("%victim%", victim.getName())
                    .replace("%victim_displayname%", victim.getDisplayName())));
        }

        return hoverList;
    }

}
