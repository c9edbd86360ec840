// Stand-in for the Bukkit API: only what the plug-in and the stand-in server call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * The main class of a plug-in. Its config.yml is the one in its data folder over the defaults
 * of the config.yml inside the plug-in.
 */
public abstract class JavaPlugin implements Plugin
{
    private Server server;
    private File dataFolder;
    private FileConfiguration config;

    /**
     * Called by the server that loads the plug-in, before onEnable.
     */
    public final void init(Server server, File dataFolder)
    {
        this.server = server;
        this.dataFolder = dataFolder;
    }

    public Server getServer()
    {
        return server;
    }

    public void onEnable()
    {
    }

    public void onDisable()
    {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        return false;
    }

    private File getConfigFile()
    {
        return new File(dataFolder, "config.yml");
    }

    private InputStream getDefaultConfig()
    {
        return getClass().getClassLoader().getResourceAsStream("config.yml");
    }

    public void saveDefaultConfig()
    {
        File file = getConfigFile();
        if(file.exists())
            return;
        try(InputStream in = getDefaultConfig())
        {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        }
        catch(IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig()
    {
        if(config != null)
            return config;
        config = new FileConfiguration();
        File file = getConfigFile();
        try(InputStream defaults = getDefaultConfig())
        {
            config.load(defaults);
            if(file.exists())
            {
                try(InputStream in = new FileInputStream(file))
                {
                    config.load(in);
                }
            }
        }
        catch(IOException e)
        {
            throw new UncheckedIOException(e);
        }
        return config;
    }
}
