/*
 * Opens the queue window for a player holding iungo.queue or iungo.admin. Any other player gets
 * the configured no-permission message, and a sender that is not a player gets no reply.
 */
package commands;

import events.queueGUI;

import files.ConfigFile;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class QueueCommand implements CommandExecutor {
    private final Logger logger = Logger.getLogger("IUNGO_main");
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        if (commandSender instanceof Player p) {

            if (p.hasPermission("iungo.queue") || p.hasPermission("iungo.admin")) {
                // A new queueGUI is built on every call, and nothing holds it after openInventory
                // returns.
                queueGUI gui = new queueGUI();
                gui.openInventory(p);

            }
            else {
                String message = ConfigFile.get().getString("prefix") + " " + ConfigFile.get().getString("no_permission");
                message = ChatColor.translateAlternateColorCodes('&', message); // Translate color codes
                p.sendMessage(message);
            }
        }
        // Returning true stops Bukkit from echoing the usage text.
        return true;
    }
}
