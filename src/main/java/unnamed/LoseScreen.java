/*
 * Loads the lose panel image when load is called. getImage returns null until a load succeeds.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import albevel.GameCanvas;

/**
 * The panel shown when the game is lost.
 */
public final class LoseScreen {
    private Image image;

    public LoseScreen(GameCanvas canvas) {
    }

    public void load() {
        try {
            image = Image.createImage("/res/items/screens/lose.png");
        } catch (IOException ex) {
            System.out.println("Exception LoseScreen.load " + ex);
        }
    }

    public Image getImage() {
        return image;
    }
}
