// Stand-in for the game server's API, written for this project: only what the plug-in calls, doing the real work.
package org.bukkit.event;

public interface Listener {}
