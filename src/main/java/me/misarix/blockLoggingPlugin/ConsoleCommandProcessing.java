package me.misarix.blockLoggingPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.ConsoleCommandSender;

public abstract class ConsoleCommandProcessing
{
    /**
     * Processes a console command by sending a message letting the console
     * know that console commands are not accepted.
     *
     * @param console - the console which sent the command.
     * @param cmd - the command object.
     * @param commandLabel - the first word in the text line sent, which is typically the command itself.
     * @param args all words in the console command line except the first word.
     * @return boolean - this will always be true.
     */
	public static boolean processConsoleWindowCommand(ConsoleCommandSender console, Command cmd, String commandLabel, String[] args)
	{
		CoreAPI.sendMessage(console, "This command cannot be used from the console.");
		
		// Returning true keeps the server from also printing the command's usage text.
		return true;
	}
}
