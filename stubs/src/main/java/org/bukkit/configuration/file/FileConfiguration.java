// Stand-in of the Bukkit/Spigot server API (not the real one): a configuration read from a file,
// with dotted paths into nested sections and an optional set of defaults behind it.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration {

    protected Map<?, ?> values = new LinkedHashMap<>();
    private FileConfiguration defaults;

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    /** The value at a path such as "Hover.Victim Message", or null when the file lacks it. */
    public Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> section))
                return null;
            value = section.get(key);
        }
        return value;
    }

    private Object getOrDefault(String path) {
        Object value = get(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    /** The defaults are not asked: a path the file lacks gives def. */
    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public String getString(String path) {
        Object value = getOrDefault(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public boolean getBoolean(String path) {
        return getOrDefault(path) instanceof Boolean value && value;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (getOrDefault(path) instanceof List<?> value)
            value.forEach(item -> list.add(String.valueOf(item)));
        return list;
    }
}
