/*
 * A clickable rectangle drawn through a SpriteBatch: a background texture with a separate one
 * while pressed, an icon stretched over the same bounds, a sprite label centred on it, and text
 * drawn through the shared Graphics, each one optional. onTouchDown and onTouchUp drive the
 * pressed flag, fire the click listener with the button's id, and run the release callback. The
 * builder setters adjust bounds, text and callbacks after construction.
 */
package ui;

import assets.Paths;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import core.Assets;
import core.RenderContext;
import game3.Fonts;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class Button implements Drawable {
    /**
     * Read once when Button first initialises. Text is drawn only while this is non-null, though
     * the glyphs themselves come from Fonts.uiFont.
     */
    public static BitmapFont defaultFont = Assets.getInstance().getLabelFont();

    public interface ClickListener {
        void onClick(int id);

    }

    private Sprite label;
    private int id;

    /**
     * Here text is a file name under Paths.resourcesFolder for the icon, not the caption, and the
     * size is taken from the image. With null, width and height stay 0, so contains matches only
     * the exact top-left point.
     */
    public Button(float left, float top, String text) {
        this.left = left;
        this.top = top;
        if (text != null) {
            iconTexture = new Texture(Assets.getFileHandle(Paths.resourcesFolder + text));
            width = iconTexture.getWidth();
            height = iconTexture.getHeight();
        }
        animator = new ShapeRenderer();
    }

    private ClickListener listener;

    private Runnable onRelease;
    private float left;
    private float top;
    private float width;
    private float height;
    private Texture normalTexture;
    private Texture pressedTexture;
    private Texture iconTexture;
    private String text;
    private boolean pressed;

    public Button() {
    }

    @Override
    public void draw(SpriteBatch spriteBatch) {
        // A pressed button with no pressed texture falls back to the normal one.
        if (pressed && pressedTexture != null) {
            spriteBatch.draw(pressedTexture, left, top, width, height);
        } else if (normalTexture != null) {
            spriteBatch.draw(normalTexture, left, top, width, height);
        }

        if (iconTexture != null) {
            spriteBatch.draw(iconTexture, left, top, width, height);
        }

        if (label != null) {
            // The label is re-centred every frame, so it follows setPosition and dragTo.
            label.setCenter(left + width / 2f, top + height / 2f);
            label.draw(spriteBatch);
        }

        if (this.text != null && defaultFont != null) {
            int x;

            // Start x is set per caption: arrows start at the centre, "LUC MAX" 30 left of it,
            // "OK" 15 left, other captions 10 left, or 23 left if longer than five characters. For
            // example, with left 100 and width 60 the centre is 130, so "OK" starts at 115.
            if ("<".equals(this.text) || ">".equals(this.text) || "^".equals(this.text) || "v".equals(this.text)) {
                x = (int) (left + width / 2);

            } else if ("LUC MAX".equals(this.text)) {
                x = (int) (left + width / 2) - 30;
            } else if ("OK".equals(this.text)) {
                x = (int) (left + width / 2) - 15;
            } else {
                x = (int) (left + width / 2) - 10;
                if (this.text.length() > 5) {
                    x = (int) (left + width / 2) - 15 - 8;
                }
            }

            // The batch is ended so Graphics can render on its own, and begun again so the
            // caller's final end() still balances. beginFrame also resets translation and clip and
            // reapplies the camera matrices.
            spriteBatch.end();
            Fonts.uiFont.drawString(RenderContext.beginFrame(), this.text, x, (int) (top + height / 2), 0);
            spriteBatch.begin();
        }
    }

    private ShapeRenderer animator;
    /**
     * Off by default, and dragTo does nothing until enable() is called.
     */
    private boolean enabled = false;
    private boolean visible = true;
    private boolean draggable = false;

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores a point outside 0..screen width by 0..screen height and otherwise centres the button
     * on it, so x 100 with width 40 gives left 80.
     */
    public void dragTo(int x, int y) {
        if (!enabled) {
            return;
        }

        if (x < 0 || y < 0 || x > RenderContext.getScreenWidth() || y > RenderContext.getScreenHeight()) {
            return;
        }

        left = x - width / 2f;
        top = y - height / 2f;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * All four edges count as inside.
     */
    public boolean contains(float x, float y) {
        return x >= left && x <= left + width &&
                y >= top && y <= top + height;

    }

    /**
     * Does not check enabled. The listener gets the id set through setId, which is 0 if never set.
     */
    public void press() {
        pressed = true;
        if (listener != null) {
            listener.onClick(id);
        }
    }

    // ====================== Builder methods
    public void setClickListener(ClickListener listener) {
        // Sets the same field as setListener, so whichever is called last wins.
        this.listener = listener;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPosition(float x, float y) {
        left = x;
        top = y;
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    public void setLabel(Sprite s) {
        label = s;
    }

    public void setText(String s) {
        text = s;
    }


    public void setOnRelease(Runnable onRelease) {
        this.onRelease = onRelease;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public void onTouchDown(int x, int y) {
        // press() already set pressed, and this line sets it again after the listener returns, in
        // case the listener changed it.
        press();
        pressed = true;
    }

    /**
     * Release does not call the click listener again; it only clears pressed and runs onRelease.
     */
    public void onTouchUp(int x, int y) {
        pressed = false;
        if (onRelease != null) {
            onRelease.run();
        }
    }

    /**
     * The icon comes from iconPath, and its image size is then overridden by the given width and
     * height. The background texture is built from a pixmap of that size, and with no pressed
     * texture a press shows the same background.
     */
    public Button(float left, float top, int width, int height, String iconPath) {
        this(left, top, iconPath);
        this.width = width;
        this.height = height;

        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(0, 0, 0, 1);
        Texture circleTexture = new Texture(pixmap);
        pixmap.dispose();

        normalTexture = circleTexture;
    }


    /**
     * A button with solid white normal and yellow pressed textures and no icon. Each pixmap is
     * disposed after its Texture is made from it.
     */
    public Button(float left, float top, int width, int height) {
        Pixmap normalPixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        normalPixmap.setColor(1, 1, 1, 1);
        normalPixmap.fillRectangle(0, 0, width, height);
        normalTexture = new Texture(normalPixmap);
        normalPixmap.dispose();

        Pixmap pressedPixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pressedPixmap.setColor(1, 1, 0, 1);
        pressedPixmap.fillRectangle(0, 0, width, height);
        pressedTexture = new Texture(pressedPixmap);
        pressedPixmap.dispose();

        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
