// Stand-in of the Bukkit/Spigot server API (not the real one): a few item kinds.
package org.bukkit;

public enum Material {
    AIR, DIAMOND_SWORD, IRON_AXE, BOW
}
