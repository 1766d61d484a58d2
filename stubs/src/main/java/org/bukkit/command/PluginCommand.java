// Stand-in for the game server's API, written for this project.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter tabCompleter) { this.tabCompleter = tabCompleter; }
    /**
     * Skips Bukkit's permission test and usage message; it only runs the executor.
     */
    public boolean execute(CommandSender sender, String label, String[] args) { return executor != null && executor.onCommand(sender, this, label, args); }
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) { return tabCompleter == null ? List.of() : tabCompleter.onTabComplete(sender, this, alias, args); }
}
