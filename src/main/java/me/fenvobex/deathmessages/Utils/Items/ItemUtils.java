/*
 * Returns an item's display name when its meta has one, otherwise a title-cased material name.
 */
package me.fenvobex.deathmessages.Utils.Items;

import org.apache.commons.lang.WordUtils;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtils {

    public static String getItemName(ItemStack item) {
        // DIAMOND_SWORD lowercases to "diamond sword" and capitalizes to "Diamond Sword".
        String itemName = WordUtils.capitalize(item.getType().name().toLowerCase().replace("_", " "));
        ItemMeta itemMeta = item.getItemMeta();
        if (itemMeta != null)
            if (itemMeta.hasDisplayName())
                itemName = itemMeta.getDisplayName();

        return itemName;
    }
}
