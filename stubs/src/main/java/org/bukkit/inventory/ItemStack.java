// Stand-in for the game server's API, written for this project.
package org.bukkit.inventory;

import org.bukkit.Material;

public record ItemStack(Material getType, int amount) {
    @Override public ItemStack clone() { return new ItemStack(getType, amount); }
    @Override public String toString() { return getType + " x" + amount; }
}
