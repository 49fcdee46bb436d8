// Stand-in for the Bukkit/Spigot API (stubs/): only the members IUNGO and bStats call.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static Server server;

    public static Server getServer() { return server; }
    public static String getName() { return "IUNGO stand-in server"; }
    public static String getVersion() { return "stand-in"; }
    public static boolean getOnlineMode() { return false; }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static void broadcastMessage(String message) { server.broadcastMessage(message); }

    // Runs the task at once on the calling thread.
    public static BukkitScheduler getScheduler() {
        return (plugin, task) -> { task.run(); return null; };
    }

    /**
     * The owner is dropped in this stub, whereas Bukkit keeps it as the inventory's holder.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(size, title);
    }
}
