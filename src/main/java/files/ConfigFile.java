package files;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * config.yml in the IUNGO data folder, the file that admins edit. Every command reads it through get().
 */
public class ConfigFile {
    private static File file;
    private static YamlConfiguration config;

    public static void setup() {
        file = new File(Bukkit.getServer().getPluginManager().getPlugin("IUNGO").getDataFolder(), "config.yml");
        // A missing file loads as an empty configuration, so every getString gives null.
        config = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Returns null until setup has run.
     */
    public static YamlConfiguration get() {
        return config;
    }

    public static void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Reads the file again from disk, so changes made to it take effect.
    public static void reload() {
        // Holders of an earlier get() result keep the old values.
        config = YamlConfiguration.loadConfiguration(file);
    }
}
