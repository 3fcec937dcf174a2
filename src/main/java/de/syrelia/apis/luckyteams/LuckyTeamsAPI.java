package de.syrelia.apis.luckyteams;

import de.syrelia.luckyteams.LuckyTeams;
import de.syrelia.luckyteams.util.team;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Facade over the LuckyTeams plugin. Every method except the constructor dereferences
 * teamInstance, so call them only when connected is true.
 */
public class LuckyTeamsAPI {

    /**
     *  Setup with:
     *  public LuckyTeamsAPI teamAPI;
     *  teamAPI = new LuckyTeamsAPI(this);
     */



    /**
     * plugin instance. "plugin" is already taken by JavaPlugin
     */
    JavaPlugin pluginInstance;

    /**
     * The plugin of the LuckyTeams API
     */
    LuckyTeams teamInstance;

    /**
     * Checks if the connection to the LuckyTeams API was successful
     */
    public boolean connected = false;

    /**
     * This is the primary constructor of the API. It connects to the LuckyTeams API Plugin.
     * @param instance the plugin instance
     */
    public LuckyTeamsAPI(JavaPlugin instance){
        // A null or not yet enabled plugin leaves connected false and teamInstance null.
        if(instance != null && instance.isEnabled()){
            pluginInstance = instance;
            PluginManager pM = instance.getServer().getPluginManager();
            // LuckyTeams must already be enabled when this runs; otherwise connected stays false.
            if(pM.isPluginEnabled("LuckyTeams")){
                teamInstance = (LuckyTeams) pM.getPlugin("LuckyTeams");
                connected = true;
            }
        }
    }

    /**
     * Registers a commandExecutor to a teams command
     * @param executor the commandExecutor
     */
    public void registerCommand(commandExecutor executor){
        // Executors and completers are kept in separate lists; registering only an executor adds
        // nothing to completers.
        teamInstance.executors.add(executor);
    }


    /**
     * Registers a commandExecutor AND a autoCompleter to a teams command
     * @param executor the commandExecutors
     * @param completer the autoCompleter
     *
     * Example:
     * registerCommand( ((Player p, String label, String[] args) -> p.sendMessage("Hello world")),
     *                  ((Player p, String label, String[] args) -> {
     *                      List<String> output = new ArrayList<String>();
     *                      output.add("Hello");
     *                      output.add("World");
     *                      return output;
     *                  })
     * );
     */
    public void registerCommand(commandExecutor executor, autoCompleter completer){
        this.registerCommand(executor);
        teamInstance.completers.add(completer);
    }

    /**
     *
     * @param teamUUID the teams unique-identifier
     * @return the team object
     */
    public team getTeamByUUID(UUID teamUUID){
        // Matches on the string form of the UUID and returns null when no team has it. A null
        // teamUUID throws NullPointerException.
        for(team t : teamInstance.teams){
            if(t.getUUIDstr().equals(teamUUID.toString())){
                return t;
            }
        }

        return null;
    }


    /**
     *
     * @param teamUUID the teams unique-identifier
     * @return the team object
     */
    public team getTeamByUUID(String teamUUID){
        // Exact string comparison, so a different case or format will not match; returns null when
        // there is no match.
        for(team t : teamInstance.teams){
            if(t.getUUIDstr().equals(teamUUID)){
                return t;
            }
        }

        return null;
    }


    /**
     *
     * @param teamName the teams name
     * @return the team object
     */
    public team getTeamByName(String teamName){
        // Colour codes are stripped first, so "§cRed" finds the team whose internal name is "Red".
        String actualName = ChatColor.stripColor(teamName);

        return teamInstance.getTeamName(actualName);
    }

    /**
     *
     * @param member the teams member
     * @return the team object
     */
    public team getTeamByMember(Player member){
        // Members are stored as UUID strings, so the player's UUID is converted before the lookup;
        // null when the player is in no team.
        return teamInstance.getTeamMember(member.getUniqueId().toString());
    }


    /**
     *
     * @param UUID the teams member unique-identifier
     * @return the team object
     */
    public team getTeamByMember(String UUID){
        return teamInstance.getTeamMember(UUID);
    }


    /**
     *
     * @param owner the teams leader
     * @return the team object
     */
    public team getTeamByOwner(Player owner){
        return teamInstance.getTeamOwned(owner.getUniqueId().toString());
    }


    /**
     *
     * @param UUID the teams leaders unique identifier
     * @return the team object
     */
    public team getTeamByOwner(String UUID){
        return teamInstance.getTeamOwned(UUID);
    }


    /**
     *
     * @return all active teams
     */
    public team[] getAllTeams(){
        // A new array; changing it leaves the team list alone, but the team objects are shared.
        return teamInstance.teams.toArray(new team[0]);
    }


    /**
     *
     * @return A array filled with all leaders. Might be out of order when using multiple methods.
     */
    public String[] getAllLeaders(){
        // Index i here, in getAllTeamNames and in getAllTeamDisplayNames refers to the same team
        // only if the team list does not change between the calls.
        String[] ret = new String[teamInstance.teams.size()];
        for(int i = 0; i < ret.length; i++){
            ret[i] = teamInstance.teams.get(i).leader;
        }

        return ret;
    }


    /**
     *
     * @return A array filled with all Team names (internal names). Might be out of order when using multiple one of the following methods.
     */
    public String[] getAllTeamNames(){
        String[] ret = new String[teamInstance.teams.size()];
        for(int i = 0; i < ret.length; i++){
            ret[i] = teamInstance.teams.get(i).name;
        }

        return ret;
    }


    /**
     *
     * @return A array filled with all Team display names. Might be out of order when using multiple methods.
     */
    public String[] getAllTeamDisplayNames(){
        String[] ret = new String[teamInstance.teams.size()];
        for(int i = 0; i < ret.length; i++){
            ret[i] = teamInstance.teams.get(i).displayName;
        }

        return ret;
    }




}
