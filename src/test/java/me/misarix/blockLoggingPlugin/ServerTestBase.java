package me.misarix.blockLoggingPlugin;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import standin.StandInServer;

/**
 * Drives the stand-in server, with the plug-in loaded from plugin.yml on the test class path,
 * through console lines, and reads back what it printed.
 */
public abstract class ServerTestBase
{
	private static final long WAIT_MILLIS = 20000;
	private static final ByteArrayOutputStream output = new ByteArrayOutputStream();
	protected static StandInServer server;

	/**
	 * Starts the server on a fresh plugins/ folder, with that config.yml text if it is not null.
	 */
	protected static void start(String config) throws Exception
	{
		Path plugins = Path.of("plugins");
		if(Files.exists(plugins))
		{
			try(Stream<Path> paths = Files.walk(plugins))
			{
				for(Path path : (Iterable<Path>)paths.sorted(Comparator.reverseOrder())::iterator)
					Files.delete(path);
			}
		}
		if(config != null)
		{
			Files.createDirectories(plugins.resolve("BlockLogging"));
			Files.writeString(plugins.resolve("BlockLogging/config.yml"), config);
		}
		server = new StandInServer(new PrintStream(output, true));
		server.loadPlugin(ServerTestBase.class.getClassLoader());
	}

	protected static String printed()
	{
		return output.toString();
	}

	/**
	 * The messages that the player was sent in the printed text, each cut before " at <date>".
	 */
	protected static List<String> messages(String printed, String player)
	{
		String prefix = "[" + player + "] ";
		return printed.lines().filter(line -> line.startsWith(prefix)).map(line -> line.substring(prefix.length()).replaceAll(" at .*", "")).toList();
	}

	/**
	 * Types each line, a few milliseconds apart so that logged changes get times of their own.
	 */
	protected static void type(String... lines) throws InterruptedException
	{
		for(String line : lines)
		{
			server.handle(line);
			Thread.sleep(3);
		}
	}

	/**
	 * Types the line and returns what that printed at once.
	 */
	protected static String typeAndRead(String line)
	{
		int from = printed().length();
		server.handle(line);
		return printed().substring(from).trim();
	}

	private static void tick() throws InterruptedException
	{
		server.tick();
		Thread.sleep(5);
	}

	/**
	 * Types the line, then runs ticks until what is printed after it holds the text, within a
	 * bound; returns what was printed after the line.
	 */
	protected static String await(String line, String expected) throws InterruptedException
	{
		int from = printed().length();
		server.handle(line);
		for(long end = System.currentTimeMillis() + WAIT_MILLIS; !printed().substring(from).contains(expected) && System.currentTimeMillis() < end;)
			tick();
		return printed().substring(from);
	}

	/**
	 * Runs ticks until "block <where>" prints the expected block, within a bound; returns what it
	 * printed last.
	 */
	protected static String awaitBlock(String where, String expected) throws InterruptedException
	{
		String block = typeAndRead("block " + where);
		for(long end = System.currentTimeMillis() + WAIT_MILLIS; !block.equals(expected) && System.currentTimeMillis() < end; block = typeAndRead("block " + where))
			tick();
		return block;
	}
}
