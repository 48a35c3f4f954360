/*
 * Sizes a vertically centered menu from a Vector of MenuItem2 labels and tracks its visibility,
 * selection and position.
 */
package game;

import java.util.Vector;

public final class MenuLayout {
    public boolean visible;
    public Vector items;
    public int selected;
    public int top;
    private int itemWidth;
    public int totalHeight;
    public int footerY;

    /**
     * Rows are 30 high on touch screens, else 24. Width is the widest label plus 10, at least 100.
     * Example: three non-touch rows at height 320 give totalHeight 76 and top (320 - 76) >> 1 =
     * 122. Each call resets the selection to 0.
     */
    public final void setItems(final Vector items) {
        final byte itemHeight = (byte) (GameCanvas.isTouch ? 30 : 24);
        this.items = items;
        this.itemWidth = 0;
        this.totalHeight = 0;
        for (int i = 0; i < this.items.size(); ++i) {
            final MenuItem2 menuItem = (MenuItem2) items.elementAt(i);
            final int stringWidth = Fonts.font.stringWidth(menuItem.label);
            if (stringWidth > this.itemWidth) {
                this.itemWidth = stringWidth;
            }
            this.totalHeight += itemHeight;
        }
        if ((this.itemWidth += 10) < 100) {
            this.itemWidth = 100;
        }
        this.totalHeight += 4;
        final int max = GameCanvas.hieght;
        this.top = max - this.totalHeight >> 1;
        this.footerY = max - 24;
        this.visible = true;
        this.selected = 0;
    }
}
