// Stand-in for a Bukkit server in offline mode: players, commands, chat and the plug-ins'
// manager, scoreboard and scheduler. No Minecraft server runs behind it.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public class Server {
    private final PluginManager pluginManager = new PluginManager(this);
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    /**
     * Runs each task at once on the calling thread, unlike Bukkit, whose scheduler runs it on a
     * later server tick.
     */
    private final BukkitScheduler scheduler = (plugin, task) -> {
        task.run();
        return new BukkitTask() {};
    };
    private final Map<UUID, Player> online = new LinkedHashMap<>();
    private final Map<UUID, String> knownNames = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /**
     * Makes a new server the one that Bukkit serves. Being offline, it turns bStats off, as the
     * admin of an offline server does, when plugins/bStats/config.yml is missing.
     */
    public static Server boot() throws IOException {
        File bStats = new File("plugins/bStats/config.yml");
        if (!bStats.exists()) {
            bStats.getParentFile().mkdirs();
            Files.writeString(bStats.toPath(), "enabled: false\n");
        }
        Server server = new Server();
        Bukkit.setServer(server);
        return server;
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public Logger getLogger() { return Logger.getLogger("Server"); }

    /**
     * Always false here; a Bukkit server reports its configured online mode.
     */
    public boolean getOnlineMode() { return false; }

    public String getVersion() { return "stand-in"; }

    public String getName() { return "Stand-in"; }

    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(online.values());
    }

    public Player getPlayer(UUID id) { return online.get(id); }

    public Player getPlayer(String name) {
        // Only an exact name, ignoring case, matches here, unlike Bukkit, which also returns a
        // player whose name starts with the given text.
        for (Player p : online.values()) {
            if (p.getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player p = getPlayer(id);
        return p != null ? p : new Offline(id, knownNames.get(id));
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player p = getPlayer(name);
        return p != null ? p : new Offline(offlineUUID(name), name);
    }

    /** In offline mode a player's id comes from the name alone. */
    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** The player of that name, who joins the server first when not online. */
    public Player join(String name) {
        Player p = getPlayer(name);
        if (p != null) return p;
        p = new Player(name, offlineUUID(name));
        online.put(p.getUniqueId(), p);
        knownNames.put(p.getUniqueId(), name);
        pluginManager.callEvent(new PlayerJoinEvent(p));
        return p;
    }

    /**
     * No quit event is fired, unlike Bukkit, which calls PlayerQuitEvent.
     */
    public void quit(Player p) {
        p.closeInventory();
        online.remove(p.getUniqueId());
    }

    public int broadcastMessage(String message) {
        for (Player p : online.values()) p.sendMessage(message);
        return online.size();
    }

    /** A player's chat line: the chat event, then the line as everyone sees it. */
    public String chat(Player p, String message) {
        AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(p, message);
        pluginManager.callEvent(e);
        Team team = scoreboardManager.getMainScoreboard().getPlayerTeam(p);
        // Unlike Bukkit, the line ignores the event's format and cancellation and puts the
        // scoreboard team prefix before the name.
        String line = "<" + (team == null ? "" : team.getPrefix()) + p.getDisplayName() + "> " + e.getMessage();
        System.out.println(line);
        return line;
    }

    public void register(PluginCommand command, List<String> aliases) {
        commands.put(command.getName().toLowerCase(), command);
        for (String alias : aliases) commands.put(alias.toLowerCase(), command);
    }

    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    /** Runs a command line without its slash; false when no command has that name or alias. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + line + "'", e);
            return true;
        }
    }

    /** The completions of a command line without its slash; the last word may be empty. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null || !(command.getExecutor() instanceof TabCompleter)) return new ArrayList<>();
        String[] args = words.length > 1 ? Arrays.copyOfRange(words, 1, words.length) : new String[] {""};
        try {
            // A null result is returned as is, where Bukkit's PluginCommand falls back to the
            // online players' names.
            return ((TabCompleter) command.getExecutor()).onTabComplete(sender, command, words[0], args);
        } catch (RuntimeException e) {
            getLogger().log(Level.SEVERE, "Unhandled exception completing '" + line + "'", e);
            return new ArrayList<>();
        }
    }

    private record Offline(UUID getUniqueId, String getName) implements OfflinePlayer {}
}
