/*
 * Reacts to player logins and chat. On join, the player is refreshed with updatePlayer; if they
 * lead a team in request mode with unseen requests, they are told the count and it is reset to
 * zero. Chat messages from team members get the team's display name as a prefix.
 */
package de.syrelia.luckyteams.system;

import de.syrelia.luckyteams.LuckyTeams;
import de.syrelia.luckyteams.util.team;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class eventListener implements Listener {
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        LuckyTeams.I.updatePlayer(p);
        team t = LuckyTeams.I.getTeamOwned(p.getUniqueId().toString());
        if (t == null) return;
        if (t.invitePolicy != 1) return;
        if (t.newRequests == 0) return;
        // This is, if the team is owned by the player and manages join requests
        p.sendMessage(ChatColor.GREEN + "You've got " + t.newRequests + " new join requests");
        // The reset means the same count is reported only once.
        t.newRequests = 0;
    }

    @EventHandler
    public void onChatMessage(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        team t = LuckyTeams.I.getTeamMember(p.getUniqueId().toString());
        if (t == null) return;
        String s = e.getMessage();
        // For example, "hi" becomes displayName + " | hi"; only the message text changes, not the
        // chat format.
        s = t.displayName + " | " + s;
        e.setMessage(s);
    }
}
