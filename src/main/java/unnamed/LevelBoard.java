/*
 * Loads the background image for a level number, scales it to the canvas's screen size and draws
 * it at the top-left. reset drops it, so nothing is drawn until setLevel succeeds.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import albevel.GameCanvas;
import albevel.ImageUtils;

/**
 * The play-field background of the current level, scaled to the screen.
 */
public final class LevelBoard {
    private final GameCanvas canvas;
    private Image background;

    public LevelBoard(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void reset() {
        background = null;
    }

    public void setLevel(int level) {
        try {
            background = ImageUtils.resizeImage(
                    Image.createImage("/res/items/board/level" + level + ".png"),
                    canvas.screenWidth, canvas.screenHeight);
        } catch (IOException ex) {
            // A failed load leaves the background as it was, which is null after reset.
            System.out.println("Exception LevelBoard.setLevel " + ex);
        }
    }

    public void draw(Graphics g) {
        if (background != null) {
            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }
}
