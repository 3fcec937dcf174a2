package de.syrelia.apis.luckyteams;

import org.bukkit.entity.Player;

/**
 * Functional interface; a lambda taking player, sub-command and arguments registers directly.
 */
public interface commandExecutor {
    /**
     * A functional interface and acts as the method of a once registered lambda-expression
     * @param executor the player who used the command
     * @param command the sub-command
     * @param args the commands arguments
     */
    void execute(Player executor, String command, String args[]);
}
