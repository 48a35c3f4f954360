/*
 * Lays out a popup menu from a Vector of MenuItem. setItems stores the list, sizes the box from
 * the widest label in the yellow font and a fixed row height, centres it vertically, marks it
 * visible and resets the selection to the first row.
 */
package game2;

import java.util.Vector;

public final class MenuLayout {

    public int selected;
    /**
     * Y offset
     */
    public int top;
    private int maxWidth;
    /**
     * Height
     */
    public int height;
    public boolean visible;
    public Vector items;
    public int bottom;

    public final void setItems(Vector v) {
        // Rows are 30 pixels tall on touch screens and 24 otherwise.
        byte itemHeight = GameCanvas.isTouch ? (byte) 30 : (byte) 24;
        this.items = v;
        this.maxWidth = 0;
        this.height = 0;

        for (int i = 0; i < v.size(); ++i) {
            int width = Fonts.yellow.getWidth(((MenuItem) v.elementAt(i)).label);
            if (width > this.maxWidth) {
                this.maxWidth = width;
            }

            this.height += itemHeight;
        }

        // Adds 10 pixels of padding and enforces a 100-pixel minimum, so a widest label of 60
        // still gives 100.
        this.maxWidth += 10;
        if (this.maxWidth < 100) {
            this.maxWidth = 100;
        }

        this.height += 4;
        // The shift binds more loosely than the minus, so this is (hieght - height) / 2. A
        // 320-pixel screen with three touch rows (height 94) gives a top of 113.
        this.top = GameCanvas.hieght - this.height >> 1;
        this.bottom = GameCanvas.hieght - 24;
        this.visible = true;
        this.selected = 0;
    }
}
