package de.syrelia.luckyteams;

import de.syrelia.apis.luckyteams.autoCompleter;
import de.syrelia.apis.luckyteams.commandExecutor;
import de.syrelia.gui.GUIManager;
import org.bstats.bukkit.Metrics;
import de.syrelia.luckyteams.files.loadManager;
import de.syrelia.luckyteams.files.saveManager;
import de.syrelia.luckyteams.system.commandManager;
import de.syrelia.luckyteams.system.eventListener;
import de.syrelia.luckyteams.util.team;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class LuckyTeams extends JavaPlugin {
    /**
     * Null until onEnable runs; the file managers and GUIs reach the plugin through it.
     */
    public static LuckyTeams I;
    private GUIManager guiManager;

    Metrics metrics;

    //The Teams array contains all active Teams
    public ArrayList<team> teams = new ArrayList<team>();

    //This board is the Minecraft Scoreboard
    public Scoreboard board = null;

    //The completers and executors are used by our API
    public List<autoCompleter> completers = new ArrayList<autoCompleter>();
    public List<commandExecutor> executors = new ArrayList<commandExecutor>();

    @Override
    public void onEnable() {
        //Setup bStats for Metrics
        int pluginID = 13747;
        metrics = new Metrics(this, pluginID);

        //Setup GUI for visual interaction
        this.guiManager = new GUIManager(this);


        getLogger().info(ChatColor.GREEN + "Plugin enabled");
        if(I == null) {
            I = this;
        }

        loadManager.loadData();

        //Register events
        Bukkit.getPluginManager().registerEvents(new eventListener(),this);

        //Setup & Register Commands
        commandManager cm = new commandManager();
        Objects.requireNonNull(getCommand("team")).setExecutor(cm);

        // board stays null until this line, so scoreboard methods must not run before onEnable
        // finishes.
        board = Bukkit.getScoreboardManager().getMainScoreboard();

    }

    @Override
    public void onDisable() {
        // Writes the current team list to data.json; changes made after this are not saved.
        saveManager.save();
        getLogger().info(ChatColor.GREEN + "Plugin disabled");
    }

    /**
     *
     * @param leader the teams leader
     * @return the team object
     */
    public team getTeamOwned(String leader){
        for(team t : teams){
            if(t.leader.equals(leader)){
                return t;
            }
        }

        return null;
    }

    /**
     * @param name The teams name.
     * @return The team with the matching name.
     */
    public team getTeamName(String name){
        for(team t : teams){
            if(t.name.equals(name)){
                return t;
            }
        }

        return null;
    }


    /**
     * @param member the teams member
     * @return the team object corresponding to the player.
     *
     */
    public team getTeamMember(String member){
        for(team t : teams){
            // Returns the first team that lists the member, so a UUID found in several teams maps
            // to the earliest one.
            if(t.members.contains(member)){
                return t;
            }
        }

        return null;
    }

    /**
     * Sets the correct PlayerTeam for our scoreboard
     * @param p The player that needs updating
     */
    public void updatePlayer(Player p){
        //Get team that this player is in
        team t = getTeamMember(p.getUniqueId().toString());
        // A player without a team is removed from whatever main-scoreboard team holds them,
        // including teams this plugin did not create.
        if(t == null){
            //Remove player from the scoreboard team
            Team _t = board.getPlayerTeam(p);
            if(_t != null) {
                _t.removePlayer(p);
            }
            return;
        }

        Team _t = getScoreTeamByteam(t);
        if(_t == null) return;

        // A scoreboard entry belongs to one team at a time, so adding the player moves them out of
        // any previous team.
        if(!_t.hasPlayer(p)) _t.addPlayer(p);
    }

    /**
     * Returns the correct scoreboard team
     * @param p the players object
     * @return the correct Team object
     */
    public Team getPlayerTeam(Player p){
        //Get team that this player is in
        team t = getTeamMember(p.getUniqueId().toString());
        if(t == null){
            return null;
        }

        return getScoreTeamByteam(t);
    }

    /**
     * Gets a Scoreboard team by team, registering it if it does not exist yet
     * @param t the team object
     * @return the scoreboard team
     */
    public Team getScoreTeamByteam(team t){
        if(t == null){
            return null;
        }

        // Scoreboard teams are keyed by the internal team name and created on first use.
        Team scoreTeam = board.getTeam(t.name);
        if(scoreTeam == null){
            scoreTeam = board.registerNewTeam(t.name);
        }
        return scoreTeam;
    }

    /**
     * Updates a team
     * @param t the team object
     * @param playerCheck If this is set to true a check for each and every online team member will be made and if needed updated
     */
    public void updateTeam(team t, boolean playerCheck){
        if(t == null) return;

        // For example, displayName "Red" gives the prefix "Red | " before the player's name.
        this.getScoreTeamByteam(t).setPrefix(t.displayName + " | ");
        if(playerCheck){
            for(String s : t.members){
                // Each member must be a valid UUID string, or UUID.fromString throws; offline
                // members are skipped.
                Player p = this.getServer().getPlayer(UUID.fromString(s));
                if(p != null){
                    this.updatePlayer(p);
                }
            }
        }
    }
}
