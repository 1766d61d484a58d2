// Stand-in for the game server's API, written for this project.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
    private Server server;
    private File dataFolder;
    private String name;
    private Logger logger;
    private YamlConfiguration config;

    // Called by the server before onEnable; the log goes to the console.
    public final void init(Server server, File dataFolder, String name) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.name = name;
        logger = new Logger(name, null) {
            @Override public void log(LogRecord record) { System.out.println("[" + name + "] " + record.getLevel() + ": " + record.getMessage()); }
        };
    }

    public void onEnable() {}
    public void onDisable() {}
    public Server getServer() { return server; }
    public File getDataFolder() { return dataFolder; }
    public String getName() { return name; }
    public Logger getLogger() { return logger; }
    public PluginCommand getCommand(String name) { return server.getCommand(name); }

    // Copies the jar's config.yml into the data folder once.
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.createDirectories(dataFolder.toPath());
            // A jar without config.yml is skipped quietly here; Bukkit throws in that case.
            if (in != null && !file.exists()) Files.copy(in, file.toPath());
        } catch (IOException ex) {
            logger.severe("Could not save config.yml: " + ex);
        }
    }

    /**
     * Bukkit also applies the jar's config.yml as defaults; here keys missing from the file read
     * as unset.
     */
    public YamlConfiguration getConfig() { return config != null ? config : (config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"))); }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException ex) {
            logger.severe("Could not save config.yml: " + ex);
        }
    }
}
