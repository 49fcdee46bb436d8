/*
 * When a player holding iungo.admin joins, reads the first line of SpigotMC's legacy update
 * endpoint for resource 98943. If that line differs from the running IUNGO version, that admin
 * gets a coloured notice naming both versions. The request runs on the join event's thread and can
 * block it for up to 5 seconds to connect plus 5 to read; any failure is only logged as a warning.
 */
package events;

import files.ConfigFile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Tells an admin who joins when SpigotMC reports a version other than the one running.
 */
public class onJoin implements Listener {
    private final Logger logger = Logger.getLogger("IUNGO_main");

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();
        if (p.hasPermission("iungo.admin")) {
            String currentVersion = Bukkit.getPluginManager().getPlugin("IUNGO").getDescription().getVersion();
            try {
                URL url = new URL("https://api.spigotmc.org/legacy/update.php?resource=98943");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);

                String latestVersion;
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    latestVersion = reader.readLine();
                }

                // Any difference counts, in either direction: remote 1.1 against running 1.0 sends
                // the notice, and an empty body (a null line) sends nothing.
                if (latestVersion != null && !latestVersion.equals(currentVersion)) {
                    String message = ConfigFile.get().getString("prefix") + " &aA new version of IUNGO is out: &c" + latestVersion + " &a(running &c" + currentVersion + "&a)";
                    message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                    p.sendMessage(message);
                }
            } catch (Exception e) {
                logger.warning("Could not check for updates: " + e);
            }
        }
    }
}
