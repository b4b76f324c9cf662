// Stand-in of PlaceholderAPI (not the real plug-in): the plug-in named PlaceholderAPI that a run
// of the stand-in server may install (StandInServer.installPlaceholderAPI).
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
}
