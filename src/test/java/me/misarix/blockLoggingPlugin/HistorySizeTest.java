/*
 * Starts one server with history_size set to 2 and a player, gina, then stacks wool changes at two
 * spots and counts the entries getblocklog still lists, which shows when a block's history is
 * pruned.
 */
package me.misarix.blockLoggingPlugin;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class HistorySizeTest extends ServerTestBase
{
	@BeforeClass
	public static void startServer() throws Exception
	{
		start("history_size: 2\n");
		type("join gina");
	}

	/**
	 * Places wool with data 1 to the given count at one spot, each over the one before.
	 */
	private static void changeBlock(int x, int changes) throws InterruptedException
	{
		for(int data = 1; data <= changes; data++)
			type("place gina " + x + " 64 0 WOOL:" + data);
	}

	@Test
	public void pruningKeepsTheNewestHistorySizeChangesOnceTheMarginIsPassed() throws Exception
	{
		changeBlock(0, 8);
		List<String> history = messages(await("as gina getblocklog", "gina 35:7 -> 35:8"), "gina");
		// Eight changes leave only the header and the newest two, so pruning has run.
		assertEquals(List.of("gina 35:6 -> 35:7", "gina 35:7 -> 35:8"), history.subList(1, 3));
		assertEquals(3, history.size());

		changeBlock(1, 7);
		history = messages(await("as gina getblocklog", "gina 35:6 -> 35:7"), "gina");
		// All seven changes are still listed, starting from air to wool 1, so pruning has not yet
		// run at this count.
		assertEquals("gina 0:0 -> 35:1", history.get(1));
		assertEquals(8, history.size());
	}
}
