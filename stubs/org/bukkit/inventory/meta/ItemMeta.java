// Stand-in for the Bukkit API: an item's display name and flags.
package org.bukkit.inventory.meta;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

import org.bukkit.inventory.ItemFlag;

public class ItemMeta {
    private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private String displayName;

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String name) { displayName = name; }

    public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(Arrays.asList(itemFlags)); }
}
