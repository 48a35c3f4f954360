package game3;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void splashThenLoginScreen() {
        GameHarness.start();
        assertNotNull(TerrainMidlet.myInfo);
        assertSame(TerrainMidlet.gameCanvas, javax.microedition.lcdui.Display.getDisplay(TerrainMidlet.midlet).getCurrent());
    }
}
