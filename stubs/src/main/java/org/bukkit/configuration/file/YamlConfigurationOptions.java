// Stand-in for the Bukkit/Spigot API (stubs/): only the members IUNGO and bStats call.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    boolean copyDefaults;
    String header;

    public boolean copyDefaults() { return copyDefaults; }
    public YamlConfigurationOptions copyDefaults(boolean value) { copyDefaults = value; return this; }
    public YamlConfigurationOptions header(String value) { header = value; return this; }
}
