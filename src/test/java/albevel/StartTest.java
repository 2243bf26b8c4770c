package albevel;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashesLeadToTheGame() throws Exception {
        Emulator.start("AlbeVel.jad");
        Emulator.sync();
        assertTrue(Emulator.display.getCurrent() instanceof SplashCanvas);
        assertTrue(Emulator.game() instanceof GameCanvas);
    }
}
