// Stand-in for the game server's API, written for this project.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends BlockState {
    private final Inventory inventory = new Inventory(27, 27);

    public Inventory getBlockInventory() { return inventory; }
}
