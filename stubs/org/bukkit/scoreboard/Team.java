// Stand-in for the Bukkit API: a scoreboard team, its entries and name-tag prefix. An entry is
// on one team at a time.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;

public class Team {
    private final Scoreboard board;
    private final String name;
    private final Set<String> entries = new HashSet<>();
    private String prefix = "";

    Team(Scoreboard board, String name) {
        this.board = board;
        this.name = name;
    }

    public String getPrefix() { return prefix; }

    public void setPrefix(String prefix) { this.prefix = prefix; }

    public void addPlayer(OfflinePlayer player) {
        Team old = board.getPlayerTeam(player);
        if (old != null) old.removePlayer(player);
        entries.add(player.getName());
    }

    public boolean hasPlayer(OfflinePlayer player) { return entries.contains(player.getName()); }

    public boolean removePlayer(OfflinePlayer player) { return entries.remove(player.getName()); }

    public void unregister() {
        board.teams.remove(name);
        entries.clear();
    }
}
