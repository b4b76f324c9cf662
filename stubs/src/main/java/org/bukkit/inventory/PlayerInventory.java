// Stand-in of the Bukkit/Spigot server API (not the real one): what a player carries.
package org.bukkit.inventory;

public interface PlayerInventory {

    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);
}
