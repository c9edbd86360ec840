// Stand-in for the Bukkit API: only what the plug-in and the stand-in server call.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Top-level YAML settings; each load puts its values over those loaded before.
 */
public class FileConfiguration
{
    private final Map<String, Object> values = new HashMap<String, Object>();

    public void load(InputStream in)
    {
        Map<String, Object> loaded = new Yaml().load(in);
        if(loaded != null)
            values.putAll(loaded);
    }

    /**
     * Returns 0 when the setting is missing or not a number.
     */
    public int getInt(String path)
    {
        Object value = values.get(path);
        return value instanceof Number ? ((Number)value).intValue() : 0;
    }
}
