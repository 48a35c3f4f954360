package platform;

import app.GameApp;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.math.Vector3;
import core.RenderContext;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BooleanSupplier;
import screen.BaseScreen;

/**
 * Starts the whole program headless as the launcher does (BaseScreen on a window of the given
 * size), with the GL20 stub and an Input that keeps the processor the program installs, and waits
 * until the game's canvas is current. One program a JVM.
 */
public final class Program {
    static volatile int frames;
    static InputProcessor input;

    public static void start(int width, int height) {
        BaseScreen program = new BaseScreen();
        new HeadlessApplication(new ApplicationAdapter() {
            @Override
            public void create() {
                Gdx.gl = Gdx.gl20 = GdxTest.stubGl();
                Gdx.graphics = new MockGraphics() {
                    @Override
                    public int getWidth() {
                        return width;
                    }

                    @Override
                    public int getHeight() {
                        return height;
                    }
                };
                Gdx.input = new MockInput() {
                    @Override
                    public void setInputProcessor(InputProcessor processor) {
                        input = processor;
                    }
                };
                program.create();
            }

            @Override
            public void render() {
                program.render();
                frames++;
            }
        }, new HeadlessApplicationConfiguration());
        await(() -> GameApp.instance != null && GameApp.instance.isReady() && GameApp.instance.midlet != null
            && RenderContext.getCurrentDisplayable() == game3.TerrainMidlet.gameCanvas, "the game's canvas");
        // initMidlet sets the first MIDlet's canvas once more right after it picks that MIDlet.
        long settle = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > settle, "the start to settle");
    }

    /** Shows a canvas that writes each key and pointer event it gets into the returned list. */
    static List<String> showRecorder() {
        List<String> seen = new ArrayList<>();
        Canvas canvas = new Canvas() {
            public void paint(Graphics g) {
            }

            public void keyPressed(int k) {
                seen.add("down " + k);
            }

            public void keyReleased(int k) {
                seen.add("up " + k);
            }

            protected void pointerPressed(int x, int y) {
                seen.add("press " + x + "," + y);
            }

            protected void pointerDragged(int x, int y) {
                seen.add("drag " + x + "," + y);
            }

            protected void pointerReleased(int x, int y) {
                seen.add("release " + x + "," + y);
            }
        };
        onRenderThread(() -> Display.getDisplay(GameApp.instance.midlet).setCurrent(canvas));
        return seen;
    }

    /**
     * Runs the action on the render thread, where the backend delivers input, and waits for it;
     * what the action throws fails the caller.
     */
    public static void onRenderThread(Runnable action) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                action.run();
                done.complete(null);
            } catch (Throwable e) {
                done.completeExceptionally(e);
            }
        });
        try {
            done.get(10, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            throw new AssertionError("the render thread did not run the action");
        } catch (InterruptedException | ExecutionException e) {
            throw new AssertionError(e);
        }
    }

    /** The window pixel (y down) where the view's camera draws the logical point x, y. */
    static int[] window(float x, float y) {
        Vector3 p = RenderContext.camera.project(new Vector3(x, y, 0));
        return new int[]{Math.round(p.x), Math.round(Gdx.graphics.getHeight() - p.y)};
    }

    /** A tap at the window pixel where the logical point x, y is drawn. */
    static void tap(float x, float y) {
        int[] w = window(x, y);
        onRenderThread(() -> {
            input.touchDown(w[0], w[1], 0, 0);
            input.touchUp(w[0], w[1], 0, 0);
        });
    }

    public static void await(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
