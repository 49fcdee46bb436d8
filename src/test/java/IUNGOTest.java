import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import musicbot.MusicApi;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Each job as players run it: the plug-in enabled in the stand-in server as stubs/run does, against
 * the music API replacement.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class IUNGOTest {
    /**
     * The prefix as players receive it: colour codes already turned into section signs, followed
     * by the space the commands add.
     */
    static final String PREFIX = "§a§lIUNGO §8» ";
    static final Path CONFIG = Path.of("target/it/plugins/IUNGO/config.yml");
    /**
     * Synchronized because the silent-API test has seven threads printing into it at once.
     */
    static final List<String> out = Collections.synchronizedList(new ArrayList<>());
    static MusicApi api;
    static Server server;

    @BeforeAll
    static void enable() throws Exception {
        // Guild id 42, guild name, API key, and 1.1 as the newest version, one above the 1.0 the
        // tests expect the plug-in to run.
        api = MusicApi.start("42", "Test Guild", "secret", "1.1");
        Files.createDirectories(CONFIG.getParent());
        // Only these three keys are written; enableWritesConfigAndStartsMetrics expects prefix and
        // no_permission to have been added once the plug-in is enabled.
        Files.writeString(CONFIG, "endpoint: localhost\nguildID: '42'\napiKey: secret\n");
        server = new Server(new File("target/it"));
        server.out = out::add;
        server.load(new File("target/classes"));
        type("grant admin iungo.admin", "join admin", "join bob");
    }

    /**
     * Clearing out first makes the result hold only what these lines produced; the copy stays
     * fixed when later calls clear out.
     */
    static List<String> type(String... lines) {
        out.clear();
        for (String line : lines) {
            server.type(line);
        }
        return new ArrayList<>(out);
    }

    static void queue(boolean paused, String... songs) {
        // Locks the same object as MusicApi's synchronized answer, so no request sees the queue
        // half replaced.
        synchronized (api) {
            api.queue.clear();
            api.queue.addAll(List.of(songs));
            api.paused = paused;
        }
    }

    /**
     * from is a regular expression, so localhost:\d+ matches any port. The reload through admin
     * makes the plug-in read the changed file.
     */
    static void replaceInConfig(String from, String to) throws IOException {
        Files.writeString(CONFIG, Files.readString(CONFIG).replaceAll(from, to));
        type("admin /iungo reload");
    }

    @Test
    void enableWritesConfigAndStartsMetrics() throws IOException {
        String config = Files.readString(CONFIG);
        for (String key : List.of("endpoint: localhost", "guildID:", "apiKey: secret", "prefix:", "no_permission:")) {
            assertTrue(config.contains(key), key);
        }
        assertTrue(Files.exists(Path.of("target/it/plugins/bStats/config.yml")));
    }

    @Test
    void permissionsAndTheNoPermissionText() {
        Player op = server.getPlayer("op");
        op.setOp(true);
        assertTrue(server.getPlayer("bob").hasPermission("iungo.play"));
        // Expected permission defaults: bob holds iungo.play without a grant, and being op does
        // not give iungo.admin.
        assertFalse(op.hasPermission("iungo.admin"));
        for (String command : List.of("/iungo info", "/pause", "/resume", "/skip", "/volume 5", "/queue", "/dashboard")) {
            // Each of these commands needs more than iungo.play, so bob gets the configured
            // no_permission text for each one.
            assertEquals(List.of("[bob] " + PREFIX + "§cyou do not have permission to use this command."), type("bob " + command), command);
        }
    }

    @Test
    void infoShowsVersionsAndGuild() {
        String said = type("admin /iungo info").get(0);
        assertTrue(said.contains("Version: §c1.0\n§aLatest Version: §c1.1") && said.contains("server §6Test Guild"), said);
    }

    @Test
    void reloadTakesTheChangedFileAndErrorRepliesReachThePlayer() throws IOException {
        replaceInConfig("apiKey: secret", "apiKey: wrong");
        try {
            assertEquals(List.of("[bob] " + PREFIX + "§b§cInvalid API token"), type("bob /play x"));
            assertEquals(List.of("[admin] " + PREFIX + "§cInvalid API token"), type("admin /skip"));
        } finally {
            replaceInConfig("apiKey: wrong", "apiKey: secret");
        }
        assertEquals(List.of("[admin] " + PREFIX + "§6IUNGO Config reloaded"), type("admin /iungo reload"));
    }

    @Test
    void playAddsTheSongAndAnAdminsPlayIsBroadcast() {
        queue(false);
        // A three-word song containing & arrives whole, so the words must be joined and the &
        // encoded; unencoded, the API would split at & and start a new query pair.
        assertEquals(List.of("[bob] " + PREFIX + "§bAdded rock & roll to the queue"), type("bob /play rock & roll"));
        assertEquals("[broadcast] " + PREFIX + "§badmin added a song to the queue", type("admin /play x").get(1));
        assertEquals(List.of("rock & roll", "x"), api.queue);
        assertEquals(List.of("[bob] " + PREFIX + "§cYou must specify a song to add."), type("bob /play"));
    }

    @Test
    void pauseTwiceGetsTheApisError() {
        queue(false, "a");
        assertEquals(List.of("[admin] " + PREFIX + "§bPaused a", "[broadcast] " + PREFIX + "§badmin has paused the song"), type("admin /pause"));
        // The first pause set paused, so the API refuses the second.
        assertEquals(List.of("[admin] " + PREFIX + "§cNothing is playing"), type("admin /pause"));
    }

    @Test
    void resume() {
        queue(true, "a");
        assertEquals(List.of("[admin] " + PREFIX + "§bResumed a", "[broadcast] " + PREFIX + "§badmin has resumed the song"), type("admin /resume"));
        assertFalse(api.paused);
    }

    @Test
    void skip() {
        queue(false, "a", "b");
        assertEquals(List.of("[admin] " + PREFIX + "§bSkipped a", "[broadcast] " + PREFIX + "§badmin has skipped the song"), type("admin /skip"));
        assertEquals(List.of("b"), api.queue);
    }

    @Test
    void volumeIsSetAndItsRangeIsTheApis() {
        assertEquals(List.of("[admin] " + PREFIX + "§bVolume set to 40", "[broadcast] " + PREFIX + "§badmin has changed the volume"), type("admin /volume 40"));
        assertEquals(40, api.volume);
        // 400 passes the plug-in and is refused by the API's 0 to 100 rule; the stored volume
        // stays 40.
        assertEquals(List.of("[admin] " + PREFIX + "§cVolume must be a whole number from 0 to 100"), type("admin /volume 400"));
        assertEquals(List.of("[admin] " + PREFIX + "§cYou must specify a volume."), type("admin /volume"));
        assertEquals(40, api.volume);
    }

    @Test
    void queueWindowListsTheSongsAndKeepsThem() {
        queue(false);
        type("admin /play first", "admin /play second");
        assertEquals(List.of("[admin] window \"IUNGO Music Queue\" opened: [0] first [1] second"), type("admin /queue"));
        // The click is cancelled because the open view's title is queueGUI.TITLE.
        assertEquals(List.of("[admin] click on slot 1 cancelled"), type("click admin 1"));
    }

    @Test
    void dashboardLinksTheGuildsPage() {
        assertTrue(type("admin /dashboard").get(0).endsWith("<OPEN_URL https://musicbot-panel.example/dashboard/42>"));
    }

    @Test
    void onlyAnAdminWhoJoinsIsToldOfANewerVersion() {
        assertEquals(List.of("[admin] " + PREFIX + "§aA new version of IUNGO is out: §c1.1 §a(running §c1.0§a)"), type("join admin"));
        assertEquals(List.of(), type("join carol"));
        // With the API reporting the running version 1.0, the join is silent.
        api.latestVersion = "1.0";
        try {
            assertEquals(List.of(), type("join admin"));
        } finally {
            api.latestVersion = "1.1";
        }
    }

    @Test
    void anEmptyOrSilentApiGetsTheErrorTextInTime() throws Exception {
        // Answers every request over HTTPS with status 200 and no body, so the plug-in gets an
        // empty reply.
        HttpsServer empty = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        // Accepts connections into its backlog but never reads or answers, so every request waits
        // for its 5-second timeout.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            replaceInConfig("endpoint: localhost", "endpoint: localhost:" + empty.getAddress().getPort());
            assertEquals(List.of("[admin] " + PREFIX + "§cThere was an error running this command. Please make sure you have properly authenticated the plugin with IUNGO Discord Bot"), type("admin /iungo info"));
            replaceInConfig("localhost:\\d+", "localhost:" + silent.getLocalPort());
            List<String> commands = List.of("iungo info", "play x", "pause", "resume", "skip", "volume 5", "queue");
            out.clear();
            // One thread per command makes the seven timeouts run side by side: about 5 seconds in
            // all instead of 7 × 5 = 35, which the 8-second wait checks.
            ExecutorService players = Executors.newFixedThreadPool(commands.size());
            commands.forEach(command -> players.submit(() -> server.dispatchCommand(server.getPlayer("admin"), command)));
            players.shutdown();
            assertTrue(players.awaitTermination(8, TimeUnit.SECONDS));
            assertEquals(Collections.nCopies(commands.size(), "[admin] " + PREFIX + "§cThere was an error running this command. Please try again later."), out);
        } finally {
            empty.stop(0);
            replaceInConfig("localhost:\\d+", "localhost");
        }
    }

    @Test
    void consoleSendersAreIgnored() {
        List<String> console = new ArrayList<>();
        queue(false);
        for (String command : List.of("iungo info", "play x", "pause", "resume", "skip", "volume 5", "queue")) {
            // console::add is a CommandSender that is not a Player. The commands must reply
            // nothing and, for play x, leave the queue empty.
            server.dispatchCommand(console::add, command);
        }
        assertEquals(List.of(), console);
        assertEquals(List.of(), api.queue);
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void disableClosesOpenQueueWindows() {
        type("admin /queue");
        out.clear();
        server.stop();
        assertEquals(List.of("[admin] window \"IUNGO Music Queue\" closed"), out);
    }
}
