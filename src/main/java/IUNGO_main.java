import java.util.logging.Level;

import org.bstats.bukkit.Metrics;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import events.queueGUI;

import utils.CommandManager;
import utils.ConfigManager;
import utils.EventRegister;
import utils.PermissionManager;

/**
 * Plugin entry point. Setup runs in onEnable and queue cleanup in onDisable.
 */
public class IUNGO_main extends JavaPlugin {

    @Override
    public void onDisable() {
        super.onDisable();
        // Closes any queue window still open so no player keeps it after the plugin stops.
        for (Player player : getServer().getOnlinePlayers()){
            if (player.getOpenInventory().getTitle().equals(queueGUI.TITLE)){
                player.closeInventory();
            }
        }
    }
    @Override
    public void onEnable() {
        // Config is set up before commands and events are registered, since both read ConfigFile
        // when they run.
        super.onEnable();
        //Config manager
        ConfigManager.setupConfig(this);
        //register permissions
        PermissionManager.registerPermissions(this);
        //register all commands
        CommandManager.registerCommands(this);
        //register all events
        EventRegister.registerEvents(this);

        getLogger().log(Level.INFO, "Plugin has successfully loaded!");
        int pluginId = 18205;
        // Starts metrics reporting under this plugin id once everything else has loaded.
        new Metrics(this, pluginId);
    }
}
