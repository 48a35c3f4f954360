/*
 * A header button that toggles a row of numbered item buttons when a touch is released inside it.
 * The row holds size items laid out centred across the screen width at y 50. While the row is
 * open, a release over an item fires the shared listener with that item's zero-based index.
 * Enabling and disabling go to the header and every item, while dragging moves only the header.
 */
package ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import core.RenderContext;
import java.util.ArrayList;
import java.util.List;

// A button that toggles a row of numbered item buttons when clicked.

public class ExpandingButton extends Button {
    /**
     * Draw and input go to header and items. The inherited Button state of this object is not
     * drawn.
     */
    private final Button header;
    /**
     * Item i has id i and caption i + 1.
     */
    private final List<Button> items;

    private boolean expanded;


    public ExpandingButton(float left, float top, int width, int height, int size, String headerTexture, ClickListener listener) {
        header = new Button(left, top, width, height, headerTexture);

        items = new ArrayList<>();

        // Each item is 10 pixels narrower and shorter than the header, and offset centres the row.
        // For example, screen width 320, width 50 and size 4 give itemWidth 40 and offset 80, so
        // items start at 80, 120, 160 and 200.
        int itemWidth = width - 10;

        int offset = (RenderContext.getScreenWidth() - itemWidth * size) / 2;

        for (int i = 0; i < size; i++) {
            Button btn = new Button(i * itemWidth + offset, 50, itemWidth, height - 10, "/pb" + (i + 1) + ".png");
            btn.setId(i);
            btn.setText("" + (i + 1));
            btn.setClickListener(listener);

            items.add(btn);
        }
    }

    @Override
    public void draw(SpriteBatch spriteBatch) {
        header.draw(spriteBatch);

        if (expanded) {
            for (Button btn : items) {
                btn.draw(spriteBatch);
            }
        }
    }

    @Override
    public void dragTo(int x, int y) {

        // Dragging is refused while the row is open, and the header itself only moves while it is
        // enabled.
        if (expanded) {
            return;
        }

        header.dragTo(x, y);


    }


    @Override
    public boolean isEnabled() {
        return header.isEnabled();
    }

    @Override
    public void enable() {
        header.enable();
        for (Button btn : items) {
            btn.enable();
        }
    }

    @Override
    public void disable() {
        header.disable();
        for (Button btn : items) {
            btn.disable();
        }
    }

    @Override
    public void onTouchUp(int x, int y) {
        // The toggle comes before the item check, so a release that opens the row also tests the
        // items at the same point, and one that closes it fires nothing.
        if (header.contains(x, y)) {
            expanded = !expanded;
        }

        if (!expanded) {
            return;
        }

        for (Button btn : items) {
            if (btn.contains(x, y)) {
                // Every item under the point fires, so overlapping items each call the listener.
                btn.press();
            }
        }
    }

    public boolean containsTouch(int x, int y) {
        boolean expandedBtnTouched = false;

        // Items only count while the row is open, but the header always counts.
        if (expanded) {
            for (Button btn : items) {
                if (btn.contains(x, y)) {
                    expandedBtnTouched = true;
                }
            }
        }

        return expandedBtnTouched || headerTouched(x, y);
    }

    private boolean headerTouched(int x, int y) {
        return header.contains(x, y);
    }
}
