package game3;

import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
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

    /** Presses Down until the list's selection is row, within the wait's time limit. */
    static void downTo(IntSupplier selected, int row) {
        await(() -> {
            if (selected.getAsInt() != row) {
                press(-2);
            }
            return selected.getAsInt() == row;
        }, "row " + row);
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
