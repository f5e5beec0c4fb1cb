import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MissionsMIDlet extends MIDlet {

	private MenuCanvas menu = null;
	private GameCanvas game = null;

	/**
	 * Main constructor; creates MenuCanvas and GameCanvas instances.
	 */
	public MissionsMIDlet () {
		// The menu is built first because GameCanvas takes it.
		menu = new MenuCanvas(this);
		game = new GameCanvas(this, menu);
	}

	/**
	 * Starts or resumes application execution.
	 */
	protected void startApp () {
		// Resuming shows whichever canvas was active, so a paused game comes back in play.
		if (game.inGame) {
			Display.getDisplay(this).setCurrent(game);
		} else {
			Display.getDisplay(this).setCurrent(menu);
		}
	}

	/**
	 * Pauses execution by hiding the current canvas.
	 */
	protected void pauseApp () {
		if (game.inGame) {
			game.hideNotify();
		} else {
			menu.hideNotify();
		}
	}

	/**
	 * Called when the application is destroyed; does nothing.
	 * @param unconditional ignored
	 */
	protected void destroyApp (boolean unconditional) {}
	
	/**
	 * Exits application.
	 */
	public synchronized final void exit () {
		try {
			// notifyDestroyed does not call destroyApp, so destroyApp runs here first. Exceptions
			// are swallowed, so exit never throws.
			destroyApp(false);
			notifyDestroyed();
		} catch (Exception e) {}
	}

} // end of class
