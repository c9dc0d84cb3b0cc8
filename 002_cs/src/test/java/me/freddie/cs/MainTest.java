/*
 * Runs the shared tests against 002_cs, which reads its relay format and ignored commands from
 * config.yml in its data folder.
 */
package me.freddie.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;

public class MainTest extends CommandSpyTests {
	/**
	 * This is the file JavaPlugin uses when plugin.yml names the plug-in CommandSpy, resolved from
	 * the working directory.
	 */
	static final Path CONFIG = Paths.get("plugins/CommandSpy/config.yml");

	@Before
	public void removeConfig() throws Exception {
		// saveDefaultConfig copies only when the file is absent, so deleting it keeps one test's
		// config from reaching the next.
		Files.deleteIfExists(CONFIG);
	}

	@Test
	public void enableWritesTheDefaultConfigAndReadsItFromTheDataFolder() throws Exception {
		// With no lines, the run only enables the plug-in.
		run();
		assertEquals(new String(Main.class.getResourceAsStream("/config.yml").readAllBytes(), "UTF-8"), Files.readString(CONFIG));
		// The second run keeps this file, so "&c" must reach spies as §c and /tp must be dropped.
		Files.writeString(CONFIG, "chatformat: '&c%player% ran %cmd%'\nignored: [tp]\n");
		String printed = run("join Op op", "join Steve", "Steve /tp Op 0 64 0", "Steve /login secret");
		assertPrinted(printed, "Op: §cSteve ran /login secret");
		assertFalse(printed, printed.contains("/tp"));
	}

	@Test
	public void commandsReachEverySpyInTheFormatUnlessIgnored() throws Exception {
		String printed = run("join Op op", "join Viewer cs.view", "join Steve", "Steve /tp Op 0 64 0", "Op /help",
				"Steve /login secret", "Steve /register secret secret");
		assertPrinted(printed, "Op: " + CS + "§fSteve§7: §e/tp Op 0 64 0", "Viewer: " + CS + "§fSteve§7: §e/tp Op 0 64 0",
				"Op: " + CS + "§fOp§7: §e/help");
		// The default config must keep /login and /register from every spy.
		assertFalse(printed, printed.contains("secret"));
		assertFalse(printed, printed.contains("Steve: " + CS + "§f"));
	}
}
