package me.misarix.blockLoggingPlugin;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class ConfigControl
{
	/**
	 * Reads an integer setting. The default config.yml is saved into the data folder first, so
	 * a server owner finds the setting there to edit.
	 */
	public static int getInt(JavaPlugin plugin, String key)
	{
		plugin.saveDefaultConfig();
		
		return plugin.getConfig().getInt(key);
	}
}
