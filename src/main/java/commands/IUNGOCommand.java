package commands;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import files.ConfigFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Handles "info" and "reload" for admins. Any other argument count or word does nothing and still
 * returns true.
 */
public class IUNGOCommand implements CommandExecutor {
    private final Logger logger = Logger.getLogger("IUNGO_main");

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (!(commandSender instanceof Player p)) {
            logger.info("Please use command in game");
            return true;
        }
        if (p.hasPermission("iungo.admin")) {
            if (args.length == 1 && args[0].equalsIgnoreCase("info")) {

                // Always true at this point because non-players returned above, so the else branch
                // never runs.
                if (commandSender instanceof Player) {
                    // A new client is built on every call. The send below blocks the calling
                    // thread until the guild endpoint answers or the 5-second timeout passes.
                    HttpClient httpClient = HttpClient.newBuilder()
                            .version(HttpClient.Version.HTTP_2)
                            .build();

                    try {

                        String endpoint = ConfigFile.get().getString("endpoint");
                        // Endpoints whose text starts with "192" get plain http, and all others
                        // get https. The config value must be a host, optionally with a port, and
                        // no scheme.
                        String scheme = endpoint.startsWith("192") ? "http://" : "https://";
                        // The apiKey travels as a query parameter. Config values are concatenated
                        // unencoded, so characters that are illegal in a URI throw
                        // URISyntaxException.
                        HttpRequest request = HttpRequest.newBuilder()
                                .uri(new URI(scheme + ConfigFile.get().getString("endpoint") + "/guilds/" + ConfigFile.get().getString("guildID") + "?api_key=" + ConfigFile.get().getString("apiKey")))
                                .timeout(Duration.ofSeconds(5))
                                .GET()
                                .build();

                        HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());
                        logger.info(response.body());
                        String responseBody = response.body();
                        // Gson returns null for an empty body, which takes the error branch below,
                        // and throws JsonSyntaxException for non-JSON, which the outer catch reports.
                        JsonObject jsonObject = new Gson().fromJson(responseBody, JsonObject.class);

                        // Get the user's version
                        Plugin targetPlugin = Bukkit.getPluginManager().getPlugin("IUNGO");
                        // getPlugin returns null if no plugin is registered as "IUNGO", which
                        // would throw here.
                        String currentVersion = targetPlugin.getDescription().getVersion();

// Initialize latestVersion variable
                        String latestVersion = null;

                        // The update check has its own try, so a failure only leaves latestVersion
                        // null. The info message still goes out and shows "null" as the latest
                        // version.
                        try {
                            // Create a URL object
                            URL url = new URL("https://api.spigotmc.org/legacy/update.php?resource=98943");

                            // Open a connection to the URL
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                            // Set the request method to GET
                            connection.setRequestMethod("GET");
                            connection.setConnectTimeout(5000);
                            connection.setReadTimeout(5000);

                            // Read the response
                            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                                // Only the first line of the reply is used as the version string.
                                latestVersion = reader.readLine();
                            }
                        } catch (Exception e) {
                            // Handle any exceptions
                            p.sendMessage(ChatColor.RED + "An error occurred while checking for updates. Please try again later.");
                        }


// Check if the name field exists
                        if (jsonObject != null && jsonObject.has("name")) {
                            // Retrieve the name value
                            String name = jsonObject.get("name").getAsString();

                            // Send the player the message
                            String message = ConfigFile.get().getString("prefix") + " " + "\n&aVersion: &c" + currentVersion + "\n&aLatest Version: &c" + latestVersion + "\n&7" + "\n&bRegistered in server &6" + name;
                            message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                            p.sendMessage(message);
                        } else {
                            // The name field does not exist
                            // Send the player the message
                            String message = ConfigFile.get().getString("prefix") + " &cThere was an error running this command. Please make sure you have properly authenticated the plugin with IUNGO Discord Bot";
                            message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                            p.sendMessage(message);
                        }
                    } catch (URISyntaxException | IOException | InterruptedException | JsonParseException e) {
                        // Network, URI and reply failures reach the server log and the player.
                        e.printStackTrace();
                        if (e instanceof InterruptedException) {
                            Thread.currentThread().interrupt();
                        }
                        String message = ConfigFile.get().getString("prefix") + " &cThere was an error running this command. Please try again later.";
                        message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                        p.sendMessage(message);
                    }
                }else {
                    logger.info("Please use command in game");
                }
            }
            if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                // Reloads config from disk. Later commands read the new values because every call
                // goes through ConfigFile.get().
                ConfigFile.reload();
                String message = ConfigFile.get().getString("prefix") + " &6IUNGO Config reloaded";
                message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                p.sendMessage(message);
            }
        }else {
            String message = ConfigFile.get().getString("prefix") + " " + ConfigFile.get().getString("no_permission");
            message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
            p.sendMessage(message);
        }
        return true;
    }
}
