// Stand-in for the Bukkit API: what bStats asks of a plug-in.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {
    PluginDescriptionFile getDescription();

    Logger getLogger();

    File getDataFolder();

    boolean isEnabled();
}
