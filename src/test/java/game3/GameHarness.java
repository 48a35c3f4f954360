package game3;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import java.util.function.BooleanSupplier;
import platform.GdxTest;
import screen.BaseScreen;

/**
 * Starts the whole program headless, as the launcher joins it (BaseScreen, GameApp, the MIDlet
 * registry, TerrainMidlet), on an 800x480 view with the GL20 stub, and waits for the login
 * screen. One program a JVM: the game keeps its state in statics.
 */
final class GameHarness {
    private static boolean started;

    static synchronized void start() {
        if (!started) {
            started = true;
            BaseScreen program = new BaseScreen();
            new HeadlessApplication(new ApplicationAdapter() {
                @Override
                public void create() {
                    Gdx.gl = Gdx.gl20 = GdxTest.stubGl();
                    Gdx.graphics = new MockGraphics() {
                        @Override
                        public int getWidth() {
                            return 800;
                        }

                        @Override
                        public int getHeight() {
                            return 480;
                        }
                    };
                    program.create();
                }

                @Override
                public void render() {
                    program.render();
                }
            }, new HeadlessApplicationConfiguration());
        }
        await(() -> LoginScreen.instance != null && GameCanvas.cScreen == LoginScreen.instance, "the login screen");
    }

    /** Polls until the condition holds; fails after 20 seconds. */
    static void await(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    /** Presses and releases a key on the game's canvas, a few frames apart. */
    static void press(int key) {
        TerrainMidlet.gameCanvas.keyPressed(key);
        sleep(120);
        TerrainMidlet.gameCanvas.keyReleased(key);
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
