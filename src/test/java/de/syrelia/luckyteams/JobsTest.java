/*
 * Drives the plug-in as players do on a fresh test server, one scenario per test: players join,
 * run /team commands, click menu slots, chat and ask for completions. Each test then checks chat
 * messages, the team objects reached through LuckyTeams.I, the main scoreboard or the open menu.
 * PluginTest deletes the saved data and enables the plug-in before every test, so no team carries
 * over between tests. The API tests load a second plug-in from an in-memory plugin.yml, so
 * LuckyTeamsAPI is built the way an outside plug-in would build it.
 */
package de.syrelia.luckyteams;

import static org.junit.jupiter.api.Assertions.*;

import de.syrelia.apis.luckyteams.LuckyTeamsAPI;
import de.syrelia.luckyteams.util.team;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.jupiter.api.Test;

/**
 * One test for each job that the plug-in offers.
 */
class JobsTest extends PluginTest {
    /** Another plug-in that uses the API. */
    public static class Other extends JavaPlugin {
        /**
         * Null until the plug-in is enabled, since only onEnable fills it.
         */
        LuckyTeamsAPI api;

        @Override
        public void onEnable() { api = new LuckyTeamsAPI(this); }
    }

    /**
     * Loads and enables a new Other plug-in on the current server and returns the API it built
     * while enabling. Each call makes a fresh instance, so the API reflects whether LuckyTeams is
     * enabled at that moment.
     */
    LuckyTeamsAPI otherPluginsAPI() throws Exception {
        // main must be the binary name of the nested class, which Class.getName gives with a
        // dollar sign, as in JobsTest$Other.
        String yml = "name: Other\nmain: " + Other.class.getName() + "\nversion: '1'\n";
        Other other = (Other) server.getPluginManager().loadPlugin(new ByteArrayInputStream(yml.getBytes()));
        // Without enabling, onEnable never runs and the returned API would be null.
        server.getPluginManager().enablePlugin(other);
        return other.api;
    }

    @Test
    void teamMenuListsTeamsAndOpensTheirView() {
        Player alice = leader("alice", "Red");
        Player bob = server.join("bob");
        bob.performCommand("team");
        Inventory menu = bob.getOpenInventory();
        // The main menu is a 54-slot chest with an aqua (§b) title.
        assertEquals("§bLucky-Teams", menu.getTitle());
        assertEquals(54, menu.getSize());
        // Teams are expected from slot 18 on, each shown by its coloured display name.
        assertEquals("§cRed§r", name(menu, 18));
        // Clicking a team's slot opens its view: the leader's head at slot 0, the entry button at
        // 8 and the members from 18.
        bob.click(18);
        Inventory view = bob.getOpenInventory();
        assertEquals(alice.getUniqueId(), ((SkullMeta) view.getItem(0).getItemMeta()).getOwningPlayer().getUniqueId());
        assertEquals("§aJoin", name(view, 8));
        assertEquals("§calice", name(view, 18));

        // "t" is an alias; for a leader or member the main menu shows their own team at slot 4,
        // and its view offers Leave instead of Join.
        alice.performCommand("t");
        assertEquals("§cRed§r", name(alice.getOpenInventory(), 4));
        alice.click(4);
        assertEquals("§cLeave", name(alice.getOpenInventory(), 8));
    }

    @Test
    void menuButtonsJoinLeaveAndKick() {
        Player alice = leader("alice", "Red");
        Player bob = server.join("bob");
        bob.performCommand("team");
        bob.click(18);
        // Under the default policy the Join button adds bob at once.
        bob.click(8);
        assertTrue(team("Red").members.contains(id(bob)));

        bob.performCommand("team");
        // Slot 4 now holds bob's own team; its button at 8 is Leave, and leaving returns him to
        // the main menu.
        bob.click(4);
        bob.click(8);
        assertFalse(team("Red").members.contains(id(bob)));
        assertEquals("§bLucky-Teams", bob.getOpenInventory().getTitle());

        bob.performCommand("team join Red");
        alice.performCommand("team");
        alice.click(4);
        // Slot 19 is the second member, bob, after alice at 18; a leader's click on a member kicks
        // them and tells them so.
        alice.click(19);
        assertFalse(team("Red").members.contains(id(bob)));
        assertEquals("§cYou have been kicked out of §cRed§r", last(bob));
    }

    @Test
    void createAnnouncesTeamLedByCreator() {
        // bob is online before the team is made, so the creation broadcast reaches him.
        Player bob = server.join("bob");
        Player alice = leader("alice", "Red");
        assertEquals("§aalice has created the team: §cRed§r", last(bob));
        assertEquals(id(alice), team("Red").leader);
    }

    @Test
    void joinUnderPolicyAllMakesMember() {
        // No entry policy is set, so the default lets bob in directly.
        leader("alice", "Red");
        Player bob = server.join("bob");
        bob.performCommand("team join Red");
        assertSame(team("Red"), LuckyTeams.I.getTeamMember(id(bob)));
        assertEquals("§aJoined §cRed§r", last(bob));
    }

    @Test
    void leaveLetsMemberGoAndDisbandsLoneLeader() {
        Player alice = leader("alice", "Red");
        Player bob = server.join("bob");
        bob.performCommand("team join Red");
        bob.performCommand("team leave");
        assertEquals("§aYou have left the team: §cRed§r", last(bob));
        assertNull(LuckyTeams.I.getTeamMember(id(bob)));

        // Once alice is the only member, her leaving removes the team both from the plug-in and
        // from the main scoreboard.
        alice.performCommand("team leave");
        assertNull(team("Red"));
        assertNull(server.getScoreboardManager().getMainScoreboard().getTeam("Red"));
    }

    @Test
    void kickRemovesOnlineAndOfflineMembers() {
        Player alice = leader("alice", "Red");
        Player bob = server.join("bob");
        Player carol = server.join("carol");
        bob.performCommand("team join Red");
        carol.performCommand("team join Red");
        // carol goes offline before the kick, so only alice gets a confirmation for her removal.
        server.quit(carol);

        alice.performCommand("team kick bob");
        assertEquals("§cYou have been kicked out of §cRed§r", last(bob));
        assertNull(server.getScoreboardManager().getMainScoreboard().getPlayerTeam(bob));
        alice.performCommand("team kick carol");
        assertEquals("§aPlayer carol has been kicked out of §cRed§r", last(alice));
        assertEquals(List.of(id(alice)), team("Red").members);
    }

    @Test
    void setChangesNameColourEntryAndItem() {
        Player alice = leader("alice", "Red");
        // A rename changes the name that team() looks up, so the team is found as Sky afterwards;
        // blue gives the §9 colour code and "request" is stored as policy 1.
        alice.performCommand("team set name Sky");
        alice.performCommand("team set color blue");
        alice.performCommand("team set entry request");
        // set item takes the material of the item in hand, which then shows at slot 4 of the
        // leader's menu.
        alice.setItemInHand(new ItemStack(Material.DIAMOND));
        alice.performCommand("team set item");
        team sky = team("Sky");
        assertEquals("§9Sky§r", sky.displayName);
        assertEquals(1, sky.invitePolicy);
        alice.performCommand("team");
        assertEquals(Material.DIAMOND, alice.getOpenInventory().getItem(4).getType());
    }

    @Test
    void leaderListsAcceptsAndRemovesRequests() {
        Player alice = leader("alice", "Red");
        alice.performCommand("team set entry request");
        Player bob = server.join("bob");
        Player carol = server.join("carol");
        bob.performCommand("team join Red");
        carol.performCommand("team join Red");

        // Requests are listed as index and name, in the order they were made.
        alice.performCommand("team requests list");
        assertTrue(alice.messages.containsAll(List.of("0. bob", "1. carol")));
        // Accepting index 0 moves bob into the team and shifts carol down to index 0.
        alice.performCommand("team requests accept 0");
        assertTrue(team("Red").members.contains(id(bob)));
        assertEquals(List.of(id(carol)), team("Red").invites);
        // With carol offline the accept fails and her request stays, so the remove at index 0 is
        // what clears it.
        server.quit(carol);
        alice.performCommand("team requests accept 0");
        assertEquals("§cPlayer carol isn't online", last(alice));
        alice.performCommand("team requests remove 0");
        assertTrue(team("Red").invites.isEmpty());
    }

    @Test
    void invitedPlayerAccepts() {
        Player alice = leader("alice", "Red");
        alice.performCommand("team set entry invite");
        Player bob = server.join("bob");
        alice.performCommand("team invite bob");
        bob.performCommand("team accept Red");
        assertTrue(team("Red").members.contains(id(bob)));
    }

    @Test
    void uuidPrintsTeamId() {
        Player alice = leader("alice", "Red");
        alice.performCommand("team uuid");
        assertTrue(last(alice).contains(team("Red").getUUID().toString()));
    }

    @Test
    void aliasCompletes() {
        leader("alice", "Red");
        Player bob = server.join("bob");
        // A player in no team is offered only create, join and accept; after join, the team names.
        assertEquals(List.of("create", "join", "accept"), server.tabComplete(bob, "t "));
        assertEquals(List.of("Red"), server.tabComplete(bob, "t join "));
    }

    @Test
    void leaderIsToldOfNewRequestsOnceOnJoining() {
        Player alice = leader("alice", "Red");
        alice.performCommand("team set entry request");
        // alice is offline while the two requests come in.
        server.quit(alice);
        server.join("bob").performCommand("team join Red");
        server.join("carol").performCommand("team join Red");

        // server.join makes a new player object on each rejoin, so its messages hold only what was
        // sent on joining: the request count the first time, and nothing the second, as the count
        // is expected to be reset once told.
        assertEquals("§aYou've got 2 new join requests", last(server.join("alice")));
        server.quit(server.getPlayer("alice"));
        assertTrue(server.join("alice").messages.isEmpty());
    }

    @Test
    void chatIsPrefixedWithTeam() {
        leader("alice", "Red");
        Player bob = server.join("bob");
        // Without a team the chat line is unchanged.
        assertEquals("<bob> hello", server.chat(bob, "hello"));
        bob.performCommand("team join Red");
        // Only the end is checked because the test server's chat line also puts the scoreboard
        // team prefix before the name.
        assertTrue(server.chat(bob, "hello").endsWith("> §cRed§r | hello"));
    }

    @Test
    void nameTagsFollowTeam() {
        Player alice = leader("alice", "Red");
        Player bob = server.join("bob");
        bob.performCommand("team join Red");
        Scoreboard board = server.getScoreboardManager().getMainScoreboard();
        // Leader and member share one scoreboard team whose prefix is the coloured display name
        // followed by a bar.
        assertEquals("§cRed§r | ", board.getPlayerTeam(bob).getPrefix());
        assertSame(board.getPlayerTeam(alice), board.getPlayerTeam(bob));

        // A colour change is expected to update the prefix of the existing scoreboard team.
        alice.performCommand("team set color blue");
        assertEquals("§9Red§r | ", board.getPlayerTeam(bob).getPrefix());
        bob.performCommand("team leave");
        assertNull(board.getPlayerTeam(bob));
    }

    @Test
    void restartKeepsTeams() throws Exception {
        Player alice = leader("alice", "Red");
        alice.performCommand("team set entry request");
        alice.setItemInHand(new ItemStack(Material.EMERALD));
        alice.performCommand("team set item");
        server.join("bob").performCommand("team join Red");
        UUID id = team("Red").getUUID();

        // restart saves while disabling and loads on a new server, so the checks below see only
        // what data.json kept.
        restart();
        assertTrue(new File("plugins/LuckyTeams/data.json").exists());
        team red = team("Red");
        assertEquals(List.of(id(alice)), red.members);
        assertEquals(1, red.invitePolicy);
        // Requests are kept as id strings; a rejoining bob gets the same id because the test
        // server derives it from the name.
        assertEquals(List.of(server.join("bob").getUniqueId().toString()), red.invites);
        assertEquals("EMERALD", red.teamItem);
        assertEquals(id, red.getUUID());
        assertEquals("§cRed§r", red.displayName);

        server.getPluginManager().disablePlugin(plugin);
        // An empty data file must load as no teams, so the new Blue team is the only one.
        Files.writeString(new File("plugins/LuckyTeams/data.json").toPath(), "");
        enable();
        leader("dave", "Blue");
        assertEquals(List.of(team("Blue")), LuckyTeams.I.teams);
    }

    @Test
    void metricsStartWithPlugin() throws Exception {
        File config = new File("plugins/bStats/config.yml");
        server.getPluginManager().disablePlugin(plugin);
        // With the config removed, Server.boot writes one with metrics off, and the check expects
        // the plug-in's metrics to add a server id while leaving it off.
        config.delete();
        enable();
        String yml = Files.readString(config.toPath());
        assertTrue(yml.contains("serverUuid"), yml);
        assertTrue(yml.contains("enabled: false"), yml);
    }

    @Test
    void apiConnectsOnlyToEnabledLuckyTeams() throws Exception {
        // connected is decided when Other is enabled, so the second call, made after LuckyTeams is
        // disabled, gets a disconnected API.
        assertTrue(otherPluginsAPI().connected);
        server.getPluginManager().disablePlugin(plugin);
        assertFalse(otherPluginsAPI().connected);
    }

    @Test
    void apiCommandsRunOnTeamAndCompleteFirst() throws Exception {
        LuckyTeamsAPI api = otherPluginsAPI();
        List<String> seen = new ArrayList<>();
        // The registered executor records the command name and arguments; the completer always
        // offers hello.
        api.registerCommand((p, command, args) -> seen.add(command + " " + String.join(" ", args)),
                (p, command, args) -> List.of("hello"));
        Player bob = server.join("bob");
        bob.performCommand("t join Nowhere");
        // Though typed with the alias t, the command name passed on is team.
        assertEquals(List.of("team join Nowhere"), seen);
        // The API's completions come first, ahead of the plug-in's own.
        assertEquals(List.of("hello", "create", "join", "accept"), server.tabComplete(bob, "t "));
    }

    @Test
    void apiLooksUpTeams() throws Exception {
        Player alice = leader("alice", "Red");
        Player bob = server.join("bob");
        bob.performCommand("team join Red");
        LuckyTeamsAPI api = otherPluginsAPI();
        team red = team("Red");
        assertSame(red, api.getTeamByUUID(red.getUUID()));
        assertSame(red, api.getTeamByUUID(red.getUUID().toString()));
        // Lookup by name is expected to match the colour-prefixed name without the trailing reset
        // code.
        assertSame(red, api.getTeamByName("§cRed"));
        assertSame(red, api.getTeamByMember(bob));
        assertSame(red, api.getTeamByMember(id(bob)));
        assertSame(red, api.getTeamByOwner(alice));
        // bob is only a member, so there is no team he owns.
        assertNull(api.getTeamByOwner(id(bob)));
        assertArrayEquals(new team[] {red}, api.getAllTeams());
        assertArrayEquals(new String[] {id(alice)}, api.getAllLeaders());
        assertArrayEquals(new String[] {"Red"}, api.getAllTeamNames());
        assertArrayEquals(new String[] {"§cRed§r"}, api.getAllTeamDisplayNames());
    }
}
