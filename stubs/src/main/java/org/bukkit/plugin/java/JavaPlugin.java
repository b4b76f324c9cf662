// Stand-in of the Bukkit/Spigot server API (not the real one): the base of a plug-in's main class.
// Its config.yml is read from the data folder with the jar's config.yml as defaults.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import standin.StandInServer;

public abstract class JavaPlugin implements Plugin {

    private static final Map<Class<?>, JavaPlugin> loaded = new HashMap<>();
    private static Context next;

    private final Server server;
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final File file;
    private final Logger logger;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    /** The context comes from {@link #load}, so it is in place before a subclass's field initializers run. */
    protected JavaPlugin() {
        server = next.server();
        description = next.description();
        dataFolder = next.dataFolder();
        file = next.file();
        logger = next.logger();
        description.getCommands().forEach((name, settings) ->
                commands.put(name, new PluginCommand(settings == null ? null : (String) settings.get("usage"))));
        loaded.put(getClass(), this);
    }

    /** Stand-in only: how the server constructs a plug-in's main class. */
    public static <T extends JavaPlugin> T load(Class<T> main, Server server, PluginDescriptionFile description,
                                                File dataFolder, File file, Logger logger) throws ReflectiveOperationException {
        next = new Context(server, description, dataFolder, file, logger);
        try {
            return main.getDeclaredConstructor().newInstance();
        } finally {
            next = null;
        }
    }

    private record Context(Server server, PluginDescriptionFile description, File dataFolder, File file, Logger logger) {
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        return clazz.cast(loaded.get(clazz));
    }

    @Override
    public void onEnable() {
    }

    @Override
    public String getName() {
        return description.getName();
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public FileConfiguration getConfig() {
        if (config == null)
            reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        try (InputStream defaults = getResource("config.yml")) {
            if (defaults != null)
                config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists())
            saveResource("config.yml", false);
    }

    /** Copies a file of the plug-in's jar into the data folder, keeping one already there unless replace. */
    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        if (out.exists() && !replace)
            return;
        try (InputStream in = getResource(resourcePath)) {
            if (in == null)
                throw new IllegalArgumentException("The plug-in has no resource " + resourcePath);
            out.getParentFile().mkdirs();
            Files.write(out.toPath(), in.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A file of the plug-in's own jar or classes folder, or null. */
    public InputStream getResource(String filename) {
        return StandInServer.resource(file, filename);
    }
}
