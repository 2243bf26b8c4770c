/*
 * Exercises play on one stepped game. Before each test the game is reset, the cursor is put on the
 * play field, 42 frames pass the ready banner and link messages are cleared. Content-Url is
 * removed, so no between-level menu interrupts. The tests cover throwing, hits and misses, the
 * order of the next ball, progress to the win and lose screens, pausing, the HUD cursor, link
 * strips, touch bands and another screen size.
 */
package albevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Ball;

public class PlayTest {
    private static GameCanvas game;

    @BeforeClass
    public static void startGame() throws Exception {
        Emulator.start();
        Emulator.setting("Content-Url", null);
        game = Emulator.steppedGame();
    }

    /** A new game past its ready banner, with the cursor on the play field. */
    @Before
    public void newGame() throws Exception {
        game.resetGame();
        // Cursor 1 is the play field. 0 and 2 select the top and bottom strips, as the link tests
        // show.
        Emulator.set(game, "cursor", 1);
        Emulator.step(game, 42);
        Emulator.messages.clear();
    }

    private static Object state(String name) throws Exception {
        return Emulator.get(game, name);
    }

    private static int current() throws Exception {
        return (Integer) state("currentIndex");
    }

    private static void miss() throws Exception {
        // The ball starts at y 16, above the orbit, so it leaves the top without a hit.
        Emulator.throwTo(game, game.getWidth() / 2 - 8, 10);
    }

    @Test
    public void leftSoftKeyOrTapBetweenStripsThrowsTheBall() throws Exception {
        Ball ball = Emulator.balls(game, "activeBalls")[0];
        int y = ball.getSprite().getY();
        Emulator.key(-6);
        Emulator.step(game, 1);
        // A thrown ball rises 6 px per step, so one step leaves it higher.
        assertTrue(ball.getSprite().getY() < y);

        newGame();
        // (88, 110) is mid-screen on the 176×220 display, between the two HUD strips.
        Emulator.access.pointerPressed(88, 110);
        Emulator.sync();
        Emulator.step(game, 1);
        assertTrue(ball.getSprite().getY() < y);
    }

    @Test
    public void hitRemovesItsTopBallAndScoresMissBringsTheNextBall() throws Exception {
        Ball[] top = Emulator.balls(game, "topBalls");
        for (Ball ball : top) {
            ball.setSpeed(0);
        }
        Emulator.hit(game, 0);
        assertFalse(top[0].getSprite().isVisible());
        // The first level scores 10 per hit. The three-level test totals 10, 20 and 30 per hit.
        assertEquals(10.0, state("score"));
        assertTrue(((unnamed.Explosion) state("explosion")).getSprite().isVisible());
        assertEquals(1, current());

        // Ball 1 is waiting, so a throw at top ball 2 misses. Ball 2 stays, the score holds and
        // key "1" enters ballMap.
        Emulator.hit(game, 2);
        assertTrue(top[2].getSprite().isVisible());
        assertEquals(10.0, state("score"));
        assertEquals(2, current());
        assertTrue(((Hashtable) state("ballMap")).containsKey("1"));
    }

    @Test
    public void passingTheTopIsAMissEvenForBallZero() throws Exception {
        // The first ball counts as missed too: key "0" enters ballMap and the index moves on to 1.
        miss();
        assertEquals(0.0, state("score"));
        assertTrue(((Hashtable) state("ballMap")).containsKey("0"));
        assertEquals(1, current());
    }

    @Test
    public void nextBallSkipsRemovedWrapsPastSevenAndWinsWhenNoneIsLeft() throws Exception {
        for (Ball ball : Emulator.balls(game, "topBalls")) {
            ball.setSpeed(0);
        }
        // Misses on 3 and 7 leave them for a second pass. After 7 the index wraps to 3, then skips
        // removed balls to 7.
        for (int i = 0; i < 8; i++) {
            if (i == 3 || i == 7) {
                miss();
            } else {
                Emulator.hit(game, i);
            }
        }
        assertEquals(3, current());
        Emulator.hit(game, 3);
        assertEquals(7, current());
        Emulator.hit(game, 7);
        assertTrue((Boolean) state("levelWon"));
    }

    @Test
    public void threeClearedLevelsLeadToWinScreenAndResult() throws Exception {
        Emulator.clearLevel(game);
        Emulator.step(game, 1);
        // One step after the eighth hit shows the level clear. After 50 more, level 2 starts with
        // timeLeft back at 120.
        assertEquals(0x00783C, Emulator.pixel(5, 100)); // level clear
        Emulator.step(game, 50);
        assertEquals(2, state("level"));
        assertEquals(120, state("timeLeft"));
        Emulator.clearLevel(game);
        // 51 covers the separate single step taken after the first level.
        Emulator.step(game, 51);
        assertEquals(3, state("level"));
        Emulator.clearLevel(game);
        Emulator.step(game, 1);
        assertEquals(0x009600, Emulator.pixel(88, 85)); // win screen
        Emulator.step(game, 60);
        assertEquals(0x3C1E5A, Emulator.pixel(20, 80)); // result overlay
        // Eight hits at 10, 20 and 30 points per level make 480.
        assertEquals(8 * 10 + 8 * 20 + 8 * 30, ((Double) state("score")).intValue());
    }

    @Test
    public void timeRunsOutToLoseScreenAndResult() throws Exception {
        // Steps up to 2000 frames until timeLeft runs out and lost is set.
        for (int i = 0; i < 2000 && !(Boolean) state("lost"); i++) {
            Emulator.step(game, 1);
        }
        assertEquals(0, state("timeLeft"));
        Emulator.step(game, 1);
        assertEquals(0x960000, Emulator.pixel(88, 85)); // lose screen
        Emulator.step(game, 60);
        assertTrue((Boolean) state("showResult"));
    }

    @Test
    public void pauseAndResumeByKeysAndTap() throws Exception {
        // 42 pauses and 35 resumes. Three -2 presses leave the game paused until select (-5). A
        // mid-screen tap also resumes play.
        Emulator.key(42);
        Emulator.step(game, 1);
        assertEquals(0x5A5AA0, Emulator.pixel(88, 110));
        Emulator.key(35);
        assertFalse((Boolean) state("paused"));

        for (int i = 0; i < 3; i++) {
            Emulator.key(-2);
        }
        assertTrue((Boolean) state("paused"));
        Emulator.key(-5);
        assertFalse((Boolean) state("paused"));

        Emulator.key(42);
        Emulator.access.pointerPressed(88, 110);
        Emulator.sync();
        assertFalse((Boolean) state("paused"));
        assertTrue(GameCanvas.running);
    }

    @Test
    public void cursorWrapsBothWays() throws Exception {
        // -1 moves the cursor up, wrapping 0 to 2. -2 moves it down, wrapping 2 to 0.
        Emulator.key(-1);
        assertEquals(0, state("cursor"));
        Emulator.key(-1);
        assertEquals(2, state("cursor"));
        Emulator.step(game, 1);
        assertEquals(0x00FF00, Emulator.pixel(88, 183)); // bottom bar
        Emulator.key(-2);
        assertEquals(0, state("cursor"));
    }

    @Test
    public void selectingAStripPausesAndOpensItsLink() throws Exception {
        // From cursor 1, one -1 reaches the top strip, and select pauses and reports the top link.
        // Another -1 wraps to 2, the bottom strip.
        Emulator.key(-1);
        Emulator.key(-5);
        assertTrue((Boolean) state("paused"));
        assertTrue(Emulator.messages.poll(5, TimeUnit.SECONDS).endsWith("/top.html"));
        Emulator.key(-1);
        Emulator.key(-5);
        assertTrue(Emulator.messages.poll(5, TimeUnit.SECONDS).endsWith("/bottom.html"));
    }

    @Test
    public void touchOnEachHudBand() throws Exception {
        // y 10 falls in the top strip, 110 in the play field and 210 in the bottom strip of the
        // 220-px-high screen.
        Emulator.access.pointerPressed(88, 10);
        Emulator.sync();
        assertTrue((Boolean) state("paused"));
        assertTrue(Emulator.messages.poll(5, TimeUnit.SECONDS).endsWith("/top.html"));
        // Dragging on within the strip opens no link again.
        Emulator.access.pointerDragged(90, 10);
        Emulator.access.pointerDragged(92, 10);
        Emulator.sync();
        assertEquals(null, Emulator.messages.poll(2, TimeUnit.SECONDS));
        Emulator.access.pointerPressed(88, 110);
        Emulator.sync();
        assertFalse((Boolean) state("paused"));
        Emulator.access.pointerPressed(88, 210);
        Emulator.sync();
        assertTrue((Boolean) state("paused"));
        assertTrue(Emulator.messages.poll(5, TimeUnit.SECONDS).endsWith("/bottom.html"));
    }

    @Test
    public void otherScreenSizeShowsNoticeAndBlocksPlay() throws Exception {
        // At 220×176 a notice is painted and the left soft key leaves the ball in place. Back at
        // 176×220, the throw works after key 35.
        game.sizeChanged(220, 176);
        Emulator.step(game, 1);
        assertEquals(0x191919, Emulator.pixel(5, 100));
        Ball ball = Emulator.balls(game, "activeBalls")[0];
        int y = ball.getSprite().getY();
        Emulator.key(-6);
        Emulator.step(game, 1);
        assertEquals(y, ball.getSprite().getY());

        game.sizeChanged(176, 220);
        Emulator.key(35);
        Emulator.key(-6);
        Emulator.step(game, 1);
        assertTrue(ball.getSprite().getY() < y);
    }
}
