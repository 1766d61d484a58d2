// Stand-in for the game server's API, written for this project.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {
    private final UUID id;
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location, bedSpawn;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean online;

    // Offline-mode UUID.
    public Player(String name, Location location) {
        super(name, false);
        id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    public UUID getUniqueId() { return id; }
    public PlayerInventory getInventory() { return inventory; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
    public Location getBedSpawnLocation() { return bedSpawn; }
    public void setBedSpawnLocation(Location bedSpawn) { this.bedSpawn = bedSpawn; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    /**
     * Printed like a chat message; a real action bar shows above the hotbar.
     */
    public void sendActionBar(Component message) { sendMessage(message); }
    /**
     * Returns nothing; Bukkit's teleport returns whether it succeeded.
     */
    public void teleport(Location location) { this.location = location.clone(); }
    public void kickPlayer(String reason) { online = false; System.out.println(getName() + " was kicked: " + reason); }
}
