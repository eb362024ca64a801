// Bukkit API stand-in: no Minecraft server can be had here.
package org.bukkit.plugin;

import java.io.InputStream;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile extends FileConfiguration {
    public PluginDescriptionFile(InputStream in) { super(new Yaml().load(in)); }

    public String getName() { return getString("name", null); }

    public String getVersion() { return getString("version", null); }
}
