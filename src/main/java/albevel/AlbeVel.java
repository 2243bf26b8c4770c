/*
 * Runs the screen sequence: startApp shows a logo splash, showNextScreen swaps in the title
 * splash, and startMainApp resets and shows a new game canvas. exitApp ends the MIDlet.
 */
package albevel;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: a logo splash, then the title splash, then the game.
 */
public final class AlbeVel extends MIDlet {

    protected void startApp() {
        // Built before Resources.load because this constructor records ScreenSize, which sets the
        // banner strip height.
        SplashCanvas splash = new SplashCanvas(this, false);
        Resources.load(this);
        Display.getDisplay(this).setCurrent(splash);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    final void showNextScreen() {
        Display.getDisplay(this).setCurrent(new SplashCanvas(this, true));
    }

    final void startMainApp() {
        GameCanvas game = new GameCanvas(this);
        game.resetGame();
        Display.getDisplay(this).setCurrent(game);
    }

    final void exitApp() {
        destroyApp(true);
        notifyDestroyed();
    }
}
