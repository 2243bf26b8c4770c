/*
 * Counts runs in the splash canvas's ticks and repaints it at once each time; from the 30th run it
 * starts the main app or the next screen, per startMain, then calls finish().
 */
package albevel;

import java.util.TimerTask;

final class LoadingTask extends TimerTask {
    private SplashCanvas canvas;

    public LoadingTask(SplashCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        this.canvas.ticks += 1;
        if (this.canvas.ticks >= 30) {
            if (this.canvas.startMain) {
                this.canvas.midlet.startMainApp();
            } else {
                this.canvas.midlet.showNextScreen();
            }
            this.canvas.finish();
        }
        this.canvas.repaint();
        this.canvas.serviceRepaints();
    }
}
