import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Main menu canvas; also shows the about and help screens.
 */
public class MenuCanvas extends Canvas {
	private final MissionsMIDlet midlet;
	final InfoScreen info;
	private final String[] items = {"Новая игра", "Об игре", "Справка", "Выход"};
	GameCanvas game = null;
	int selected = 0;
	// 0 - menu, 1 - about, 2 - help
	int screen = 0;

	/**
	 * Creates the menu and its information screen.
	 * @param midlet MIDlet to exit through.
	 */
	public MenuCanvas (MissionsMIDlet midlet) {
		this.midlet = midlet;
		// Line counts depend on the width, so the screens are laid out for the size known here.
		info = new InfoScreen(getWidth(), getHeight());
	}

	/**
	 * Paints the menu, or the about or help screen.
	 * @param g Graphics to paint to.
	 */
	protected void paint (Graphics g) {
		if (screen == 1) {
			info.paintInfo(g);
		} else if (screen == 2) {
			info.paintHelp(g);
		} else {
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
			for (int i = 0; i < items.length; ++i) {
				g.setColor(i == selected ? 65280 : -1);
				g.drawString(items[i], getWidth() >> 1, 30 + i * 30,
					Graphics.TOP | Graphics.HCENTER);
			}
		}
	}

	/**
	 * Moves the selection or the scroll, chooses an item, or returns to the menu.
	 * @param keyCode Key pressed.
	 */
	protected void keyPressed (int keyCode) {
		int action = getGameAction(keyCode);
		int step = (action == UP || keyCode == KEY_NUM2) ? -1
			: (action == DOWN || keyCode == KEY_NUM8) ? 1 : 0;
		if (screen != 0) {
			int max = (screen == 1) ? info.infoLineCount : info.helpLineCount;
			// Any key but up or down, fire included, returns to the menu.
			if (step == 0) {
				screen = 0;
			} else {
				// Kept between 0 and the line count itself.
				info.scrollIndex = Math.max(0, Math.min(max, info.scrollIndex + step));
			}
		} else if (action == FIRE || keyCode == KEY_NUM5) {
			if (selected == 0) {
				// game is set by the GameCanvas constructor and is null until then.
				game.start();
			} else if (selected == 3) {
				midlet.exit();
			} else {
				// Items 1 and 2 map straight to screens 1 and 2.
				screen = selected;
				info.scrollIndex = 0;
			}
		} else {
			// Adding items.length keeps -1 from item 0 non-negative: (0 - 1 + 4) % 4 = 3.
			selected = (selected + step + items.length) % items.length;
		}
		repaint();
	}

	/**
	 * Called when the menu is hidden or the MIDlet paused; nothing runs here.
	 */
	protected void hideNotify () {}

} // end of class
