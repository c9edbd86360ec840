package me.misarix.blockLoggingPlugin;

import java.sql.SQLException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class BlockLoggingPlugin extends JavaPlugin
{
	/**
	 * Initial delay for sync repeating tasks. (Measured in ticks.)
	 * (1 tick == 1/20 seconds)
	 */
	private static final long INITIAL_DELAY = 100;
	/**
	 * Delay for running the sync repeating task which perform block operations (eg. block set operations). (Measured in ticks.)
	 * (1 tick == 1/20 seconds)
	 */
	private static final long BLOCK_TASK_DELAY = 20;
	
	/**
	 * Delay for running the player output task (this task is responsible for sending messages to the players). (Measured in ticks.)
	 * (1 tick == 1/20 seconds)
	 */
	private static final long PLAYER_RESULT_FETCHER_DELAY = 20;
	/**
	 * The thread which processes block logging asynchronously.
	 */
	private Thread blockLoggingRunnableThread;
	
	private void startBlockLoggingRunnable(BlockLoggingRunnable blockLoggingRunnable)
	{
		this.blockLoggingRunnableThread = new Thread(blockLoggingRunnable);
		this.blockLoggingRunnableThread.start();
	}
	
	private int getHistorySize()
	{
		return ConfigControl.getInt(this, "history_size");
	}
	
	@Override
	public void onEnable()
	{
		// If the database fails to start, enable returns here. CoreAPI.init, the scheduled tasks,
		// the listeners and the logging thread are then never set up.
		try
		{
			BlockLoggingDatabase.start(getHistorySize());
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			
			return;
		}
		
		Server server = getServer();
		
		BlockLoggingRunnable blockLoggingRunnable = new BlockLoggingRunnable();
		MessageSender messageSender = new MessageSender();
		
		// Must run before the listeners are registered, because BlockListener enqueues through
		// CoreAPI.blockLoggingRunnable.
		CoreAPI.init(server, blockLoggingRunnable, messageSender);

		BukkitScheduler scheduler = server.getScheduler();
		// Both repeating tasks first run after 100 ticks (5 seconds) and then every 20 ticks (once
		// per second).
		scheduler.scheduleSyncRepeatingTask(this, new IterativeBlockOperationRunner(), INITIAL_DELAY, BLOCK_TASK_DELAY);
		scheduler.scheduleSyncRepeatingTask(this, messageSender, INITIAL_DELAY, PLAYER_RESULT_FETCHER_DELAY);
		
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new BlockListener(), this);
		pm.registerEvents(new PlayerListener(), this);
		
		// The thread starts last. Tasks queued by listeners before this wait in the queue until it
		// takes them.
		startBlockLoggingRunnable(blockLoggingRunnable);
		
		CoreAPI.log("NtfLog plugin enabled.");
	}
	
	private void stopBlockLoggingRunnable()
	{
		// The reference is null when enable stopped early. The interrupt ends the thread's wait in
		// take(); the join waits while it runs the tasks still queued.
		if(this.blockLoggingRunnableThread != null)
		{
			this.blockLoggingRunnableThread.interrupt();
			try
			{
				this.blockLoggingRunnableThread.join();
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onDisable()
	{
		// The logging thread runs the tasks still queued and ends before the database shuts down.
		stopBlockLoggingRunnable();
		
		try
		{
			BlockLoggingDatabase.stop();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		
		CoreAPI.log("NtfLog plugin disabled.");
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
	{
		if(sender instanceof Player)
		{
			Player player = (Player)sender;
			
			return PlayerCommandProcessing.processPlayerCommand(player, cmd, commandLabel, args);
		}
		else if(sender instanceof ConsoleCommandSender)
		{
			ConsoleCommandSender console = (ConsoleCommandSender)sender;
			
			return ConsoleCommandProcessing.processConsoleWindowCommand(console, cmd, commandLabel, args);
		}
		
		// Senders that are neither players nor the console get false.
		return false;
	}
}
