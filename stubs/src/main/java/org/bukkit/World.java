// Stand-in for the game server's API, written for this project.
// One flat world: stone below y=64, air above unless set.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }
    public int getMinHeight() { return -64; }
    public int getMaxHeight() { return 320; }
    public Location getSpawnLocation() { return new Location(this, 0, 64, 0); }
    public Block getBlockAt(int x, int y, int z) { return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(new Location(this, x, y, z), y < 64 && y >= getMinHeight() ? Material.STONE : Material.AIR)); }
    /**
     * Only prints; no sound is played.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) { System.out.println("Sound " + sound + " at " + location + ", pitch " + pitch); }
    /**
     * Only prints; Bukkit's version spawns an item entity and returns it.
     */
    public void dropItemNaturally(Location location, ItemStack item) { System.out.println("Dropped " + item + " at " + location); }
}
