/*
 * Pop-up list of MenuItems placed above the bottom bar. setItems sizes and positions the box from
 * the labels and the screen, resets the cursor and computes maxOffset. update runs each frame,
 * moving the cursor by keys, drags or taps, running the chosen item's action, and clearing active
 * when the menu closes. The scroll offsets are static, so all instances share one scroll position.
 */
package game2;

import java.util.Vector;

public final class ScrollMenu
{

    public ScrollMenu()
    {
        touchStartOffset = 0;
        touchStarted = false;
    }

    /**
     * Requires setItems to have been called first, since it reads items.
     */
    public final void update()
    {
        // Key 2 steps back and key 8 steps forward, both wrapping. The offset keeps the cursor two
        // rows below the top: row 5 with 30-pixel rows gives 150 - 60 = 90, clamped further down.
        if(GameCanvas.inputKey[2])
        {
            if(--cursor < 0)
                cursor = items.size() - 1;
            scrollOffset = cursor * (BaseScreen.lineHeight + rowSpacing) - (BaseScreen.lineHeight + rowSpacing) * 2;
        } else
        if(GameCanvas.inputKey[8])
        {
            if(++cursor > items.size() - 1)
                cursor = 0;
            scrollOffset = cursor * (BaseScreen.lineHeight + rowSpacing) - (BaseScreen.lineHeight + rowSpacing) * 2;
        } else
        if(GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || BaseScreen.isKeyDown((byte)2) || BaseScreen.isKeyDown((byte)0))
        {
            // active is cleared before the action runs, so an action that sets up a new menu can
            // turn it back on.
            active = false;
            if(items.size() > 0)
                ((MenuItem)items.elementAt(cursor)).action.run();
        } else
        if(GameCanvas.inputKey[13] || BaseScreen.isKeyDown((byte)1))
            active = false;
        if(GameCanvas.onTouch)
        {
            if(!touchStarted)
            {
                // A drag starts from savedOffset, not from scrollOffset.
                touchStartOffset = savedOffset;
                touchStarted = true;
            }
            scrollOffset = touchStartOffset + (GameCanvas.xTouch - GameCanvas.yTouch);
        }
        if(GameCanvas.onClick)
        {
            touchStarted = false;
            int i = GameCanvas.xTouch - GameCanvas.yTouch;
            // A tap with under 10 pixels of movement inside the box moves the cursor to the tapped
            // row. A second tap on the same row closes the menu and runs that row's action.
            if(Math.abs(i) < 10 && GameCanvas.checkClick(left, bottom, width, height))
            {
                touchStarted = false;
                // Finds the tapped row. With bottom 100, savedOffset 30, yTouch 175 and 30-pixel
                // rows, (175 - 100 + 30) / 30 = 3.
                int j = (GameCanvas.yTouch - bottom + savedOffset) / (BaseScreen.lineHeight + rowSpacing);
                if(j > items.size() - 1)
                    j = items.size() - 1;
                if(j < 0)
                    j = 0;
                if(cursor != j)
                    cursor = j;
                else
                {
                    active = false;
                    if(items.size() > 0)
                        ((MenuItem)items.elementAt(cursor)).action.run();
                }
            }
        }
        // Clamping after all input keeps key and drag moves inside [0, maxOffset].
        if(scrollOffset > maxOffset)
            scrollOffset = maxOffset;
        if(scrollOffset < 0)
            scrollOffset = 0;
        // savedOffset is updated only while the cursor is on the first or last item.
        if(cursor == items.size() - 1 || cursor == 0)
            savedOffset = scrollOffset;
        BaseScreen.refresh();
    }

    /**
     * Width is the widest label plus 10, with a minimum of 115. Height is one row plus spacing per
     * item, plus 4. align 0 puts the box at the left edge, 1 at the right edge, and any other
     * value centres it.
     */
    public final void setItems(Vector list, int align)
    {
        items = list;
        if(GameCanvas.isTouch)
        {
            rowSpacing = 10;
        } else
        {
            rowSpacing = 0;
        }
        width = 0;
        int j = 0;
        height = j;
        for(int i1 = 0; i1 < list.size(); i1++)
        {
            MenuItem item = (MenuItem)list.elementAt(i1);
            j = Fonts.FontSmall.stringWidth(item.label);
            if(j > width)
                width = j;
            height += BaseScreen.lineHeight + rowSpacing;
        }

        int k = width + 10;
        width = k;
        if(k < 115)
            width = 115;
        k = height + 4;
        height = k;
        if(align == 0)
            left = 2;
        else
        if(align == 1)
            left = GameCanvas.wdith - width - 2;
        else
            left = (GameCanvas.wdith >> 1) - (width >> 1);
        // bottom serves as the box's top edge, placed above a 21-pixel bar with a 6-pixel gap.
        // With hieght 320 and four 20-pixel rows on keys, it is 320 - 21 - 84 - 6 = 209.
        bottom = (((GameCanvas.hieght - 21) - k) - 6) - rowSpacing;
        top = (GameCanvas.hieght - BaseScreen.lineHeight) - rowSpacing;
        // Touch screens fit as many rows as the height allows, while key screens always use 7.
        // Longer lists cap the box at that many rows and scroll.
        int visibleRows = ((GameCanvas.hieght - BaseScreen.bottomBarHeight) - 10) / (BaseScreen.lineHeight + rowSpacing);
        if(!GameCanvas.isTouch)
            visibleRows = 7;
        if(list.size() > visibleRows)
        {
            bottom = GameCanvas.hieght - (BaseScreen.lineHeight + rowSpacing) * visibleRows - 31 - rowSpacing;
            height = (BaseScreen.lineHeight + rowSpacing) * visibleRows + 4;
        }
        if(GameCanvas.hieght < 200 && !GameCanvas.isTouch)
            bottom += 10;
        active = true;
        cursor = 0;
        // Lets the last item reach the bottom visible row: 12 items, 7 visible and 20-pixel rows
        // give 100.
        maxOffset = items.size() * (BaseScreen.lineHeight + rowSpacing) - (BaseScreen.lineHeight + rowSpacing) * visibleRows;
        if(maxOffset < 0)
            maxOffset = 0;
        savedOffset = scrollOffset = 0;
    }

    public static int scrollOffset;
    public static int savedOffset;
    public static int spareOffset;
    public static int baseOffset;
    public static int maxOffset;
    public boolean active;
    public Vector items;
    public int cursor;
    public int left;
    public int bottom;
    public int width;
    public int height;
    public int top;
    /**
     * 10 on touch screens, 0 otherwise.
     */
    public int rowSpacing;
    private int touchStartOffset;
    private boolean touchStarted;
}
