// Stand-in for the game server's API, written for this project: only what the plug-in calls, doing the real work.
package org.bukkit.event.player;

import java.util.UUID;

public class AsyncPlayerPreLoginEvent {
    public enum Result { ALLOWED, KICK_BANNED }

    private final String name;
    private final UUID id;
    private Result result = Result.ALLOWED;
    private String kickMessage = "";

    public AsyncPlayerPreLoginEvent(String name, UUID id) {
        this.name = name;
        this.id = id;
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return id; }
    public Result getLoginResult() { return result; }
    public String getKickMessage() { return kickMessage; }

    public void disallow(Result result, String message) {
        this.result = result;
        kickMessage = message;
    }
}
