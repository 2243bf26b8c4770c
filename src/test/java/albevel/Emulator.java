package albevel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts AlbeVel in-process on MicroEmulator and sends it input the way the emulator does. */
final class Emulator {
    static MIDlet midlet;
    static Display display;
    static DisplayAccess access;

    static void start(String jad) throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "--logCallLocation", "false",
                "albevel.AlbeVel", "--propertiesjad", jad});
        midlet = MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(midlet);
        access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Waits until the emulator's event thread has handled everything queued before. */
    static void sync() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        display.callSerially(latch::countDown);
        latch.await(10, TimeUnit.SECONDS);
    }

    /** Waits through both splash screens for the game canvas. */
    static GameCanvas game() throws InterruptedException {
        for (int i = 0; i < 300 && !(display.getCurrent() instanceof GameCanvas); i++) {
            Thread.sleep(50);
        }
        return (GameCanvas) display.getCurrent();
    }
}
