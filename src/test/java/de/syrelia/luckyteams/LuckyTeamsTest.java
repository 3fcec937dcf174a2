package de.syrelia.luckyteams;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Starts the plug-in as the console does, in the stand-in server, and drives it as players would.
 * Runs in target/test-run.
 */
class LuckyTeamsTest {
    Server server;
    Plugin plugin;

    @BeforeEach
    void start() throws Exception {
        new File("plugins/LuckyTeams/data.json").delete();
        enable();
    }

    void enable() throws Exception {
        LuckyTeams.I = null;
        server = Server.boot();
        plugin = server.getPluginManager().loadPlugin(getClass().getResourceAsStream("/plugin.yml"));
        server.getPluginManager().enablePlugin(plugin);
    }

    static String last(Player p) {
        return p.messages.get(p.messages.size() - 1);
    }

    @Test
    void createMakesTeamLedByCreator() {
        Player alice = server.join("alice");
        alice.performCommand("team create Red red");
        assertTrue(last(alice).contains("alice has created the team: §cRed§r"));
        assertEquals(alice.getUniqueId().toString(), LuckyTeams.I.getTeamName("Red").leader);
    }
}
