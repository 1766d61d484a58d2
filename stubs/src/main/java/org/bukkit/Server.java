// Stand-in for the game server, written for this project: it loads the plug-ins and runs the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import net.kyori.adventure.text.Component;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final World world = new World("world");
    final Map<String, Player> players = new LinkedHashMap<>();
    final BanList banList = new BanList();
    private final File root;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final CommandSender console = new CommandSender("CONSOLE", true);

    public Server(File root) { this.root = root.getAbsoluteFile(); Bukkit.server = this; }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public PluginCommand getCommand(String name) { return commands.get(name); }
    /**
     * Creates a player for any name not seen before, unlike Bukkit's getPlayer(String), which
     * returns null when no player by that name is on line.
     */
    public Player getPlayer(String name) { return players.computeIfAbsent(name, key -> new Player(key, world.getSpawnLocation())); }

    // Reads plugin.yml through the loader, registers its commands, creates its main class and enables it.
    public JavaPlugin load(ClassLoader loader) throws Exception {
        Map<?, ?> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) { description = new Yaml().load(in); }
        String name = String.valueOf(description.get("name"));
        // Registers bare commands: the permission, usage and aliases that a real server reads from
        // plugin.yml are ignored.
        if (description.get("commands") instanceof Map<?, ?> names) names.keySet().forEach(command -> commands.put(String.valueOf(command), new PluginCommand()));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(root, "plugins/" + name), name);
        plugin.onEnable();
        plugins.add(plugin);
        System.out.println("Enabled " + name);
        return plugin;
    }

    /**
     * Only calls onDisable; a real server also cancels the plug-in's scheduled tasks and
     * unregisters its listeners.
     */
    public void stop() {
        for (JavaPlugin plugin : plugins) { plugin.onDisable(); System.out.println("Disabled " + plugin.getName()); }
        plugins.clear();
    }

    // One console line: a verb of the stand-in, else a command of the console sender.
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            Player player = words.length > 1 && !words[0].equals("tab") ? getPlayer(words[1]) : null;
            switch (words[0]) {
                case "join" -> join(player);
                case "quit" -> player.setOnline(false);
                case "op" -> player.setOp(true);
                case "give" -> { for (int left = words.length > 3 ? Integer.parseInt(words[3]) : 1; left > 0; left -= 64) player.getInventory().give(new ItemStack(Material.valueOf(words[2].toUpperCase()), Math.min(64, left))); }
                case "tp" -> player.teleport(location(words, 2));
                case "spawnpoint" -> player.setBedSpawnLocation(location(words, 2));
                case "kill" -> kill(player, words.length > 2 ? line.trim().split("\\s+", 3)[2] : "died");
                case "setblock" -> location(words, 1).getBlock().setType(Material.valueOf(words[4].toUpperCase()));
                case "look" -> {
                    Block block = location(words, 1).getBlock();
                    System.out.println(block.getType() + " at " + location(words, 1) + (block.getState() instanceof Chest chest ? " holding " + items(chest.getBlockInventory().getContents()) : ""));
                }
                case "where" -> System.out.println(words[1] + " at " + player.getLocation() + ", " + player.getGameMode() + (player.isOnline() ? ", on line" : ", off line") + ", inventory " + items(player.getInventory().getContents()));
                case "banlist" -> System.out.println(banList.getEntries().isEmpty() ? "There are no bans" : banList.getEntries());
                case "as" -> dispatch(player, line.trim().split("\\s+", 3)[2]);
                case "tab" -> {
                    String[] parts = line.stripLeading().substring(4).split(" ", -1);
                    PluginCommand command = commands.get(parts[0]);
                    System.out.println(command == null ? "Unknown command: " + parts[0] : command.tabComplete(console, parts[0], Arrays.copyOfRange(parts, 1, parts.length)));
                }
                default -> dispatch(console, line.trim());
            }
            if (List.of("quit", "op", "give", "tp", "spawnpoint", "setblock").contains(words[0])) System.out.println("Done: " + line.trim());
        } catch (RuntimeException ex) {
            System.out.println("Error: " + ex);
        }
    }

    private Location location(String[] words, int from) { return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2])); }
    private static List<ItemStack> items(ItemStack[] contents) { return Arrays.stream(contents).filter(Objects::nonNull).toList(); }

    private void dispatch(CommandSender sender, String line) {
        String[] words = line.split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) System.out.println("Unknown command: " + words[0]); else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // Pre-login, then login (refused while an unexpired ban stands, unless a handler allows it), then join.
    private void join(Player player) {
        // The pre-login event runs on the calling thread here, while a real server fires it off
        // the main thread.
        AsyncPlayerPreLoginEvent preLogin = pluginManager.callEvent(new AsyncPlayerPreLoginEvent(player.getUniqueId()));
        BanEntry<String> ban = banList.getBanEntry(player.getName());
        // The kick message is the bare ban reason, without the ban wording a real server adds.
        PlayerLoginEvent login = new PlayerLoginEvent(player, ban == null ? PlayerLoginEvent.Result.ALLOWED : PlayerLoginEvent.Result.KICK_BANNED, ban == null ? "" : ban.reason());
        if (preLogin.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) System.out.println(player.getName() + " was refused: " + preLogin.getKickMessage());
        else if (pluginManager.callEvent(login).getResult() != PlayerLoginEvent.Result.ALLOWED) System.out.println(player.getName() + " was refused: " + login.getKickMessage());
        else {
            player.setOnline(true);
            System.out.println(player.getName() + " joined the game");
            pluginManager.callEvent(new PlayerJoinEvent(player));
        }
    }

    // After the handlers, unless the inventory is kept, the drops fall and the inventory is emptied.
    private void kill(Player player, String message) {
        List<ItemStack> drops = new ArrayList<>(items(player.getInventory().getContents()));
        // Printed before the handlers run, so unlike on a real server a handler cannot change or
        // hide the death message.
        System.out.println(player.getName() + " " + message);
        PlayerDeathEvent event = pluginManager.callEvent(new PlayerDeathEvent(player, drops, Component.text(player.getName() + " " + message)));
        if (event.getKeepInventory()) return;
        event.getDrops().forEach(item -> world.dropItemNaturally(player.getLocation(), item));
        player.getInventory().clear();
    }

    // In the server's folder: loads plugins/*.jar, then runs 20 ticks a second, one console line a tick, until stop or end of input.
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(""));
        File[] jars = new File(server.root, "plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) server.load(new URLClassLoader(new URL[]{jar.toURI().toURL()}, Server.class.getClassLoader()));
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread.ofPlatform().daemon().start(() -> { new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add); lines.add("stop"); });
        for (String line; (line = lines.poll()) == null || !line.trim().equals("stop"); Thread.sleep(50L)) {
            if (line != null && !line.isBlank()) server.run(line);
            server.scheduler.tick();
        }
        server.stop();
        System.exit(0);
    }
}
