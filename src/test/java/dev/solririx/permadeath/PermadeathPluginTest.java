package dev.solririx.permadeath;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.DiscordWebhook;

// The plug-in as the stand-in server loads it from plugin.yml, driven by console lines.
class PermadeathPluginTest {
    /**
     * JUnit makes a new folder for each test, so config.yml and deaths.yml start absent unless the
     * plug-in writes them during load.
     */
    @TempDir Path root;
    /**
     * Kept so restore() can put the real stream back; otherwise later output would keep going into
     * a buffer nobody reads.
     */
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // Auto-flush makes every println land in the buffer at once, and UTF-8 matches the
        // decoding in run(), so accents and § survive.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        server = new Server(root.toFile());
        // Loading also enables the plug-in, so its default files exist before any test body runs.
        server.load(getClass().getClassLoader());
    }

    @AfterEach
    void restore() { System.setOut(console); }

    // Runs each line in a tick of its own, then the given ticks more, and returns what was printed.
    private String run(int ticks, String... lines) {
        // Clearing first means the returned text covers only this call; a test that reads out
        // directly sees everything since the last run().
        out.reset();
        // The tick after each line lets anything that line scheduled run before the next line is
        // fed.
        for (String line : lines) { server.run(line); server.getScheduler().tick(); }
        for (int i = 0; i < ticks; i++) server.getScheduler().tick();
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Matches the plugins/<name> folder that Server.load hands to the plug-in.
     */
    private String file(String name) throws Exception { return Files.readString(root.resolve("plugins/Permadeath/" + name)); }

    private String killSteve(String... before) {
        run(0, before);
        return run(1, "permadeath on", "join steve", "give steve DIRT 1920", "give steve IRON_HELMET", "give steve SHIELD", "kill steve fell from a high place");
    }

    @Test
    void enableSavesDefaultsAndStartsCountdown() throws Exception {
        // 86400 seconds is the 1 day that the time query reports on the next line.
        assertTrue(file("config.yml").contains("enabled: false") && file("config.yml").contains("revive-after-seconds: 86400"));
        assertTrue(run(0, "permadeath time").contains("Tiempo actual: 1 d"));
        // Only one task is pending right after load.
        assertEquals(1, server.getScheduler().getPendingTasks().size());
    }

    @Test
    void deadStayDeadAfterRestart() throws Exception {
        killSteve();
        // Checks that onDisable leaves no task pending.
        server.stop();
        assertTrue(server.getScheduler().getPendingTasks().isEmpty());
        assertTrue(file("deaths.yml").contains("name: steve"));
        // A new Server over the same folder starts with an empty ban list, so the refusal below
        // must come from the plug-in's saved record in deaths.yml.
        server = new Server(root.toFile());
        server.load(getClass().getClassLoader());
        assertTrue(run(0, "join steve").contains("steve was refused: steve fell from a high place"));
    }

    @Test
    void onAndOffNeedPermission() throws Exception {
        assertTrue(run(0, "as steve permadeath on").contains("No tienes permiso"));
        assertTrue(run(0, "op steve", "as steve permadeath on").contains("Permadeath activado."));
        assertTrue(file("config.yml").contains("enabled: true"));
        assertTrue(run(0, "permadeath off").contains("Permadeath desactivado."));
        assertTrue(file("config.yml").contains("enabled: false"));
    }

    @Test
    void timeTakesEnglishAndSpanishUnits() throws Exception {
        // 2 × 86400 = 172800 seconds.
        assertTrue(run(0, "permadeath time 2 days").contains("Tiempo para revivir: 2 d."));
        assertTrue(file("config.yml").contains("revive-after-seconds: 172800"));
        // 90 × 60 = 5400 seconds, given with a Spanish unit word.
        run(0, "permadeath time 90 minutos");
        assertTrue(file("config.yml").contains("revive-after-seconds: 5400"));
        assertTrue(run(0, "permadeath time 45 s", "permadeath time").contains("Tiempo actual: 45 s."));
    }

    @Test
    void badArgumentsChangeNothing() throws Exception {
        // Zero, a non-number, an unknown unit and 36501 days are each rejected, and the stored
        // value stays at its default of 86400.
        for (String time : new String[]{"0 days", "x hours", "3 weeks", "36501 d"}) assertTrue(run(0, "permadeath time " + time).contains("Tiempo inválido."));
        assertTrue(file("config.yml").contains("revive-after-seconds: 86400"));
        assertTrue(run(0, "permadeath foo").contains("/permadeath on | off | time [cantidad] [d|h|m|s]"));
    }

    @Test
    void tabCompletes() {
        // The trailing space leaves an empty last word, because split with -1 keeps it, so the
        // completer sees one empty argument.
        assertTrue(run(0, "tab permadeath ").contains("[on, off, time]"));
        assertTrue(run(0, "tab permadeath time 1").contains("[1, 10, 15, 120]"));
        assertTrue(run(0, "tab permadeath time 5 h").contains("[hours, h]"));
    }

    @Test
    void deathStoresItemsInChestsBansAndKicks() throws Exception {
        String death = killSteve();
        // Splitting with limit -1 and subtracting one counts how often the sound name appears: two
        // thunder sounds.
        assertEquals(2, death.split("ITEM_TRIDENT_THUNDER", -1).length - 1);
        assertTrue(death.contains("steve was kicked: steve fell from a high place") && !death.contains("Dropped"));
        // The first chest, at the spawn spot 0 64 0, holds 27 of the 30 dirt stacks; the other 3
        // and both tools go into the chest above it.
        assertEquals(27, run(0, "look 0 64 0").split("DIRT x64", -1).length - 1);
        assertTrue(run(0, "look 0 65 0").contains("[DIRT x64, DIRT x64, DIRT x64, IRON_HELMET x1, SHIELD x1]"));
        // The inventory ends up empty, which is why no "Dropped" line appears above.
        assertTrue(run(0, "where steve").contains("inventory []"));
        assertTrue(run(0, "banlist").contains("source=Permadeath"));
        assertTrue(file("deaths.yml").contains("name: steve"));
    }

    @Test
    void withNoAirItemsFallToTheGround() {
        // At y 10 the flat world is stone, so the items fall to the ground instead.
        assertTrue(killSteve("tp steve 0 10 0").contains("Dropped DIRT x64 at world 0.0 10.0 0.0"));
        // At y -70, below the world's minimum of -64, blocks read as air but nothing can be placed
        // there, and the items still drop.
        assertTrue(run(1, "join alex", "give alex SHIELD", "tp alex 0 -70 0", "kill alex").contains("Dropped SHIELD x1 at world 0.0 -70.0 0.0"));
    }

    @Test
    void deathWhileOffIsVanilla() {
        // With the default enabled: false, the item drops as normal and no ban is added.
        assertTrue(run(0, "join steve", "give steve DIRT", "kill steve", "banlist").contains("Dropped DIRT x1 at world 0.0 64.0 0.0\nThere are no bans"));
    }

    @Test
    void deadPlayerIsRefused() {
        killSteve();
        // The remaining time follows straight after the refusal; with the default delay it shows 1
        // d.
        assertTrue(run(0, "join steve").contains("steve was refused: steve fell from a high place\n§cTiempo restante para revivir: §f1 d"));
    }

    @Test
    void countdownThenPardonOfAbsentPlayer() throws Exception {
        killSteve("permadeath time 2 s");
        // Marked on line directly, because a join would be refused while the player is dead.
        server.getPlayer("steve").setOnline(true);
        // 20 ticks give the countdown a chance to send its action-bar message to him.
        assertTrue(run(20).contains("[steve] §cRevives en §f"));
        server.getPlayer("steve").setOnline(false);
        // Waits past the 2-second delay on the wall clock. The player is off line, so no revive
        // message is expected, yet the ban and his saved record must be gone.
        Thread.sleep(2100);
        assertFalse(run(20).contains("revivido"));
        assertTrue(run(0, "banlist").contains("There are no bans"));
        assertFalse(file("deaths.yml").contains("steve"));
    }

    @Test
    void reviveAtSafeSpotNearBed() throws Exception {
        // The bed spot at 5 64 5 has lava under it, and the revive point checked below is 4.5 64
        // 4.5, the centre of the neighbouring block at 4, 64, 4.
        killSteve("permadeath time 1 s", "spawnpoint steve 5 64 5", "setblock 5 63 5 LAVA");
        // Waits past the 1-second delay so the join is let through.
        Thread.sleep(1100);
        assertTrue(run(1, "join steve").contains("[steve] §a¡Has revivido!"));
        assertTrue(run(0, "where steve", "banlist").contains("steve at world 4.5 64.0 4.5, SURVIVAL, on line, inventory []\nThere are no bans"));
    }

    @Test
    void deathPostedOnlyToDiscordWebhook() throws Exception {
        // The local HTTPS receiver collects the bodies posted to it, and the webhook address is
        // read from .env in the server folder.
        HttpsServer discord = DiscordWebhook.start();
        Files.writeString(root.resolve(".env"), "DISCORD_WEBHOOK=https://discord.com/api/webhooks/abc/token\n");
        run(0, "permadeath on", "join alex", "kill alex");
        // Only one body must arrive even though alex and steve both die, so the post for alex's
        // death, made with the first address, must not reach the receiver.
        Files.writeString(root.resolve(".env"), "DISCORD_WEBHOOK=https://discord.com/api/webhooks/123/token\n");
        killSteve();
        // Polls for up to 50 × 100 ms = 5 s for the post to arrive.
        for (int i = 0; i < 50 && DiscordWebhook.received.isEmpty(); i++) Thread.sleep(100);
        // Stopped here so the post for bob's death below fails.
        discord.stop(0);
        assertEquals(1, DiscordWebhook.received.size());
        String body = DiscordWebhook.received.getFirst();
        for (String part : new String[]{"**steve** murió", "steve fell from a high place", "Tiempo para revivir", "Ubicación", "world 0, 64, 0"}) assertTrue(body.contains(part), part);
        run(0, "join bob", "kill bob");
        // Reads the buffer directly rather than calling run(), because the warning can be printed
        // after run() has returned.
        for (int i = 0; i < 50 && !out.toString(StandardCharsets.UTF_8).contains("WARNING"); i++) Thread.sleep(100);
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("[Permadeath] WARNING: No se pudo enviar el aviso de muerte a Discord"));
    }
}
