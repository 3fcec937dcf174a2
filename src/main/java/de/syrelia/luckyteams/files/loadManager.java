package de.syrelia.luckyteams.files;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import de.syrelia.luckyteams.LuckyTeams;
import de.syrelia.luckyteams.util.team;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

public class loadManager {
    /**
     * Loads all the data from the JSON file into the TeamArray and formats it according to PlayerTeam
     */
    public static void loadData(){
        try {
            // With no file, the team list stays empty.
            if(!new File("plugins/LuckyTeams/data.json").exists()) return;

            // create Gson instance
            JsonReader jR = new JsonReader(new FileReader("plugins/LuckyTeams/data.json"));
            Gson gson = new Gson();

            // convert JSON file to team array
            // The reader is closed whether or not the file parses; an empty file gives null.
            team[] teams;
            try (jR) {
                teams = gson.fromJson(jR, team[].class);
            }
            if (teams == null) return;
            // Gson fills fields directly without calling setters, so setColor is run once per
            // loaded team here.
            for(team t : teams){
                t.setColor(t.color);
            }
            // Appends to the list; teams already in it are kept.
            LuckyTeams.I.teams.addAll(Arrays.asList(teams));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
