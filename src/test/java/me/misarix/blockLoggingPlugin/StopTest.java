package me.misarix.blockLoggingPlugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class StopTest extends ServerTestBase
{
	@Test
	public void stopDisablesThePluginAndShutsDerbyDown() throws Exception
	{
		start(null);
		type("join hank", "place hank 0 64 0 STONE");
		await("as hank getblocklog", "hank 0:0 -> 1:0");
		Path lock = Path.of("plugins/BlockLogging/blockLogDatabase/db.lck");
		assertTrue(Files.exists(lock));

		assertFalse(server.handle("stop"));

		assertTrue(printed().contains("NtfLog plugin disabled."));
		assertFalse(Files.exists(lock));
	}
}
