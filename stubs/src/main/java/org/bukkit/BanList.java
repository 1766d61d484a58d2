// Stand-in for the game server's API, written for this project.
package org.bukkit;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BanList {
    /**
     * Only NAME here; Bukkit's BanList.Type also has IP.
     */
    public enum Type { NAME }

    private final Map<String, BanEntry<String>> entries = new LinkedHashMap<>();

    public void addBan(String target, String reason, Date expires, String source) { entries.put(target.toLowerCase(), new BanEntry<>(target, reason, expires, source)); }
    public void pardon(String target) { entries.remove(target.toLowerCase()); }

    // An expired entry counts as no ban.
    public BanEntry<String> getBanEntry(String target) {
        BanEntry<String> entry = entries.get(target.toLowerCase());
        return entry == null || entry.expiration() != null && !entry.expiration().after(new Date()) ? null : entry;
    }

    public List<BanEntry<String>> getEntries() { return entries.keySet().stream().map(this::getBanEntry).filter(e -> e != null).toList(); }
}
