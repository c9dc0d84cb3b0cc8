/*
 * Runs the shared tests against 001_cs and adds a check that each typed command is relayed as
 * "name : command" to every spy except the typer.
 */
package me.freddie.cs;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class MainTest extends CommandSpyTests {
	@Test
	public void commandsReachEverySpyButTheTyper() throws Exception {
		String printed = run("join Op op", "join Viewer cs.view", "join Steve", "Steve /tp Op 0 64 0", "Op /help");
		assertPrinted(printed, "Op: " + CS + "Steve : /tp Op 0 64 0", "Viewer: " + CS + "Steve : /tp Op 0 64 0",
				"Viewer: " + CS + "Op : /help");
		// Op is a spy, but his own /help must not come back to him.
		assertFalse(printed, printed.contains("Op: " + CS + "Op :"));
		assertFalse(printed, printed.contains("Steve: " + CS));
	}
}
