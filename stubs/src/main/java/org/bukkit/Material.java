// Stand-in for the game server's API, written for this project.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, CHEST, LAVA, MAGMA_BLOCK, FIRE, SOUL_FIRE, CAMPFIRE, SOUL_CAMPFIRE, CACTUS, SWEET_BERRY_BUSH, WITHER_ROSE, POWDER_SNOW,
    // The last five go to the armour and extra slots of a player, in this order.
    DIAMOND, BREAD, IRON_SWORD, IRON_BOOTS, IRON_LEGGINGS, IRON_CHESTPLATE, IRON_HELMET, SHIELD;

    public boolean isAir() { return this == AIR; }
    public boolean isSolid() { return this == STONE || this == DIRT || this == CHEST || this == MAGMA_BLOCK || this == CAMPFIRE || this == SOUL_CAMPFIRE || this == CACTUS; }
}
