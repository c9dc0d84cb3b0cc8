/*
 * Checks the command-spy plug-in by scripting a whole server session per test and reading what
 * every sender printed. `run` swaps System.out and System.in, passes the given lines to
 * Server.main, and restores both streams in a finally block, even when the session throws.
 * Server.main clears the online players and creates the plug-in anew, so each `run` starts from an
 * empty server. Every test is inherited by each concrete MainTest, which adds cases only its own
 * plug-in meets.
 */
package me.freddie.cs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.Test;

/** Tests that 001_cs and 002_cs share, each run through the Main that the stand-in server loads from plugin.yml. */
public abstract class CommandSpyTests {
	/**
	 * Prefix the plug-in puts before its spy messages; the § codes are compared literally.
	 */
	static final String CS = "§7[§6CS§7] ";
	static final String NOW = CS + "§aYou are now spying on Commands.";
	static final String NOT = CS + "§cYou are not spying on Commands.";
	/**
	 * Server.dispatch prints the declared usage, with <command> replaced by the typed label, each
	 * time onCommand returns false.
	 */
	static final String USAGE = "/commandspy [help|toggle|status] [player]";

	/** Feeds the lines to the stand-in server and returns what it printed. */
	static String run(String... lines) throws Exception {
		PrintStream out = System.out;
		InputStream in = System.in;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush and UTF-8 keep every § message in the buffer, decoded with the same charset at
		// the end.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		// Server.main reads until the stream ends, so the last line ends the session.
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes("UTF-8")));
		try {
			Server.main(new String[0]);
		} finally {
			System.setOut(out);
			System.setIn(in);
		}
		return printed.toString("UTF-8");
	}

	static void assertPrinted(String printed, String... lines) {
		for (String line : lines) {
			// Appending "\n" requires each expected text to end a printed line, and the whole
			// output is the failure message.
			assertTrue(printed, printed.contains(line + "\n"));
		}
	}

	@Test
	public void enableOnReloadPutsOperatorsAndViewersOnTheSpyList() throws Exception {
		String printed = run("join Op op", "join Viewer cs.view", "join Steve", "reload", "Viewer /commandspy status");
		// With `indexOf` below `lastIndexOf`, Op's message appears at least twice: on join and
		// again when reload enables a fresh plug-in. If it never appears, both are -1 and the
		// check fails.
		assertTrue(printed, printed.indexOf("Op: " + NOW) < printed.lastIndexOf("Op: " + NOW));
		assertPrinted(printed, "Viewer: " + CS + "§aYou are spying on Commands.");
		// Steve holds no permission, so neither enable nor join adds him.
		assertFalse(printed, printed.contains("Steve: " + NOW));
	}

	@Test
	public void joinPutsAnOperatorOnTheSpyListOnce() throws Exception {
		// Op joins twice, yet one toggle must turn him off.
		String printed = run("join Op op", "join Op op", "join Steve", "Op /commandspy toggle", "Op /commandspy status");
		assertPrinted(printed, "Op: " + NOW, "Op: " + NOT);
		assertFalse(printed, printed.contains("Steve: " + NOW));
	}

	@Test
	public void commandspyShowsTheBanner() throws Exception {
		assertPrinted(run("join Steve", "Steve /commandspy"),
				"Steve: §7[§6Command Spy§7]\n§9Developed by §aplugindev\nDo /commandspy help for help");
	}

	@Test
	public void onlyWrongUseIsFollowedByTheUsage() throws Exception {
		// Each well-formed use, including a name that never joined, must return true, so no usage
		// line appears.
		String printed = run("join Op op", "Op /commandspy", "Op /commandspy help", "Op /commandspy toggle",
				"Op /commandspy status", "Op /commandspy toggle Ghost", "Op /commandspy status Ghost");
		assertFalse(printed, printed.contains(USAGE));
		// This is a separate run because the first output must stay free of the usage line.
		assertPrinted(run("join Op op", "Op /commandspy spy"), "Op: " + USAGE);
	}

	@Test
	public void helpListsTheSubcommands() throws Exception {
		assertPrinted(run("join Steve", "Steve /commandspy help"), "Steve: §9/commandspy status (player) : View your "
				+ "current spy status \n/commandspy toggle (player) : Toggle your spy status.");
	}

	@Test
	public void toggleNeedsViewPermission() throws Exception {
		// cs.view puts Viewer on the list at join, so the first toggle turns him off.
		assertPrinted(run("join Viewer cs.view", "join Steve", "Viewer /commandspy toggle", "Viewer /commandspy status",
				"Viewer /commandspy toggle", "Viewer /commandspy status", "Steve /commandspy toggle"),
				"Viewer: " + CS + "§cYou are no longer spying on Commands.", "Viewer: " + NOT,
				"Viewer: " + CS + "§aYou are spying on Commands.", "Steve: No Permission.");
	}

	@Test
	public void toggleOtherTakesAnyNameAndNeedsPermission() throws Exception {
		// Ghost never joined, so toggling another player works on the name alone.
		assertPrinted(run("join Admin cs.toggle.other", "join Steve", "Admin /commandspy toggle Ghost",
				"Admin /commandspy toggle Ghost", "Steve /commandspy toggle Ghost"),
				"Admin: " + CS + "§aGhost is now spying on Commands.", "Admin: " + CS + "§cGhost is no longer spying on Commands.",
				"Steve: No Permission to toggle other.");
	}

	@Test
	public void statusTellsTheTypersOwnState() throws Exception {
		assertPrinted(run("join Viewer cs.view", "join Steve", "Viewer /commandspy status", "Steve /commandspy status"),
				"Viewer: " + CS + "§aYou are spying on Commands.", "Steve: " + NOT);
	}

	@Test
	public void statusOtherNeedsPermission() throws Exception {
		assertPrinted(run("join Viewer cs.view", "join Admin cs.status.other", "join Steve", "Admin /commandspy status Viewer",
				"Admin /commandspy status Ghost", "Steve /commandspy status Viewer"),
				"Admin: " + CS + "§aViewer is spying on Commands.", "Admin: " + CS + "§cGhost is not spying on Commands.",
				"Steve: No Permission.");
	}

	@Test
	public void wrongUseIsNamed() throws Exception {
		// Two names are too many, and an unknown subcommand gets the general message.
		assertPrinted(run("join Op op", "Op /commandspy toggle a b", "Op /commandspy status a b", "Op /commandspy spy"),
				"Op: Invalid args /commandspy toggle (player)", "Op: Invalid args /commandspy status (player)",
				"Op: §cInvalid Args. Do /commandspy help for help");
	}

	@Test
	public void consoleIsTurnedAway() throws Exception {
		// No online player is named "commandspy", so the whole line is dispatched from the
		// console.
		assertPrinted(run("commandspy"), "CONSOLE: §cMr Console you don't need command spy!");
	}
}
