// Stand-in for the Bukkit/Spigot API (stubs/): only the members IUNGO and bStats call.
package org.bukkit.inventory;

public class InventoryView {
    private final String title;

    public InventoryView(Inventory top) { title = top.title; }
    public String getTitle() { return title; }
}
