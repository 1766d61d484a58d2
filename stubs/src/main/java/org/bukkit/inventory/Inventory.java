// Stand-in for the game server's API, written for this project.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

public class Inventory {
    protected final ItemStack[] contents;
    private final int storage;

    public Inventory(int size, int storage) { contents = new ItemStack[size]; this.storage = storage; }

    public ItemStack[] getContents() { return contents.clone(); }
    public void clear() { Arrays.fill(contents, null); }

    // Each item takes the first empty storage slot; what finds none is returned under its argument's index.
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = Arrays.asList(contents).subList(0, storage).indexOf(null);
            if (slot < 0) left.put(i, items[i]); else contents[slot] = items[i];
        }
        return left;
    }
}
