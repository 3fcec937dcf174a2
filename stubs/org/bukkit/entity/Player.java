// Stand-in for the Bukkit API: an online player. What it is sent is kept and printed on the
// console; the menu it has open is printed when it opens.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements OfflinePlayer, CommandSender {
    public final List<String> messages = new ArrayList<>();
    private final String name;
    private final UUID id;
    private ItemStack itemInHand = new ItemStack(Material.AIR);
    private Inventory openInventory;

    public Player(String name, UUID id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public UUID getUniqueId() { return id; }

    @Override
    public String getName() { return name; }

    /**
     * Always gives the player's name here; in Bukkit it gives whatever setDisplayName last set,
     * and this stub has no such setter.
     */
    public String getDisplayName() { return name; }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + message);
    }

    public boolean performCommand(String command) { return Bukkit.getServer().dispatchCommand(this, command); }

    public ItemStack getItemInHand() { return itemInHand; }

    public void setItemInHand(ItemStack item) { itemInHand = item; }

    public Inventory getOpenInventory() { return openInventory; }

    /**
     * No InventoryOpenEvent is fired here, unlike Bukkit, which fires one that a listener can
     * cancel before the menu opens.
     */
    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
        System.out.println("[menu of " + name + "] " + inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            String shown = item == null ? null : item.getItemMeta().getDisplayName();
            if (shown != null && !ChatColor.stripColor(shown).isBlank()) {
                System.out.println("  " + slot + " " + item.getType() + " " + shown);
            }
        }
    }

    public void closeInventory() {
        Inventory closed = openInventory;
        if (closed == null) return;
        openInventory = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closed));
    }

    /** Clicks a slot of the open menu; an uncancelled click takes the item out of it. */
    public void click(int slot) {
        Inventory inventory = openInventory;
        if (inventory == null) return;
        InventoryClickEvent e = new InventoryClickEvent(inventory, slot);
        Bukkit.getPluginManager().callEvent(e);
        if (!e.isCancelled()) inventory.setItem(slot, null);
    }
}
