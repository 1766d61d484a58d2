// Stand-in for the game server's API, written for this project: only what the plug-in calls, doing the real work.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, CHEST, LAVA, MAGMA_BLOCK, FIRE, SOUL_FIRE, CAMPFIRE, SOUL_CAMPFIRE, CACTUS, SWEET_BERRY_BUSH, WITHER_ROSE, POWDER_SNOW,
    DIAMOND, BREAD, IRON_SWORD, SHIELD, IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS;

    public boolean isAir() { return this == AIR; }

    public boolean isSolid() {
        return switch (this) {
            case STONE, DIRT, CHEST, MAGMA_BLOCK, CAMPFIRE, SOUL_CAMPFIRE, CACTUS -> true;
            default -> false;
        };
    }
}
