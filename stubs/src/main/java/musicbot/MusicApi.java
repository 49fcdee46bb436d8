// Replacement for the music bot's web API and for SpigotMC's update check (stubs/): HTTPS on
// 127.0.0.1:443 with a self-signed keystore, keeping the guild's queue, paused state and volume in memory.
package musicbot;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MusicApi {
    public static final String KEYSTORE = "stubs/target/api.jks";
    private final String guildId;
    private final String guildName;
    private final String apiKey;
    public String latestVersion;
    public final List<String> queue = new ArrayList<>();
    public boolean paused;
    public int volume = 100;

    public MusicApi(String guildId, String guildName, String apiKey, String latestVersion) {
        this.guildId = guildId;
        this.guildName = guildName;
        this.apiKey = apiKey;
        this.latestVersion = latestVersion;
    }

    // Arguments: guild id, guild name, API key, latest plug-in version.
    public static void main(String[] args) throws Exception {
        start(args);
        System.out.println("Music API replacement listening on https://127.0.0.1:443");
    }

    public static MusicApi start(String... args) throws Exception {
        MusicApi api = new MusicApi(args[0], args[1], args[2], args[3]);
        char[] password = "changeit".toCharArray();
        File file = new File(KEYSTORE);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "api",
                    "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "3650", "-storetype", "JKS",
                    "-ext", "SAN=dns:localhost,ip:127.0.0.1,dns:api.spigotmc.org",
                    "-keystore", KEYSTORE, "-storepass", "changeit", "-keypass", "changeit").inheritIO().start().waitFor();
        }
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            byte[] body = api.answer(exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return api;
    }

    synchronized String answer(URI uri) {
        // Any resource number gets latestVersion here, whereas SpigotMC's update.php answers with
        // the latest version of the resource the query names.
        if (uri.getPath().equals("/legacy/update.php")) {
            return latestVersion;
        }
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(uri.getRawQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String[] path = uri.getPath().split("/");
        if (path.length < 3 || !path[1].matches("guilds|players")) {
            return json("error", "Not found");
        }
        if (!apiKey.equals(query.get("api_key"))) {
            return json("error", "Invalid API token");
        }
        if (!guildId.equals(path[2])) {
            return json("error", "Invalid guild ID");
        }
        if (path[1].equals("guilds")) {
            return json("name", guildName);
        }
        switch (path.length > 3 ? path[3] : "") {
            case "add":
                String song = query.getOrDefault("song", "");
                if (song.isBlank()) {
                    return json("error", "No song given");
                }
                queue.add(song);
                return new JsonPrimitive("Added " + song + " to the queue").toString();
            case "pause":
                if (queue.isEmpty() || paused) {
                    return json("error", "Nothing is playing");
                }
                paused = true;
                return json("success", "Paused " + queue.get(0));
            case "resume":
                if (!paused) {
                    return json("error", "Nothing is paused");
                }
                paused = false;
                return json("success", "Resumed " + queue.get(0));
            case "skip":
                if (queue.isEmpty()) {
                    return json("error", "Nothing to skip");
                }
                paused = false;
                return json("success", "Skipped " + queue.remove(0));
            case "volume":
                String level = query.getOrDefault("volume", "");
                if (!level.matches("\\d{1,3}") || Integer.parseInt(level) > 100) {
                    return json("error", "Volume must be a whole number from 0 to 100");
                }
                volume = Integer.parseInt(level);
                return json("success", "Volume set to " + volume);
            case "queue":
                JsonObject reply = new JsonObject();
                reply.add("queue", new Gson().toJsonTree(queue));
                return reply.toString();
            default:
                return json("error", "Not found");
        }
    }

    private static String json(String key, String value) {
        JsonObject reply = new JsonObject();
        reply.addProperty(key, value);
        return reply.toString();
    }
}
