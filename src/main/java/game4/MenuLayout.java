package game4;

import java.util.Vector;

/**
 * A layout manager for a pop-up list menu (like a context menu).
 */
public final class MenuLayout
{
    public boolean visible; // Whether the menu is currently shown

    public Vector items; // List of MenuItem objects

    public int selected; // Index of the currently highlighted item

    private int maxWidth; // Width of the menu box

    public int top; // Y coordinate of the top of the menu

    public int totalHeight; // Total height of the menu

    public int bottomY; // Precomputed bottom position

    /**
     * Sets the items for the menu and calculates its dimensions.
     * @param vector The vector containing MenuItem objects.
     */
    public final void setItems(Vector vector)
    {
        // Rows are 30 pixels high on touch screens and 24 otherwise.
        byte itemHeight = (byte) (GameCanvas.isTouch ? 30 : 24);
        this.items = vector;
        this.maxWidth = 0;
        this.totalHeight = 0;

        int itemCount = vector.size();
        for (int i = 0; i < itemCount; i++)
        {
            MenuItem item = (MenuItem) vector.elementAt(i);
            int textWidth = Fonts.defaultFont.stringWidth(item.label);
            if (textWidth > this.maxWidth)
            {
                this.maxWidth = textWidth;
            }
            this.totalHeight = this.totalHeight + itemHeight;
        }

        // The widest label plus 10, never less than 100. An empty list gives width 100 and height
        // 4.
        this.maxWidth = this.maxWidth + 10;
        if (this.maxWidth < 100)
        {
            this.maxWidth = 100;
        }

        // For example, three rows without touch are 72 + 4 = 76 pixels tall, centred vertically by
        // the shift.
        this.totalHeight = this.totalHeight + 4;
        this.top = (GameCanvas.hieght - this.totalHeight) >> 1;
        this.bottomY = GameCanvas.hieght - 24;
        this.visible = true;
        this.selected = 0;
    }
}
