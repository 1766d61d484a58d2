// Stand-in for the game server's API, written for this project.
package org.bukkit.event.player;

import java.util.UUID;

public class AsyncPlayerPreLoginEvent {
    /**
     * The real enum also has KICK_FULL, KICK_WHITELIST and KICK_OTHER.
     */
    public enum Result { ALLOWED, KICK_BANNED }

    private final UUID id;
    private Result result = Result.ALLOWED;
    private String kickMessage = "";

    public AsyncPlayerPreLoginEvent(UUID id) { this.id = id; }

    public UUID getUniqueId() { return id; }
    public Result getLoginResult() { return result; }
    public String getKickMessage() { return kickMessage; }
    public void disallow(Result result, String message) { this.result = result; kickMessage = message; }
}
