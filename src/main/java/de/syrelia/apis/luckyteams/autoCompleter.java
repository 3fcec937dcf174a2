package de.syrelia.apis.luckyteams;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * Functional interface, so a lambda with these three parameters can be registered.
 */
public interface autoCompleter {
    /**
     * A functional interface and acts as the method of a once registered lambda-expression
     * @param executor the player who used the command
     * @param command the sub-command
     * @param args the commands arguments
     */
    List<String> complete(Player executor, String command, String args[]);
}
