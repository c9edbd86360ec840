// Stand-in for the Bukkit API: only what the plug-in and the stand-in server call.
package org.bukkit.command;

public class Command
{
    private final String name;
    private final String usage;

    public Command(String name, String usage)
    {
        this.name = name;
        this.usage = usage;
    }

    public String getName()
    {
        return name;
    }

    public String getUsage()
    {
        return usage;
    }
}
