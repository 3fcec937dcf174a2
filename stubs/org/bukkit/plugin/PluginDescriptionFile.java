// Stand-in for the Bukkit API: a plug-in's plugin.yml (name, main, version, commands with aliases).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final Map<String, List<String>> commands = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream yml) {
        Map<String, Object> map = new Yaml().load(yml);
        // A missing name, main or version becomes the text null here, while Bukkit rejects such a
        // plugin.yml with an InvalidDescriptionException.
        name = String.valueOf(map.get("name"));
        main = String.valueOf(map.get("main"));
        version = String.valueOf(map.get("version"));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) map.get("commands");
        if (declared == null) return;
        declared.forEach((command, settings) -> {
            Object aliases = settings == null ? null : settings.get("aliases");
            commands.put(command, aliases instanceof List ? (List<String>) aliases
                    : aliases == null ? List.of() : List.of(aliases.toString()));
        });
    }

    public String getName() { return name; }

    public String getMain() { return main; }

    public String getVersion() { return version; }

    /** Each command's name and its aliases. */
    public Map<String, List<String>> getCommands() { return commands; }
}
