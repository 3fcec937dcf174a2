/*
 * Handles the player-only "team" command and its tab completion. onCommand first passes every call
 * to each executor registered in LuckyTeams.I.executors. It then looks up the team the sender
 * leads and dispatches on the first argument; with no arguments it opens the TeamManager GUI. All
 * team state lives in the shared LuckyTeams.I instance (its teams list plus each team's members
 * and invites lists); handlers change it in place and then push changes through updateTeam or
 * updatePlayer. onTabComplete collects suggestions from the registered completers first, then adds
 * built-in ones based on whether the sender leads or belongs to a team and on the team's entry
 * policy.
 */
package de.syrelia.luckyteams.system;

import de.syrelia.apis.luckyteams.autoCompleter;
import de.syrelia.apis.luckyteams.commandExecutor;
import de.syrelia.luckyteams.LuckyTeams;
import de.syrelia.luckyteams.gui.TeamManager;
import de.syrelia.luckyteams.util.team;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Team;

/**
 * The same instance serves as both executor and tab completer, so both paths read the same
 * LuckyTeams.I state.
 */
public class commandManager implements CommandExecutor, TabCompleter {
    /**
     * Every path returns true, so Bukkit never prints the command's usage text, even when a
     * subcommand is unknown or malformed.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String s, String[] args) {
        Player p = null;
        if (sender instanceof Player) {
            p = (Player) sender;
        }

        // Console and other non-player senders get no reply, and the registered external executors
        // are not called for them either.
        if (p == null) return true;

        // External executors run before any built-in handling and for any command name routed
        // here; they get the raw args and cannot stop the built-in handling that follows.
        if (LuckyTeams.I.executors.size() > 0) {
            for (commandExecutor e : LuckyTeams.I.executors) {
                e.execute(p, cmd.getName(), args);
            }
        }
        // t is only a team the sender owns, not one they merely belong to, so a null check on it
        // serves as the leader check in most subcommands.
        team t = LuckyTeams.I.getTeamOwned(p.getUniqueId().toString());
        // Other command names routed to this executor reach only the external executors above and
        // then return true.
        if (cmd.getName().equals("team")) {
            if (args.length < 1) {
                TeamManager manager = new TeamManager();
                manager.open(p);
                return true;
            }
            // Subcommand names are matched case-insensitively; an unknown first word falls out of
            // the switch without any reply.
            switch (args[0].toLowerCase()) {
                case "uuid":
                    if (t == null) {
                        sendError(p, "You have to be the leader of a team, to see its uuid");
                        break;
                    }
                    // These defaults remain in the reply whenever the matching getter returns
                    // null, and both parts are joined into a single message.
                    String uuidSTR = "couldn't get the string uuid";
                    String uuid = "couldn't get uuid object";
                    if (t.getUUIDstr() != null) {
                        uuidSTR = "got uuid string " + t.getUUIDstr();
                    }
                    if (t.getUUID() != null) {
                        uuid = " got uuid object " + t.getUUID().toString();
                    }
                    p.sendMessage(uuidSTR + uuid);
                    break;

                case "create":
                    if (t != null) {
                        sendError(p, "You are already the leader of the team: " + t.displayName);
                        break;
                    }
                    if (args.length < 3) {
                        sendError(p, "Use /team create <teamName> <teamColor>");
                        break;
                    }
                    // notColor has already sent the error when it returns true, so the branch only
                    // needs to break.
                    if (notColor(p, args[2])) break;
                    // Names must be unique: the team is created only when no existing team has
                    // this name.
                    team team = LuckyTeams.I.getTeamName(args[1]);
                    if (team == null) {
                        // The constructor receives the owner's UUID string, the name and the
                        // still-unvalidated color text (it was checked just above).
                        team = new team(p.getUniqueId().toString(), args[1], args[2]);
                        LuckyTeams.I.teams.add(team);
                        LuckyTeams.I.updateTeam(team, true);
                        // Broadcast to the whole server, not only to the creator.
                        announce(p.getDisplayName() + " has created the team: " + team.displayName);
                    } else {
                        sendError(p, "There is already a team with the name: " + team.name);
                    }
                    break;

                case "leave":
                    if (t != null) {
                        // A leader can leave only when members has exactly one entry; the kick
                        // completion skips the leader's own id in members, which shows the leader
                        // is counted there. Leaving then deletes the whole team.
                        if (t.members.size() == 1) {
                            sendInfo(p, "You have left the team: " + t.displayName);
                            // The scoreboard team is fetched while the player is still in it; the
                            // plugin's team is then dropped from the list and the scoreboard team
                            // unregistered.
                            Team _t = LuckyTeams.I.getPlayerTeam(p);
                            LuckyTeams.I.teams.remove(t);
                            _t.unregister();
                        } else {
                            sendError(p, "As a leader you can't leave your team while there are others in it");
                        }
                        break;
                    }
                    // t is reused here to hold the team the sender is a plain member of.
                    t = LuckyTeams.I.getTeamMember(p.getUniqueId().toString());
                    if (t == null) {
                        sendError(p, "You have to be in a team, to leave");
                    } else {
                        sendInfo(p, "You have left the team: " + t.displayName);
                        Team _t = LuckyTeams.I.getPlayerTeam(p);
                        // The player is removed both from the scoreboard team and from the
                        // plugin's members list, and updatePlayer then refreshes them from the new
                        // state.
                        _t.removePlayer(p);
                        t.members.remove(p.getUniqueId().toString());
                        LuckyTeams.I.updatePlayer(p);
                    }
                    break;

                case "kick":
                    if (t == null) {
                        sendError(p, "You have to be the leader of a team, to kick members");
                        break;
                    }
                    if (args.length < 2) {
                        sendError(p, "Use /team kick <player>");
                        break;
                    }
                    OfflinePlayer oP = null;
                    // An online player is looked up by exact name first; getOfflinePlayer by name
                    // is the fallback, so oP is set only when _p is null.
                    Player _p = Bukkit.getPlayer(args[1]);
                    String uuidToKick;
                    if (_p == null) {
                        oP = Bukkit.getOfflinePlayer(args[1]);
                        uuidToKick = oP.getUniqueId().toString();
                        if (uuidToKick == null) {
                            sendError(p, "Player " + args[1] + " wasn't found, or isn't online");
                            return true;
                        }
                    } else {
                        uuidToKick = _p.getUniqueId().toString();
                    }
                    // The kicked UUID is compared as a string with the leader's own, so leaders
                    // cannot remove themselves this way.
                    if (Objects.equals(uuidToKick, p.getUniqueId().toString())) {
                        sendError(p, "You can't kick yourself from your own team");
                        return true;
                    } else {

                        if (t.members.contains(uuidToKick)) {
                            // Only the members list changes here. An online target is refreshed at
                            // once with updatePlayer; an offline one gets updatePlayer when they
                            // next join, through eventListener.
                            t.members.remove(uuidToKick);
                            if (_p != null) {
                                LuckyTeams.I.updatePlayer(_p);
                                sendInfo(p, "Player " + _p.getName() + " has been kicked out of " + t.displayName);
                                sendError(_p, "You have been kicked out of " + t.displayName);
                            } else {
                                sendInfo(p, "Player " + oP.getName() + " has been kicked out of " + t.displayName);
                            }
                        } else {
                            if (_p != null) sendError(p, "Player " + _p.getName() + " isn't in your team");
                            else {
                                sendError(p, "Player " + oP.getName() + " isn't in your team");
                            }
                        }
                    }

                    break;

                case "set":
                    if (t == null) {
                        sendError(p, "You have to be the leader of a team to change things");
                        return true;
                    }
                    if (args.length < 2) {
                        sendError(p, "use /team set name|color|entry|item");
                        return true;
                    }
                    // Unknown set keys fall out of this switch without any reply.
                    switch (args[1].toLowerCase()) {
                        case "name":
                            if (args.length < 3) {
                                sendError(p, "use /team set name <name>");
                                break;
                            } else {
                                // updateTeam runs after the change so the new name reaches the
                                // rest of the plugin; the reply reads displayName after setName
                                // has run.
                                t.setName(args[2]);
                                LuckyTeams.I.updateTeam(t, true);
                                sendInfo(p, "Your team's name has been set to " + t.displayName);
                                break;
                            }
                        case "color":
                            if (args.length < 3) {
                                sendError(p, "use /team set color <color>");
                                break;
                            } else {
                                if (notColor(p, args[2])) break;
                                t.setColor(args[2]);
                                LuckyTeams.I.updateTeam(t, true);
                                // The ChatColor prefix shows the color name in its own color; for
                                // example "red" is printed in red.
                                sendInfo(p, "Your team's color has been set to " + ChatColor.valueOf(args[2].toUpperCase()) + args[2]);
                                break;
                            }
                        case "entry":
                            if (args.length < 3) {
                                sendError(p, "use /team set entry <policy>");
                                break;
                            }
                            // Policies map to ALL as 0, REQUEST as 1 and INVITE as 2,
                            // case-insensitively; -1 marks unrecognised text.
                            int newPolicy = -1;
                            if (args[2].equalsIgnoreCase("ALL")) newPolicy = 0;
                            else if (args[2].equalsIgnoreCase("REQUEST")) newPolicy = 1;
                            else if (args[2].equalsIgnoreCase("INVITE")) newPolicy = 2;
                            if (newPolicy == -1) {
                                sendError(p, "'" + args[2] + "' Not recognized. Use: 'all', 'request' or 'invite'");
                                break;
                            }
                            t.setInvitePolicy(newPolicy);
                            LuckyTeams.I.updateTeam(t, true);
                            sendInfo(p, "Your team's entry policy has been set to " + args[2]);
                            break;
                        case "item":
                            // Stores the material name of the item in the leader's hand, for
                            // example "DIAMOND_SWORD"; this branch calls neither updateTeam nor
                            // sendInfo.
                            t.teamItem = p.getItemInHand().getType().toString();
                            break;
                    }
                    break;

                case "requests":
                    if (t == null) {
                        sendError(p, "You have to be the leader of the team, to manage join requests");
                        return true;
                    }
                    // Every sub-command but "list" takes an index as well.
                    if (args.length < 2 || args.length < 3 && !args[1].equalsIgnoreCase("list")) {
                        sendError(p, "use /team requests list|remove <index>|accept <index>");
                        return true;
                    }
                    if (args[1].equalsIgnoreCase("list")) {
                        p.sendMessage("REQUESTS FOR: " + t.displayName);
                        // Each invites entry is a UUID string. The printed index is the one remove
                        // and accept take. The same list holds join requests under policy 1 and
                        // invitations under policy 2.
                        for (int i = 0; i < t.invites.size(); i++) {
                            p.sendMessage(i + ". " + Bukkit.getOfflinePlayer(UUID.fromString(t.invites.get(i))).getName());
                        }
                        p.sendMessage("====-----------------------====");
                        break;
                    }

                    else if (args[1].equalsIgnoreCase("remove")) {
                        // -1 is the marker for a failed parse, so text such as "abc" and negative
                        // numbers such as "-2" both get the "could not convert" error.
                        int i = -1;
                        try {
                            i = Integer.parseInt(args[2]);
                        } catch (Exception e) {
                        }
                        if (i < 0) {
                            sendError(p, "Could not convert '" + args[2] + "' to an int");
                            return true;
                        }
                        // Upper bound check: with 2 requests, index 2 is rejected with "You only
                        // have 2 join requests...", so only 0 and 1 are accepted.
                        if (t.invites.size() <= i) {
                            sendError(p, "You only have " + t.invites.size() + " join requests...");
                            return true;
                        }
                        // This removes by index, so later requests shift down by one; indexes from
                        // an earlier list may no longer match.
                        t.invites.remove(i);
                        break;
                    }
                    // This is not chained with else, but the list and remove branches above always
                    // break or return before reaching it.
                    if (args[1].equalsIgnoreCase("accept")) {
                        int i = -1;
                        try {
                            i = Integer.parseInt(args[2]);
                        } catch (Exception e) {}
                        if (i < 0) {
                            sendError(p, "Could not convert '" + args[2] + "' to an int");
                            return true;
                        }
                        if (t.invites.size() <= i) {
                            sendError(p, "You only have " + t.invites.size() + " join requests...");
                            return true;
                        }
                        // The stored string is turned back into a UUID to look up the requester,
                        // who must be online; the join removes the request.
                        UUID id = UUID.fromString(t.invites.get(i));
                        // Bukkit.getPlayer returns null for offline players, so requests from
                        // offline players stay in the list until they come back.
                        Player newP = Bukkit.getPlayer(id);
                        if (newP == null) {
                            sendError(p, "Player " + Bukkit.getOfflinePlayer(id).getName() + " isn't online");
                            return true;
                        }
                        t.join(newP, true);
                    }
                // A third word other than list, remove or accept also ends up here, with no reply.
                break;
                case "join":
                    // Anyone already found as a member of some team is refused before the team
                    // name is even checked.
                    team memberTeam = LuckyTeams.I.getTeamMember(p.getUniqueId().toString());
                    if (memberTeam != null) {
                        sendError(p, "You can't already be a member of a team.");
                        return true;
                    }
                    if (args.length < 2) {
                        sendError(p, "Please state the team you want to join");
                        return true;
                    }
                    team wantToJoin = LuckyTeams.I.getTeamName(args[1]);
                    if (wantToJoin == null) {
                        sendError(p, "Cannot find a team called '" + args[1] + "'");
                        return true;
                    }
                    // join is always called with false here. The reply that follows is chosen only
                    // from the team's policy, not from anything join returns: 0 reports a join, 1
                    // a request and 2 a refusal.
                    wantToJoin.join(p, false);
                    switch (wantToJoin.invitePolicy) {
                        case 0:
                            sendInfo(p, "Joined " + wantToJoin.displayName);
                            break;
                        case 1:
                            sendInfo(p, "Requested to join " + wantToJoin.displayName);
                            break;
                        case 2:
                            sendError(p, wantToJoin.displayName + ChatColor.RED + " only accepts invited members");
                            break;
                    }
                    break;

                case "invite":
                    if (t == null) {
                        sendError(p, "You have to be the leader of a team, to invite players");
                        return true;
                    }
                    if (args.length < 2) {
                        sendError(p, "Please state the player you want to invite");
                        return true;
                    }
                    // Only online players matching the exact name can be invited.
                    Player pl = Bukkit.getPlayer(args[1]);
                    if (pl == null) {
                        sendError(p, "Could not find player '" + args[1] + "'. Maybe they aren't online?");
                        return true;
                    }
                    // Members of any team, including the inviting leader's own, are refused.
                    team oldMemberTeam = LuckyTeams.I.getTeamMember(pl.getUniqueId().toString());
                    if (oldMemberTeam != null) {
                        sendError(p, "Player '" + pl.getName() + "' is already in the team " + oldMemberTeam.displayName);
                        return true;
                    }
                    // The invitation is recorded once; accepting it later calls join with true.
                    if (!t.invites.contains(pl.getUniqueId().toString())) t.invites.add(pl.getUniqueId().toString());
                    sendInfo(p, pl.getName() + " has been invited into your team");
                    break;

                case "accept":
                    if (args.length < 2) {
                        sendError(p, "Please state the team you would like to join");
                        return true;
                    }
                    team inviter = LuckyTeams.I.getTeamName(args[1]);
                    if (inviter == null) {
                        sendError(p, "Could not find a team called '" + args[1] + "'");
                        return true;
                    }
                    // The join happens only if this team's invites holds the sender's UUID string;
                    // join with true is the same call used when a leader accepts a request.
                    if (inviter.invites.contains(p.getUniqueId().toString()))
                        inviter.join(p, true);
                    else
                        sendError(p, "You haven't been invited by " + inviter.displayName);
                    break;
            }
        }
        return true;
    }

    /**
     * Errors are shown in red.
     */
    void sendError(Player p, String message) {
        p.sendMessage(ChatColor.RED + message);
    }

    /**
     * Info messages are shown in green.
     */
    void sendInfo(Player p, String message) {
        p.sendMessage(ChatColor.GREEN + message);
    }

    /**
     * Sent to every player on the server.
     */
    void announce(String message) { Bukkit.broadcastMessage(ChatColor.GREEN + message); }

    /**
     * Tells the player when the text names no ChatColor, which setColor would throw on.
     */
    boolean notColor(Player p, String color) {
        try {
            // Uppercasing makes the match case-insensitive, so "dark_red" matches DARK_RED while
            // "navy" throws and gets the error. Format codes such as "bold" also pass, since they
            // are ChatColor constants too. Note that true means the text was rejected.
            ChatColor.valueOf(color.toUpperCase());
            return false;
        } catch (IllegalArgumentException e) {
            sendError(p, "'" + color + "' Not recognized as a color");
            return true;
        }
    }
    /**
     * The player may be null when this is reached; the external completers still run with it
     * before the player check below.
     */
    public List<String> onTabComplete(CommandSender sender, Command cmd, String s, String[] args) {
        Player p = null;
        if (sender instanceof Player) {
            p = (Player) sender;
        }
        List<String> complete = new ArrayList<>();

        if (LuckyTeams.I.completers.size() > 0) {
            for (autoCompleter a : LuckyTeams.I.completers) {
                complete.addAll(a.complete(p, cmd.getName(), args));
            }
        }
        // Built-in suggestions are for players only, as the command serves no one else.
        if (p == null) return complete;
        if (cmd.getName().equalsIgnoreCase("team")) {
            // Owned and member teams are looked up separately, so one sender can get both the
            // member and the leader suggestions.
            team owned = LuckyTeams.I.getTeamOwned(p.getUniqueId().toString());
            team member = LuckyTeams.I.getTeamMember(p.getUniqueId().toString());
            if (member == null) {
                // Top-level words are offered only while the first argument is being typed.
                if (args.length <= 1) {
                    complete.add("create");
                    complete.add("join");
                    complete.add("accept");
                }
                if (args[0].equals("create")) {
                    if (args.length == 2) {
                        // A literal placeholder hint, not a real name.
                        complete.add("TEAM_NAME");
                    } else if (args.length == 3) {
                        for (ChatColor c : ChatColor.values()) {
                            complete.add(c.name().toLowerCase());
                        }
                    }
                } else if (args[0].equals("join")) {
                    // Every team name is offered for any argument after "join", because the
                    // argument count is not checked here.
                    for (team t : LuckyTeams.I.teams) {
                        complete.add(t.name);
                    }
                } else if (args[0].equals("accept")) {
                    // Only teams whose invites contain the sender's UUID string are offered.
                    for (team t : LuckyTeams.I.teams) {
                        if (t.invites.contains(p.getUniqueId().toString())) {
                            complete.add(t.name);
                        }
                    }
                }
            } else {
                if (args.length <= 1) complete.add("leave");
            }
            if (owned != null) {
                if (args.length <= 1) {
                    complete.add("kick");
                    complete.add("set");
                    // Policy 1 offers "requests" and policy 2 offers "invite"; policy 0 offers
                    // neither.
                    if (owned.invitePolicy == 1) complete.add("requests");
                    else if (owned.invitePolicy == 2) complete.add("invite");
                } else {
                    if (args.length == 2) {
                        switch (args[0]) {
                            case "set":
                                complete.add("name");
                                complete.add("color");
                                complete.add("entry");
                                complete.add("item");
                                break;
                            case "kick":
                                for (String memberId : owned.members) {
                                    // The leader's own id is skipped. Online names are used when
                                    // available, and the offline name is the fallback.
                                    if (Objects.equals(memberId, p.getUniqueId().toString())) continue;
                                    Player online = Bukkit.getPlayer(UUID.fromString(memberId));
                                    if (online == null) {
                                        OfflinePlayer oP = Bukkit.getOfflinePlayer(UUID.fromString(memberId));
                                        complete.add(oP.getName());
                                    }
                                    else
                                        complete.add(online.getName());
                                }
                                break;
                            case "requests":
                                complete.add("list");
                                complete.add("remove");
                                complete.add("accept");
                                break;
                            case "invite":
                                // All online players are listed, with no filtering by team
                                // membership.
                                for (Player oP : Bukkit.getOnlinePlayers()) {
                                    complete.add(oP.getName());
                                }
                                break;
                        }
                    } else if (args.length == 3) {
                        if (args[0].equals("requests")) {
                            if (args[1].equals("remove") || args[1].equals("accept")) {
                                if (owned.invites.size() > 0) {
                                    // Offers 0 through size-1, the same indexes printed by
                                    // "requests list".
                                    for (int i = 0; i < owned.invites.size(); i++) {
                                        complete.add("" + i);
                                    }
                                }
                            }
                        } else if (args[1].equals("color")) {
                            for (ChatColor c : ChatColor.values()) {
                                complete.add(c.name().toLowerCase());
                            }
                        } else if (args[1].equals("entry")) {
                            complete.add("all");
                            complete.add("request");
                            complete.add("invite");
                        }
                    }
                }
            }
        }
        return complete;
    }
}
