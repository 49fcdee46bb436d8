// Stand-in for the Bukkit/Spigot API (stubs/): only the members IUNGO and bStats call.
package org.bukkit.inventory;

public class InventoryView {
    private final Inventory top;
    private final String title;

    public InventoryView(Inventory top) { this(top, top.title); }
    public InventoryView(Inventory top, String title) { this.top = top; this.title = title; }
    public Inventory getTopInventory() { return top; }
    public String getTitle() { return title; }
}
