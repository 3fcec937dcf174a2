package de.syrelia.luckyteams.gui;

import de.syrelia.gui.GUI;
import de.syrelia.luckyteams.LuckyTeams;
import de.syrelia.luckyteams.util.team;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Detail menu for one team: leader in slot 0, join or leave in slot 8, members from slot 18.
 */
public class TeamView extends GUI {
    team parentTeam;
    boolean isLeaderOfTeam;
    boolean isPartOfTeam;
    boolean isPartOfAnyTeam;

    public TeamView(team t){
        this.parentTeam = t;
    }


    private void constructView(Player p){
        if(p == null) return;

        //Check relation of the user to the team
        isLeaderOfTeam = parentTeam.leader.equals(p.getUniqueId().toString());
        isPartOfTeam = parentTeam.members.contains(p.getUniqueId().toString());
        isPartOfAnyTeam = (LuckyTeams.I.getTeamMember(p.getUniqueId().toString()) != null);

        //View Configuration
        setName(parentTeam.displayName);
        setSize(54);
        construct();

        //Set filler
        fill(GUIItems.getFillerItem());

        //Set Leader item (Slot 0)
        ItemStack leaderHead = GUIItems.getPlayerHead(Bukkit.getServer().getOfflinePlayer(UUID.fromString(parentTeam.leader)));
        set(GUIItems.applyTeamColors(leaderHead, parentTeam), 0);

        //Set member heads, starting at slot 18
        for(int i = 18; (i < parentTeam.members.size() + 18) && (i <= 53); i++){
            String member = parentTeam.members.get(i - 18);
            ItemStack memberHead = GUIItems.getPlayerHead(Bukkit.getServer().getOfflinePlayer(UUID.fromString(member)));
            set(GUIItems.applyTeamColors(memberHead, parentTeam), i);
        }

        //Set Join / Leave button
        if(!isPartOfAnyTeam && parentTeam.invitePolicy != 2){
            set(GUIItems.JoinButton(parentTeam.invitePolicy == 1), 8);
        }
        else if(isPartOfTeam){
            set(GUIItems.LeaveButton(), 8);
        }

    }

    @Override
    public void onOpen(Player player) {
        constructView(player);
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onClick(int slot, ItemStack item) {
        //Leave or Join / Request to Join button was pressed
        if(slot == 8){
            // Slot 8 acts as leave for members and as join where the join button is shown; for
            // anyone else a click there does nothing.
            if(isPartOfTeam){
                this.user.performCommand("t leave");
                TeamManager m = new TeamManager();
                m.open(user);
            }
            else if(!isPartOfAnyTeam && parentTeam.invitePolicy != 2){
                this.user.performCommand("t join " + parentTeam.name);
            }
        }
        //If the player is owner and clicks on a player head it should check the UUID. If it is a member of the team it will kick the member
        else if (isLeaderOfTeam && (item.getType() == Material.PLAYER_HEAD)) {
            SkullMeta sk = (SkullMeta) item.getItemMeta();
            UUID owner = sk.getOwningPlayer().getUniqueId();
            team t = LuckyTeams.I.getTeamMember(owner.toString());

            if(t ==  parentTeam){
                // The kick runs as a command performed by the user, naming the player.
                this.user.performCommand("t kick " + Bukkit.getOfflinePlayer(owner).getName());
            }
        }
    }
}
