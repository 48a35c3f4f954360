/*
 * Bridges a libGDX Screen to a set of MIDlet games. initialize registers one MIDlet for each
 * GameLevel constant, starts them on a ThreadManager worker, and puts the first level's canvas on
 * the Display. Each render call first drains scheduled tasks. It then paints the current
 * Displayable through RenderContext, runs the queued main-thread runnables, and draws the menu
 * button and, on portrait screens, the overlay. The menu button calls switchMidlet to swap the
 * active MIDlet and canvas. The static instance, mainThreadName and smallScreen are read by other
 * code, so initialize has to run before render, runOnMainThread or touch handling relies on them.
 */
package app;

import com.badlogic.gdx.Gdx;
import app2.Screen;

import assets.KeyCodes;

import core.Assets;
import core.MidletRegistry;
import core.RenderContext;
import core.RunnableQueue;

import com.badlogic.gdx.InputEventQueue;

import scene.SceneManager;

import tasks.TaskScheduler;

import threading.ThreadManager;

import ui.ExpandingButton;
import ui.Overlay;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class GameApp implements Screen {
    /**
     * Set by initialize. InputHandler and the static helpers reach the running screen through it.
     */
    public static GameApp instance;
    public static int startIndex;
    public static boolean smallScreen;
    /**
     * Name of the thread that ran initialize. isMainThread compares the current thread's name
     * against it.
     */
    public static String mainThreadName;
    public static Overlay overlay;
    /**
     * Set by resize whenever either dimension is zero. While it is true, render skips painting the
     * Displayable but still draws the menu button and overlay.
     */
    private boolean hideCanvas = false;
    /**
     * Stays 0 until switchMidlet records the chosen level id here.
     */
    public static int currentLevel;
    public MIDlet midlet;
    public ExpandingButton menuButton;
    /**
     * Becomes true near the end of initialize. Until then render skips the menu button and
     * InputHandler sends touches straight to the canvas.
     */
    private boolean ready = false;
    private InputEventQueue eventQueue = new InputEventQueue();

    // ==================== Screen interface methods ====================
    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    /**
     * A size of 0 x 480 hides the canvas, and a later 320 x 480 shows it again.
     */
    @Override
    public void resize(int width, int height) {
        // Hide canvas when width or height is zero
        if (width == 0 || height == 0) {
            hideCanvas = true;
        } else {
            hideCanvas = false;
        }
    }

    @Override
    public void pause() {
        initialize();
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        Gdx.app.exit();
        System.exit(0);
    }

    @Override
    public void render(float delta) {
        render();
    }

    // ==================== Original GameApp methods ====================

    public static void runOnMainThread(int delayMillis, Runnable action) {
        // On the main thread the action runs at once and delayMillis is ignored. From other
        // threads it goes to RunnableQueue, which render drains every frame.
        if (isMainThread()) {
            action.run();
        } else {
            RunnableQueue.INSTANCE.post(delayMillis, action);
        }
    }

    public static void exit() {
        Gdx.app.exit();
        System.exit(0);
    }

    public static boolean isMainThread() {
        // Returns false until initialize has set mainThreadName, because equals(null) is false.
        return Thread.currentThread().getName().equals(mainThreadName);
    }

    private static void handleUncaught(Thread thread, Throwable throwable) {
        Gdx.app.error("UncaughtException", "Uncaught exception in thread " + thread.getName(), throwable);
    }

    private static void initMidlet() {
        // Runs on the ThreadManager worker queued by initialize. It starts every registered
        // MIDlet, then makes MIDlet 0 active and shows GAME_0's canvas on its Display.
        MidletRegistry.startAll();
        instance.midlet = MidletRegistry.getMidlet(0);
        Display.getDisplay(instance.midlet).setCurrent(GameApp.GameLevel.GAME_0.createCanvas());
    }

    public static void checkScreenSize() {
        // Only ever sets smallScreen to true, for a portrait display. It never resets it to false.
        int width = Display.getDisplayWidth();
        int height = Display.getDisplayHeight();
        if (width < height) {
            smallScreen = true;
        }
    }

    public static void switchMidlet(int id) {
        // Ids at or past the registry size are ignored. With the six levels registered by
        // initialize, id 6 returns here.
        if (id >= MidletRegistry.getMidletCount()) {
            return;
        }
        System.out.println("Switching to midlet " + id);
        GameApp.instance.midlet = MidletRegistry.getMidlet(id);
        GameApp.currentLevel = id;
        // Update the current displayable to the new midlet's canvas
        if (id < GameApp.GameLevel.values().length) {
            // createCanvas returns null if its reflection fails, and that null is passed on to
            // setCurrent.
            Canvas newCanvas = GameApp.GameLevel.values()[id].createCanvas();
            System.out.println("Target canvas: " + newCanvas);
            System.out.println("Current display before switch: " + RenderContext.getCurrentDisplayable());
            Display.getDisplay(GameApp.instance.midlet).setCurrent(newCanvas);
            System.out.println("Current display after switch: " + RenderContext.getCurrentDisplayable());
        }
    }

    private void resetInput() {
        // Runs every pending TaskScheduler task. render calls this before anything else in each
        // frame.
        TaskScheduler.runAll();
    }

    public void initialize() {
        // Assigned first because initMidlet, queued below on another thread, reads
        // instance.midlet.
        instance = this;
        // Any exception that escapes a thread is logged through Gdx.app.error along with the
        // thread name.
        Thread.setDefaultUncaughtExceptionHandler(GameApp::handleUncaught);
        Assets.getInstance().load();
        System.setProperty("microedition.platform", "GDX");
        ThreadManager.init(1, 10);
        // Captured here, so the thread that calls initialize becomes the main thread for
        // isMainThread and runOnMainThread.
        mainThreadName = Thread.currentThread().getName();
        KeyCodes.populate();
        RenderContext.init();
        int width = RenderContext.getScreenWidth();
        int height = RenderContext.getScreenHeight();
        // Portrait counts as small. For example, 480 x 800 gives true, while 800 x 480 and a
        // square screen give false.
        smallScreen = width < height;
        if (smallScreen) {
            this.overlay = new Overlay();
        }
        SceneManager.init();
        // Each MIDlet is registered under its enum ordinal, so registry ids and GameLevel indexes
        // match when switchMidlet looks them up.
        for (int i = 0; i < GameLevel.values().length; i++) {
            MidletRegistry.putMidlet(i, GameLevel.values()[i].createMidlet());
        }
        // MIDlet startup runs on a worker thread, so initialize can return before any canvas is
        // current.
        ThreadManager.execute(GameApp::initMidlet);
        ready = true;
        // A 50 x 50 button in the top-right corner, sized to the number of registered MIDlets,
        // with switchMidlet as its callback.
        this.menuButton = new ExpandingButton(
            RenderContext.getScreenWidth() - 50, 0, 50, 50,
            MidletRegistry.getMidletCount(), "/menu.png", GameApp::switchMidlet);
    }

    public Display getDisplay() {
        return Display.getDisplay(midlet);
    }

    public boolean isReady() {
        return ready;
    }

    public void render() {
        resetInput();
        RenderContext.clearScreen();
        Graphics g = RenderContext.beginFrame();
        Displayable displayable = RenderContext.getCurrentDisplayable();
        // Painting is skipped while no Displayable is current, for example before initMidlet has
        // run, or while hideCanvas is set.
        if (displayable != null && !hideCanvas) {
            g.setColor(255);
            // A failing paint is only printed, so the frame still runs queued work and draws the
            // menu and overlay.
            try {
                displayable.paint(g);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Runnables posted through runOnMainThread execute here on the render thread, after
            // the canvas has painted.
            RunnableQueue.INSTANCE.runAll();
            if (ready) {
                RenderContext.renderAll(menuButton);
            }
            if (smallScreen) {
                RenderContext.renderAll(overlay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the six levels is backed by TerrainMidlet. A constant's ordinal serves as both its
     * registry id and its switchMidlet index.
     */
    private enum GameLevel {
        GAME_0(game3.TerrainMidlet.class),
        GAME_1(game3.TerrainMidlet.class),
        GAME_2(game3.TerrainMidlet.class),
        GAME_3(game3.TerrainMidlet.class),
        GAME_4(game3.TerrainMidlet.class),
        GAME_5(game3.TerrainMidlet.class);

        private final Class<? extends MIDlet> midletClass;

        GameLevel(Class<? extends MIDlet> midletClass) {
            this.midletClass = midletClass;
        }

        public MIDlet createMidlet() {
            try {
                // The midlets have a no-arg constructor
                return midletClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                // Reflection failures become unchecked exceptions, which abort the registration
                // loop in initialize.
                throw new RuntimeException("Failed to create midlet: " + midletClass.getSimpleName(), e);
            }
        }

        public Canvas createCanvas() {
            try {
                // The midlets expose their canvas as a static gameCanvas field
                // Access via reflection
                java.lang.reflect.Field field = midletClass.getField("gameCanvas");
                // field.get(null) reads a static field, so levels backed by the same class all
                // yield the same canvas object.
                return (Canvas) field.get(null);
            } catch (Exception e) {
                System.err.println("Failed to get canvas for " + midletClass.getSimpleName() + ": " + e.getMessage());
                // Returns null instead of throwing, and callers hand that null straight to
                // setCurrent.
                return null;
            }
        }
    }
}
