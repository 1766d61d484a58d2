// Stand-in for the game server's API, written for this project.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {
    private final Map<String, Object> defaults = new LinkedHashMap<>();

    public YamlConfiguration() { super(new LinkedHashMap<>()); }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.isFile() && new Yaml().load(Files.readString(file.toPath())) instanceof Map<?, ?> map) config.values.putAll((Map<String, Object>) map);
        } catch (IOException ex) {
            System.out.println("Cannot load " + file + ": " + ex);
        }
        return config;
    }

    public void addDefault(String path, Object value) { set(defaults, path, value); }
    /**
     * Returns the configuration itself, unlike Bukkit, which returns a separate options object.
     */
    public YamlConfiguration options() { return this; }

    // Each default with no value of its own is written into the configuration.
    public void copyDefaults(boolean copy) { if (copy) defaults.forEach(values::putIfAbsent); }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(values));
    }
}
