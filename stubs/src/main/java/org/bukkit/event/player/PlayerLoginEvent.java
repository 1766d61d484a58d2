// Stand-in for the game server's API, written for this project.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent {
    public enum Result { ALLOWED, KICK_BANNED }

    private final Player player;
    private Result result;
    private String kickMessage;

    public PlayerLoginEvent(Player player, Result result, String kickMessage) { this.player = player; this.result = result; this.kickMessage = kickMessage; }

    public Player getPlayer() { return player; }
    public Result getResult() { return result; }
    public String getKickMessage() { return kickMessage; }
    /**
     * Keeps the old kick message; Bukkit's allow() also clears it.
     */
    public void allow() { result = Result.ALLOWED; }
    public void disallow(Result result, String message) { this.result = result; kickMessage = message; }
}
