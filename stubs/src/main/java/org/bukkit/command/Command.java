// Stand-in for the Bukkit/Spigot API (stubs/): only the members IUNGO and bStats call.
// One class stands for Command and PluginCommand: a command that plugin.yml declares.
package org.bukkit.command;

public class Command {
    private CommandExecutor executor;

    public CommandExecutor getExecutor() { return executor; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
}
