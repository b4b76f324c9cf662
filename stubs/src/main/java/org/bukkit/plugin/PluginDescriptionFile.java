// Stand-in of the Bukkit/Spigot server API (not the real one): a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit, which throws InvalidDescriptionException, a plugin.yml without a name, version or
 * main gives the text "null" here, and nothing is checked.
 */
public final class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final Map<String, Map<String, Object>> commands;

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this(pluginName, pluginVersion, mainClass, Map.of());
    }

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        this((Map<String, Object>) new Yaml().load(stream));
    }

    @SuppressWarnings("unchecked")
    private PluginDescriptionFile(Map<String, Object> yaml) {
        this(String.valueOf(yaml.get("name")), String.valueOf(yaml.get("version")), String.valueOf(yaml.get("main")),
                (Map<String, Map<String, Object>>) yaml.getOrDefault("commands", Map.of()));
    }

    private PluginDescriptionFile(String name, String version, String main, Map<String, Map<String, Object>> commands) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.commands = commands;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    /** Each command's name with its settings, such as "usage". */
    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }
}
