package core;

import app.GameApp;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import ui.Drawable;
import ui.Overlay;

// Note: parameter scale = main window / real window ( < 1). Ensures padding around the screen
// Real screen ->  view smaller than the real screen + padding

public class RenderContext {
    public static SpriteBatch spriteBatch;
    public static ShapeRenderer shapeRenderer;
    public static Graphics renderer;

    public static OrthographicCamera camera;

    /**
     * Fraction of the window the view covers. For a 1000 px wide window, getScreenWidth() gives
     * 800 and init() shifts the camera by 100 px on each side.
     */
    public static float scale = 0.8f;


    public static void clearScreen() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    }

    /**
     * The camera size comes from getScreenWidth/Height, so an overlay that is current at this
     * point shrinks the camera height. The zoom and the negative translate together keep the
     * scaled view centred with padding.
     */
    public static void init() {
        camera = new OrthographicCamera(getScreenWidth(), getScreenHeight());

        camera.setToOrtho(true);
        camera.zoom = scale;
        float extraW = (Gdx.graphics.getWidth() * (1 - scale)) / 2;
        float extraH = (Gdx.graphics.getHeight() * (1 - scale)) / 2;
        camera.translate(-extraW, -extraH);

        spriteBatch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
        renderer = new Graphics(spriteBatch, shapeRenderer);
    }

    /**
     * Null entries are skipped. Items may end and restart the batch inside draw, as Button does,
     * but must leave it begun for the final end().
     */
    public static void renderAll(Drawable... items) {
        spriteBatch.begin();

        for (Drawable item : items) {
            if (item != null) {
                item.draw(spriteBatch);
            }
        }

        spriteBatch.end();
    }

    /**
     * Returns null when GameApp has no display yet.
     */
    public static Displayable getCurrentDisplayable() {
        Display display = GameApp.instance.getDisplay();

        if (display == null) {
            return null;
        }

        return display.getCurrent();
    }

    /**
     * Requires init() to have run. Both renderers get the same projection, so sprites and shapes
     * line up.
     */
    public static Graphics beginFrame() {
        camera.update();
        spriteBatch.setProjectionMatrix(camera.combined);
        shapeRenderer.setProjectionMatrix(camera.combined);
        // As in J2ME, each paint starts untranslated and clipped to the whole view, whatever the
        // last paint left.
        renderer.translate(-renderer.getTranslateX(), -renderer.getTranslateY());
        renderer.setClip(0, 0, getScreenWidth(), (int) (Gdx.graphics.getHeight() * scale));

        return renderer;
    }

    /**
     * On small screens the current overlay's height is subtracted. Example: a 1000 px window gives
     * 800, and a 100 px overlay leaves 700.
     */
    public static int getScreenHeight() {
        int h = (int) (Gdx.graphics.getHeight() * scale);

        if (GameApp.smallScreen && Overlay.getCurrent() != null) {
            return h - Overlay.getCurrent().height;
        }

        return h;
    }

    public static int getScreenWidth() {
        return (int) (Gdx.graphics.getWidth() * scale);
    }
}
