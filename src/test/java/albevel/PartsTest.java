/*
 * Unit checks on the image scaler, the ball orbit and the explosion, run against a game whose
 * timer is stopped, so only the tests move sprites.
 */
package albevel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Ball;
import unnamed.Explosion;

public class PartsTest {
    private static GameCanvas game;

    @BeforeClass
    public static void startGame() throws Exception {
        Emulator.start();
        game = Emulator.steppedGame();
    }

    @Test
    public void resizeScalesByNearestNeighbourKeepingAlpha() {
        // A 2×2 source is scaled to 4×2. Output x maps to source x*2/4, so each source pixel is
        // doubled across, and rows map one to one. Alphas such as 0x80 and 0x00 must survive.
        int[] source = {0xFF0000FF, 0x8000FF00, 0xFFFF0000, 0x00000000};
        Image resized = ImageUtils.resizeImage(Image.createRGBImage(source, 2, 2, true), 4, 2);
        int[] pixels = new int[8];
        resized.getRGB(pixels, 0, 4, 0, 0, 4, 2);
        assertArrayEquals(new int[] {0xFF0000FF, 0xFF0000FF, 0x8000FF00, 0x8000FF00,
                0xFFFF0000, 0xFFFF0000, 0x00000000, 0x00000000}, pixels);
    }

    @Test
    public void ballIsPlacedAtItsAngleAndOrbitsBySpeed() {
        Ball ball = new Ball(game);
        ball.load(0);
        ball.init();
        // The 8 is half the ball0 frame width that applyAngle subtracts.
        int cx = game.getWidth() / 2 - 8;
        int cy = game.getHeight() / 3 - 8;
        int radius = game.getHeight() / 8;
        ball.setAngle(90);
        ball.applyAngle();
        assertEquals(cx, ball.getSprite().getX());
        // At 90° the cosine is 0 and the sine is 1, so the ball sits one radius straight below the
        // centre.
        assertEquals(cy + radius, ball.getSprite().getY());
        ball.setSpeed(90);
        // Speed 90 takes the angle to 180°, so the ball lands one radius to the left of the given
        // centre.
        ball.orbit(cx, cy);
        assertEquals(cx - radius, ball.getSprite().getX());
        assertEquals(cy, ball.getSprite().getY());
    }

    @Test
    public void explosionEndsAndHidesAfterItsLastFrame() {
        Explosion explosion = new Explosion();
        explosion.load();
        explosion.init();
        Sprite sprite = explosion.getSprite();
        explosion.setActive(true);
        sprite.setVisible(true);
        // The first length-1 steps stay active. The next step wraps to frame 0 and ends the
        // explosion.
        for (int i = 1; i < sprite.getFrameSequenceLength(); i++) {
            explosion.update();
            assertTrue(explosion.isActive() && sprite.isVisible());
        }
        explosion.update();
        assertFalse(explosion.isActive() || sprite.isVisible());
    }
}
