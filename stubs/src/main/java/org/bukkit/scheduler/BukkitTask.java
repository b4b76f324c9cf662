// Stand-in of the Bukkit/Spigot server API (not the real one): a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
}
