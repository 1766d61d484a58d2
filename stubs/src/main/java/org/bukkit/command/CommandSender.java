// Stand-in for the game server's API, written for this project.
// The console sender is op, so it has every permission; a player has them once made op.
package org.bukkit.command;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public class CommandSender {
    private final String name;
    private boolean op;

    public CommandSender(String name, boolean op) { this.name = name; this.op = op; }

    public String getName() { return name; }
    public boolean hasPermission(String permission) { return op; }
    public void setOp(boolean op) { this.op = op; }
    public void sendMessage(Component message) { System.out.println("[" + name + "] " + PlainTextComponentSerializer.plainText().serialize(message)); }
}
