/*
 * Shows the guild's music queue in a chest window. openInventory fetches /players/<guildID>/queue
 * from the configured endpoint and opens a 54-slot inventory with one MUSIC_DISC_CAT item per
 * song, named by its title, in queue order. Error replies and request or parse failures reach the
 * player as prefixed chat messages instead of a window. onInventoryClick cancels every click in a
 * view with the same title, so items cannot be moved or taken, and any other window with that
 * title is locked too.
 */
package events;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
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
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The "IUNGO Music Queue" window: one item per song of the guild's queue, in queue order.
 */
public class queueGUI implements Listener {
    // IUNGO_main.onDisable closes open windows by this exact title.
    public static final String TITLE = "IUNGO Music Queue";
    private final Logger logger = Logger.getLogger("IUNGO_main");

    /**
     * Blocks the calling thread on the request, bounded by the 5-second timeout set below.
     */
    public void openInventory(Player p) {
        HttpClient httpClient = HttpClient.newBuilder()
                .version(HttpClient.Version.HTTP_2)
                .build();

        try {
            String endpoint = ConfigFile.get().getString("endpoint");
            String scheme = endpoint.startsWith("192") ? "http://" : "https://";
            HttpRequest request = HttpRequest.newBuilder()
                    .uri(new URI(scheme + ConfigFile.get().getString("endpoint") + "/players/" + ConfigFile.get().getString("guildID") + "/queue?api_key=" + ConfigFile.get().getString("apiKey")))
                    .timeout(Duration.ofSeconds(5))
                    .GET()
                    .build();

            HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());
            logger.info(response.body());
            JsonObject jsonObject = new Gson().fromJson(response.body(), JsonObject.class);
            // Same check as in VolumeCommand, with queue in place of success: an empty body or a
            // reply with neither key goes to the generic error.
            if (jsonObject == null || !jsonObject.has("error") && !jsonObject.has("queue")) {
                throw new JsonParseException("Unexpected reply: " + response.body());
            }

            if (!jsonObject.has("error")) {
                // addItem fills from slot 0, so slot i holds song i; with more than 54 songs, only
                // the first 54 fit.
                Inventory inventory = Bukkit.createInventory(null, 54, TITLE);
                for (JsonElement song : jsonObject.getAsJsonArray("queue")) {
                    ItemStack item = new ItemStack(Material.MUSIC_DISC_CAT);
                    ItemMeta meta = item.getItemMeta();
                    // Each queue entry must be a JSON string or other primitive, since getAsString
                    // supplies the item's name.
                    meta.setDisplayName(song.getAsString());
                    item.setItemMeta(meta);
                    inventory.addItem(item);
                }
                p.openInventory(inventory);
            } else {
                String message = ConfigFile.get().getString("prefix") + " &c" + jsonObject.get("error").getAsString();
                message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                p.sendMessage(message);
            }
        } catch (URISyntaxException | IOException | InterruptedException | JsonParseException e) {
            e.printStackTrace();
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            String message = ConfigFile.get().getString("prefix") + " &cThere was an error running this command. Please try again later.";
            message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
            p.sendMessage(message);
        }
    }

    // Nothing can be taken out of the queue window.
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // The title is the only mark of this window, since createInventory gets no holder.
        if (event.getView().getTitle().equals(TITLE)) {
            event.setCancelled(true);
        }
    }
}
