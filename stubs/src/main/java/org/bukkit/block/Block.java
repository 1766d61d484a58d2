// Stand-in for the game server's API, written for this project: only what the plug-in calls, doing the real work.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type;
    private Chest chest;

    public Block(World world, int x, int y, int z, Material type) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.type = type;
    }

    public Material getType() { return type; }
    public Location getLocation() { return new Location(world, x, y, z); }

    public void setType(Material type) {
        if (type != Material.CHEST) chest = null;
        this.type = type;
    }

    // A chest's inventory lives with its block.
    public BlockState getState() {
        if (type != Material.CHEST) return new BlockState();
        if (chest == null) chest = new Chest();
        return chest;
    }
}
