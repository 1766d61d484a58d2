// Stand-in for the game server's API, written for this project.
package org.bukkit;

public enum Sound { ITEM_TRIDENT_THUNDER }
