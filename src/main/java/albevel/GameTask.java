package albevel;

import java.util.TimerTask;

/**
 * Drives the game: each run repaints the canvas, whose paint runs one play step.
 */
final class GameTask extends TimerTask {
    private final GameCanvas canvas;

    GameTask(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        this.canvas.repaint();
        this.canvas.serviceRepaints();
    }
}
