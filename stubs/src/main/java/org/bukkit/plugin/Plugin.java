// Stand-in of the Bukkit/Spigot server API (not the real one): a loaded plug-in.
package org.bukkit.plugin;

public interface Plugin {

    String getName();

    void onEnable();
}
