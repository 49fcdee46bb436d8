package utils;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.java.JavaPlugin;

public class PermissionManager {

    public static void registerPermissions(JavaPlugin plugin) {
        // admin permission
        Permission myPermission = new Permission("iungo.admin");
        myPermission.setDescription("Gives access to all IUNGO permissions");
        // FALSE means nobody, operators included, gets admin rights unless granted explicitly.
        myPermission.setDefault(PermissionDefault.FALSE);
        // addPermission throws if the same name is already registered, so this must run once per
        // plugin load.
        plugin.getServer().getPluginManager().addPermission(myPermission);

        // player permission
        Permission anotherPermission = new Permission("iungo.play");
        anotherPermission.setDescription("Allows use of /play command");
        // TRUE grants /play to every player by default.
        anotherPermission.setDefault(PermissionDefault.TRUE);
        plugin.getServer().getPluginManager().addPermission(anotherPermission);
    }
}
