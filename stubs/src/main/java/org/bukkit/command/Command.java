// Stand-in for the game server's API, written for this project: only what the plug-in calls, doing the real work.
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) { this.name = name; }

    public String getName() { return name; }
}
