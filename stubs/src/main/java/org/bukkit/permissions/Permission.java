// Stand-in for the Bukkit/Spigot API (stubs/): only the members IUNGO and bStats call.
package org.bukkit.permissions;

public class Permission {
    private final String name;
    private String description;
    private PermissionDefault defaultValue = PermissionDefault.OP;

    public Permission(String name) { this.name = name; }
    public String getName() { return name; }
    public void setDescription(String value) { description = value; }
    public PermissionDefault getDefault() { return defaultValue; }
    public void setDefault(PermissionDefault value) { defaultValue = value; }
}
