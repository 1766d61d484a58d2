// Stand-in for the game server's API, written for this project: only what the plug-in calls, doing the real work.
package org.bukkit;

import java.util.Date;

public class BanEntry<T> {
    private final T target;
    private final String reason, source;
    private final Date expiration;

    public BanEntry(T target, String reason, Date expiration, String source) {
        this.target = target;
        this.reason = reason;
        this.expiration = expiration;
        this.source = source;
    }

    public T getTarget() { return target; }
    public String getReason() { return reason; }
    public Date getExpiration() { return expiration; }
    public String getSource() { return source; }

    @Override
    public String toString() { return target + " banned by " + source + " until " + expiration + ": " + reason; }
}
