// Stand-in for the game server's API, written for this project.
package org.bukkit;

import java.util.Date;

public record BanEntry<T>(T target, String reason, Date expiration, String source) {
    public String getSource() { return source; }
}
