// Stand-in for the Bukkit/Spigot API (stubs/): only the members IUNGO and bStats call.
package org.bukkit;

public enum Material { MUSIC_DISC_CAT }
