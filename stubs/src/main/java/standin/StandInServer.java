// Stand-in for a game server: loads plug-in jars from plugins/, runs their repeating tasks on a
// loop of 20 ticks a second and takes typed console lines for players' actions. No game rules,
// networking or rendering.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler
{
    private static final long TICK_MILLIS = 50;

    private final PrintStream out;
    private final Logger log = Logger.getLogger("Minecraft");
    private final ConsoleCommandSender console;
    private final Map<String, World> worlds = new ConcurrentHashMap<String, World>();
    private final Map<String, StandInPlayer> players = new HashMap<String, StandInPlayer>();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final List<Listener> listeners = new ArrayList<Listener>();
    private final List<RepeatingTask> tasks = new ArrayList<RepeatingTask>();
    private long currentTick;

    private record PluginCommand(JavaPlugin plugin, Command command)
    {
    }

    private static class RepeatingTask
    {
        Runnable task;
        long nextTick, period;
    }

    private class StandInPlayer implements Player
    {
        private final String name;
        private World world;

        StandInPlayer(String name, World world)
        {
            this.name = name;
            this.world = world;
        }

        public String getName()
        {
            return name;
        }

        public void sendMessage(String message)
        {
            out.println("[" + name + "] " + message);
        }
    }

    /**
     * What players, the console and the "Minecraft" logger are sent is printed to out.
     */
    public StandInServer(PrintStream out)
    {
        this.out = out;
        this.console = out::println;
        log.setUseParentHandlers(false);
        log.addHandler(new Handler()
        {
            public void publish(LogRecord record)
            {
                out.println("[" + record.getLevel() + "] " + record.getMessage());
            }

            public void flush()
            {
            }

            public void close()
            {
            }
        });
    }

    public BukkitScheduler getScheduler()
    {
        return this;
    }

    public PluginManager getPluginManager()
    {
        return this;
    }

    /**
     * A world is created, all air, the first time its name is used.
     */
    public World getWorld(String name)
    {
        // An unknown name gives a new empty world here, whereas Bukkit's getWorld returns null for
        // a world that is not loaded.
        return worlds.computeIfAbsent(name, World::new);
    }

    public void registerEvents(Listener listener, Plugin plugin)
    {
        // The plugin argument is ignored here, whereas Bukkit files the listener under that plugin
        // and refuses a plugin that is not enabled.
        listeners.add(listener);
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period)
    {
        RepeatingTask repeating = new RepeatingTask();
        repeating.task = task;
        repeating.nextTick = currentTick + delay;
        repeating.period = period;
        tasks.add(repeating);
        return tasks.size();
    }

    /**
     * Reads the loader's plugin.yml, creates its main class and enables it.
     */
    @SuppressWarnings("unchecked")
    public void loadPlugin(ClassLoader loader) throws Exception
    {
        Map<String, Object> description;
        try(InputStream in = loader.getResourceAsStream("plugin.yml"))
        {
            description = new Yaml().load(in);
        }
        String name = (String)description.get("name");
        JavaPlugin plugin = (JavaPlugin)Class.forName((String)description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, new File("plugins", name));
        Map<String, Map<String, Object>> pluginCommands = (Map<String, Map<String, Object>>)description.getOrDefault("commands", Map.of());
        pluginCommands.forEach((command, properties) -> commands.put(command.toLowerCase(), new PluginCommand(plugin, new Command(command, String.valueOf(properties.get("usage"))))));
        plugins.add(plugin);
        log.info("Enabling " + name + " " + description.get("version"));
        plugin.onEnable();
    }

    /**
     * Runs the repeating tasks that are due.
     */
    public void tick()
    {
        ++currentTick;
        for(RepeatingTask task : new ArrayList<RepeatingTask>(tasks))
        {
            if(currentTick >= task.nextTick)
            {
                task.nextTick += task.period;
                task.task.run();
            }
        }
    }

    private void callEvent(Object event)
    {
        for(Listener listener : listeners)
        {
            // getMethods finds only public handlers; Bukkit also takes non-public methods declared
            // in the listener's own class.
            for(Method method : listener.getClass().getMethods())
            {
                if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event))
                {
                    try
                    {
                        method.invoke(listener, event);
                    }
                    catch(IllegalAccessException | InvocationTargetException e)
                    {
                        out.println("Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getName() + ": " + (e.getCause() != null ? e.getCause() : e));
                    }
                }
            }
        }
    }

    private StandInPlayer player(String name)
    {
        StandInPlayer player = players.get(name);
        if(player == null)
            throw new IllegalArgumentException("no player " + name + " has joined");
        return player;
    }

    private static Block block(World world, String[] words, int first)
    {
        return world.getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
    }

    /**
     * Hands the command to the plug-in whose plugin.yml names it; when that returns false the
     * sender gets the command's usage.
     */
    private void dispatch(CommandSender sender, String[] words)
    {
        // No permission is checked here, whereas Bukkit tests the permission that plugin.yml names
        // for a command before it calls onCommand.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if(command == null)
            sender.sendMessage("Unknown command: " + words[0]);
        else if(!command.plugin().onCommand(sender, command.command(), words[0], Arrays.copyOfRange(words, 1, words.length)))
            sender.sendMessage(command.command().getUsage().replace("<command>", words[0]));
    }

    /**
     * Handles one console line; returns false after stop has disabled the plug-ins.
     */
    public boolean handle(String line)
    {
        String[] words = line.trim().split("\\s+");
        try
        {
            switch(words[0])
            {
            case "":
                break;
            case "stop":
                // stop only disables the plug-ins and reports false, leaving the caller to end the
                // process as main does; Bukkit's stop shuts the server down itself.
                for(JavaPlugin plugin : plugins)
                    plugin.onDisable();
                return false;
            case "join":
                World world = getWorld(words.length > 2 ? words[2] : "world");
                callEvent(new PlayerJoinEvent(players.computeIfAbsent(words[1], name -> new StandInPlayer(name, world))));
                break;
            case "quit":
                callEvent(new PlayerQuitEvent(player(words[1])));
                players.remove(words[1]);
                break;
            case "goto":
                StandInPlayer traveller = player(words[1]);
                traveller.world = getWorld(words[2]);
                callEvent(new PlayerChangedWorldEvent(traveller));
                break;
            case "place":
                StandInPlayer placer = player(words[1]);
                String[] type = words[5].split(":");
                Block placed = block(placer.world, words, 2);
                BlockState before = placed.getState();
                placed.setType(Material.valueOf(type[0]));
                if(type.length > 1)
                    placed.setData(Byte.parseByte(type[1]));
                callEvent(new BlockPlaceEvent(placer, placed, before));
                break;
            case "break":
                StandInPlayer breaker = player(words[1]);
                Block broken = block(breaker.world, words, 2);
                callEvent(new BlockBreakEvent(breaker, broken));
                broken.setType(Material.AIR);
                break;
            case "block":
                Block block = block(getWorld(words[1]), words, 2);
                out.println(block.getType() + ":" + block.getData());
                break;
            case "as":
                dispatch(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
                break;
            default:
                dispatch(console, words);
            }
        }
        catch(RuntimeException e)
        {
            out.println("Cannot handle '" + line + "': " + e);
        }
        return true;
    }

    /**
     * Loads each jar in plugins/ of the working directory, then handles standard input's lines
     * between ticks until stop or the end of input.
     */
    public static void main(String[] args) throws Exception
    {
        StandInServer server = new StandInServer(System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for(File jar : jars == null ? new File[0] : jars)
        {
            try
            {
                server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
            }
            catch(Exception e)
            {
                System.out.println("Could not load " + jar + ": " + e);
            }
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(() ->
        {
            try(BufferedReader in = new BufferedReader(new InputStreamReader(System.in)))
            {
                for(String line = in.readLine(); line != null; line = in.readLine())
                    lines.add(line);
            }
            catch(Exception e)
            {
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while(true)
        {
            long next = System.currentTimeMillis() + TICK_MILLIS;
            for(String line = lines.poll(); line != null; line = lines.poll())
            {
                if(!server.handle(line))
                    System.exit(0);
            }
            server.tick();
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }
}
