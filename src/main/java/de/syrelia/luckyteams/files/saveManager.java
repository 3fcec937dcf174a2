/*
 * Serializes the whole team list as one JSON array over plugins/LuckyTeams/data.json, the file
 * loadManager reads at startup; LuckyTeams calls it on disable.
 */
package de.syrelia.luckyteams.files;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.syrelia.luckyteams.LuckyTeams;
import de.syrelia.luckyteams.util.team;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class saveManager {
    /**
     * Converts all Active teams to JSON and then saves it into the JSON file
     */
    public static void save(){
        try {
            File save = new File("plugins/LuckyTeams/data.json");
            // Creates the missing plugins/LuckyTeams folder so createNewFile and the writer do not
            // throw on a server that never saved before.
            save.getParentFile().mkdirs();
            save.createNewFile();
            Gson gson = new GsonBuilder().create();
            String json = gson.toJson(LuckyTeams.I.teams.toArray(new team[LuckyTeams.I.teams.size()]));
            FileWriter fw = new FileWriter("plugins/LuckyTeams/data.json");
            PrintWriter pw = new PrintWriter(fw);
            pw.print(json);
            pw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
