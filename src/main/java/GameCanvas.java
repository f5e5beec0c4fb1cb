import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Game canvas: enemies approach in lanes, the player aims, shoots and heals.
 */
public class GameCanvas extends Canvas implements Runnable {
	/**
	 * Enemies spawn in LANES lanes; sight ranges over 0 to LANES - 1.
	 */
	static final int LANES = 5;
	static final int REACH = 100;
	static final int CLIP = 8;
	static final int STOCK = 3;
	static final int HEALTH = 100;
	private final MissionsMIDlet midlet;
	private final MenuCanvas menu;
	private final Random random = new Random();
	public boolean inGame = false;
	Thread thread = null;
	// Shown while already current (startApp after pauseApp): MicroEmulator
	// then sends a hideNotify that must not stop the game
	private boolean reshown = false;
	// Distance an enemy has come in each lane; 0 - no enemy
	int[] enemies = new int[LANES];
	int health, rounds, grenades, sprays, herbs, mission, kills, sight;

	/**
	 * Creates the game and hands it to the menu.
	 * @param midlet MIDlet that shows the canvases.
	 * @param menu Menu to return to.
	 */
	public GameCanvas (MissionsMIDlet midlet, MenuCanvas menu) {
		this.midlet = midlet;
		this.menu = menu;
		menu.game = this;
	}

	/**
	 * Starts a new game and shows it.
	 */
	void start () {
		health = HEALTH;
		rounds = CLIP;
		grenades = sprays = herbs = STOCK;
		mission = 1;
		kills = 0;
		// Start in the middle lane: 5 >> 1 is 2.
		sight = LANES >> 1;
		// A fresh array, so enemies left from a previous game never carry over.
		enemies = new int[LANES];
		inGame = true;
		Display.getDisplay(midlet).setCurrent(this);
	}

	/**
	 * Ends the game and shows the menu.
	 */
	void end () {
		inGame = false;
		// Clearing the thread makes the loop in run exit at its next check.
		thread = null;
		Display.getDisplay(midlet).setCurrent(menu);
	}

	/**
	 * Starts the game thread when the canvas is shown.
	 */
	protected void showNotify () {
		// True when the canvas was already current; the next hideNotify is then ignored once.
		reshown = Display.getDisplay(midlet).getCurrent() == this;
		// Only one game thread runs; showing the canvas while it runs starts no second one.
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * Stops the game thread when the canvas is hidden or the MIDlet paused.
	 */
	protected void hideNotify () {
		if (reshown) {
			reshown = false;
		} else {
			thread = null;
		}
	}

	/**
	 * Game loop: advances a frame ten times a second until stopped.
	 */
	public void run () {
		Thread current = Thread.currentThread();
		// Stops when the thread is cleared or replaced, or when the game has ended.
		while (thread == current && inGame) {
			tick();
			repaint();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
		}
	}

	/**
	 * Advances one frame: enemies come closer, hurt on arrival, new ones appear.
	 */
	void tick () {
		for (int i = 0; i < LANES; ++i) {
			if (enemies[i] > 0) {
				// An enemy starts at 1 and passes REACH after 100 frames, about ten seconds; each
				// arrival costs 20 health.
				if (++enemies[i] > REACH) {
					enemies[i] = 0;
					health -= 20;
				}
			} else if (random.nextInt(100) < mission) {
				enemies[i] = 1;
			}
		}
		if (health <= 0) end();
	}

	/**
	 * Kills the enemy in a lane, if any; enough kills clear the mission.
	 * @param lane Lane of the enemy.
	 */
	private void kill (int lane) {
		if (enemies[lane] == 0) return;
		enemies[lane] = 0;
		// Mission n needs 5 * n kills. Clearing it empties every lane, so the grenade's remaining
		// lanes count no kills.
		if (++kills >= mission * 5) {
			++mission;
			kills = 0;
			enemies = new int[LANES];
		}
	}

	/**
	 * Aims, shoots, reloads, throws a grenade, heals, or leaves for the menu.
	 * @param keyCode Key pressed.
	 */
	protected void keyPressed (int keyCode) {
		if (keyCode == -6 || keyCode == -7) {
			end();
			return;
		}
		int action = getGameAction(keyCode);
		if (action == LEFT || keyCode == KEY_NUM4) {
			sight = Math.max(0, sight - 1);
		} else if (action == RIGHT || keyCode == KEY_NUM6) {
			sight = Math.min(LANES - 1, sight + 1);
		} else if (action == FIRE || keyCode == KEY_NUM5) {
			if (rounds > 0) {
				--rounds;
				kill(sight);
			}
		} else if (action == DOWN || keyCode == KEY_NUM8) {
			rounds = CLIP;
		} else if (keyCode == KEY_NUM1 && grenades > 0) {
			--grenades;
			for (int i = 0; i < LANES; ++i) kill(i);
		} else if (keyCode == KEY_NUM0 && sprays > 0) {
			--sprays;
			health = HEALTH;
		} else if (keyCode == KEY_NUM3 && herbs > 0) {
			--herbs;
			// Capped at HEALTH: 70 + 40 gives 100.
			health = Math.min(HEALTH, health + 40);
		}
		repaint();
	}

	/**
	 * Paints the enemies, the sight and the status lines.
	 * @param g Graphics to paint to.
	 */
	protected void paint (Graphics g) {
		int width = getWidth();
		int height = getHeight();
		int lane = width / LANES;
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		g.setColor(16711680);
		for (int i = 0; i < LANES; ++i) {
			if (enemies[i] > 0) {
				// Grows from 2 pixels to lane - 2 at REACH; with a 35 pixel lane, 50 gives 50 * 31
				// / 100 + 2 = 17. Multiplying first keeps the precision.
				int size = enemies[i] * (lane - 4) / REACH + 2;
				g.fillRect(i * lane + ((lane - size) >> 1),
					(height - size) >> 1, size, size);
			}
		}
		g.setColor(65280);
		int x = sight * lane + (lane >> 1);
		g.drawArc(x - 10, (height >> 1) - 10, 20, 20, 0, 360);
		g.drawLine(x - 14, height >> 1, x + 14, height >> 1);
		g.drawLine(x, (height >> 1) - 14, x, (height >> 1) + 14);
		g.setColor(-1);
		g.drawString("Миссия " + mission + ": " + kills + "/" + mission * 5,
			1, 1, Graphics.TOP | Graphics.LEFT);
		g.drawString("Ж" + health + " П" + rounds + " Г" + grenades
			+ " С" + sprays + " З" + herbs, 1, height - 1,
			Graphics.BOTTOM | Graphics.LEFT);
	}

} // end of class
