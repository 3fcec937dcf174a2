// Stand-in for the Bukkit API: a flat YAML settings file with defaults, on SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Keys are flat here, so a dotted path such as a.b is one literal key and nested YAML sections are
 * never walked, unlike Bukkit, where dots separate section names.
 */
public class YamlConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    /** The file's settings; a missing or unreadable file gives none. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.exists()) return config;
        try (Reader in = new FileReader(file)) {
            Map<String, Object> loaded = new Yaml().load(in);
            if (loaded != null) config.values.putAll(loaded);
        } catch (IOException | RuntimeException e) {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }

    public boolean isSet(String path) { return values.containsKey(path); }

    public void addDefault(String path, Object value) { defaults.put(path, value); }

    public YamlConfigurationOptions options() { return options; }

    public boolean getBoolean(String path, boolean def) {
        return values.get(path) instanceof Boolean b ? b : def;
    }

    public String getString(String path) {
        Object value = values.getOrDefault(path, defaults.get(path));
        return value == null ? null : value.toString();
    }

    /** Writes the header as comments, then the settings, with the defaults when copyDefaults is on. */
    public void save(File file) throws IOException {
        Map<String, Object> out = new LinkedHashMap<>();
        if (options.copyDefaults) out.putAll(defaults);
        out.putAll(values);
        DumperOptions dump = new DumperOptions();
        dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (Writer w = new FileWriter(file)) {
            if (options.header != null) {
                for (String line : options.header.split("\n")) w.write("# " + line + "\n");
            }
            new Yaml(dump).dump(out, w);
        }
    }
}
