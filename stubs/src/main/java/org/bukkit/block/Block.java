// Stand-in for the game server's API, written for this project.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
    private final Location location;
    private Material type;
    private Chest chest;

    public Block(Location location, Material type) { this.location = location; this.type = type; }

    public Material getType() { return type; }
    public Location getLocation() { return location.clone(); }
    // Below the world's min height nothing can be placed.
    public void setType(Material type) { if (location.getBlockY() < location.getWorld().getMinHeight()) return; this.type = type; chest = null; }
    // A chest's inventory lives with its block.
    public BlockState getState() { return type != Material.CHEST ? new BlockState() : chest != null ? chest : (chest = new Chest()); }
}
