/*
 * Skips the current song through the music API for the configured guild, and shows the player the
 * "success" or "error" field of the JSON reply. The request goes to the configured endpoint's
 * /players/<guildID>/skip path, with the API key as a query parameter, and it blocks for up to
 * five seconds. A successful admin skip is also broadcast to everyone online. Unparseable or empty
 * replies and network failures produce one generic message. Non-player senders receive nothing.
 */
package commands;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import files.ConfigFile;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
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

public class SkipCommand implements CommandExecutor {
    /**
     * Reply bodies are logged here at info level.
     */
    private final Logger logger = Logger.getLogger("IUNGO_main");

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        // A sender that is not a player gets no response, not even the permission message.
        if (commandSender instanceof Player p) {

            // The skip node or the admin node allows the call; only the admin node triggers the
            // broadcast.
            if (p.hasPermission("iungo.skip") || p.hasPermission("iungo.admin")) {
                HttpClient httpClient = HttpClient.newBuilder()
                        .version(HttpClient.Version.HTTP_2)
                        .build();

                try {
                    String endpoint = ConfigFile.get().getString("endpoint");
                    // Only endpoints starting with "192" use http; every other endpoint gets
                    // https. The rest of the URL is appended unchanged from the config.
                    String scheme = endpoint.startsWith("192") ? "http://" : "https://";
                    HttpRequest request = HttpRequest.newBuilder()
                            .uri(new URI(scheme + ConfigFile.get().getString("endpoint") + "/players/" + ConfigFile.get().getString("guildID") + "/skip?api_key=" + ConfigFile.get().getString("apiKey")))
                            .timeout(Duration.ofSeconds(5))
                            .GET()
                            .build();

                    // This is a blocking call on the command thread, bounded by the request's
                    // 5-second timeout.
                    HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());
                    logger.info(response.body());
                    String responseBody = response.body();
                    JsonObject jsonObject = new Gson().fromJson(responseBody, JsonObject.class);
                    // && binds before ||, so this rejects a null parse (an empty body) and any
                    // object lacking both fields. For example, {"status":1} throws, while
                    // {"success":"Skipped"} continues.
                    if (jsonObject == null || !jsonObject.has("error") && !jsonObject.has("success")) {
                        throw new JsonParseException("Unexpected reply: " + responseBody);
                    }

                    // Missing "error" means success. A reply with neither field, or an empty one,
                    // was sent to the catch below.
                    if (!jsonObject.has("error")) {
                        // For {"success":"Skipped"}, the player sees the prefix, then Skipped in
                        // aqua.
                        String reply = jsonObject.get("success").getAsString();

                        // The prefix and the reply are joined in two steps, which gives the same
                        // text as the one-line form used in the other commands.
                        String message = ConfigFile.get().getString("prefix");
                        message += " &b" + reply;
                        message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                        p.sendMessage(message);

                        // A player holding only iungo.skip sees the reply alone; an admin's skip
                        // is announced to all players.
                        if (p.hasPermission("iungo.admin")){
                            String amessage = ConfigFile.get().getString("prefix") + " &b" + p.getName() + " has skipped the song";
                            amessage = ChatColor.translateAlternateColorCodes('&', amessage); // Translate color codes
                            Bukkit.broadcastMessage(amessage);
                        }
                    } else {
                        // The error test runs first, so a reply carrying both fields shows the
                        // error.
                        String reply = jsonObject.get("error").getAsString();
                        String message = ConfigFile.get().getString("prefix") + " &c" + reply;
                        message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                        p.sendMessage(message);
                    }
                } catch (URISyntaxException | IOException | InterruptedException | JsonParseException e) {
                    // Exceptions are printed, and the player is told.
                    e.printStackTrace();
                    // Re-sets the interrupt flag that the interrupted send cleared.
                    if (e instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                    String message = ConfigFile.get().getString("prefix") + " &cThere was an error running this command. Please try again later.";
                    message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                    p.sendMessage(message);
                }
            } else {
                // Players without either node get the configured no-permission text, and no
                // request is made.
                String message = ConfigFile.get().getString("prefix") + " " + ConfigFile.get().getString("no_permission");
                message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                p.sendMessage(message);
            }

        }
        // True on all paths suppresses Bukkit's usage message.
        return true;
    }
}
