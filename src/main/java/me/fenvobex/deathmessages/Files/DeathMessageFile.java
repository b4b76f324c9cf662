package me.fenvobex.deathmessages.Files;

import java.io.File;

import me.fenvobex.deathmessages.DeathMessages;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The death message file, data/Death Messages.yml in the plugin's data folder. Callers make a new
 * instance on each use, so every instance shares one loaded configuration.
 */
public class DeathMessageFile {

    private static final DeathMessages plugin = DeathMessages.getPlugin(DeathMessages.class);
    private static final String PATH = "data/Death Messages.yml";
    private static FileConfiguration config;

    public FileConfiguration getConfig() {

        if(config == null)
            reloadConfig();

        return config;
    }

    /**
     * Writes the file shipped in the jar when there is none yet; a user's file is never replaced.
     */
    public void saveConfig() {

        if(!new File(plugin.getDataFolder(), PATH).exists())
            plugin.saveResource(PATH, false);
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), PATH));
    }
}
