// Stand-in for the game server's API, written for this project: only what the plug-in calls, doing the real work.
package org.bukkit.event;

// Handlers run in this order.
public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
