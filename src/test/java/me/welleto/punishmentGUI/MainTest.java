/*
 * Tests the punishment plug-in end to end. Each run builds a new StandInServer over ../classes,
 * which enables the plug-in, feeds it typed lines (join with permissions, slash commands, clicks,
 * close, tick) and returns the console text. setUp deletes config.yml and captures System.out, so
 * every test starts from the defaults, and tearDown restores System.out. more reuses the current
 * server, which lets a test read plug-in state between scheduler ticks. Assertions check the
 * captured text and the saved config.yml.
 */
package me.welleto.punishmentGUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

import standin.StandInServer;

class MainTest {

	/**
	 * Must match where the plug-in saves its config: plugins/<name>/config.yml under the working
	 * directory, with the name read from plugin.yml.
	 */
	private static final File CONFIG = new File("plugins/PunishmentGUI/config.yml");
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void setUp() throws Exception {
		// Removing the file makes each test's first enable write the defaults; when the file is
		// already gone, delete just returns false.
		CONFIG.delete();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
	}

	@AfterEach
	void tearDown() {
		System.setOut(stdout);
	}

	private String run(String... lines) throws Exception {
		// A fresh server enables the plug-in again, so config.yml is read anew; ../classes must
		// hold the compiled plug-in with its plugin.yml and default config.yml.
		server = new StandInServer(new File("../classes"));
		return more(lines);
	}

	private String more(String... lines) throws Exception {
		// No stop line is needed, because end of input ends the loop and disables the plug-in, so
		// every call of run or more ends with onDisable.
		server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		String output = ChatColor.stripColor(buffer.toString("UTF-8"));
		// Clearing the buffer means each call returns only the text its own lines produced.
		buffer.reset();
		return output;
	}

	private static Map<String, Object> yaml(File file) throws Exception {
		try (FileInputStream in = new FileInputStream(file)) {
			return new Yaml().load(in);
		}
	}

	private static void replaceInConfig(String from, String to) throws Exception {
		// Edits the raw text, so from must match the dumped line exactly, such as
		// BroadcastPunishment: true in block style.
		Files.write(CONFIG.toPath(), new String(Files.readAllBytes(CONFIG.toPath()), "UTF-8").replace(from, to).getBytes("UTF-8"));
	}

	@Test
	void enableWritesTheDefaultsOnceAndKeepsChangedValues() throws Exception {
		String output = run();
		assertTrue(output.contains("[INFO] Config Loaded."));
		assertTrue(output.contains("[INFO] Config UnLoaded."));
		// Compared as parsed maps, so layout and quoting don't matter.
		assertEquals(yaml(new File("../classes/config.yml")), yaml(CONFIG));
		replaceInConfig("mute %user% 10m", "mute %user% 5m");
		// A new server reading the edited file must keep 5m, which shows an existing config is not
		// overwritten by the defaults.
		output = run("join Alex punish.punish punish.punishment.10mm", "Alex /punish Steve x", "Alex click 28");
		assertTrue(output.contains("CONSOLE issued server command: /mute Steve 5m\n"));
		assertEquals("mute %user% 5m", yaml(CONFIG).get("10minmuteCMD"));
	}

	@Test
	void punishNeedsPermissionAndArguments() throws Exception {
		String output = run("join Bob", "Bob /punish Steve x", "join Alex punish.punish", "Alex /punish", "Alex /p Steve");
		assertTrue(output.contains("[to Bob] [Punish] You do not have permission to do that.\n"));
		assertTrue(output.contains("[to Alex] [Punish] Usage: /punish <user> <reason>\n"));
		assertTrue(output.contains("[to Alex] [Punish] Usage: /punish Steve <reason>\n"));
		assertFalse(output.contains("opened"));
	}

	@Test
	void menuShowsTheHeadWithTheReasonAndEachTiersPermission() throws Exception {
		String output = run("join Alex punish.punish punish.punishment.1hm punish.punishment.warn", "Alex /punish Steve some reason");
		assertTrue(output.contains("Alex opened Punish\n"));
		assertTrue(output.contains("slot 4: 1 SKULL_ITEM:3 Steve [some reason ]\n"));
		assertTrue(output.contains("slot 28: 1 WOOD_PLATE:0 10 min Mute [Permission: No]\n"));
		assertTrue(output.contains("slot 37: 1 IRON_PLATE:0 1 hour Mute [Permission: Yes]\n"));
		assertTrue(output.contains("slot 52: 1 PAPER:0 Warn [Permission: Yes]\n"));
		// Splitting and subtracting one counts occurrences: there are nine tier items, and only
		// 1hm and warn are granted.
		assertEquals(2, output.split("Permission: Yes").length - 1);
		assertEquals(7, output.split("Permission: No").length - 1);
	}

	@Test
	void clickingATierWithItsPermissionRunsItsCommandAndBroadcasts() throws Exception {
		// Columns are the clicked slot, the permission suffix, the expected console command, then
		// the verb and duration in the broadcast. Kick and ban carry the reason with a trailing
		// space, as in "bad words ".
		String[][] tiers = { { "28", "10mm", "mute Steve 10m", "muted", " for 10 minutes" }, { "37", "1hm", "mute Steve 1h", "muted", " for 1 hour" },
				{ "46", "1dm", "mute Steve 1d", "muted", " for 1 day" }, { "31", "10mb", "tempban Steve 10m", "banned", " for 10 minutes" },
				{ "40", "1hb", "tempban Steve 1h", "banned", " for 1 hour" }, { "49", "1db", "tempban Steve 1d", "banned", " for 1 day" },
				{ "43", "kick", "kick Steve bad words ", "kicked", "" }, { "34", "permban", "ban Steve bad words ", "permanently banned", "" } };
		for (String[] tier : tiers) {
			// A new server per tier grants only that tier's permission.
			String output = run("join Alex punish.punish punish.punishment." + tier[1], "Alex /punish Steve bad words", "Alex click " + tier[0]);
			String broadcast = "[Punish] Steve has been " + tier[3] + " by Stonebridge Punish" + tier[4] + " for bad words \n";
			assertTrue(output.contains("CONSOLE issued server command: /" + tier[2] + "\nAlex closed Punish\n"), tier[0]);
			assertTrue(output.contains("[to Alex] " + broadcast + "[to CONSOLE] " + broadcast), tier[0]);
		}
		// Alex and Bob have menus open on different targets, so clicking Alex's slot 28 must act
		// on Steve, not Carl.
		String output = run("join Alex punish.punish punish.punishment.10mm", "join Bob punish.punish", "Alex /punish Steve x", "Bob /punish Carl y", "Alex click 28");
		assertTrue(output.contains("CONSOLE issued server command: /mute Steve 10m\n"));
	}

	@Test
	void noBroadcastWhenTurnedOffAndNothingWithoutPermission() throws Exception {
		run();
		replaceInConfig("BroadcastPunishment: true", "BroadcastPunishment: false");
		String output = run("join Alex punish.punish punish.punishment.kick", "Alex /punish Steve x", "Alex click 43");
		assertTrue(output.contains("CONSOLE issued server command: /kick Steve x \nAlex closed Punish\n"));
		assertFalse(output.contains("has been"));
		// Bob holds no tier permission, so clicks on 28, 34 and 52 run no command, keep the menu
		// open and write no warning.
		output = run("join Bob punish.punish", "Bob /punish Steve x", "Bob click 28", "Bob click 34", "Bob click 52");
		assertFalse(output.contains("CONSOLE issued"));
		assertFalse(output.contains("closed"));
		assertFalse(yaml(CONFIG).containsKey("Steve"));
	}

	@Test
	void warnCountsInTheSavedConfig() throws Exception {
		run("join Alex punish.punish punish.punishment.warn", "Alex /punish Steve x", "Alex click 52");
		assertEquals(1, ((Map<?, ?>) yaml(CONFIG).get("Steve")).get("Warnings"));
		String output = run("join Alex punish.punish punish.punishment.warn", "Alex /punish Steve x", "Alex click 52");
		assertEquals(2, ((Map<?, ?>) yaml(CONFIG).get("Steve")).get("Warnings"));
		assertTrue(output.contains("[to CONSOLE] [Punish] Steve has been given a warning by Stonebridge Punish for x \n"));
	}

	@Test
	void menuClicksAreCancelledExitClosesAndClosingClearsTheReasonLater() throws Exception {
		String output = run("join Alex punish.punish punish.punishment.10mm", "Alex /punish Steve x", "Alex click 13", "Alex click 73", "Alex click 8");
		// The click handler runs before the server prints the click line, so "closed" coming
		// before "clicked slot 8" shows slot 8 is the exit; 13 and 73 are cancelled without
		// closing.
		assertTrue(output.contains("Alex clicked slot 13, cancelled\nAlex clicked slot 73, cancelled\nAlex closed Punish\nAlex clicked slot 8, cancelled\n"));
		// The plugin field is public on the server, which lets the test read Main's punishlore
		// between calls of more.
		Main main = (Main) server.plugin;
		// The scheduler counts from tick 0 on this server, so 19 ticks leave the entry and the
		// 20th clears it: the reason goes 20 ticks after closing.
		more("Alex /punish Steve x", "Alex close", "tick 19");
		assertEquals(1, main.punishlore.size());
		more("tick 1");
		assertTrue(main.punishlore.isEmpty());
	}
}
