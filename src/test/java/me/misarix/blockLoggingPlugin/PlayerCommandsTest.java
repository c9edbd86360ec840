/*
 * Checks the player commands on a server started with the default config. getblocklog lists the
 * changes of the player's last edited block. rollbackregion undoes a named user's changes inside a
 * box, and redoregionblockchanges puts them back. The remaining tests cover refusals for a missing
 * user name, too few edits, an edit in another world, and the console.
 */
package me.misarix.blockLoggingPlugin;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each test works in a part of the world and with players of its own, on one server.
 */
public class PlayerCommandsTest extends ServerTestBase
{
	private static final String HEADER = "--------block log query result---------";

	@BeforeClass
	public static void startServer() throws Exception
	{
		start(null);
	}

	@Test
	public void getBlockLogListsEachChangeOfTheLastEditedBlockOldestFirst() throws Exception
	{
		type("join frank", "place frank 30 64 30 STONE", "place frank 30 64 30 WOOL:14", "break frank 30 64 30");

		String printed = await("as frank getblocklog", "frank 35:14 -> 0:0");

		// Each entry is old id:data -> new id:data, so stone is 1:0 and wool with data 14 is
		// 35:14; messages has already cut the times.
		assertEquals(List.of(HEADER, "frank 0:0 -> 1:0", "frank 1:0 -> 35:14", "frank 35:14 -> 0:0"), messages(printed, "frank"));
	}

	@Test
	public void getBlockLogNeedsAnEditInThePlayersWorld() throws Exception
	{
		type("join erin");
		assertEquals("[erin] You have not altered a block yet.", typeAndRead("as erin getblocklog"));

		// An edit in the overworld does not count once erin is in the nether.
		type("place erin 40 64 40 STONE", "goto erin nether");
		assertEquals("[erin] You have not altered a block yet.", typeAndRead("as erin getblocklog"));
	}

	@Test
	public void rollbackRestoresTheUsersChangesInsideTheBoxOnly() throws Exception
	{
		// Alice's last two edits are at 10 64 10 and 11 64 11, which leaves 20 64 20 outside the
		// box; bob's glass at 10 64 11 lies inside the box, and the name is given as Alice.
		type("join alice", "join bob",
			"place bob 10 64 10 WOOL:14",
			"place bob 10 64 11 GLASS",
			"place alice 20 64 20 STONE",
			"break alice 10 64 10",
			"place alice 10 64 10 DIRT",
			"place alice 11 64 11 COBBLESTONE",
			"as alice rollbackregion Alice");

		// Block sets are applied over later ticks, hence awaitBlock; 10 64 10 must return to bob's
		// wool, which stood there before alice broke it.
		assertEquals("WOOL:14", awaitBlock("world 10 64 10", "WOOL:14"));
		assertEquals("AIR:0", awaitBlock("world 11 64 11", "AIR:0"));
		assertEquals("STONE:0", typeAndRead("block world 20 64 20"));
		assertEquals("GLASS:0", typeAndRead("block world 10 64 11"));
	}

	@Test
	public void redoSetsTheStateAfterTheUsersNewestChange() throws Exception
	{
		type("join carol",
			"place carol 50 64 50 STONE",
			"place carol 50 64 50 WOOL:5",
			"place carol 51 65 51 DIRT",
			"as carol rollbackregion carol");
		// Two changes at 50 64 50 are undone back to air, the state before carol's first one.
		assertEquals("AIR:0", awaitBlock("world 50 64 50", "AIR:0"));
		assertEquals("AIR:0", awaitBlock("world 51 65 51", "AIR:0"));

		type("as carol redoregionblockchanges carol");

		// Redo must give the newest state, WOOL:5, not the stone placed first.
		assertEquals("WOOL:5", awaitBlock("world 50 64 50", "WOOL:5"));
		assertEquals("DIRT:0", awaitBlock("world 51 65 51", "DIRT:0"));
	}

	@Test
	public void regionCommandsNeedAUsernameAndTwoEdits() throws Exception
	{
		type("join dave");
		// With no user name the command returns false, so the server sends the usage from
		// plugin.yml.
		assertEquals("[dave] /rollbackregion <username>", typeAndRead("as dave rollbackregion"));
		assertEquals("[dave] /redoregionblockchanges <username>", typeAndRead("as dave redoregionblockchanges"));

		type("place dave 60 64 60 STONE");
		assertEquals("[dave] You have not altered two blocks yet.", typeAndRead("as dave rollbackregion alice"));
		assertEquals("[dave] You have not altered two blocks yet.", typeAndRead("as dave redoregionblockchanges alice"));
	}

	@Test
	public void consoleCannotUseTheCommands()
	{
		// The console's message has no [name] prefix, because the console prints its messages
		// directly.
		assertEquals("This command cannot be used from the console.", typeAndRead("getblocklog"));
	}
}
