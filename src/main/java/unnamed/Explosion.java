package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The burst shown on a hit: one pass through its frames, then it hides itself.
 */
public final class Explosion {
    private Image image;
    private Sprite sprite;
    private boolean active;

    public void load() {
        try {
            image = Image.createImage("/res/items/explosion/explosion.png");
        } catch (IOException ex) {
            System.out.println("Exception Explosion.load " + ex);
        }
    }

    public void init() {
        sprite = new Sprite(image, image.getHeight(), image.getHeight());
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /** Steps one frame; after the last frame the explosion ends and hides. */
    public void update() {
        sprite.nextFrame();
        if (sprite.getFrame() == 0) {
            active = false;
            sprite.setVisible(false);
        }
    }

    public void draw(Graphics g) {
        sprite.paint(g);
    }

    public Sprite getSprite() {
        return sprite;
    }
}
