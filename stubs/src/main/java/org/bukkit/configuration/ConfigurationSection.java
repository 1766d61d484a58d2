// Stand-in for the game server's API, written for this project.
// Nested maps with dotted paths.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> values;

    public ConfigurationSection(Map<String, Object> values) { this.values = values; }

    public Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) value = value instanceof Map<?, ?> map ? map.get(key) : null;
        return value;
    }

    @SuppressWarnings("unchecked")
    protected static void set(Map<String, Object> map, String path, Object value) {
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) map = (Map<String, Object>) map.compute(keys[i], (key, old) -> old instanceof Map ? old : new LinkedHashMap<>());
        if (value == null) map.remove(keys[keys.length - 1]); else map.put(keys[keys.length - 1], value);
    }

    public void set(String path, Object value) { set(values, path, value); }
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) { return get(path) instanceof Map<?, ?> map ? new ConfigurationSection((Map<String, Object>) map) : null; }
    /**
     * Ignores deep and lists only this section's own keys; in Bukkit, true also lists nested
     * paths.
     */
    public Set<String> getKeys(boolean deep) { return values.keySet(); }
    public String getString(String path, String def) { return get(path) == null ? def : String.valueOf(get(path)); }
    public double getDouble(String path) { return get(path) instanceof Number number ? number.doubleValue() : 0D; }
    public long getLong(String path) { return getLong(path, 0L); }
    public long getLong(String path, long def) { return get(path) instanceof Number number ? number.longValue() : def; }
    public boolean getBoolean(String path) { return get(path) instanceof Boolean bool && bool; }
    public List<String> getStringList(String path) { return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of(); }
}
