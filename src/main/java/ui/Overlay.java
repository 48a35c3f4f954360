package ui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The on-screen keypad of a portrait window: MainMenu's buttons along the bottom of the view.
 * height is the strip they take, which RenderContext.getScreenHeight leaves to the canvas.
 */
public class Overlay implements Drawable {
    private static Overlay current;
    public int height;
    private final MainMenu menu;
    private final InputProcessor input;
    /** The button the last touch went down on; its release goes to it wherever the touch ends. */
    private Button down;

    public Overlay() {
        menu = new MainMenu();
        height = menu.getBottomMargin();
        input = new InputAdapter() {
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                for (Button b : menu.getButtons()) {
                    if (b.contains(x, y)) {
                        down = b;
                        b.onTouchDown(x, y);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                if (down == null) {
                    return false;
                }
                down.onTouchUp(x, y);
                down = null;
                return true;
            }
        };
        current = this;
    }

    public static Overlay getCurrent() {
        return current;
    }

    /** Null until an Overlay exists, i.e. in a landscape window. */
    public static InputProcessor getInputProcessor() {
        return current == null ? null : current.input;
    }

    @Override
    public void draw(SpriteBatch spriteBatch) {
        for (Button b : menu.getButtons()) {
            b.draw(spriteBatch);
        }
    }
}
