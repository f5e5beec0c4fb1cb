/*
 * Plays the game through one shared MIDlet that MicroEmulator's headless mode starts once for the
 * whole class. Each game test begins with newGame, which stops the game thread so the test can set
 * fields and call keyPressed and tick itself without frames racing it. Tests run in name order, so
 * the exit test, whose name starts with z, runs last and leaves no MIDlet for later tests.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Plays the MIDlet in MicroEmulator's headless mode; the exit test runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MissionsMIDletTest {
	/**
	 * Static because the MIDlet is started once in startMIDlet and every test reuses the same menu
	 * and game.
	 */
	private static MissionsMIDlet midlet;
	private static MenuCanvas menu;
	private static GameCanvas game;

	/**
	 * Waits up to five seconds for a condition.
	 */
	private interface Condition { boolean holds (); }
	private static void await (Condition condition) throws Exception {
		// Tries up to 100 times at 50 ms apart, which makes five seconds; the final assertion
		// checks again, so a timeout fails the test.
		for (int i = 0; i < 100 && !condition.holds(); ++i) Thread.sleep(50);
		assertTrue(condition.holds());
	}

	/**
	 * Starts the MIDlet once; its first screen must be the menu.
	 */
	@BeforeClass
	public static void startMIDlet () throws Exception {
		Headless.main(new String[] {"--usesystemclassloader", "--quiet", "MissionsMIDlet"});
		await(() -> MIDletBridge.getCurrentMIDlet() instanceof MissionsMIDlet);
		midlet = (MissionsMIDlet) MIDletBridge.getCurrentMIDlet();
		await(() -> Display.getDisplay(midlet).getCurrent() != null);
		menu = (MenuCanvas) Display.getDisplay(midlet).getCurrent();
		game = menu.game;
	}

	/**
	 * Starts a game from the menu and stops its thread, with no enemies yet.
	 */
	private static void newGame () throws Exception {
		menu.selected = 0;
		menu.keyPressed(Canvas.KEY_NUM5);
		// Waits until showNotify has started a thread and the display has switched to the game.
		await(() -> game.thread != null && Display.getDisplay(midlet).getCurrent() == game);
		Thread thread = game.thread;
		midlet.pauseApp();
		// join returns only once run has left its loop, so no tick can change enemies or health
		// while the test works.
		thread.join();
		// Clears any enemies spawned by ticks before the thread stopped.
		game.enemies = new int[GameCanvas.LANES];
	}

	@Test
	public void aboutAndHelpScrollWithinTheirLinesAndReturn () {
		menu.keyPressed(-2);
		menu.keyPressed(Canvas.KEY_NUM5);
		assertEquals(1, menu.screen);
		// Forty steps is past the last line, so the index stops at the line count through
		// Math.min.
		for (int i = 0; i < 40; ++i) menu.keyPressed(-2);
		assertEquals(menu.info.infoLineCount, menu.info.scrollIndex);
		// A key with no scroll step leaves the screen, back to the menu with item 1 still
		// selected.
		menu.keyPressed(Canvas.KEY_NUM1);
		menu.keyPressed(Canvas.KEY_NUM8);
		menu.keyPressed(-5);
		assertEquals(2, menu.screen);
		for (int i = 0; i < 40; ++i) menu.keyPressed(Canvas.KEY_NUM8);
		assertEquals(menu.info.helpLineCount, menu.info.scrollIndex);
		for (int i = 0; i < 40; ++i) menu.keyPressed(Canvas.KEY_NUM2);
		assertEquals(0, menu.info.scrollIndex);
		menu.keyPressed(Canvas.KEY_NUM1);
		assertEquals(0, menu.screen);
		// Asserts that a wider screen yields fewer about lines.
		assertTrue(new InfoScreen(352, 208).infoLineCount < new InfoScreen(176, 208).infoLineCount);
	}

	@Test
	public void aimShootAndReload () throws Exception {
		newGame();
		assertTrue(game.inGame);
		game.keyPressed(Canvas.KEY_NUM4);
		game.keyPressed(-3);
		game.keyPressed(-3);
		// Sight starts at lane 2; Math.max stops it at lane 0.
		assertEquals(0, game.sight);
		game.keyPressed(-4);
		game.keyPressed(Canvas.KEY_NUM6);
		assertEquals(2, game.sight);
		game.enemies[2] = 50;
		game.enemies[3] = 50;
		game.keyPressed(Canvas.KEY_NUM5);
		assertEquals(0, game.enemies[2]);
		assertEquals(50, game.enemies[3]);
		assertEquals(1, game.kills);
		assertEquals(GameCanvas.CLIP - 1, game.rounds);
		// With no rounds left, fire neither kills nor changes enemies.
		game.rounds = 0;
		game.enemies[2] = 50;
		game.keyPressed(-5);
		assertEquals(50, game.enemies[2]);
		game.keyPressed(Canvas.KEY_NUM8);
		assertEquals(GameCanvas.CLIP, game.rounds);
	}

	@Test
	public void grenadeSprayAndHerbUseTheirStock () throws Exception {
		newGame();
		game.enemies = new int[] {10, 20, 0, 30, 40};
		game.keyPressed(Canvas.KEY_NUM1);
		assertArrayEquals(new int[GameCanvas.LANES], game.enemies);
		// Lane 2 is empty, so kill returns early there: 4 kills, one short of the 5 that mission 1
		// needs.
		assertEquals(4, game.kills);
		game.health = 30;
		game.keyPressed(Canvas.KEY_NUM3);
		// Herb adds 40, so 30 becomes 70; the next herb would make 110 and is capped at 100.
		assertEquals(70, game.health);
		game.keyPressed(Canvas.KEY_NUM3);
		assertEquals(100, game.health);
		game.health = 10;
		game.keyPressed(Canvas.KEY_NUM0);
		assertEquals(100, game.health);
		game.grenades = game.sprays = game.herbs = 0;
		game.health = 10;
		game.enemies[1] = 10;
		game.keyPressed(Canvas.KEY_NUM1);
		game.keyPressed(Canvas.KEY_NUM0);
		game.keyPressed(Canvas.KEY_NUM3);
		assertEquals(10, game.enemies[1]);
		assertEquals(10, game.health);
	}

	@Test
	public void killsClearTheMissionAndTheNextBegins () throws Exception {
		newGame();
		// One more kill makes 5, which is mission 1 times 5, so the mission advances and all lanes
		// are cleared, lane 0 included.
		game.kills = 4;
		game.enemies[game.sight] = 1;
		game.enemies[0] = 1;
		game.keyPressed(Canvas.KEY_NUM5);
		assertEquals(2, game.mission);
		assertEquals(0, game.kills);
		assertArrayEquals(new int[GameCanvas.LANES], game.enemies);
	}

	@Test
	public void enemiesHurtAndNoHealthReturnsToMenu () throws Exception {
		newGame();
		game.enemies[0] = GameCanvas.REACH;
		game.tick();
		// tick raises lane 0 to 101, past REACH, so the enemy is removed and health drops from 100
		// to 80.
		assertEquals(80, game.health);
		assertTrue(game.inGame);
		game.health = 20;
		game.enemies[0] = GameCanvas.REACH;
		game.tick();
		// Health 20 minus 20 is 0, which calls end.
		assertFalse(game.inGame);
		await(() -> Display.getDisplay(midlet).getCurrent() == menu);
	}

	@Test
	public void pauseStopsTheGameAndStartShowsItAgain () throws Exception {
		newGame();
		// Pausing in newGame has stopped and cleared the thread; starting again must create a new
		// one.
		assertNull(game.thread);
		midlet.startApp();
		await(() -> game.thread != null && game.thread.isAlive());
		assertSame(game, Display.getDisplay(midlet).getCurrent());
	}

	@Test
	public void softKeyLeavesTheGame () throws Exception {
		newGame();
		game.keyPressed(-6);
		assertFalse(game.inGame);
		await(() -> Display.getDisplay(midlet).getCurrent() == menu);
	}

	@Test
	public void zExitLeavesTheMIDlet () throws Exception {
		menu.selected = 0;
		// Moving up from item 0 wraps round: (0 - 1 + 4) % 4 is 3, the exit item.
		menu.keyPressed(-1);
		menu.keyPressed(-5);
		await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

} // end of class
