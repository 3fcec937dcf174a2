package de.syrelia.luckyteams.util;

import de.syrelia.luckyteams.LuckyTeams;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class team {

    public ArrayList<String> members;
    public String leader; //UUID
    public String name; //Display Name
    /**
     * Transient, so it is rebuilt from c and name instead of being kept between sessions.
     */
    public transient String displayName; //Color + Display Name
    public String color; //"RED"
    public String uuid_str; //UUID
    public String teamItem; //"DIAMOND"
    public int invitePolicy;
    public int newRequests = 0;

    /* INVITE POLICY:
    /* 0 = Everyone can join
    /* 1 = Everyone can ask, you can invite someone(=accept a request) and use whitelist
    /* 2 = Whitelist only!
    */

    public List<String> invites = new ArrayList<>(); /* We need this to set and keep data for invitePolicy 1&2 between sessions */

    public transient ChatColor c;
    public transient UUID uuid;

    public team(String creator, String name, String color) {
        this.leader = creator;

        this.members = new ArrayList<>();
        this.members.add(creator);

        this.name = name;
        setColor(color);

        this.uuid = UUID.randomUUID();
        this.uuid_str = this.uuid.toString();

        invites = new ArrayList<>();
    }

    public void setItem(ItemStack item) {
        if (item == null) {
            // The text "NULL" marks that there is no item.
            teamItem = "NULL";
            return;
        }

        teamItem = item.getData().getItemType().toString();
    }

    public void setName(String name) {
        this.name = name;

        updateDisplayName();
    }

    public void setColor(String color) {
        // A null color leaves color, c and displayName unchanged.
        if(color == null) { return; }
        updateColor(color.toUpperCase());

        updateDisplayName();
    }

    public void setInvitePolicy(int newPolicy) {
        this.invitePolicy = newPolicy;
        // Pending requests and whitelist entries are dropped on every policy change, even when the
        // policy stays the same.
        invites.clear();
    }

    void updateColor(String newColor) {
        // valueOf throws IllegalArgumentException for a name that is not a ChatColor constant, and
        // color is stored only once it has taken the name.
        this.c = ChatColor.valueOf(newColor);
        this.color = newColor;
    }

    void updateDisplayName() {
        // c is null until setColor has run, so the prefix would render as the text "null"; the
        // constructor calls setColor before any display name is needed.
        this.displayName = c + name + ChatColor.RESET;
    }


    public UUID getUUID() {

        // A team with neither field set gets a fresh random id here, and from then on both getters
        // agree on it.
        if (this.uuid == null && this.uuid_str == null) {
            this.uuid = UUID.randomUUID();
        }
        /* If uuid wasn't loaded after program restarts, load the UUID from its uuid_str-variable */
        if (this.uuid == null) {
            this.uuid = UUID.fromString(this.uuid_str);
        }
        return this.uuid;
    }

    public String getUUIDstr() {

        if (this.uuid == null && this.uuid_str == null) {
            this.uuid = UUID.randomUUID();
        }
        /* If uuid_str wasn't loaded after program restarts, load the uuid_str from its uuid-variable */
        if (this.uuid_str == null) {
            this.uuid_str = this.uuid.toString();
        }
        return this.uuid_str;
    }

    public void join(Player newMember, boolean fromInvite) {
        if(newMember == null) { return; }

        String id = newMember.getUniqueId().toString();
        // Existing members are ignored under every policy, so members never holds the same id
        // twice.
        if(members.contains(id)) { return; }

        if(invitePolicy == 0) {//Everyone can join
            addMember(newMember);
        } else if(invitePolicy == 1) {//Everyone can request, whitelist and you can invite a requester
            if(fromInvite) {
                invites.remove(newMember.getUniqueId().toString());
                addMember(newMember);
            } else {
                // A repeated request neither adds a duplicate entry nor counts again in
                // newRequests.
                if(invites.contains(id)) { return; }
                invites.add(id);
                newRequests++;
            }
        } else if(invitePolicy == 2) {//Whitelist only
            // Under policy 2, a join that is not from an invite is dropped without any message.
            if(fromInvite) {
                addMember(newMember);
                invites.remove(newMember.getUniqueId().toString());
            }
        }
    }

    void addMember(Player newMember) {
        String id = newMember.getUniqueId().toString();

        members.add(id);
        LuckyTeams.I.updatePlayer(newMember);
        newMember.sendMessage(ChatColor.GREEN + "You've joined " + this.displayName);
        // The leader is told only while online; getPlayer returns null otherwise.
        Player p = Bukkit.getPlayer(UUID.fromString(this.leader));
        if(p != null) { p.sendMessage(ChatColor.GREEN + newMember.getName() + " has joined your team"); }
    }
}
