/*
 * Checks that stop writes changes that were still queued to the Derby database and then shuts
 * Derby down. The check reopens the database and counts the logged rows.
 */
package me.misarix.blockLoggingPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;

import org.apache.derby.jdbc.EmbeddedDriver;
import org.junit.Test;

public class StopTest extends ServerTestBase
{
	@Test
	public void stopLogsTheQueuedChangesThenShutsDerbyDown() throws Exception
	{
		start(null);
		type("join hank", "place hank 0 64 0 STONE");
		await("as hank getblocklog", "hank 0:0 -> 1:0");
		Path database = Path.of("plugins/BlockLogging/blockLogDatabase");
		Path lock = database.resolve("db.lck");
		// The lock file shows that Derby has the database open; its removal after stop shows the
		// shutdown.
		assertTrue(Files.exists(lock));
		// No tick runs between these fifty places and stop, yet all of them must be in the table
		// afterwards.
		for(int x = 1; x <= 50; x++)
			server.handle("place hank " + x + " 64 0 STONE");

		// handle reports false once stop has disabled the plug-ins.
		assertFalse(server.handle("stop"));

		assertTrue(printed().contains("NtfLog plugin disabled."));
		assertFalse(Files.exists(lock));
		// A new driver boots the engine again after its shutdown.
		new EmbeddedDriver();
		DerbySQLDatabase.startDatabase(database.toString());
		ResultSet count = DerbySQLDatabase.getSqlQueryResult("SELECT COUNT(*) FROM BLOCK_LOG_TABLE");
		count.next();
		// This is one row for the first place plus one for each of the fifty later ones.
		assertEquals(51, count.getInt(1));
	}
}
