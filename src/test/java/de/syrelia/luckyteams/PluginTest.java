package de.syrelia.luckyteams;

import de.syrelia.luckyteams.util.team;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the plug-in as the console does, loaded from its plugin.yml in the stand-in server, with
 * no saved teams. Tests run in target/test-run.
 */
abstract class PluginTest {
    Server server;
    Plugin plugin;

    @BeforeEach
    void start() throws Exception {
        // Deleted before each test so that no teams carry over from the last one.
        new File("plugins/LuckyTeams/data.json").delete();
        enable();
    }

    void enable() throws Exception {
        // LuckyTeams.I is static and would otherwise still hold the previous enable's instance.
        LuckyTeams.I = null;
        server = Server.boot();
        plugin = server.getPluginManager().loadPlugin(getClass().getResourceAsStream("/plugin.yml"));
        server.getPluginManager().enablePlugin(plugin);
    }

    /** Disables the plug-in, which saves, and enables it again on a new server. */
    void restart() throws Exception {
        server.getPluginManager().disablePlugin(plugin);
        enable();
    }

    /** A player who has created a red team of that name. */
    Player leader(String name, String teamName) {
        Player p = server.join(name);
        // The colour red gives display names like §cRed§r.
        p.performCommand("team create " + teamName + " red");
        return p;
    }

    static team team(String name) {
        return LuckyTeams.I.getTeamName(name);
    }

    static String id(Player p) {
        return p.getUniqueId().toString();
    }

    static String last(Player p) {
        // Throws when the player has had no message yet.
        return p.messages.get(p.messages.size() - 1);
    }

    static String name(Inventory menu, int slot) {
        return menu.getItem(slot).getItemMeta().getDisplayName();
    }
}
