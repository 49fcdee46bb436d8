// Stand-in for the Bukkit/Spigot API (stubs/): only the members IUNGO and bStats call.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;

public class Player implements CommandSender {
    private final String name;
    private final Set<String> granted = new HashSet<>();
    private boolean op;
    private InventoryView view;

    public Player(String name) { this.name = name; }
    public String getName() { return name; }
    public void setOp(boolean value) { op = value; }
    // The host's part: an explicit grant, as a permissions plug-in gives.
    public void grant(String permission) { granted.add(permission); }

    // An explicit grant first, else the registered permission's default, else whether the player is op.
    public boolean hasPermission(String permission) {
        if (granted.contains(permission)) {
            return true;
        }
        Permission registered = Bukkit.getPluginManager().getPermission(permission);
        return registered != null ? registered.getDefault().getValue(op) : op;
    }

    /**
     * Prints to the server with the player's name in brackets, unlike Bukkit, which sends the text
     * to the player's client.
     */
    @Override
    public void sendMessage(String message) { Bukkit.getServer().print("[" + name + "] " + message); }

    public Spigot spigot() { return new Spigot(); }

    public class Spigot {
        public void sendMessage(BaseComponent... components) {
            // Click events become plain text after the legacy text; Bukkit sends the components
            // themselves.
            StringBuilder line = new StringBuilder(BaseComponent.toLegacyText(components));
            for (BaseComponent component : components) {
                if (component.getClickEvent() != null) {
                    line.append(" <").append(component.getClickEvent().getAction()).append(' ')
                            .append(component.getClickEvent().getValue()).append('>');
                }
            }
            Player.this.sendMessage(line.toString());
        }
    }

    // With no window open, the player's own inventory is the open view.
    public InventoryView getOpenInventory() {
        return view != null ? view : new InventoryView(new Inventory(41, "Crafting"));
    }

    public InventoryView openInventory(Inventory inventory) {
        view = new InventoryView(inventory);
        // Announces the window and its named items as a message, which Bukkit does not do.
        StringBuilder line = new StringBuilder("window \"" + view.getTitle() + "\" opened:");
        ItemStack[] contents = inventory.getContents();
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] != null) {
                line.append(" [").append(slot).append("] ").append(contents[slot].getItemMeta().getDisplayName());
            }
        }
        sendMessage(line.toString());
        return view;
    }

    public void closeInventory() {
        if (view != null) {
            sendMessage("window \"" + view.getTitle() + "\" closed");
            view = null;
        }
    }
}
