/*
 * Resumes playback through the music API for the configured guild and relays the JSON reply. The
 * URL is built from the configured endpoint, guild ID and API key. A "success" value goes to the
 * player in aqua and, when the player is an admin, is announced to the whole server. An "error"
 * value goes back in red. An empty body, a body with neither field, a bad URI, an I/O failure or
 * an interrupt all lead to the same generic failure message. Senders that are not players are not
 * answered.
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

public class ResumeCommand implements CommandExecutor {
    /**
     * Each reply body is logged here before it is parsed.
     */
    private final Logger logger = Logger.getLogger("IUNGO_main");
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        // A console or command-block sender falls straight through to the return.
        if (commandSender instanceof Player p) {
            // The resume node alone allows the request; only the admin node adds the server-wide
            // announcement.
            if (p.hasPermission("iungo.resume") || p.hasPermission("iungo.admin")) {
                // The request blocks the current thread until the API responds or its 5-second
                // timeout passes.
                HttpClient httpClient = HttpClient.newBuilder()
                        .version(HttpClient.Version.HTTP_2)
                        .build();

                try {
                    String endpoint = ConfigFile.get().getString("endpoint");
                    String scheme = endpoint.startsWith("192") ? "http://" : "https://";
                    HttpRequest request = HttpRequest.newBuilder()
                            .uri(new URI(scheme + ConfigFile.get().getString("endpoint") + "/players/" + ConfigFile.get().getString("guildID") + "/resume?api_key=" + ConfigFile.get().getString("apiKey")))
                            .timeout(Duration.ofSeconds(5))
                            .GET()
                            .build();

                    // The HTTP status is not examined; whatever body arrives is parsed below.
                    HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());
                    logger.info(response.body());
                    String responseBody = response.body();
                    // A null or non-object body, or one without "error" or "success", goes to the
                    // catch below.
                    JsonObject jsonObject = new Gson().fromJson(responseBody, JsonObject.class);
                    // Reads as null || (no error && no success). An empty body parses to null and
                    // throws, and so does {}, while {"error":"Nothing playing"} goes on to the red
                    // branch.
                    if (jsonObject == null || !jsonObject.has("error") && !jsonObject.has("success")) {
                        throw new JsonParseException("Unexpected reply: " + responseBody);
                    }

                    // A reply without "error" carries "success".
                    if (!jsonObject.has("error")){
                        // The "success" value is printed as text after the prefix in aqua.
                        String reply = jsonObject.get("success").getAsString();


                        String message = ConfigFile.get().getString("prefix") + " &b" + reply;
                        message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                        p.sendMessage(message);



                        // Non-admins with only iungo.resume get just the personal message; an
                        // admin's resume reaches every online player.
                        if (p.hasPermission("iungo.admin")){
                            String amessage = ConfigFile.get().getString("prefix") + " &b" + p.getName() + " has resumed the song";
                            amessage = ChatColor.translateAlternateColorCodes('&', amessage); // Translate color codes
                            Bukkit.broadcastMessage(amessage);
                        }}else {
                        // Because "error" is tested first, a reply holding both fields is reported
                        // as an error.
                        String reply = jsonObject.get("error").getAsString();
                        String message = ConfigFile.get().getString("prefix") + " &c" + reply;
                        message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                        p.sendMessage(message);
                    }
                } catch (URISyntaxException | IOException | InterruptedException | JsonParseException e) {
                    // Failures go to the server log, and the player is told.
                    e.printStackTrace();
                    // Puts the interrupt flag back, since send clears it when it throws
                    // InterruptedException.
                    if (e instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                    String message = ConfigFile.get().getString("prefix") + " &cThere was an error running this command. Please try again later.";
                    message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                    p.sendMessage(message);
                }
            } else {
                // The no-permission text comes from the config and is prefixed like every other
                // reply.
                String message = ConfigFile.get().getString("prefix") + " " + ConfigFile.get().getString("no_permission");
                message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                p.sendMessage(message);
            }

        }
        // Every path returns true, so no usage message is ever printed.
        return true;
    }
}
