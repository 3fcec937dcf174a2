// Stand-in for the Bukkit API: the materials that the menus name, and a few items to hold.
package org.bukkit;

public enum Material {
    AIR, GRAY_STAINED_GLASS_PANE, LIGHT_BLUE_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE,
    RED_STAINED_GLASS_PANE, PLAYER_HEAD, DIAMOND, DIAMOND_SWORD, GOLD_INGOT, EMERALD, STONE;

    public static Material getMaterial(String name) {
        for (Material m : values()) {
            if (m.name().equals(name)) return m;
        }
        return null;
    }
}
