// Stand-in for the Bukkit/Spigot server (stubs/): the API members IUNGO and bStats call, and the
// host's part: it loads one plug-in, lets typed lines act as players and prints what they receive.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<Player> online = new LinkedHashSet<>();
    private JavaPlugin plugin;
    // Takes each line that a player or the broadcast receives.
    public Consumer<String> out = System.out::println;

    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public Collection<Player> getOnlinePlayers() { return new ArrayList<>(online); }
    /**
     * A broadcast is printed once as a [broadcast] line, whereas Bukkit sends it to each online
     * player.
     */
    public void broadcastMessage(String message) { print("[broadcast] " + message); }
    public void print(String line) { out.accept(line); }

    /**
     * An unknown name creates a new player here, online or not, whereas Bukkit's getPlayer gives
     * null for a player who is not online.
     */
    public Player getPlayer(String name) { return players.computeIfAbsent(name, Player::new); }

    // Loads the plug-in from its jar (or a folder of its classes) as a server does, with the data
    // folder plugins/<name>/, and enables it.
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        pluginManager.addPlugin(plugin);
        plugin.setEnabled(true);
        return plugin;
    }

    public void stop() { plugin.setEnabled(false); }

    // Lines: join NAME, op NAME, grant NAME PERMISSION, click NAME SLOT, NAME /command args...
    public void type(String line) {
        String[] words = line.trim().split("\\s+", 3);
        if (words.length > 1 && words[1].startsWith("/")) {
            if (online.contains(getPlayer(words[0]))) {
                dispatchCommand(getPlayer(words[0]), line.trim().substring(words[0].length()).trim().substring(1));
            } else {
                print(words[0] + " is not online");
            }
            return;
        }
        Player player = getPlayer(words[1]);
        switch (words[0]) {
            case "join" -> {
                online.add(player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            case "op" -> player.setOp(true);
            case "grant" -> player.grant(words[2]);
            case "click" -> {
                InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory());
                pluginManager.callEvent(event);
                print("[" + player.getName() + "] click on slot " + words[2] + (event.isCancelled() ? " cancelled" : " allowed"));
            }
            default -> print("unknown line: " + line);
        }
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        // Only the loaded plug-in's commands are found here; any other name, including a built-in
        // server command, gets Unknown command.
        Command command = plugin.getCommand(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
    }

    // Start: java org.bukkit.Server <plug-in jar>; reads lines from standard input until stop.
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.type(line);
            } catch (RuntimeException e) {
                System.out.println("unknown line: " + line);
            }
        }
        server.stop();
        System.exit(0);
    }
}
