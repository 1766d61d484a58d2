// Stand-in for the game server's API, written for this project.
package org.bukkit;

public enum GameMode { SURVIVAL }
