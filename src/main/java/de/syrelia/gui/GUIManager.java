package de.syrelia.gui;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;

/**
 * Hands clicks and closes of open GUIs to them. Clicks in a GUI are cancelled, so nothing can be
 * taken out of it.
 */
public class GUIManager implements Listener {
    //Every open GUI by its inventory
    static final Map<Inventory, GUI> openGUIs = new HashMap<>();

    public GUIManager(Plugin plugin){
        // Each instance registers itself, so a second GUIManager would get every event twice.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onClick(InventoryClickEvent e){
        GUI gui = openGUIs.get(e.getInventory());
        if(gui == null) return;

        // A click in a GUI is cancelled even on an empty slot, before the GUI sees it.
        e.setCancelled(true);
        if(e.getCurrentItem() != null){
            gui.onClick(e.getSlot(), e.getCurrentItem());
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e){
        // remove, not get, so a closed GUI stops receiving clicks.
        GUI gui = openGUIs.remove(e.getInventory());
        if(gui != null){
            gui.onClose();
        }
    }
}
