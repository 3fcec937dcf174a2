package de.syrelia.gui;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A chest menu. Subclasses build it with setName, setSize, construct, fill and set, usually in
 * onOpen, and react in onClick; GUIManager hands them the clicks and closes.
 */
public abstract class GUI {
    //The player the menu was last opened for
    public Player user;

    private String name = "";
    private int size = 54;
    private Inventory inventory;

    public void setName(String name){
        this.name = name;
    }

    public void setSize(int size){
        this.size = size;
    }

    /**
     * Makes a new, empty inventory with the current size and name
     */
    public void construct(){
        // Replaces any earlier inventory, so fill and set reach only the newest one. Until this
        // runs once, fill, set and open have no inventory to use.
        inventory = Bukkit.createInventory(null, size, name);
    }

    public void fill(ItemStack item){
        for(int i = 0; i < inventory.getSize(); i++){
            inventory.setItem(i, item);
        }
    }

    public void set(ItemStack item, int slot){
        inventory.setItem(slot, item);
    }

    /**
     * Sets user, lets onOpen build the menu for the player and then shows it
     * @param player the player to show the menu to
     */
    public void open(Player player){
        // Set before onOpen so that onOpen can read user.
        this.user = player;
        onOpen(player);
        player.openInventory(inventory);
        // onOpen must have called construct, because this inventory is both shown and used as the
        // key in openGUIs.
        GUIManager.openGUIs.put(inventory, this);
    }

    public abstract void onOpen(Player player);

    public abstract void onClose();

    /**
     * @param slot the clicked slot
     * @param item the item in that slot, never null
     */
    public abstract void onClick(int slot, ItemStack item);
}
