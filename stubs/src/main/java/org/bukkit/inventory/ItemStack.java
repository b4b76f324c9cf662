// Stand-in of the Bukkit/Spigot server API (not the real one): a stack of items. Unlike the real
// one, getItemMeta gives the stack's own meta, so changes to it need no setItemMeta.
package org.bukkit.inventory;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInItemMeta;

public class ItemStack {

    private final Material type;
    private final ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
        this.meta = type == Material.AIR ? null : new StandInItemMeta();
    }

    public Material getType() {
        return type;
    }

    /** Null for air, as on a server. */
    public ItemMeta getItemMeta() {
        return meta;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta == null ? Map.of() : meta.getEnchants();
    }
}
