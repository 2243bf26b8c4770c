/*
 * Checks the between-level content path end to end against a local HTTP server. Setup serves a PNG
 * from the stubs folder, points Content-Url at it and takes the game with its timer stopped. One
 * test waits for the background fetch, clears a level, and checks that the menu shows the image
 * and that a key resumes play on level 2. The other test calls refresh directly with the setting
 * removed, with a refused connection and with the working URL.
 */
package albevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class ContentTest {
    private static HttpServer server;
    private static String url;
    private static GameCanvas game;

    /** Serves the content stand-in's image on a free port, and points Content-Url at it. */
    @BeforeClass
    public static void startGameWithContent() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("stubs/content.png"));
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/content.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/content.png";
        Emulator.start();
        Emulator.setting("Content-Url", url);
        game = Emulator.steppedGame();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void fetchedContentIsShownAfterALevelAndAKeyReturnsToPlay() throws Exception {
        Emulator.setting("Content-Url", url);
        // Cleared so the wait below only ends on a fresh fetch.
        MenuScreen.pendingContent = null;
        // KeepAliveRunnable fetches it again within 10 seconds.
        for (int i = 0; i < 300 && MenuScreen.pendingContent == null; i++) {
            Thread.sleep(50);
        }
        game.resetGame();
        // 42 frames take play past the ready banner, as PlayTest's setup does.
        Emulator.step(game, 42);
        Emulator.clearLevel(game);
        // These frames let the level-clear phase end. With content pending, the menu appears
        // instead of play on the next level.
        Emulator.step(game, 50);
        assertEquals(GameCanvas.STATE_MENU, GameCanvas.state);
        assertEquals(0xE6E6E6, Emulator.pixel(88, 110));

        Emulator.key(-5);
        assertEquals(GameCanvas.STATE_PLAY, GameCanvas.state);
        assertTrue(GameCanvas.running);
        assertNull(MenuScreen.pendingContent);
        assertEquals(2, Emulator.get(game, "level"));
    }

    @Test
    public void refreshFetchesOnlyFromTheSettingAndPassesErrorsUp() throws Exception {
        MenuScreen menu = (MenuScreen) Emulator.get(game, "menu");
        Emulator.setting("Content-Url", null);
        MenuScreen.pendingContent = null;
        menu.refresh();
        assertNull(MenuScreen.pendingContent);

        // Binding a socket and then closing it gives a port with no listener, so opening the URL
        // is refused.
        ServerSocket closed = new ServerSocket(0, 1, server.getAddress().getAddress());
        closed.close();
        Emulator.setting("Content-Url", "http://127.0.0.1:" + closed.getLocalPort() + "/x.png");
        try {
            menu.refresh();
            fail();
        } catch (IOException expected) {
        }

        Emulator.setting("Content-Url", url);
        menu.refresh();
        assertNotNull(MenuScreen.pendingContent);
    }
}
