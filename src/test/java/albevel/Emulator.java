package albevel;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEMutableImage;

import unnamed.Ball;

/** Starts AlbeVel in-process on MicroEmulator and sends it input the way the emulator does. */
final class Emulator {
    static MIDlet midlet;
    static Display display;
    static DisplayAccess access;
    /** What the emulator reports, such as the links the MIDlet asks the phone to open. */
    static final BlockingQueue<String> messages = new LinkedBlockingQueue<>();

    static void start() throws Exception {
        Message.addListener((level, title, text, error) -> messages.add(text));
        Headless.main(new String[] {"--appclassloader", "system", "--logCallLocation", "false",
                "albevel.AlbeVel", "--propertiesjad", "AlbeVel.jad"});
        midlet = MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(midlet);
        access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Sets (or with null removes) a JAD setting of the running MIDlet. */
    static void setting(String name, String value) throws Exception {
        Attributes jad = ((Manifest) get(MIDletBridge.getMicroEmulator(), "jad")).getMainAttributes();
        if (value == null) {
            jad.remove(new Attributes.Name(name));
        } else {
            jad.putValue(name, value);
        }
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

    /** The game with its clock stopped: the test steps its frames. */
    static GameCanvas steppedGame() throws Exception {
        GameCanvas game = game();
        ((Timer) get(game, "timer")).cancel();
        sync();
        return game;
    }

    static void key(int code) throws InterruptedException {
        access.keyPressed(code);
        access.keyReleased(code);
        sync();
    }

    /** Runs the given number of frames the way the game's own GameTask does. */
    static void step(GameCanvas game, int frames) {
        for (int i = 0; i < frames; i++) {
            new GameTask(game).run();
        }
    }

    /** A pixel of the emulator's screen as last painted. */
    static int pixel(int x, int y) {
        return ((BufferedImage) ((J2SEMutableImage) DeviceImpl.getEmulatorContext()
                .getDisplayComponent().getDisplayImage()).getImage()).getRGB(x, y) & 0xFFFFFF;
    }

    static Ball[] balls(GameCanvas game, String name) throws Exception {
        return (Ball[]) get(game, name);
    }

    /** Puts the waiting ball just below (x, y) and throws it with the left soft key. */
    static void throwTo(GameCanvas game, int x, int y) throws Exception {
        balls(game, "activeBalls")[(Integer) get(game, "currentIndex")].setPosition(x, y + 6);
        key(-6);
        step(game, 1);
    }

    /** Throws the waiting ball onto the top ball of the given index. */
    static void hit(GameCanvas game, int index) throws Exception {
        Sprite target = balls(game, "topBalls")[index].getSprite();
        throwTo(game, target.getX(), target.getY());
    }

    /** Freezes the orbit and clears the level with a hit on each top ball in turn. */
    static void clearLevel(GameCanvas game) throws Exception {
        for (Ball ball : balls(game, "topBalls")) {
            ball.setSpeed(0);
        }
        for (int i = 0; i < 8; i++) {
            hit(game, i);
        }
    }

    static Object get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
