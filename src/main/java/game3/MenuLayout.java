/*
 * Sizes a popup menu from its MenuItem list: width is the widest label plus 10, at least 100, and
 * height is 30 per row on touch screens or 24 otherwise, plus 4, centered vertically. Setting
 * items also activates the menu and selects the first row.
 */
package game3;

import java.util.Vector;

public final class MenuLayout {
    public Vector items;
    public int selected;
    private int width;
    public int totalHeight;
    public int offsetY;
    public int bottomY;
    public boolean active;

    public final void setItems(Vector vector) {
        byte rowHeight = (byte)(GameCanvas.isTouch ? 30 : 24);
        this.items = vector;
        this.width = 0;
        this.totalHeight = 0;
        for (int i = 0; i < vector.size(); ++i) {
            int textWidth = Fonts.font.stringWidth(((MenuItem)vector.elementAt(i)).label);
            if (textWidth > this.width) {
                this.width = textWidth;
            }
            this.totalHeight += rowHeight;
        }
        this.width += 10;
        if (this.width < 100) {
            this.width = 100;
        }
        this.offsetY = GameCanvas.height - (this.totalHeight += 4) >> 1;
        this.bottomY = (GameCanvas.height - 24);
        this.active = true;
        this.selected = 0;
    }
}
