package de.syrelia.luckyteams.gui;

import de.syrelia.luckyteams.util.team;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Static item factories for the team menus.
 */
public class GUIItems {

    /**
     * @return A 1x1 gray stained glass filler item
     */
    public static ItemStack getFillerItem(){
        ItemStack ret = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta meta = ret.getItemMeta();
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_DYE, ItemFlag.HIDE_ENCHANTS);
        // A single space makes the filler show no visible name.
        meta.setDisplayName(" ");
        ret.setItemMeta(meta);
        return ret;
    }

    /**
     * Creates the teams information item for the Team-Management menu
     * @param t the team to create the item for
     * @return A 1x1 ItemStack of the team's item, or the leader's head if the team has no valid item
     */
    public static ItemStack generateTeamItem(team t){
        // Upper-cased to match Material names, so "diamond" finds DIAMOND; a null or unknown name
        // falls back to the leader's head.
        Material m = (t.teamItem == null) ? null : Material.getMaterial(t.teamItem.toUpperCase());

        // leader must be a UUID string, otherwise UUID.fromString throws.
        ItemStack ret = (m == null) ? getPlayerHead(Bukkit.getServer().getOfflinePlayer(UUID.fromString(t.leader))) : new ItemStack(m);

        // TeamManager.onClick strips colours from this name and passes it to getTeamName.
        ItemMeta meta = ret.getItemMeta();
        meta.setDisplayName(t.displayName);
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);

        ret.setItemMeta(meta);
        return ret;
    }

    /**
     * Sets the color of an ItemStack to the teams color. This is useful for team-members-lists or other display-only team applications.
     * @param i The ItemStack to apply these colors to
     * @param t The team's color. This should be obtained via sending the teams leader-UUID to LuckyTeams.getTeamOwned() or one of the other iteration methods.
     * @return The ItemStack with updated colors
     */
    public static ItemStack applyTeamColors(ItemStack i, team t){
        ItemMeta meta = i.getItemMeta();
        // Existing colour codes are stripped before the team colour is added. t.color must be a
        // ChatColor constant name such as "RED", or valueOf throws IllegalArgumentException.
        meta.setDisplayName(ChatColor.valueOf(t.color) + ChatColor.stripColor(meta.getDisplayName()));
        i.setItemMeta(meta);
        return i;
    }

    /**
     * Creates a ItemStack that you can pass to your GUI that can be used to join or request-to-join a team.
     * @param request if this is set to true this function will return a "Request to Join" button, otherwise it will return a "Join" button
     * @return the requested button item
     */
    public static ItemStack JoinButton(boolean request){
        // true gives a light blue "Request to Join" pane; false gives a lime "Join" pane.
        ItemStack ret = new ItemStack(request ? Material.LIGHT_BLUE_STAINED_GLASS_PANE : Material.LIME_STAINED_GLASS_PANE);
        ItemMeta meta = ret .getItemMeta();
        meta.setDisplayName(request ? ChatColor.AQUA + "Request to Join" : ChatColor.GREEN + "Join");

        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        ret.setItemMeta(meta);
        return ret;
    }

    /**
     * Creates a ItemStack that you can pass to your GUI
     * @return a red button-style ItemStack with the text "Leave"
     */
    public static ItemStack LeaveButton(){
        ItemStack ret = new ItemStack(Material.RED_STAINED_GLASS_PANE);
        ItemMeta meta = ret.getItemMeta();
        meta.setDisplayName(ChatColor.RED + "Leave");

        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        ret.setItemMeta(meta);
        return ret;
    }


    /**
     *
     * @param player the player to create the head for
     * @return the players head as a ItemStack
     */
    public static ItemStack getPlayerHead(Player player){
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);

        SkullMeta sKM = (SkullMeta) head.getItemMeta();
        if(sKM != null) sKM.setOwningPlayer(player);
        sKM.setDisplayName(ChatColor.BOLD + player.getName());
        head.setItemMeta(sKM);

        return head;
    }

    /**
     * @param player the player to create the head for
     * @return the players head as a ItemStack
     */
    public static ItemStack getPlayerHead(OfflinePlayer player){
        // OfflinePlayer variant, used where only a stored UUID is known, such as for leaders and
        // members.
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);

        SkullMeta sKM = (SkullMeta) head.getItemMeta();
        if(sKM != null) sKM.setOwningPlayer(player);
        sKM.setDisplayName(ChatColor.BOLD + player.getName());
        head.setItemMeta(sKM);

        return head;
    }
}
