// Stand-in for a server's console: boots the stand-in server, loads and enables the plug-in from
// its plugin.yml, then reads lines `NAME LINE` from standard input until it ends, and disables it.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class Console {
    public static void main(String[] args) throws Exception {
        Server server = Server.boot();
        Plugin plugin = server.getPluginManager().loadPlugin(Console.class.getResourceAsStream("/plugin.yml"));
        server.getPluginManager().enablePlugin(plugin);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] parts = line.stripLeading().split(" ", 2);
            if (parts.length < 2) continue;
            String rest = parts[1];
            try {
                if (rest.equals("quit")) {
                    Player p = server.getPlayer(parts[0]);
                    if (p != null) server.quit(p);
                    continue;
                }
                Player p = server.join(parts[0]);
                if (rest.startsWith("/")) p.performCommand(rest.substring(1));
                else if (rest.startsWith("tab /")) System.out.println("[completions for " + p.getName() + "] " + server.tabComplete(p, rest.substring(5)));
                else if (rest.startsWith("click ")) p.click(Integer.parseInt(rest.substring(6).trim()));
                else if (rest.startsWith("hold ")) p.setItemInHand(new ItemStack(Material.valueOf(rest.substring(5).trim().toUpperCase())));
                else server.chat(p, rest);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("Cannot read the line '" + line + "': " + e.getMessage());
            }
        }
        server.getPluginManager().disablePlugin(plugin);
    }
}
