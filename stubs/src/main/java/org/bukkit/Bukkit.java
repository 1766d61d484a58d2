// Stand-in for the game server's API, written for this project.
package org.bukkit;

import java.util.List;
import java.util.UUID;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static Server server;

    public static BanList getBanList(BanList.Type type) { return server.banList; }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static List<World> getWorlds() { return List.of(server.world); }
    public static World getWorld(String name) { return server.world.getName().equals(name) ? server.world : null; }
    // Only players on line.
    public static Player getPlayer(UUID id) { return server.players.values().stream().filter(p -> p.isOnline() && p.getUniqueId().equals(id)).findFirst().orElse(null); }
}
