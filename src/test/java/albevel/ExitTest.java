/*
 * Starts a fresh emulator for each test, waits for the game, and checks that the right soft key,
 * or a tap on the bottom-right back button, ends the MIDlet.
 */
package albevel;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    private static void assertEnded() throws InterruptedException {
        // Polls for up to 5 s (100 × 50 ms), because the key press is not synced and the MIDlet
        // ends later.
        for (int i = 0; i < 100 && MIDletBridge.getMIDletContext(Emulator.midlet) != null; i++) {
            Thread.sleep(50);
        }
        assertNull(MIDletBridge.getMIDletContext(Emulator.midlet));
    }

    @Test
    public void rightSoftKeyEndsTheMidlet() throws Exception {
        Emulator.start();
        Emulator.game();
        Emulator.access.keyPressed(-7);
        assertEnded();
    }

    @Test
    public void tapOnBackButtonEndsTheMidlet() throws Exception {
        Emulator.start();
        Emulator.game();
        Emulator.access.pointerPressed(170, 215);
        assertEnded();
    }
}
