package game3;

import java.util.function.BooleanSupplier;
import platform.Program;

/**
 * Starts the whole program headless, as the launcher joins it (platform.Program: BaseScreen,
 * GameApp, the MIDlet registry, TerrainMidlet) on an 800x480 window, and waits for the login
 * screen. One program a JVM: the game keeps its state in statics.
 */
final class GameHarness {
    private static boolean started;

    static synchronized void start() {
        if (!started) {
            started = true;
            Program.start(800, 480);
        }
        await(() -> LoginScreen.instance != null && GameCanvas.cScreen == LoginScreen.instance, "the login screen");
    }

    static void await(BooleanSupplier condition, String what) {
        Program.await(condition, what);
    }

    /** Presses and releases a key on the game's canvas, a few frames apart. */
    static void press(int key) {
        TerrainMidlet.gameCanvas.keyPressed(key);
        sleep(120);
        TerrainMidlet.gameCanvas.keyReleased(key);
        sleep(120);
    }

    /** Touches the game's canvas at one spot and lifts the finger there, a few frames apart. */
    static void tap(int x, int y) {
        TerrainMidlet.gameCanvas.pointerPressed(x, y);
        sleep(120);
        TerrainMidlet.gameCanvas.pointerReleased(x, y);
        sleep(120);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
