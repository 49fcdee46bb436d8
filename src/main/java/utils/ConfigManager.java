/*
 * Sets up the main config.yml and a separate ConfigFile store, seeding the latter with API
 * connection and message defaults before saving it.
 */
package utils;

import files.ConfigFile;

import org.bukkit.plugin.java.JavaPlugin;

public class ConfigManager {

    public static void setupConfig(JavaPlugin plugin) {
        // save config instance
        plugin.getConfig().options().copyDefaults();
        // Writes the bundled config.yml to the data folder only when no file exists there yet.
        plugin.saveDefaultConfig();

        // separate config file
        ConfigFile.setup();
        // API stuff
        ConfigFile.get().addDefault("endpoint", "api.botservice.example");
        ConfigFile.get().addDefault("guildID", "xxxxxxxxx");
        ConfigFile.get().addDefault("apiKey", "xxxxxxxxx");

        // prefix and no permission stuff
        ConfigFile.get().addDefault("prefix", "&a&lIUNGO &8»");
        ConfigFile.get().addDefault("no_permission", "&cyou do not have permission to use this command.");

        // Makes the save write any default keys the file lacks, while values already present are
        // kept.
        ConfigFile.get().options().copyDefaults(true);
        ConfigFile.save();
    }
}
