/*
 * Adds a song to the guild's queue by sending the player's arguments, URL-encoded, to the music
 * API's add path. The reply is used as text rather than parsed as JSON: one character is cut from
 * each end, two known error strings are rewritten as red messages, and the rest goes to the player
 * in aqua. An admin's successful add is also announced to the server. Calling with no arguments,
 * or without the play or admin node, gets the matching configured message instead.
 */
package commands;

import files.ConfigFile;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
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

public class PlayCommand implements CommandExecutor{
    /**
     * The raw reply body is logged here at info level before it is reshaped.
     */
    private final Logger logger = Logger.getLogger("IUNGO_main");
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        if (commandSender instanceof Player p) {

            if (p.hasPermission("iungo.play") || p.hasPermission("iungo.admin")) {

                // Arguments are joined with single spaces, so "/play never gonna give" becomes
                // "never gonna give".
                String song = String.join(" ", args);
                if (args.length > 0) {
                    String encodedSong = null;
                    try {
                        // URLEncoder turns spaces into '+', so the example becomes
                        // "never+gonna+give" in the song query parameter.
                        encodedSong = URLEncoder.encode(song, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a charset every Java platform has to support, so this wrapper
                        // is not expected to run.
                        throw new RuntimeException(e);
                    }
                    HttpClient httpClient = HttpClient.newBuilder()
                            .version(HttpClient.Version.HTTP_2)
                            .build();

                    try {
                        String endpoint = ConfigFile.get().getString("endpoint");
                        // Only an endpoint beginning with "192" is called over plain http; any
                        // other value gets https. The path is /players/<guildID>/add, with api_key
                        // and song as query parameters.
                        String scheme = endpoint.startsWith("192") ? "http://" : "https://";
                        HttpRequest request = HttpRequest.newBuilder()
                                .uri(new URI(scheme + ConfigFile.get().getString("endpoint") + "/players/" + ConfigFile.get().getString("guildID") + "/add?api_key=" + ConfigFile.get().getString("apiKey") + "&song=" + encodedSong))
                                .timeout(Duration.ofSeconds(5))
                                .GET()
                                .build();

                        // This blocks the command thread for up to the 5-second timeout. Any
                        // status code is accepted, and only the body is looked at.
                        HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());
                        logger.info(response.body());
                        String responseBody = response.body();
                        // Remove the first and last characters (quotes). A shorter reply goes to the
                        // catch below.
                        if (responseBody.length() < 2) {
                            // An empty or one-character body cannot have an end character trimmed
                            // from both sides, so it is sent to the catch below.
                            throw new IOException("Unexpected reply: " + responseBody);
                        }
                        // The body {"error":"Invalid API token"} becomes "error":"Invalid API
                        // token", which the check below rewrites as &cInvalid API token.
                        responseBody = responseBody.substring(1, responseBody.length() - 1);

// Check if "Invalid API token" or "Invalid guild ID" is present in the response
                        if (responseBody.contains("\"error\":\"Invalid API token\"")) {
                            // Replace the "Invalid API token" error with "&cInvalid API token"
                            responseBody = responseBody.replace("\"error\":\"Invalid API token\"", "&cInvalid API token");
                        } if (responseBody.contains("\"error\":\"Invalid guild ID\"")) {
                            // Replace the "Invalid guild ID" error with "&cInvalid guild ID"
                            responseBody = responseBody.replace("\"error\":\"Invalid guild ID\"", "&cInvalid guild ID");
                        }
                        // When a rewritten error follows, its &c comes after &b and so wins; the
                        // player sees "Invalid API token" in red.
                        String message = ConfigFile.get().getString("prefix") + " &b" + responseBody;
                        message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                        p.sendMessage(message);

                        // Only an admin's song that the API did not answer with an error is
                        // broadcast.
                        if (p.hasPermission("iungo.admin") && !response.body().contains("\"error\"")) {
                            String amessage = ConfigFile.get().getString("prefix") + " &b" + p.getName() + " added a song to the queue";
                            amessage = ChatColor.translateAlternateColorCodes('&', amessage); // Translate color codes
                            Bukkit.broadcastMessage(amessage);
                        }
                    } catch (URISyntaxException | IOException | InterruptedException e) {
                        // Errors reach the server log, and the player is told.
                        e.printStackTrace();
                        // Keeps the thread's interrupt status after send was interrupted.
                        if (e instanceof InterruptedException) {
                            Thread.currentThread().interrupt();
                        }
                        String message = ConfigFile.get().getString("prefix") + " &cThere was an error running this command. Please try again later.";
                        message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                        p.sendMessage(message);
                    }
                } else {
                    // Reached when /play is given no arguments; no request is sent.
                    String message = ConfigFile.get().getString("prefix") + " &cYou must specify a song to add.";
                    message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                    p.sendMessage(message);
                }
            } else {
                String message = ConfigFile.get().getString("prefix") + " " + ConfigFile.get().getString("no_permission");
                message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                p.sendMessage(message);
            }
        }
        // True is returned on every path, so Bukkit never shows the usage text for this command.
        return true;
    }
}
