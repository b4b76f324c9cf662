/*
 * Migrates outdated files by comparing each file's stored version string against the version the
 * plugin ships. When the stored version is older, any earlier backup in old/ is renamed using its
 * creation time. The live file then moves into the old/...-latest.yml slot, and the plugin reloads
 * or the death messages file is saved and reloaded. A failing step logs a warning and stops, so
 * later steps do not run.
 */
package me.fenvobex.deathmessages.Utils.Updates;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.fenvobex.deathmessages.DeathMessages;
import me.fenvobex.deathmessages.Files.DeathMessageFile;

public class ConfigChecker {

    /**
     * Looked up once when the class initializes and shared by all the static methods below.
     */
    private final static DeathMessages plugin = DeathMessages.getPlugin(DeathMessages.class);

    public static void checkConfigVersion() {
        // A stored version equal to or newer than the shipped one returns here without touching
        // any files.
        if (!isOutOfDate(getConfigVersion(), plugin.configVersion)) {
            return;
        }

        // The live config moves into old/config-latest.yml, so that slot holds the most recent
        // pre-update copy.
        File oldConfigFile = new File(plugin.getDataFolder(), "/config.yml");
        File lastUpdateFile = new File(plugin.getDataFolder(), "old/config-latest.yml");

        // An earlier backup is renamed aside first, because File.renameTo onto an existing target
        // is platform dependent and may fail.
        if(lastUpdateFile.exists()){
            try {
                BasicFileAttributes attr = Files.readAttributes(Path.of(lastUpdateFile.getPath()), BasicFileAttributes.class);
                final FileTime fileTime = attr.creationTime();
                final Date fileCreatedDate = new Date(fileTime.toMillis());
                // The creation time becomes part of the archived name, giving each displaced
                // backup its own file name.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-dd-MM_HH-mm-ss");

                boolean wasRenamed = lastUpdateFile.renameTo(new File(plugin.getDataFolder(), "old/config-" + sdf.format(fileCreatedDate) + ".yml"));

                if (!wasRenamed) {
                    plugin.getLogger().warning("Something went wrong renaming one of your old config files. Please remove the file config-latest.yml");
                    return;
                }
            } catch (IOException ex) {
                // After an IOException the method stops too, so config.yml never displaces the backup.
                plugin.getLogger().warning("Something went wrong.");
                ex.printStackTrace();
                return;
            }

        }

        // The old folder is created on first use; if that fails, nothing is moved and the live
        // config stays in place.
        if (!lastUpdateFile.getParentFile().exists()) {
            if (!lastUpdateFile.getParentFile().mkdirs()) {
                plugin.getLogger().warning("Old death messages file was unable to be renamed! Please manually update the death messages file to be the up to date.");
                return;
            }
        }

        boolean wasRenamed = oldConfigFile.renameTo(lastUpdateFile);

        if (!wasRenamed) {
            plugin.getLogger().warning("Old config file was unable to be renamed! Please manually update the config file to be the up to date.");
            plugin.getLogger().warning("Your config version is currently: " + getConfigVersion());
            plugin.getLogger().warning("The latest config version is: " + plugin.configVersion);
            return;
        }

        // Reached only after the live config has left config.yml.
        plugin.reloadPlugin(null);
    }

    /**
     * Same sequence as checkConfigVersion, applied to data/Death Messages.yml and the Death
     * Messages Version key.
     */
    public static void checkDeathMessagesVersion() {
        if (!isOutOfDate(getDeathMessagesVersion(), plugin.deathMessagesVersion))
            return;

        File oldConfigFile = new File(plugin.getDataFolder() + "/data", "/Death Messages.yml");
        File lastUpdateFile = new File(plugin.getDataFolder(), "old/Death Messages-latest.yml");

        if(lastUpdateFile.exists()){
            try {
                BasicFileAttributes attr = Files.readAttributes(Path.of(lastUpdateFile.getPath()), BasicFileAttributes.class);
                final FileTime fileTime = attr.creationTime();
                final Date fileCreatedDate = new Date(fileTime.toMillis());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-dd-MM_HH-mm-ss");
                boolean wasRenamed = lastUpdateFile.renameTo(new File(plugin.getDataFolder(), "old/Death Messages-" + sdf.format(fileCreatedDate) + ".yml"));

                if (!wasRenamed) {
                    plugin.getLogger().warning("Something went wrong renaming one of your old config files. Please remove the file config-latest.yml");
                    return;
                }
            } catch (IOException ex) {
                plugin.getLogger().warning("Something went wrong.");
                ex.printStackTrace();
                return;
            }
        }

        if (!lastUpdateFile.getParentFile().exists()) {
            if (!lastUpdateFile.getParentFile().mkdirs()) {
                plugin.getLogger().warning("Old death messages file was unable to be renamed! Please manually update the death messages file to be the up to date.");
                return;
            }
        }

        boolean wasRenamed = oldConfigFile.renameTo(lastUpdateFile);

        if (!wasRenamed) {
            plugin.getLogger().warning("Old death messages file was unable to be renamed! Please manually update the death messages file to be the up to date.");
            plugin.getLogger().warning("Your death messages version is currently: " + getDeathMessagesVersion());
            plugin.getLogger().warning("The latest death messages version is: " + plugin.deathMessagesVersion);
            return;
        }

        // Saves with one new DeathMessageFile instance and reloads with another, after the live
        // file has been moved out.
        new DeathMessageFile().saveConfig();
        new DeathMessageFile().reloadConfig();
    }

    public static String getConfigVersion() {
        // Falls back to "0" when the key is absent, which compares below any version whose first
        // part is positive.
        return plugin.getConfig().getString("Config Version", "0");
    }

    public static String getDeathMessagesVersion() {
        // A new DeathMessageFile is built on every call, and the key falls back to "0" as with the
        // config version.
        DeathMessageFile deathMessageFile = new DeathMessageFile();
        return deathMessageFile.getConfig().getString("Death Messages Version", "0");
    }

    /**
     * The first argument is the stored version and the second is the one the plugin ships. Both
     * are split on dots and compared part by part as integers, and the first part that differs
     * decides. Integer.parseInt throws
     * NumberFormatException on any non-numeric part.
     */
    public static boolean isOutOfDate(String earlierVersion, String currentVersion) {
        String[] earlierParts = earlierVersion.split("\\.");
        String[] currentParts = currentVersion.split("\\.");
        // The loop bound is the longer part count, but the check below stops at the shorter one.
        int loopTimes = currentParts.length;
        boolean outOfDate = false;

        if (earlierParts.length > loopTimes) {
            loopTimes = earlierParts.length;
        }

        for (int i = 0; i < loopTimes; i++) {
            // Running past the shorter array stops with false, so a stored "1.2" against a shipped
            // "1.2.1" counts as up to date; a smaller shipped part also stops with false.
            if (i >= Math.min(currentParts.length, earlierParts.length) || Integer.parseInt(currentParts[i]) < Integer.parseInt(earlierParts[i])) {
                break;
            }

            // For a stored "1.2" and a shipped "1.10", the first parts 1 and 1 match, then 10 > 2
            // sets true.
            if (Integer.parseInt(currentParts[i]) > Integer.parseInt(earlierParts[i])) {
                outOfDate = true;
                break;
            }
        }
        return outOfDate;
    }
}
