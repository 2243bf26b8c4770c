/*
 * Loads the win panel image when load is called. getImage returns null until a load succeeds.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import albevel.GameCanvas;

/**
 * The panel shown when the game is won.
 */
public final class WinScreen {
    private Image image;

    public WinScreen(GameCanvas canvas) {
    }

    public void load() {
        try {
            image = Image.createImage("/res/items/screens/win.png");
        } catch (IOException ex) {
            System.out.println("Exception WinScreen.load " + ex);
        }
    }

    public Image getImage() {
        return image;
    }
}
