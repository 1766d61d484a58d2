// Stand-in for the game server's API, written for this project: only what the plug-in calls, doing the real work.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
