/*
 * Shows a centred splash image over black, with a progress bar along the bottom. The constructor
 * switches to full screen and stores the canvas size in ScreenSize for the rest of the game. It
 * loads the title or logo image according to startMain and schedules LoadingTask every 100 ms on
 * the canvas's own timer, which finish cancels.
 */
package albevel;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen splash with a progress bar. LoadingTask counts its ticks and moves on after 30.
 */
final class SplashCanvas extends Canvas {
    int ticks = 0;
    final boolean startMain;
    final AlbeVel midlet;
    private final Timer timer = new Timer();
    private Image image;

    SplashCanvas(AlbeVel midlet, boolean startMain) {
        setFullScreenMode(true);
        ScreenSize.width = getWidth();
        ScreenSize.height = getHeight();
        this.midlet = midlet;
        this.startMain = startMain;
        try {
            image = Image.createImage(startMain ? "/res/splash/title.png"
                    : "/res/splash/logo.png");
        } catch (IOException ex) {
            // The image stays null on failure, and paint then draws only the bar.
            System.out.println("Exception SplashCanvas " + ex);
        }
        timer.schedule(new LoadingTask(this), 100L, 100L);
    }

    protected final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (image != null) {
            g.drawImage(image, getWidth() / 2, getHeight() / 2,
                    Graphics.VCENTER | Graphics.HCENTER);
        }
        int barWidth = getWidth() * 2 / 3;
        int x = (getWidth() - barWidth) / 2;
        int y = getHeight() - 20;
        g.setColor(255, 255, 255);
        g.drawRect(x, y, barWidth, 6);
        // The fill grows with ticks and is capped at 30. On a 240-px-wide screen the bar is 160
        // px, so 15 ticks fill 160*15/30 = 80 px.
        g.fillRect(x, y, barWidth * Math.min(ticks, 30) / 30, 6);
    }

    final void finish() {
        timer.cancel();
    }
}
