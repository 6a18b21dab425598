/*
 * Integration tests that enable the plug-in inside the test Console against a live database, drive
 * it by typed console lines, and check three things: what players are told, their carts, and the
 * rows left in cabinet_get_items. Before each test the table is dropped, the plug-in's static
 * player and item caches are cleared, and standard output is captured. Expected messages are built
 * from the plug-in's own config, so the tests follow its wording rather than fixed text.
 */
package ru.norvinex.reclouditems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Console;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The jobs, run as the stand-in console runs the plug-in, against the MariaDB of .ci/run. */
public class RecloudItemsTest {

	/**
	 * Collects everything printed, including player messages, which Player.sendMessage writes to
	 * standard output.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Kept so tearDown can restore the real standard output.
	 */
	private final PrintStream stdout = System.out;
	private Connection db;
	private Console console;

	@Before
	public void setUp() throws Exception {
		// Every test drops the table, so the plug-in itself must create it on enable.
		db = DriverManager.getConnection("jdbc:mysql://localhost/reclouditems", "reclouditems", "reclouditems");
		db.createStatement().execute("DROP TABLE IF EXISTS cabinet_get_items");
		// The plug-in's caches are static and outlive a test within one JVM.
		PlayerItems.resetPlayers();
		ShopItem.resetItems();
		// Redirected after connecting so that the startup log of enable lands in out; autoflush
		// makes each println visible at once.
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}

	@After
	public void tearDown() throws Exception {
		System.setOut(stdout);
		// Stopping shuts down the main and async threads, so an autocheck timer cannot run into
		// the next test.
		console.stop();
		db.close();
	}

	/**
	 * The Console constructor loads the plug-in and waits for onEnable, so the config must exist
	 * first; autocheck 0 makes the plug-in refuse to start.
	 */
	private void enable(int autocheck) throws Exception {
		File config = new File("plugins/RecloudItems/config.yml");
		config.getParentFile().mkdirs();
		// Only server and autocheck are set; every other key falls back to the jar's config.yml
		// defaults.
		Files.write(config.toPath(), ("server: test\nautocheck: " + autocheck + "\n").getBytes("UTF-8"));
		console = new Console();
	}

	/**
	 * Inserts a row with block_name Шерсть and amount 3, and returns its AUTO_INCREMENT id, which
	 * is what cart ids are compared with.
	 */
	private int row(String user, String server, String item) throws Exception {
		PreparedStatement insert = db.prepareStatement("INSERT INTO cabinet_get_items (user, server_name, item, block_name, amount) VALUES (?, ?, ?, 'Шерсть', 3)", Statement.RETURN_GENERATED_KEYS);
		insert.setString(1, user);
		insert.setString(2, server);
		insert.setString(3, item);
		insert.executeUpdate();
		ResultSet key = insert.getGeneratedKeys();
		key.next();
		return key.getInt(1);
	}

	/**
	 * Counting rows shows which deliveries deleted their rows.
	 */
	private int rows() throws Exception {
		ResultSet count = db.createStatement().executeQuery("SELECT COUNT(*) FROM cabinet_get_items");
		count.next();
		return count.getInt(1);
	}

	/**
	 * The buffer is cleared first, and Console.type waits for main and async work, so the result
	 * is exactly this line's output.
	 */
	private String type(String line) throws Exception {
		out.reset();
		console.type(line);
		return out.toString("UTF-8");
	}

	/**
	 * The "[player] " prefix matches Player.sendMessage and the newline matches println;
	 * placeholders are left for the caller to replace.
	 */
	private String says(String player, String key) {
		return "[" + player + "] " + UtilString.format(RecloudItems.getInstance().getConfig().getString("messages." + key)) + "\n";
	}

	private List<Integer> cart(String player) {
		List<Integer> ids = new ArrayList<Integer>();
		for (ShopItem item : PlayerItems.get(player).getItems()) ids.add(item.getId());
		return ids;
	}

	@Test
	public void enableConnectsCreatesTableAndListens() throws Exception {
		enable(30);
		assertTrue(out.toString("UTF-8").contains("Плагин запустился за"));
		int id = row("Steve", "test", "1:0");
		type("join Steve");
		assertEquals(Arrays.asList(id), cart("Steve"));
	}

	@Test
	public void enableWithAutocheckZeroSetsNothingUp() throws Exception {
		enable(0);
		assertTrue(out.toString("UTF-8").contains("Плагин не запустился!"));
		// With autocheck 0 the table is never created and a join prints nothing.
		assertFalse(db.getMetaData().getTables(null, null, "cabinet_get_items", null).next());
		assertEquals("", type("join Steve"));
	}

	@Test
	public void joinLoadsRowsOfThisServerAndAllOnly() throws Exception {
		enable(30);
		// Only rows for server "test" or "all" and for this user load, in id order; the "other"
		// row and Alex's row stay out.
		int mine = row("Steve", "test", "35:14"), all = row("Steve", "all", "1:0");
		row("Steve", "other", "2:0");
		row("Alex", "test", "3:0");
		type("join Steve");
		type("join Bob");
		assertEquals(Arrays.asList(mine, all), cart("Steve"));
		// A player with no rows gets no cart at all, not an empty one.
		assertNull(PlayerItems.get("Bob"));
	}

	@Test
	public void quitDropsTheCart() throws Exception {
		enable(30);
		row("Steve", "test", "1:0");
		type("join Steve");
		type("quit Steve");
		assertNull(PlayerItems.get("Steve"));
	}

	@Test
	public void autocheckLoadsCartsOfOnlinePlayersWithNone() throws Exception {
		enable(1);
		type("join Steve");
		int id = row("Steve", "test", "1:0");
		// The row appears after the join, so only the one-second timer can load it. The inv line
		// then passes through the main thread and waits for async work before the cart is read.
		Thread.sleep(1500);
		type("inv Steve");
		assertEquals(Arrays.asList(id), cart("Steve"));
	}

	@Test
	public void helpForNoArgumentsTooManyAndGetAlone() throws Exception {
		enable(30);
		type("join Steve");
		String help = "";
		for (String line : RecloudItems.getInstance().getConfig().getStringList("messages.help")) help += "[Steve] " + UtilString.format(line) + "\n";
		assertEquals(4, help.split("\n").length);
		// No arguments, three arguments, and get without an id all print the full help.
		for (String args : new String[] { "", " a b c", " get" }) assertEquals(help, type("Steve cart" + args));
	}

	@Test
	public void listShowsEachItemOrEmpty() throws Exception {
		enable(30);
		int id = row("Steve", "test", "35:14");
		type("join Steve");
		type("join Bob");
		String item = "[Steve] " + UtilString.format(RecloudItems.getInstance().getConfig().getString("messages.item"));
		assertEquals(says("Steve", "list") + item.replace("%block_name%", "Шерсть").replace("%id%", "" + id).replace("%amount%", "3") + "\n", type("Steve cart list"));
		// Bob has no cart, so list answers with the empty message, which carries the autocheck
		// value 30.
		assertEquals(says("Bob", "empty").replace("%autocheck%", "30"), type("Bob cart list"));
	}

	@Test
	public void allGivesEveryItemAndDeletesTheRows() throws Exception {
		enable(30);
		row("Steve", "test", "35:14");
		row("Steve", "all", "1:0");
		row("Alex", "test", "3:0");
		type("join Steve");
		assertEquals(says("Steve", "all"), type("Steve cart all"));
		// Items fill slots in cart order; Alex's row stays, which leaves one row.
		assertEquals("0: 35:14 x 3\n1: 1:0 x 3\n", type("inv Steve"));
		assertTrue(cart("Steve").isEmpty());
		assertEquals(1, rows());
	}

	@Test
	public void allDropsWhatFindsNoSlot() throws Exception {
		enable(30);
		row("Steve", "test", "1:0");
		// 2305 is 36 × 64 + 1: every slot gets 64 and the one left over is dropped, yet the row is
		// still deleted.
		db.createStatement().execute("UPDATE cabinet_get_items SET amount = 2305");
		type("join Steve");
		assertEquals(says("Steve", "all") + "dropped 1:0 x 1\n", type("Steve cart all"));
		assertEquals(0, rows());
	}

	@Test
	public void fullInventoryStopsAllAndGet() throws Exception {
		enable(30);
		// Each of the 36 stacks of 3 takes a whole slot, so the 37th item finds none.
		for (int i = 0; i < 36; i++) row("Steve", "test", "1:0");
		int last = row("Steve", "test", "2:0");
		type("join Steve");
		assertTrue(type("Steve cart all").endsWith(says("Steve", "fullInventory")));
		// A refused get keeps the item both in the cart and in the table.
		assertEquals(says("Steve", "fullInventory"), type("Steve cart get " + last));
		assertEquals(Arrays.asList(last), cart("Steve"));
		assertEquals(1, rows());
	}

	@Test
	public void getGivesOneItemAndDeletesItsRow() throws Exception {
		enable(30);
		int wool = row("Steve", "test", "35:14"), stone = row("Steve", "all", "1:0");
		type("join Steve");
		assertEquals(says("Steve", "get").replace("%amount%", "3").replace("%block_name%", "Шерсть").replace("%id%", "" + wool), type("Steve cart get " + wool));
		assertEquals("0: 35:14 x 3\n", type("inv Steve"));
		assertEquals(Arrays.asList(stone), cart("Steve"));
		assertEquals(1, rows());
	}

	@Test
	public void getRefusesNonNumberUnknownIdAndNoCart() throws Exception {
		enable(30);
		int id = row("Steve", "test", "1:0");
		type("join Steve");
		type("join Bob");
		assertEquals(says("Steve", "number"), type("Steve cart get abc"));
		// id + 1 was never inserted, so no item matches it.
		assertEquals(says("Steve", "nofound"), type("Steve cart get " + (id + 1)));
		// Without a cart, get answers empty even for an id that exists.
		assertEquals(says("Bob", "empty").replace("%autocheck%", "30"), type("Bob cart get " + id));
		assertEquals(1, rows());
	}

	@Test
	public void updateReloadsTheCartAndLimitsRepeats() throws Exception {
		enable(30);
		int first = row("Steve", "test", "1:0");
		type("join Steve");
		int second = row("Steve", "all", "2:0");
		assertEquals(says("Steve", "update"), type("Steve cart update"));
		assertEquals(Arrays.asList(first, second), cart("Steve"));
		String again = type("Steve cart update"), wait = says("Steve", "fastupdate");
		// The remaining wait is printed in whole seconds, so 59 is accepted when a second boundary
		// passes between the two updates.
		assertTrue(again, again.equals(wait.replace("%limit%", "60")) || again.equals(wait.replace("%limit%", "59")));
	}

	@Test
	public void eachCommandNeedsItsPermission() throws Exception {
		enable(30);
		int id = row("Steve", "test", "1:0");
		type("join Steve");
		// Pairs of permission and arguments; the denials add up, and each one must block its own
		// command.
		String[][] denied = { { "cart.list", "list" }, { "cart.all", "all" }, { "cart.get", "get " + id }, { "cart.update", "update" }, { "cart.cart", "" } };
		for (String[] permission : denied) {
			type("deny Steve " + permission[0]);
			assertEquals(permission[0], says("Steve", "perm"), type("Steve cart " + permission[1]));
		}
		// No denied get removed its row.
		assertEquals(1, rows());
	}
}
