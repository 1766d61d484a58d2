// Stand-in for the game server's API, written for this project.
// 36 storage slots, then the armour (boots, leggings, chestplate, helmet), then 1 extra slot.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory extends Inventory {
    public PlayerInventory() { super(41, 36); }

    public ItemStack[] getStorageContents() { return Arrays.copyOfRange(contents, 0, 36); }
    public ItemStack[] getArmorContents() { return Arrays.copyOfRange(contents, 36, 40); }
    public ItemStack[] getExtraContents() { return Arrays.copyOfRange(contents, 40, 41); }
    public void setStorageContents(ItemStack[] items) { System.arraycopy(items, 0, contents, 0, 36); }
    public void setArmorContents(ItemStack[] items) { System.arraycopy(items, 0, contents, 36, 4); }
    public void setExtraContents(ItemStack[] items) { System.arraycopy(items, 0, contents, 40, 1); }

    // Armour and a shield go to their own free slot, as when a player equips them.
    public void give(ItemStack item) {
        int slot = item.getType().compareTo(org.bukkit.Material.IRON_BOOTS) + 36;
        if (slot >= 36 && contents[slot] == null) contents[slot] = item; else addItem(item);
    }
}
