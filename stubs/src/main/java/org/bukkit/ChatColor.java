// Stand-in for the Bukkit/Spigot API (stubs/): only the members IUNGO and bStats call.
package org.bukkit;

public enum ChatColor {
    /**
     * Bukkit has every colour; only RED here.
     */
    RED('c');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00A7" + code; }

    // Turns altChar followed by a colour or format code into the section sign and that code.
    public static String translateAlternateColorCodes(char altChar, String text) {
        char[] b = text.toCharArray();
        for (int i = 0; i < b.length - 1; i++) {
            if (b[i] == altChar && "0123456789abcdefklmnorx".indexOf(Character.toLowerCase(b[i + 1])) >= 0) {
                b[i] = '\u00A7';
                b[i + 1] = Character.toLowerCase(b[i + 1]);
            }
        }
        return new String(b);
    }
}
