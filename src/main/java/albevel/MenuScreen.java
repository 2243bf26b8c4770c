/*
 * Holds one image fetched from the Content-Url setting and draws it between levels. init records
 * the canvas size and starts a KeepAliveRunnable thread on this screen. refresh stores a download
 * in the static pendingContent, and draw paints a dark fill, the image centred and a prompt near
 * the bottom. Any key or pointer release clears the image and sets GameCanvas back to play and
 * running.
 */
package albevel;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Content shown between levels. KeepAliveRunnable keeps fetching it from the Content-Url
 * setting; GameCanvas shows this screen after a level is cleared while content is pending.
 */
final class MenuScreen {
    public static Image pendingContent;
    private final AlbeVel midlet;
    private int width;
    private int height;

    MenuScreen(AlbeVel midlet) {
        this.midlet = midlet;
    }

    final void init(int width, int height) {
        this.width = width;
        this.height = height;
        new Thread(new KeepAliveRunnable(this)).start();
    }

    final void refresh() throws IOException {
        String url = midlet.getAppProperty("Content-Url");
        // Nothing is fetched while an image still waits to be shown or when the setting is absent.
        // A failed open or a failed decode throws IOException to the caller.
        if (pendingContent != null || url == null) {
            return;
        }
        InputStream in = Connector.openInputStream(url);
        try {
            pendingContent = Image.createImage(in);
        } finally {
            in.close();
        }
    }

    final void draw(Graphics g) {
        g.setColor(25, 25, 25);
        g.fillRect(0, 0, width, height);
        if (pendingContent != null) {
            g.drawImage(pendingContent, width / 2, height / 2,
                    Graphics.VCENTER | Graphics.HCENTER);
        }
        g.setColor(255, 255, 255);
        g.drawString("Press any key to continue", width / 2, height - 20,
                Graphics.BOTTOM | Graphics.HCENTER);
    }

    final void handleKey(int keyCode) {
        resume();
    }

    final void handlePointerReleased(int x, int y) {
        resume();
    }

    private void resume() {
        // Clearing it lets the next refresh fetch again.
        pendingContent = null;
        GameCanvas.state = GameCanvas.STATE_PLAY;
        GameCanvas.running = true;
    }
}
