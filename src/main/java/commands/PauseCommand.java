/*
 * Pauses playback through the music API for the configured guild, then relays the API's JSON reply
 * to the player. The request URL is built from the configured endpoint, guild ID and API key. A
 * "success" reply goes back to the player in aqua and, when the player holds the admin node, is
 * also announced server-wide. An "error" reply goes back in red. Empty or unrecognised replies,
 * bad URIs, I/O failures and interrupts all end in one generic error message. Non-player senders
 * get no reply.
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

public class PauseCommand implements CommandExecutor {
    /**
     * Every reply body is written to this logger at info level before it is parsed.
     */
    private final Logger logger = Logger.getLogger("IUNGO_main");
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        // A sender that is not a player skips every branch and reaches the final return without
        // any message.
        if (commandSender instanceof Player p) {

            // Either node lets the request go out; only the admin node also triggers the broadcast
            // after a success.
            if (p.hasPermission("iungo.pause") || p.hasPermission("iungo.admin")) {
                // The blocking HTTP call runs on the thread that dispatched the command, for at most
                // the request's 5-second timeout.
                HttpClient httpClient = HttpClient.newBuilder()
                        .version(HttpClient.Version.HTTP_2)
                        .build();

                try {
                    String endpoint = ConfigFile.get().getString("endpoint");
                    // Only an endpoint whose text begins with "192" is called over plain http; any
                    // other value gets https. The URL then reads scheme + endpoint + "/players/" +
                    // guildID + "/pause?api_key=" + apiKey.
                    String scheme = endpoint.startsWith("192") ? "http://" : "https://";
                    HttpRequest request = HttpRequest.newBuilder()
                            .uri(new URI(scheme + ConfigFile.get().getString("endpoint") + "/players/" + ConfigFile.get().getString("guildID") + "/pause?api_key=" + ConfigFile.get().getString("apiKey")))
                            .timeout(Duration.ofSeconds(5))
                            .GET()
                            .build();

                    // The status code is never checked, so an error status that carries a JSON
                    // body is handled exactly like a normal reply.
                    HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());
                    logger.info(response.body());
                    String responseBody = response.body();
                    JsonObject jsonObject = new Gson().fromJson(responseBody, JsonObject.class);
                    // Since && binds tighter than ||, this throws when the body parsed to null
                    // (empty text) or to an object with neither field. For example, {} throws,
                    // while {"success":"Paused"} passes on.
                    if (jsonObject == null || !jsonObject.has("error") && !jsonObject.has("success")) {
                        throw new JsonParseException("Unexpected reply: " + responseBody);
                    }

                    // Without "error", the reply contains "success". A reply with neither, or an
                    // empty one, was sent to the catch below.
                    if (!jsonObject.has("error")) {
                        // For {"success":"Paused"}, the player sees the prefix followed by Paused
                        // in aqua.
                        String reply = jsonObject.get("success").getAsString();

                        String message = ConfigFile.get().getString("prefix") + " &b" + reply;
                        message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                        p.sendMessage(message);

                        // A player with only iungo.pause sees just their own reply; an admin's
                        // pause is also announced to every online player.
                        if (p.hasPermission("iungo.admin")) {
                            String amessage = ConfigFile.get().getString("prefix") + " &b" + p.getName() + " has paused the song";
                            amessage = ChatColor.translateAlternateColorCodes('&', amessage); // Translate color codes
                            Bukkit.broadcastMessage(amessage);
                        }
                    } else {
                        // The error test comes first, so a reply carrying both "error" and
                        // "success" is shown as an error.
                        String reply = jsonObject.get("error").getAsString();
                        String message = ConfigFile.get().getString("prefix") + " &c" + reply;
                        message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                        p.sendMessage(message);
                    }
                } catch (URISyntaxException | IOException | InterruptedException | JsonParseException e) {
                    // Failures are logged, and the player is told.
                    e.printStackTrace();
                    // Restores the interrupt flag that send cleared when it threw, so code further
                    // up the thread can still see it.
                    if (e instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                    String message = ConfigFile.get().getString("prefix") + " &cThere was an error running this command. Please try again later.";
                    message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                    p.sendMessage(message);
                }
            } else {
                String message = ConfigFile.get().getString("prefix") + " " + ConfigFile.get().getString("no_permission");
                message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                p.sendMessage(message);
            }

        }
        // Returning true in every path, including the non-player one, keeps Bukkit from printing
        // the command's usage line.
        return true;
    }

}
