/*
 * Checks start-up on a fresh emulator: the logo splash comes first, the splashes lead to the game,
 * and one step shows the ready banner and HUD time icon. All eight top balls are visible and each
 * moves within 45 steps. Only the first waiting ball shows, in the lower half.
 */
package albevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import unnamed.Ball;

public class StartTest {
    @Test
    public void splashesLeadToTheGameWithReadyBannerHudAndBalls() throws Exception {
        Emulator.start();
        Emulator.sync();
        // startMain false marks the logo splash that startApp shows first.
        assertFalse(((SplashCanvas) Emulator.display.getCurrent()).startMain);
        GameCanvas game = Emulator.steppedGame();
        Emulator.step(game, 1);
        assertEquals(0xC87800, Emulator.pixel(88, 110)); // ready banner
        assertEquals(0x00C8FF, Emulator.pixel(10, 37)); // time icon in the HUD

        Ball[] top = Emulator.balls(game, "topBalls");
        Ball[] waiting = Emulator.balls(game, "activeBalls");
        Sprite first = waiting[0].getSprite();
        assertTrue(first.isVisible() && first.getY() > game.getHeight() / 2);
        assertFalse(waiting[1].getSprite().isVisible());
        int[] x = new int[8];
        for (int i = 0; i < 8; i++) {
            assertTrue(top[i].getSprite().isVisible());
            x[i] = top[i].getSprite().getX();
        }
        Emulator.step(game, 45);
        for (int i = 0; i < 8; i++) {
            assertNotEquals(x[i], top[i].getSprite().getX());
        }
    }
}
