/*
 * setItems stores the list and sizes the popup: width is the widest label in Fonts.menuFont plus
 * 10, at least 100; height is 30 per item on touch screens, else 24, plus 4.
 */
package game1;

import java.util.Vector;

public final class MenuLayout {
    public boolean visible;
    public int cursor;
    public int top;
    private int maxWidth;
    public int totalHeight;
    public int bottomY;
    public Vector items;
    
    public final void setItems(final Vector items) {
        final byte itemH = (byte)(GameCanvas.isTouch ? 30 : 24);
        this.items = items;
        this.maxWidth = 0;
        this.totalHeight = 0;
        for (int i = 0; i < items.size(); ++i) {
            final MenuItem item = (MenuItem) items.elementAt(i);
            final int w = Fonts.menuFont.getWidth(item.label);
            if (w > this.maxWidth) {
                this.maxWidth = w;
            }
            this.totalHeight += itemH;
        }
        this.maxWidth += 10;
        if (this.maxWidth < 100) {
            this.maxWidth = 100;
        }
        this.totalHeight += 4;
        // Centres vertically: three items without touch give 76, so on a 320-high screen top is
        // 122.
        this.top = (GameCanvas.hieght - this.totalHeight >> 1);
        this.bottomY = GameCanvas.hieght - 24;
        this.visible = true;
        this.cursor = 0;
    }
}
