/*
 * Runs a ball-throwing game on a full-screen MIDP canvas: eight top balls orbit a point a third of
 * the way down the screen, and the player throws eight bottom balls one at a time, scoring only
 * when a ball hits the top ball with the same index. paint() both draws and advances the game
 * (frame counter, countdown, collisions, level changes), so play moves only as often as the canvas
 * is painted; the constructor starts a Timer running GameTask every 50 ms. resetGame fills the
 * ball map and measures the layout that paint, checkCollisions and pointerPressed read, while key
 * and pointer handlers only flip shared flags (cursor, paused, running, shooting) that paint acts
 * on.
 */
package albevel;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Ball;
import unnamed.Explosion;
import unnamed.LevelBoard;
import unnamed.LoseScreen;
import unnamed.WinScreen;

public final class GameCanvas extends Canvas {
    private Timer timer;
    /**
     * Cursor row for the play area; row 0 is the top strip and basePos + 1 the bottom strip, and
     * selecting either strip pauses and opens a URL.
     */
    private int basePos = 1;

    /**
     * Copied from ScreenSize once at construction; sizeChanged compares against those same values.
     */
    public int screenHeight = ScreenSize.height;
    public int screenWidth = ScreenSize.width;

    // Shifts the top and bottom HUD rows on small screens
    private static int hudOffset = 0;

    /**
     * Starts on the play row, so a fresh canvas highlights neither strip.
     */
    private int cursor = basePos;
    /**
     * Bounds for cursor wrap-around, fixed in the constructor: with both wrapFlags true they are 0
     * and 2, giving three rows.
     */
    private int minPos;
    private int maxPos;
    private static boolean[] wrapFlags = {true, true};

    /**
     * Cleared by sizeChanged when the canvas no longer matches ScreenSize; paint then shows only a
     * message and keys are ignored.
     */
    private boolean sizeOk = true;

    /**
     * Static flag that gates the HUD, the animation step, the countdown and collision checks in
     * paint, and the release handling in keyReleased.
     */
    public static boolean running = true;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
            Font.SIZE_SMALL);

    private boolean hasStarted = false;

    /**
     * Game state is shared statically; paint draws the game only in STATE_PLAY and the menu only
     * in STATE_MENU, while STATE_INTRO is only checked in pointerReleased.
     */
    public static int STATE_PLAY = 1;
    private static int STATE_INTRO = 2;
    public static int STATE_MENU = 3;
    public static int state = STATE_PLAY;

    private Explosion explosion;
    private AlbeVel midlet;

    private LevelBoard board;

    private LoseScreen loseScreen;
    private WinScreen winScreen;
    private MenuScreen menu;

    /**
     * currentIndex is the ball being aimed or flying; nextIndex is where checkCollisions searches
     * for the following throw, both naming keys in ballMap.
     */
    private int currentIndex = 0;
    private int nextIndex = 0;
    /**
     * One counter shared by the ready overlay, the animation step, the countdown and the
     * end-of-level and result delays; each phase sets it to 0 or 1 as it starts or ends.
     */
    private int frameCounter;
    private int elapsed;
    /**
     * Set in resetGame; pointerPressed treats x in (0, canvasWidth) and y in (topBarHeight,
     * bottomLimit) as the play area, and checkCollisions treats a ball above topBarHeight as gone.
     */
    private int canvasWidth;
    private int topBarHeight;
    private int bottomLimit;
    /**
     * Static double, shown cast to int; each hit adds pointsPerHit times level.
     */
    private static double score;

    private Image scoreIcon;
    private Image timerIcon;
    private boolean levelWon;
    private Image levelClearImage;
    private int level;
    private int pointsPerHit;
    /**
     * Countdown shown beside the timer icon; it drops by one on each live frame whose counter is a
     * multiple of 10, and reaching 0 loses the game.
     */
    private int timeLeft;
    /**
     * Top-left position a top-ball sprite orbits around, set in resetGame.
     */
    private int orbitCenterX;
    private int orbitCenterY;
    private boolean lost;
    private boolean showWinPanel;
    private boolean paused;
    private boolean showReady;
    private Image readyImage;
    private Image pauseImage;
    /**
     * topBalls[i] and bottomBalls[i] form a pair: a thrown bottom ball scores only against the top
     * ball with the same index.
     */
    private int ballCount = 8;
    private Ball[] topBalls = new Ball[ballCount];
    private Ball[] bottomBalls = new Ball[ballCount];
    // Balls not yet thrown, keyed by their index as a string
    private Hashtable ballMap = new Hashtable();
    /**
     * Set by key -6 or a tap in the play area; checkCollisions moves the current ball only while
     * it is true and clears it once the throw ends, so each throw needs a new press.
     */
    private boolean shooting = false;
    /**
     * Refreshed from ballMap during throws, so entries whose key was removed become null.
     */
    private Ball[] activeBalls = new Ball[ballCount];
    /**
     * Once true, the result panel covers the game on every paint; only resetGame clears it.
     */
    private boolean showResult;

    GameCanvas(AlbeVel midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;

        // Example: a 240x320 screen gets 15, so the top HUD row moves from y 50 up to 35 and the
        // bottom row 15 pixels lower.
        if (screenHeight <= 320)
            hudOffset = 15;
        else
            hudOffset = 0;

        // Created before loadImages, which calls menu.init and board.reset/setLevel.
        menu = new MenuScreen(this.midlet);
        board = new LevelBoard(this);

        for (int i = 0; i < ballCount; i++) {
            topBalls[i] = new Ball(this);
        }
        for (int i = 0; i < ballCount; i++) {
            bottomBalls[i] = new Ball(this);
        }
        loseScreen = new LoseScreen(this);
        winScreen = new WinScreen(this);
        explosion = new Explosion();

        // Both flags are true, so the cursor cycles through rows 0, 1 and 2.
        if (wrapFlags[0])
            this.minPos = 0;
        else
            this.minPos = 1;

        if (wrapFlags[1])
            this.maxPos = this.basePos + 1;
        else
            this.maxPos = this.basePos;

        // loadImages calls load(i) on every ball and load() on the explosion before initBalls
        // calls init() on them.
        loadImages();
        initBalls();

        // Runs GameTask after 100 ms and then every 50 ms; the null check keeps one timer per
        // canvas.
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new GameTask(this), 100L, 50L);
        }
    }

    public final void resetGame() {
        // The ready overlay shows first, which holds off orbiting, the countdown and collisions
        // until it clears.
        showReady = true;
        paused = false;
        lost = false;
        levelWon = false;
        showWinPanel = false;
        running = true;
        showResult = false;
        elapsed = 0;

        // Both HUD bands are measured with bottomAdImage's height. Example: a 240x320 canvas and a
        // 40-pixel image give a play area from y 40 to 280.
        canvasWidth = getWidth();
        topBarHeight = Resources.bottomAdImage.getHeight();
        bottomLimit = getHeight() - Resources.bottomAdImage.getHeight();

        frameCounter = 0;
        level = 1;
        timeLeft = 90;
        pointsPerHit = 10;
        currentIndex = 0;
        nextIndex = 0;

        // Refills ballMap with all eight bottom balls under keys "0" to "7" and parks each at the
        // launch point, hidden. Example: screen 320 high, 40-pixel image, 20-pixel ball: y = 320 -
        // 40 - 20 - 320/32 = 250.
        for (int i = 0; i < ballCount; i++) {
            ballMap.put(i + "", bottomBalls[i]);
            this.activeBalls[i] = (Ball) ballMap.get(i + "");
            this.activeBalls[i].setPosition(this.getWidth() / 2
                    - this.bottomBalls[i].getSprite().getWidth() / 2, this.screenHeight
                    - Resources.bottomAdImage.getHeight()
                    - this.topBalls[i].getSprite().getHeight()
                    - this.screenHeight / 32);
            this.activeBalls[i].getSprite().setVisible(false);
        }

        // Only ball 0 is shown, matching currentIndex 0.
        this.activeBalls[0].getSprite().setVisible(true);
        for (int i = 0; i < ballCount; i++) {
            topBalls[i].getSprite().setVisible(true);
        }

        // Spaces the eight top balls 45 degrees apart round the orbit; applyAngle then places
        // them.
        topBalls[0].setAngle(0.0F);
        topBalls[1].setAngle(90.0F);
        topBalls[2].setAngle(180.0F);
        topBalls[3].setAngle(270.0F);
        topBalls[4].setAngle(45.0F);
        topBalls[5].setAngle(135.0F);
        topBalls[6].setAngle(225.0F);
        topBalls[7].setAngle(315.0F);

        for (int i = 0; i < ballCount; i++) {
            topBalls[i].applyAngle();
        }

        board.reset();
        board.setLevel(1);

        // Centre horizontally and one third down, offset by half a sprite. Example: 240x320 with
        // 20-pixel sprites gives (110, 96).
        this.orbitCenterX = getWidth() / 2 - topBalls[0].getSprite().getWidth() / 2;
        this.orbitCenterY = getHeight() / 3 - topBalls[0].getSprite().getHeight() / 2;

        score = 0;
        explosion.getSprite().setVisible(false);
        shooting = false;
    }

    protected final void sizeChanged(int width, int height) {
        // Any size other than the one captured in ScreenSize, such as after rotation, makes the
        // game stop at the next paint.
        sizeOk = width == ScreenSize.width
                && height == ScreenSize.height;
    }

    protected final void paint(Graphics g) {
        // running is left false when the size comes back; play resumes only when a key or touch
        // sets it again.
        if (!sizeOk) {
            running = false;
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            g.drawString("screen orientation change", getWidth() / 2, 55,
                    Graphics.TOP | Graphics.HCENTER);
            g.drawString("is not supported", getWidth() / 2, 75, Graphics.TOP
                    | Graphics.HCENTER);
            g.drawString("Please switch back to", getWidth() / 2, 95,
                    Graphics.TOP | Graphics.HCENTER);
            g.drawString("previous screen orientation", getWidth() / 2, 115,
                    Graphics.TOP | Graphics.HCENTER);

        } else {
            // Clears the whole screen on each paint and clips to it, so nothing from the last
            // frame remains.
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(255, 255, 255);

            // Drawing order sets the layering: board, top balls, bottom balls, explosion, overlays
            // and HUD text, then the result panel, HUD strips and back button on top.
            if (state == STATE_PLAY) {
                this.board.draw(g);

                for (int i = 0; i < ballCount; i++) {
                    topBalls[i].draw(g);
                    System.out.println("draw" + topBalls[i]);

                }
                for (int i = 0; i < ballCount; i++) {
                    bottomBalls[i].draw(g);
                }

                if (this.explosion.getSprite().isVisible()) {
                    this.explosion.draw(g);
                }

                // The overlay stays until frameCounter passes 40, then the counter restarts at 0
                // for the countdown.
                if (this.showReady) {
                    g.drawImage(this.readyImage, this.screenWidth / 2,
                            this.screenHeight / 2,
                            Graphics.VCENTER | Graphics.HCENTER);
                    if (this.frameCounter > 40) {
                        this.showReady = false;
                        this.frameCounter = 0;
                    }
                    this.frameCounter++;
                }

                if (this.paused) {
                    System.out.println("GAME PAUSEEE   ::");

                    g.drawImage(this.pauseImage, this.screenWidth / 2
                            - this.pauseImage.getWidth() / 2,
                            this.screenHeight / 2
                                    - this.pauseImage.getHeight() / 2,
                            Graphics.TOP | Graphics.LEFT);
                }

                if (running) {

                    // Advances every ball's animation once whenever the counter is a multiple of
                    // 35; the extra increment moves the counter off that multiple, so a paused
                    // game, which counts no other frames, steps the animation only once rather
                    // than on every paint.
                    if (this.frameCounter % 35 == 0) {
                        System.out.println("xxxx " + frameCounter);
                        for (int i = 0; i < ballCount; i++) {
                            topBalls[i].nextFrame();
                            bottomBalls[i].nextFrame();
                        }
                        this.frameCounter++;
                    }

                    // Top balls orbit only during live play; pause, loss or the ready overlay
                    // freezes them in place.
                    if ((!this.paused) && (!this.lost) && (!this.showReady)) {
                        for (int i = 0; i < ballCount; i++) {
                            topBalls[i].orbit(orbitCenterX, orbitCenterY);
                        }
                    }

                    // The score icon sits two icon widths from the right with its number one icon
                    // width in; the timer icon ends at screenWidth / 7 with its number just right
                    // of it. Example: 240 wide with 32-pixel icons puts the score icon at x 176,
                    // its number at 208, the timer icon at 2 and its number at 34.
                    g.drawImage(this.scoreIcon,
                            this.screenWidth - 2 * this.scoreIcon.getWidth(),
                            50 - hudOffset, Graphics.TOP | Graphics.LEFT);

                    g.drawImage(this.timerIcon, this.screenWidth / 7
                            - this.timerIcon.getWidth(), 50 - hudOffset,
                            Graphics.TOP | Graphics.LEFT);

                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                            Font.SIZE_MEDIUM));

                    g.setColor(255, 0, 0);

                    g.drawString(((int) score) + "", this.screenWidth
                            - this.scoreIcon.getWidth(), 50 - hudOffset,
                            Graphics.TOP | Graphics.LEFT);

                    g.drawString(this.timeLeft + "", this.screenWidth / 7,
                            50 - hudOffset, Graphics.TOP | Graphics.LEFT);
                }
                // Live play only: each paint counts a frame and checks collisions, and every tenth
                // counted frame takes one from timeLeft. Example: timeLeft 90 lasts about 900
                // paints.
                if ((running) && (!this.levelWon) && (!this.lost)
                        && (!this.paused) && (!this.showReady)) {
                    if (this.frameCounter % 10 == 0) {
                        this.timeLeft -= 1;
                        if (this.timeLeft < 0) {
                            this.timeLeft = 0;
                        }
                        // Setting the counter to 1, not 0, keeps the lose delay from ending at
                        // once, since 0 % 60 is 0.
                        if (this.timeLeft == 0) {
                            this.lost = true;
                            this.frameCounter = 1;
                        }
                    }
                    this.frameCounter += 1;
                    checkCollisions();
                }
                // checkCollisions sets levelWon with the counter at 1, so the clear image shows
                // until the counter climbs to a multiple of 50, and then the next level starts.
                if (this.levelWon) {
                    System.out.println("my1");
                    if (this.level == 1) {

                        this.shooting = false;
                        // Set on every paint while the clear image shows, so level 2 starts with
                        // 120.
                        timeLeft = 120;
                        g.drawImage(this.levelClearImage, 0, 0,
                                Graphics.TOP | Graphics.LEFT);

                        System.out.println("levelwin" + this.frameCounter);

                        if (this.frameCounter % 50 == 0) {
                            this.frameCounter = 0;
                            System.out.println("levelnext1" + false);
                            System.out.println("nextLevelB11" + this.levelWon);
                            this.level += 1;
                            this.levelWon = false;
                            this.board.reset();
                            this.board.setLevel(2);
                            // Refills the map and shows all top balls again; angles, score and
                            // currentIndex carry over into the new level.
                            resetBalls();
                            for (int i = 0; i < ballCount; i++) {
                                topBalls[i].setSpeed(7);
                            }
                            System.out.println("nextLevelB1" + this.levelWon);
                            // When MenuScreen.pendingContent is set, play stops between levels and
                            // paint shows the menu instead.
                            if (MenuScreen.pendingContent != null) {

                                running = false;
                                state = STATE_MENU;

                            }
                        } else {
                            this.frameCounter += 1;
                        }
                    } else if (this.level == 2) {
                        // Same flow as level 1, with 150 for the new countdown and speed 9 for
                        // level 3.
                        this.timeLeft = 150;
                        this.shooting = false;
                        g.drawImage(this.levelClearImage, 0, 0,
                                Graphics.TOP | Graphics.LEFT);
                        System.out.println("myaiofgame3");

                        System.out.println("myaiofgame4");
                        if (this.frameCounter % 50 == 0) {
                            this.frameCounter = 0;

                            System.out.println("nextLevelB22" + this.levelWon);

                            System.out.println("levelnext2" + false);
                            this.level += 1;
                            this.levelWon = false;
                            resetBalls();
                            for (int i = 0; i < ballCount; i++) {
                                topBalls[i].setSpeed(9);
                            }
                            this.board.reset();
                            this.board.setLevel(3);

                            System.out.println("nextLevelB2" + this.levelWon);
                            if (MenuScreen.pendingContent != null) {

                                running = false;
                                state = STATE_MENU;

                            }
                        } else {
                            this.frameCounter += 1;
                        }
                    } else if (this.level == 3) {

                        // Final level: the win image stays and level is never advanced, so after
                        // the delay the result panel takes over for good.
                        shooting = false;
                        this.showWinPanel = false;
                        g.drawImage(winScreen.getImage(), this.getWidth()
                                / 2 - winScreen.getImage().getWidth() / 2,
                                this.screenHeight / 2
                                        - winScreen.getImage().getHeight() / 2,
                                Graphics.TOP | Graphics.LEFT);

                        if (this.frameCounter % 60 == 0) {
                            this.showResult = true;
                        } else {
                            this.frameCounter += 1;
                        }
                    }
                }
                // lost is not cleared here; the lose image shows, and after the counter reaches a
                // multiple of 60 the result panel follows.
                if (this.lost) {
                    System.out.println("my2");
                    g.drawImage(loseScreen.getImage(), this.getWidth()
                            / 2 - loseScreen.getImage().getWidth() / 2,
                            this.screenHeight / 2
                                    - loseScreen.getImage().getHeight() / 2,
                            Graphics.TOP | Graphics.LEFT);

                    if (this.frameCounter % 60 == 0) {
                        this.showResult = true;
                    } else {
                        this.frameCounter += 1;
                    }
                }
                // Fills the whole screen black over the game, so only the result image, the score
                // text and the strips and back button drawn after it remain visible.
                if (this.showResult) {
                    g.setFont(this.font);
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                    g.setColor(255, 255, 255);

                    g.drawImage(Resources.resultImage, this.screenWidth / 2,
                            this.screenHeight / 2, Graphics.HCENTER
                                    | Graphics.VCENTER);

                    g.drawString("Your Score is: " + (int) score,
                            this.screenWidth / 2,
                            this.screenHeight / 2 - this.font.getHeight(),
                            Graphics.TOP | Graphics.HCENTER);
                    g.drawString("Press Back to Play Again",
                            this.screenWidth / 2,
                            this.screenHeight / 2 + this.font.getHeight(),
                            Graphics.TOP | Graphics.HCENTER);
                }
                // Drawn after the result panel, so the strips and back button stay reachable there
                // too.
                drawHud(g);

                g.drawImage(ImageUtils.backButton,
                        this.screenWidth - ImageUtils.backButton.getWidth(),
                        this.screenHeight - ImageUtils.backButton.getHeight(),
                        Graphics.TOP | Graphics.LEFT);

            } else if (state == STATE_MENU) {
                this.menu.draw(g);
            }
        }
    }

    private void checkCollisions() {
        // The explosion advances here, so it animates only during live play.
        if (this.explosion.isActive())
            this.explosion.update();
        try {
            // Any exception from moving the ball is printed and the frame goes on to the collision
            // checks.
            if (shooting) {
                this.activeBalls[this.currentIndex].move();
            }
        } catch (Exception ex) {
            System.out.println("Exception gmove - - " + ex);
        }
        // Tests the current ball against each top ball; the block runs on a pixel-level hit
        // (collidesWith with true) or once the ball has climbed above topBarHeight, and never
        // while the map is empty.
        for (int i = 0; i < ballCount; i++) {
            boolean touched = false;

            if ((!this.ballMap.isEmpty())
                    && ((touched = this.topBalls[i].getSprite().collidesWith(
                            this.activeBalls[this.currentIndex].getSprite(), true)) || (this.activeBalls[this.currentIndex]
                            .getSprite().getY() < this.topBarHeight))) {

                // Resolving a throw always parks the thrown ball, hidden, back at the launch
                // point, hit or miss.
                this.activeBalls[this.currentIndex].getSprite().setVisible(false);
                this.activeBalls[this.currentIndex].setPosition(
                        this.getWidth() / 2
                                - this.bottomBalls[this.currentIndex].getSprite()
                                        .getWidth() / 2,
                        this.screenHeight
                                - Resources.bottomAdImage.getHeight()
                                - this.topBalls[0].getSprite().getHeight()
                                - this.screenHeight / 32);
                try {
                    // Only touching the top ball whose index equals the thrown ball's index
                    // counts. Any other contact, or passing the top, is a miss: the key stays in
                    // ballMap, and that ball comes round again later.
                    if (i == this.currentIndex && touched) {

                        // A hit hides the top ball, drops its key and scores. Example: on level 2
                        // a hit adds 10 * 2 = 20.
                        topBalls[i].getSprite().setVisible(false);
                        System.out.println("myremove  "
                                + this.ballMap.remove(this.currentIndex + ""));
                        score += this.pointsPerHit * this.level;
                        // Only one explosion plays at a time; a hit during a running explosion
                        // gets none. It is placed with its top-left on the hit ball's top-left.
                        if (!this.explosion.isActive()) {
                            this.explosion.setActive(true);
                            this.explosion.getSprite().setVisible(true);
                            this.explosion.getSprite().setRefPixelPosition(
                                    this.explosion.getSprite().getWidth() / 2,
                                    this.explosion.getSprite().getHeight() / 2);

                            this.explosion.getSprite().setPosition(
                                    this.topBalls[i].getSprite().getX(),
                                    this.topBalls[i].getSprite().getY());
                        }
                    }
                } catch (Exception ex) {
                }
                try {

                    // Moves on to the next index; past 7, either the level is won or the search
                    // restarts at the lowest key left. Example: 7 was just thrown and keys "2" and
                    // "5" remain, so nextIndex becomes 2.
                    this.nextIndex += 1;
                    if (this.nextIndex > 7) {
                        if (this.ballMap.isEmpty()) {

                            // Counter at 1 so paint's level-clear delay does not end at once.
                            levelWon = true;
                            this.frameCounter = 1;
                            this.currentIndex = 0;

                        } else if (!this.ballMap.isEmpty()) {
                            for (int j = 0; j < ballCount; j += 1) {
                                this.activeBalls[j] = (Ball) this.ballMap
                                        .get(j + "");
                                if ((this.activeBalls[j] == null)
                                        || (this.ballMap.isEmpty()))
                                    continue;
                                this.nextIndex = j;
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    System.out.println("nextthrowisgreaterthan7"
                            + ex);
                }
                // Walks nextIndex forward until it names a key still in the map, wrapping to the
                // lowest key after 7. Example: keys "3" and "6" remain and nextIndex is 4: 4 and 5
                // miss, 6 is found.
                try {
                    if (!this.levelWon) {
                        int k = this.nextIndex;
                        while (k <= this.nextIndex) {
                            this.activeBalls[this.nextIndex] = (Ball) this.ballMap
                                    .get(this.nextIndex + "");
                            if ((this.activeBalls[this.nextIndex] != null)
                                    || (this.ballMap.isEmpty()))
                                break;
                            this.nextIndex += 1;
                            if (this.nextIndex > 7)
                                for (int j = 0; j < ballCount; j += 1) {
                                    if (!this.ballMap.isEmpty()) {
                                        this.activeBalls[j] = (Ball) this.ballMap
                                                .get(j + "");
                                        if ((this.activeBalls[j] == null)
                                                || (this.ballMap.isEmpty()))
                                            continue;
                                        this.nextIndex = j;
                                        break;
                                    }
                                }
                        }
                    }
                } catch (Exception ex) {
                    System.out.println("exception for null condition"
                            + ex);
                }

                // Catches a win the earlier check misses, when the last ball hit had a low index
                // so nextIndex never passed 7. Example: only "3" remained and was hit, so
                // nextIndex is 4.
                try {
                    if ((this.ballMap.isEmpty()) && (!this.levelWon)) {
                        levelWon = true;
                        this.currentIndex = 0;
                        this.frameCounter = 1;
                    }
                } catch (Exception ex) {
                }

                try {
                    // The throw is over either way; the next ball appears at the launch point and
                    // waits for a new shot.
                    this.shooting = false;
                    if (!this.ballMap.isEmpty()) {
                        this.currentIndex = this.nextIndex;
                        System.out.println(" nextmainthrow" + this.currentIndex);
                        this.activeBalls[this.currentIndex] = (Ball) this.ballMap
                                .get(this.currentIndex + "");
                        this.activeBalls[this.currentIndex].getSprite().setVisible(
                                true);

                        this.activeBalls[this.currentIndex].setPosition(
                                this.getWidth()
                                        / 2
                                        - this.bottomBalls[this.currentIndex]
                                                .getSprite().getWidth() / 2,
                                this.screenHeight
                                        - Resources.bottomAdImage.getHeight()
                                        - this.topBalls[0].getSprite().getHeight()
                                        - this.screenHeight / 32);
                    }
                } catch (Exception ex) {
                    System.out.println("for upB is false" + ex);
                }
            }
        }
    }

    private void resetBalls() {
        // Same refill as resetGame, for a new level: all keys back, balls parked hidden except
        // entry 0, top balls shown again; timer, score, angles and indices are left as they are.
        for (int i = 0; i < ballCount; i++) {
            ballMap.put(i + "", bottomBalls[i]);
            this.activeBalls[i] = (Ball) ballMap.get(i + "");
            this.activeBalls[i].setPosition(this.getWidth() / 2
                    - this.bottomBalls[0].getSprite().getWidth() / 2, this.screenHeight
                    - Resources.bottomAdImage.getHeight()
                    - this.topBalls[0].getSprite().getHeight()
                    - this.screenHeight / 32);
            this.activeBalls[i].getSprite().setVisible(false);
        }
        this.activeBalls[0].getSprite().setVisible(true);
        System.out.println("setPositionthrow");
        for (int i = 0; i < ballCount; i++) {
            topBalls[i].getSprite().setVisible(true);
        }
    }

    private void loadImages() {
        try {
            // Icons scale to fractions of the screen. Example: 240x320 gives score and timer icons
            // of 32x16 and pause and ready images of 160x80, while the level-clear image fills the
            // screen.
            this.scoreIcon = ImageUtils.resizeImage(
                    Image.createImage("/res/items/score/score.png"),
                    (int) (this.screenWidth * (2.0D / 15)),
                    (int) (this.screenHeight * 0.05D));
            this.timerIcon = ImageUtils.resizeImage(
                    Image.createImage("/res/items/score/timer.png"),
                    (int) (this.screenWidth * (2.0D / 15)),
                    (int) (this.screenHeight * 0.05D));
            this.levelClearImage = ImageUtils.resizeImage(
                    Image.createImage("/res/items/score/levelclear.png"),
                    this.screenWidth, this.screenHeight);
            this.pauseImage = ImageUtils.resizeImage(
                    Image.createImage("/res/items/score/pause.png"),
                    (int) (this.screenWidth * (2.0D / 3)),
                    (int) (this.screenHeight * 0.25D));
            this.readyImage = ImageUtils.resizeImage(
                    Image.createImage("/res/items/score/ready.png"),
                    (int) (this.screenWidth * (2.0D / 3)),
                    (int) (this.screenHeight * 0.25D));

        } catch (IOException ex) {
            // A failed load skips the images after it, but the setup below still runs.
            System.out.println("Exception loadImage--MyGameCanvas "
                    + ex);
        }
        // Menu, board, balls and overlays load their own resources after the images.
        this.menu.init(this.screenWidth, this.screenHeight);
        this.board.reset();
        this.board.setLevel(1);
        for (int i = 0; i < ballCount; i++) {
            topBalls[i].load(i);
        }
        for (int i = 0; i < ballCount; i++) {
            bottomBalls[i].load(i);
        }
        this.loseScreen.load();
        this.winScreen.load();
        this.explosion.load();
    }

    private void initBalls() {
        // Runs after loadImages has loaded each ball and the explosion.
        for (int i = 0; i < ballCount; i++) {
            topBalls[i].init();
        }
        for (int i = 0; i < ballCount; i++) {
            bottomBalls[i].init();
        }
        this.explosion.init();
    }

    /**
     * Ignored while the screen size is wrong. -2 and -1 step the cursor forward and back with
     * wrap-around. Any row other than basePos stops play. '*' pauses and '#' resumes.
     */
    protected final void keyPressed(int keyCode) {
        if (sizeOk) {
            if (state == STATE_PLAY) {

                switch (keyCode) {
                case -2:
                    // Leaving the play row stops play and returning resumes it; the check comes
                    // before wrapping. Example: from 2 the cursor goes to 3, stops play, then
                    // wraps to 0.
                    this.cursor += 1;
                    if (this.cursor != this.basePos)
                        running = false;
                    if (this.cursor == this.basePos)
                        running = true;

                    if (this.cursor > this.maxPos) {
                        this.cursor = this.minPos;
                    }

                    // Landing back on the play row also pauses, so play waits for a selection or
                    // '#' to clear the pause.
                    if ((this.cursor == 1) && (!this.paused)
                            && (!this.showReady)) {
                        this.paused = true;
                    }

                    break;
                case -1:
                    this.cursor -= 1;
                    if (this.cursor != this.basePos)
                        running = false;
                    if (this.cursor == this.basePos)
                        running = true;

                    if (this.cursor < this.minPos) {
                        this.cursor = this.maxPos;
                    }

                    // Unlike -2, this pauses even during the ready overlay.
                    if ((this.cursor == 1) && (!this.paused)) {
                        this.paused = true;
                    }

                    break;

                // Arms a throw without checking running; it takes effect once live play resumes.
                case -6:
                    this.shooting = true;
                    break;
                case -7:
                    this.midlet.exitApp();
                    break;

                case -5:
                    handleSelection();
                    break;

                case KEY_STAR:
                    this.paused = true;
                    running = false;
                    break;
                case KEY_POUND:
                    this.paused = false;
                    running = true;

                }
            } else {
                this.menu.handleKey(keyCode);
            }
            // Repaints after every handled key so flag changes show at once.
            repaint();
        }
    }

    protected final void keyReleased(int keyCode) {

        // Only -7 acts on release, and only while running; the other codes do nothing.
        if ((sizeOk) && (running))
            switch (keyCode) {
            case -2:
                break;
            case -1:
                break;
            case -3:
                break;
            case -4:
                break;
            case -7:
                running = false;
                this.midlet.exitApp();
                break;
            case -5:
            case -6:
            }
    }

    private void handleSelection() {
        // The strips pause and open their URL; any other row clears the pause, puts the cursor on
        // row 1 and resumes play.
        if (this.cursor == 0) {

            pauseGame(Resources.topAdUrl);
            return;
        }
        if (this.cursor == this.basePos + 1) {

            pauseGame(Resources.bottomAdUrl);
            return;
        }
        if (this.paused) {
            this.paused = false;
        }
        this.cursor = 1;
        running = true;
    }

    private void drawHud(Graphics g) {
        try {

            // A 2-pixel green bar marks the selected strip; nothing marks the play row.
            if (this.cursor == 0) {
                g.setColor(0, 255, 0);
                g.fillRect(0, 50 - hudOffset, this.screenWidth, 2);
            }

            if (this.cursor == this.basePos + 1) {
                g.setColor(0, 255, 0);
                g.fillRect(0, this.screenHeight - 50 - 2 + hudOffset,
                        this.screenWidth, 2);
            }

            // The top image is anchored by its bottom at y 50 - hudOffset, so it sits above that
            // line, and the bottom image hangs from screenHeight - 50 + hudOffset. Example: 320
            // high with offset 15: the top ends at y 35 and the bottom starts at 285.
            g.drawImage(Resources.topAdImage,
                    this.getWidth() / 2 - Resources.topAdImage.getWidth() / 2,
                    50 - hudOffset,
                    Graphics.BOTTOM | Graphics.LEFT);

            g.drawImage(Resources.bottomAdImage,
                    this.getWidth() / 2 - Resources.bottomAdImage.getWidth() / 2,
                    this.screenHeight - 50 + hudOffset,
                    Graphics.TOP | Graphics.LEFT);
        } catch (Exception e) {
            System.out.println("Exception drawAdd with GameCanvas : " + e);
        }
    }

    protected final void pointerPressed(int x, int y) {

        // A tap in the play area arms a throw; the checks below still run, so the same tap may
        // also reach handleTouch.
        if (x > 0 && x < this.canvasWidth && y > this.topBarHeight
                && y < this.bottomLimit && running) {
            this.shooting = true;
        }

        // Bands here are measured by bottomAdImage's height, while handleTouch uses the lines at
        // 50 - hudOffset and screenHeight - 50 + hudOffset, so a tap can match one and not the
        // other.
        if (x > this.screenWidth - ImageUtils.backButton.getWidth()
                && y > this.screenHeight - ImageUtils.backButton.getHeight()) {
            this.midlet.exitApp();

        } else if (y < Resources.bottomAdImage.getHeight()) {

            pauseGame(Resources.topAdUrl);

        } else if (y >= this.screenHeight - Resources.bottomAdImage.getHeight()) {
            // Same as pauseGame, but with the bottom URL.
            this.paused = true;
            running = false;
            try {
                this.midlet.platformRequest(Resources.bottomAdUrl);
            } catch (Exception ex) {
            }

        } else if (running || paused) {
            handleTouch(x, y);
        }
    }

    private void handleTouch(int x, int y) {
        // Example: 320 high with offset 15: y from 285 selects the bottom strip, y below 35 the
        // top strip, and y in (80, 240) with an 80-pixel pause image resumes play.
        if (y >= this.screenHeight - 50 + hudOffset) {
            this.cursor = (this.basePos + 1);
            handleSelection();
        } else if (y < 50 - hudOffset) {
            this.cursor = 0;
            handleSelection();
        } else {
            if ((x > 0) && (x < this.screenWidth)
                    && (y > this.screenHeight / 2 - this.pauseImage.getHeight())
                    && (y < this.screenHeight / 2 + this.pauseImage.getHeight())) {
                if (this.paused) {

                    this.paused = false;
                }
                this.cursor = 1;
                running = true;
            }
        }
    }

    protected final void pointerReleased(int x, int y) {

        if (sizeOk) {
            // Outside the play and intro states releases go to the menu; in those states only the
            // back button acts, stopping play and exiting.
            if ((state != STATE_PLAY) && (state != STATE_INTRO))
                this.menu.handlePointerReleased(x, y);
            else if (x > this.screenWidth - ImageUtils.backButton.getWidth()
                    && y > this.screenHeight - ImageUtils.backButton.getHeight()) {
                running = false;
                this.midlet.exitApp();
            }
        }
    }

    /**
     * While running, drags act like taps on the HUD bands, so sliding into a strip selects it
     * once: that stops play, and later drags are ignored until play resumes.
     */
    protected final void pointerDragged(int x, int y) {
        if (running)
            handleTouch(x, y);

    }

    /**
     * Pauses and asks the platform to open url. Any failure to open it is ignored.
     */
    private void pauseGame(String url) {
        this.paused = true;
        running = false;
        System.out.println("GAME PAUSE TRUE :");
        try {
            this.midlet.platformRequest(url);
        } catch (Exception ex) {
        }
    }
}
