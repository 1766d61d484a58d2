// Stand-in for the game server's API, written for this project.
package org.bukkit.event.entity;

import java.util.List;
import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent {
    private final Player player;
    private final List<ItemStack> drops;
    /**
     * The message is fixed at construction here; Paper also lets a listener replace it.
     */
    private final Component deathMessage;
    private boolean keepInventory;

    public PlayerDeathEvent(Player player, List<ItemStack> drops, Component deathMessage) { this.player = player; this.drops = drops; this.deathMessage = deathMessage; }

    public Player getPlayer() { return player; }
    public List<ItemStack> getDrops() { return drops; }
    public Component deathMessage() { return deathMessage; }
    public boolean getKeepInventory() { return keepInventory; }
    public void setKeepInventory(boolean keepInventory) { this.keepInventory = keepInventory; }
}
