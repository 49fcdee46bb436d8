package commands;

import files.ConfigFile;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Sends admins a clickable chat line that opens the dashboard page for the configured guild.
 */
public class DashboardCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        // Only players get the link. Other senders are ignored, and true suppresses the usage text.
        if (!(commandSender instanceof Player p)) {
            return true;
        }
        if (p.hasPermission("iungo.admin")) {
            // Define the message and URL
            String message = ConfigFile.get().getString("prefix") + " &6&lCLICK FOR DASHBOARD";
            message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
            // The guildID from config is appended as the last path segment. A missing key yields
            // the text "null" in the URL.
            String url = "https://musicbot-panel.example/dashboard/" + ConfigFile.get().getString("guildID");

            // Create a TextComponent for the message
            TextComponent dashboard = new TextComponent(message);
            // OPEN_URL makes the client offer to open the link when the line is clicked. Plain
            // sendMessage cannot carry this, so spigot() is used below.
            dashboard.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, url)); // Set the click event with the URL

            // Send the message and button to the player
            p.spigot().sendMessage(dashboard);
        }else {
            String message = ConfigFile.get().getString("prefix") + " " + ConfigFile.get().getString("no_permission");
            message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
            p.sendMessage(message);
        }
        // Always returns true, so Bukkit never prints the command usage text.
        return true;

    }
}
