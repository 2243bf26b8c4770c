package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import albevel.GameCanvas;

/**
 * One ball: a top ball orbiting the centre, or the matching ball thrown from the bottom. Its
 * image holds square frames, one colour per index.
 */
public final class Ball {
    // Pixels the thrown ball rises each play step.
    private static final int STEP = 6;
    private final GameCanvas canvas;
    private Image image;
    private Sprite sprite;
    private float angle;
    // Degrees the orbit advances each play step.
    private int speed = 5;

    public Ball(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void load(int index) {
        try {
            image = Image.createImage("/res/items/balls/ball" + index + ".png");
        } catch (IOException ex) {
            System.out.println("Exception Ball.load " + ex);
        }
    }

    public void init() {
        sprite = new Sprite(image, image.getHeight(), image.getHeight());
    }

    public Sprite getSprite() {
        return sprite;
    }

    public void setPosition(int x, int y) {
        sprite.setPosition(x, y);
    }

    public void draw(Graphics g) {
        sprite.paint(g);
    }

    public void nextFrame() {
        sprite.nextFrame();
    }

    public void setAngle(float degrees) {
        angle = degrees;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /** Places the ball at its angle around the orbit centre: mid-width, a third down. */
    public void applyAngle() {
        place(canvas.getWidth() / 2 - sprite.getWidth() / 2,
                canvas.getHeight() / 3 - sprite.getHeight() / 2);
    }

    public void orbit(int cx, int cy) {
        angle = (angle + speed) % 360;
        place(cx, cy);
    }

    public void move() {
        sprite.move(0, -STEP);
    }

    private void place(int cx, int cy) {
        double radians = Math.toRadians(angle);
        int radius = canvas.screenHeight / 8;
        sprite.setPosition(cx + (int) (radius * Math.cos(radians)),
                cy + (int) (radius * Math.sin(radians)));
    }
}
