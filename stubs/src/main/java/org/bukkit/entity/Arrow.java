// Stand-in of the Bukkit/Spigot server API (not the real one): an arrow.
package org.bukkit.entity;

public interface Arrow extends Projectile {
}
