/*
 * Registers two permission nodes with the server: an admin node granted to nobody by default and a
 * play node granted to everyone by default.
 */
package utils;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.java.JavaPlugin;

public class PermissionManager {

    public static void registerPermissions(JavaPlugin plugin) {
        // admin permission
        Permission adminPermission = new Permission("iungo.admin");
        adminPermission.setDescription("Gives access to all IUNGO permissions");
        // FALSE withholds the node even from operators until it is assigned explicitly.
        adminPermission.setDefault(PermissionDefault.FALSE);
        // addPermission throws if a node with this name is already registered, so this method must
        // not run twice while the node stays registered.
        plugin.getServer().getPluginManager().addPermission(adminPermission);

        // player permission
        Permission playPermission = new Permission("iungo.play");
        playPermission.setDescription("Allows use of /play command");
        playPermission.setDefault(PermissionDefault.TRUE);
        plugin.getServer().getPluginManager().addPermission(playPermission);
    }
}
