package game3;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StartTest {
    /** The splash runs its frames, loads the content and hands over to the graphics quality page. */
    @Test
    void splashThenLoginScreen() {
        GameHarness.start();
        assertNotNull(TerrainMidlet.myInfo);
        assertSame(TerrainMidlet.gameCanvas, javax.microedition.lcdui.Display.getDisplay(TerrainMidlet.midlet).getCurrent());
        assertNull(SplashScreen.instance, "the splash ended");
        assertEquals(0, LoginScreen.instance.mode, "the graphics quality page comes first");
        assertEquals(Strings.confirmLabel(), LoginScreen.instance.centerCommand.label);
        GameHarness.sleep(300);
        assertTrue(TerrainMidlet.gameCanvas != null && GameCanvas.cScreen == LoginScreen.instance, "the game loop keeps running");
    }
}
