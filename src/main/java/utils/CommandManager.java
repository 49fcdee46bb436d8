/*
 * Attaches an executor to each of the plugin's eight slash commands, so the server sends every use
 * of that name to a handler object created once at registration.
 */
package utils;

import commands.DashboardCommand;
import commands.IUNGOCommand;
import commands.PauseCommand;
import commands.PlayCommand;
import commands.QueueCommand;
import commands.ResumeCommand;
import commands.SkipCommand;
import commands.VolumeCommand;

import org.bukkit.plugin.java.JavaPlugin;

public class CommandManager {

    /**
     * Each name must be declared in the plugin descriptor; getCommand returns null for an
     * undeclared name, and the chained setExecutor call would then throw.
     */
    public static void registerCommands(JavaPlugin plugin) {
        // /iungo command
        plugin.getCommand("iungo").setExecutor(new IUNGOCommand());

        // /skip command
        plugin.getCommand("skip").setExecutor(new SkipCommand());

        // /pause command
        plugin.getCommand("pause").setExecutor(new PauseCommand());

        // /resume command
        plugin.getCommand("resume").setExecutor(new ResumeCommand());

        // /volume command
        plugin.getCommand("volume").setExecutor(new VolumeCommand());

        // /play command
        plugin.getCommand("play").setExecutor(new PlayCommand());

        // /queue command
        plugin.getCommand("queue").setExecutor(new QueueCommand());

        // /dashboard command
        plugin.getCommand("dashboard").setExecutor(new DashboardCommand());
    }

}
