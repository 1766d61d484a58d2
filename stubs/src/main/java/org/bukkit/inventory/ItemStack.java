// Stand-in for the game server's API, written for this project: only what the plug-in calls, doing the real work.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private final Material type;
    private final int amount;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }

    @Override
    public ItemStack clone() { return new ItemStack(type, amount); }

    @Override
    public String toString() { return type + " x" + amount; }
}
