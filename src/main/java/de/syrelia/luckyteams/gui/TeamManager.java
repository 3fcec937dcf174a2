/*
 * Shows a 54-slot team menu: filler, the viewer's own team in slot 4 and each team's item from
 * slot 18 up to 53; clicking one opens its TeamView.
 */
package de.syrelia.luckyteams.gui;

import de.syrelia.gui.GUI;
import de.syrelia.luckyteams.LuckyTeams;
import de.syrelia.luckyteams.util.team;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TeamManager extends GUI {
    /**
     * No viewer is known yet, so only the filled frame is built; onOpen rebuilds it with content.
     */
    public TeamManager(){
        constructView(null);
    }


    private void constructView(Player p){
        setName(ChatColor.AQUA + "Lucky-Teams");
        setSize(54);
        construct();
        fill(GUIItems.getFillerItem());

        //If Player p is null, no header nor elements will be added
        if(p == null) return;

        team playerTeam = LuckyTeams.I.getTeamMember(p.getUniqueId().toString());

        if (playerTeam != null){
            ItemStack teamItem = GUIItems.generateTeamItem(playerTeam);
            set(teamItem, 4);
        }

        //Set every team's item, starting at slot 18
        for(int i = 18; (i < LuckyTeams.I.teams.size() + 18) && (i <= 53); i++){
            set(GUIItems.generateTeamItem(LuckyTeams.I.teams.get(i - 18)), i);
        }
    }

    @Override
    public void onOpen(Player p) {
        this.user = p;
        constructView(user);
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onClick(int slot, ItemStack item) {
        String itemName = ChatColor.stripColor(item.getItemMeta().getDisplayName());
        // A click opens a view only when the clicked item's stripped display name equals some
        // team's internal name, otherwise nothing happens.
        team t = LuckyTeams.I.getTeamName(itemName);
        if(t == null) return;

        TeamView view = new TeamView(t);
        view.open(user);
    }
}
