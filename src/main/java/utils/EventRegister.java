package utils;

import events.onJoin;
import events.queueGUI;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class EventRegister {
    // Links our events to the main class so Spigot can hear them.
    public static void registerEvents(Plugin plugin) {
        // Each listener instance is registered once here; registering again would deliver every
        // event twice.
        PluginManager pm = plugin.getServer().getPluginManager();

        pm.registerEvents(new onJoin(), plugin);
        pm.registerEvents(new queueGUI(), plugin);
    }


}
