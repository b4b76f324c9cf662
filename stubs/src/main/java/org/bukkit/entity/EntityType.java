// Stand-in of the Bukkit/Spigot server API (not the real one): a few kinds of entity.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, SKELETON, CREEPER, CAVE_SPIDER, ARROW
}
