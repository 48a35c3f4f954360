/*
 * Keeps one shared Display and the screen currently shown, and maps key codes to game actions.
 * setCurrent first closes the outgoing screen. For a Canvas it then adds the screen's stage as an
 * input processor and reinitialises the scene manager. Any other screen replaces the scene
 * manager's stage instead. The old screen is remembered as previous.
 */
package javax.microedition.lcdui;

import app.GameApp;
import core.RenderContext;
import javax.microedition.midlet.MIDlet;
import scene.SceneManager;

public class Display {


    public static final Object lock = new Object();
    /**
     * Volatile so that, under the double-checked lock in getDisplay, other threads see the
     * instance only after it is fully constructed.
     */
    public static volatile Display instance;
    private final MIDlet midlet;
    private Displayable current = null;
    private Displayable previous = null;

    private Display(MIDlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Only the first caller's midlet is stored; later calls return the same instance and ignore
     * their argument.
     */
    public static Display getDisplay(MIDlet midlet) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new Display(midlet);
                }
            }
        }
        return instance;
    }

    public static int getDisplayHeight() {
        return RenderContext.getScreenHeight();
    }

    public static int getDisplayWidth() {
        return RenderContext.getScreenWidth();
    }

    // Maps a key code to its game action, or -1 if it has none
    static int mapKeyCode(int keyCode) {
        // Both -1 and -38 give UP, both -5 and 10 give FIRE, and any unlisted code falls through
        // to -1.
        switch (keyCode) {
            case -1:
                return Canvas.UP;
            case -3:
                return Canvas.LEFT;
            case -2:
                return Canvas.DOWN;
            case -4:
                return Canvas.RIGHT;
            case -38:
                return Canvas.UP;
            case -39:
                return 4;

            case -5:
            case 10:
                return Canvas.FIRE;

            default:
                return -1;
        }
    }

    public Displayable getCurrent() {
        return current;
    }

    public void setCurrent(Displayable d) {
        // A null screen is ignored, so the current screen stays shown and is not closed.
        if (d == null) return;

        Displayable old = this.current;
        // Closing disposes the old stage on the main thread and marks it closed, so repeated
        // closes do nothing.
        if (old != null) old.close();

        // Canvas screens only add their stage as an input processor and reinitialise the
        // scene manager below; other screens replace the stage outright.
        if (d instanceof Canvas) {
            SceneManager.addInputProcessor(d.stage);
        } else {
            SceneManager.setStage(d.stage);
            SceneManager.updateStage(1.0f);
            GameApp.smallScreen = false;

        }

        // On the first call this stores null, since no screen was current yet.
        previous = this.current;
        this.current = d;

        if (d instanceof Canvas) {
            SceneManager.init();
        GameApp.checkScreenSize();
        }



    }
    /**
     * Returns -1 for every key code.
     */
    static int getKeyActionNone(int keyCode) {
        return -1;
    }

    public void showTextBox(TextBox textBox) {

    }
}
