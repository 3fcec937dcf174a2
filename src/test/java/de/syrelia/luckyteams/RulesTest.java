/*
 * Checks the rules behind the jobs, each on a fresh server with no saved teams, by calling team
 * methods directly and by running commands that must be refused. It covers entry policies and
 * requests, the team id across reloads and older data, refused colours, every refusal message, tab
 * completion by role, and menu clicks under each policy.
 */
package de.syrelia.luckyteams;

import static org.junit.jupiter.api.Assertions.*;

import de.syrelia.luckyteams.util.team;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * The rules, branches and error paths that the jobs rest on.
 */
class RulesTest extends PluginTest {
    @Test
    void joinFollowsEntryPolicy() {
        Player alice = leader("alice", "Red");
        Player bob = server.join("bob");
        Player carol = server.join("carol");
        Player dave = server.join("dave");
        team red = team("Red");

        // join with false follows the entry policy; joining again as a member adds nothing.
        red.join(bob, false);
        red.join(bob, false);
        assertEquals(List.of(id(alice), id(bob)), red.members);

        // Policy 1 records a request instead; repeating it keeps a single entry, and newRequests
        // counts it once.
        red.setInvitePolicy(1);
        red.join(carol, false);
        red.join(carol, false);
        assertEquals(List.of(id(carol)), red.invites);
        assertEquals(1, red.newRequests);
        // true bypasses the policy: carol becomes a member and her request is removed.
        red.join(carol, true);
        assertTrue(red.members.contains(id(carol)));
        assertTrue(red.invites.isEmpty());

        // Policy 2 neither admits nor records a request unless the join is forced.
        red.setInvitePolicy(2);
        red.join(dave, false);
        assertFalse(red.members.contains(id(dave)));
        assertTrue(red.invites.isEmpty());
        red.join(dave, true);
        assertTrue(red.members.contains(id(dave)));
    }

    @Test
    void policyChangeDropsRequests() {
        Player alice = leader("alice", "Red");
        alice.performCommand("team set entry request");
        Player bob = server.join("bob");
        bob.performCommand("team join Red");
        // Switching to invite clears open requests, so bob's pending request does not count as an
        // invite.
        alice.performCommand("team set entry invite");
        assertTrue(team("Red").invites.isEmpty());
        bob.performCommand("team accept Red");
        assertEquals("§cYou haven't been invited by §cRed§r", last(bob));
    }

    @Test
    void teamIdSurvivesReloadAndIsMadeForDataWithoutOne() throws Exception {
        Player alice = leader("alice", "Red");
        UUID id = team("Red").getUUID();
        restart();
        // The id read back matches the one from before the restart, both as a string and as a
        // UUID.
        assertEquals(id.toString(), team("Red").getUUIDstr());
        assertEquals(id, team("Red").getUUID());

        server.getPluginManager().disablePlugin(plugin);
        // Hand-written data in an older shape, with no id, display name, entry policy or item;
        // loading must build the display name from colour and name and make a new id.
        Files.writeString(Path.of("plugins/LuckyTeams/data.json"),
                "[{\"members\":[\"" + id(alice) + "\"],\"leader\":\"" + id(alice) + "\",\"name\":\"Old\",\"color\":\"BLUE\",\"invites\":[]}]");
        enable();
        team old = team("Old");
        assertEquals("§9Old§r", old.displayName);
        assertEquals(old.getUUIDstr(), old.getUUID().toString());
    }

    @Test
    void unknownColourLeavesTeamAsItWas() throws Exception {
        Player alice = leader("alice", "Red");
        // An unknown colour is refused and must not be saved, so the display name is still red
        // after a restart.
        alice.performCommand("team set color nosuch");
        assertEquals("§c'nosuch' Not recognized as a color", last(alice));
        assertEquals("RED", team("Red").color);
        restart();
        assertEquals("§cRed§r", team("Red").displayName);
    }

    @Test
    void commandsRefuse() {
        Player alice = leader("alice", "Red");
        Player bob = server.join("bob");
        bob.performCommand("team join Red");
        server.join("carol");
        // Each row gives the player's name, the command line and the expected last message without
        // the leading red code. For example, -1 is refused like a non-number, and an unknown
        // player gets the same message as a non-member.
        String[][] cases = {
            {"alice", "team create Other red", "You are already the leader of the team: §cRed§r"},
            {"carol", "team create Solo", "Use /team create <teamName> <teamColor>"},
            {"carol", "team create Red blue", "There is already a team with the name: Red"},
            {"carol", "team create Sky purple", "'purple' Not recognized as a color"},
            {"bob", "team join Red", "You can't already be a member of a team."},
            {"carol", "team join", "Please state the team you want to join"},
            {"carol", "team join Nowhere", "Cannot find a team called 'Nowhere'"},
            {"alice", "team leave", "As a leader you can't leave your team while there are others in it"},
            {"carol", "team leave", "You have to be in a team, to leave"},
            {"bob", "team kick alice", "You have to be the leader of a team, to kick members"},
            {"alice", "team kick", "Use /team kick <player>"},
            {"alice", "team kick alice", "You can't kick yourself from your own team"},
            {"alice", "team kick carol", "Player carol isn't in your team"},
            {"alice", "team kick nobody", "Player nobody isn't in your team"},
            {"bob", "team set name Blue", "You have to be the leader of a team to change things"},
            {"alice", "team set", "use /team set name|color|entry|item"},
            {"alice", "team set name", "use /team set name <name>"},
            {"alice", "team set color", "use /team set color <color>"},
            {"alice", "team set entry", "use /team set entry <policy>"},
            {"alice", "team set entry maybe", "'maybe' Not recognized. Use: 'all', 'request' or 'invite'"},
            {"bob", "team requests list", "You have to be the leader of the team, to manage join requests"},
            {"alice", "team requests", "use /team requests list|remove <index>|accept <index>"},
            {"alice", "team requests remove", "use /team requests list|remove <index>|accept <index>"},
            {"alice", "team requests remove x", "Could not convert 'x' to an int"},
            {"alice", "team requests remove 0", "You only have 0 join requests..."},
            {"alice", "team requests accept -1", "Could not convert '-1' to an int"},
            {"alice", "team requests accept 0", "You only have 0 join requests..."},
            {"bob", "team invite carol", "You have to be the leader of a team, to invite players"},
            {"alice", "team invite", "Please state the player you want to invite"},
            {"alice", "team invite nobody", "Could not find player 'nobody'. Maybe they aren't online?"},
            {"alice", "team invite bob", "Player 'bob' is already in the team §cRed§r"},
            {"carol", "team accept", "Please state the team you would like to join"},
            {"carol", "team accept Nowhere", "Could not find a team called 'Nowhere'"},
            {"carol", "team accept Red", "You haven't been invited by §cRed§r"},
            {"carol", "team uuid", "You have to be the leader of a team, to see its uuid"},
        };
        // Rows run in order on one server, so each sees the state the earlier ones left; the
        // command line is passed as the assertion message to name the failing row.
        for (String[] c : cases) {
            Player p = server.getPlayer(c[0]);
            p.performCommand(c[1]);
            assertEquals("§c" + c[2], last(p), c[1]);
        }
        // None of the refused commands may change membership or add a team.
        assertEquals(List.of(id(alice), id(bob)), team("Red").members);
        assertEquals(1, LuckyTeams.I.teams.size());
    }

    @Test
    void joinUnderInvitePolicyIsRefused() {
        Player alice = leader("alice", "Red");
        alice.performCommand("team set entry invite");
        Player bob = server.join("bob");
        bob.performCommand("team join Red");
        // The display name sits between two red codes because the text around it is red.
        assertEquals("§c§cRed§r§c only accepts invited members", last(bob));
        assertTrue(team("Red").invites.isEmpty());
    }

    @Test
    void completionFollowsMembershipAndLeadership() {
        Player alice = leader("alice", "Red");
        Player bob = server.join("bob");
        Player carol = server.join("carol");
        bob.performCommand("team join Red");
        // bob is offline but still a member, so kick completion still lists him.
        server.quit(bob);
        server.join("erin").performCommand("team join Red");

        assertEquals(List.of("create", "join", "accept"), server.tabComplete(carol, "team "));
        assertEquals(List.of("TEAM_NAME"), server.tabComplete(carol, "team create "));
        assertTrue(server.tabComplete(carol, "team create Sky ").containsAll(List.of("dark_red", "white")));
        // A plain member is offered only leave.
        assertEquals(List.of("leave"), server.tabComplete(server.getPlayer("erin"), "team "));
        // A leader gets leave, kick and set; requests or invite is added only under the matching
        // policy.
        assertEquals(List.of("leave", "kick", "set"), server.tabComplete(alice, "team "));
        assertEquals(List.of("name", "color", "entry", "item"), server.tabComplete(alice, "team set "));
        assertEquals(List.of("all", "request", "invite"), server.tabComplete(alice, "team set entry "));
        assertTrue(server.tabComplete(alice, "team set color ").contains("gold"));
        // Kick completion lists members by name, offline ones included, without the leader.
        assertEquals(List.of("bob", "erin"), server.tabComplete(alice, "team kick "));

        alice.performCommand("team set entry request");
        carol.performCommand("team join Red");
        assertEquals(List.of("leave", "kick", "set", "requests"), server.tabComplete(alice, "team "));
        assertEquals(List.of("list", "remove", "accept"), server.tabComplete(alice, "team requests "));
        // Request indices are offered as numbers from 0.
        assertEquals(List.of("0"), server.tabComplete(alice, "team requests accept "));

        alice.performCommand("team set entry invite");
        // carol's earlier request was dropped by the policy change, so no team is offered until
        // she is invited.
        assertEquals(List.of(), server.tabComplete(carol, "team accept "));
        alice.performCommand("team invite carol");
        assertEquals(List.of("Red"), server.tabComplete(carol, "team accept "));
        assertEquals(List.of("leave", "kick", "set", "invite"), server.tabComplete(alice, "team "));
        // Invite completion lists the online players in the order they joined; bob is offline.
        assertEquals(List.of("alice", "carol", "erin"), server.tabComplete(alice, "team invite "));
    }

    @Test
    void menuClicksAreCancelledAndButtonFollowsPolicy() {
        Player alice = leader("alice", "Red");
        alice.performCommand("team set entry request");
        Player bob = server.join("bob");
        bob.performCommand("team");
        // The click on the main menu is cancelled, so the item at slot 0 stays.
        bob.click(0);
        assertNotNull(bob.getOpenInventory().getItem(0));
        bob.click(18);
        // Under the request policy the button reads Request to Join.
        assertEquals("§bRequest to Join", name(bob.getOpenInventory(), 8));
        bob.click(18);
        bob.click(8);
        assertEquals(List.of(id(alice)), team("Red").members);
        // The button records a request instead of adding bob.
        assertEquals(List.of(id(bob)), team("Red").invites);

        alice.performCommand("team set entry invite");
        bob.performCommand("team");
        bob.click(18);
        // Under the invite policy, slot 8 holds a blank-named item, and clicking it sends bob
        // nothing.
        assertEquals(" ", name(bob.getOpenInventory(), 8));
        int told = bob.messages.size();
        bob.click(8);
        assertEquals(told, bob.messages.size());
    }
}
