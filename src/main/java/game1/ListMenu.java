/*
 * Pop-up list of MenuItems reached through GameCanvas.listMenu. init sizes and places the box and
 * resets selection and scroll, and update then handles one round of input while the menu is
 * active. Keys 2 and 8 move with wraparound. Keys 5 and 12, or soft keys 2 and 0, close the menu
 * and run the selected action; key 13 or soft key 1 closes it without an action. A tap selects a
 * row, and a second tap on the same row runs it. scrollX, scrollBase and maxScroll are static, so
 * all instances share one scroll state.
 */
package game1;

import java.util.Vector;

public final class ListMenu
{
    private int touchBase = 0;
    private boolean touchInit = false;
    public static int spare = 0;
    public static int spareAlt = 0;
    /**
     * Extra pixels added to each row on touch devices; a full row is lineHeight + itemHeight.
     */
    public int itemHeight = 0;
    public Vector items;
    public boolean active;
    public int selected;
    public int top;
    /**
     * bottom holds the box's upper y: the click test and the row math both measure from it.
     */
    public int left, height, bottom;
    public static int scrollBase = 0;
    public static int scrollX = 0;
    public static int maxScroll = 0;
    public int width;

    public final void update()
    {
        int selIdx;
        boolean[] keys = GameCanvas.inputKey;
        if (keys[2])
        {
            selIdx = --selected;
            if (selIdx < 0)
            {
                selected = items.size() - 1;
            }
            int selIdx2 = selected;
            // This keeps the selection two rows below the top. Example: a row height of 30 and
            // selected 5 give 150 - 60 = 90, which is clamped at the end of update.
            scrollX = selIdx2 * (BaseScreen2.lineHeight + itemHeight) - (BaseScreen2.lineHeight + itemHeight) * 2;
        }
        else if (keys[8])
        {
            selIdx = ++selected;
            if (selIdx > items.size() - 1)
            {
                selected = 0;
            }
            int selIdx2 = selected;
            scrollX = selIdx2 * (BaseScreen2.lineHeight + itemHeight) - (BaseScreen2.lineHeight + itemHeight) * 2;
        }
        else if (keys[5] || keys[12] || BaseScreen2.isKeyDown((byte) 2) || BaseScreen2.isKeyDown((byte) 0))
        {
            // active is cleared before execute, so an action that calls init again leaves the new
            // menu active.
            active = false;
            // An empty list closes without running anything.
            if (items.size() > 0)
            {
                ((MenuItem)items.elementAt(selected)).action.execute();
            }
        }
        else if (GameCanvas.inputKey[13] || BaseScreen2.isKeyDown((byte) 1))
        {
            active = false;
        }
        if (GameCanvas.onTouch)
        {
            if (!touchInit)
            {
                // The drag starts from scrollBase, which follows scrollX only while the first or
                // last row is selected.
                touchBase = scrollBase;
                touchInit = true;
            }
            scrollX = touchBase + (GameCanvas.xTouch - GameCanvas.yTouch);
        }
        if (GameCanvas.onClick)
        {
            touchInit = false;
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10)
            {
                if (GameCanvas.checkClick(left, bottom, width, height))
                {
                    touchInit = false;
                    // Example: yTouch 250, bottom 200, scrollBase 30 and a row height of 20 give
                    // (50 + 30) / 20 = 4; taps past the end are capped at the last index.
                    int tempSlc = (GameCanvas.yTouch - bottom + scrollBase) / (BaseScreen2.lineHeight + itemHeight);
                    if (tempSlc > items.size() - 1)
                    {
                        tempSlc = items.size() - 1;
                    }
                    // The first tap on a row only selects it; a second tap on the same row closes
                    // the menu and runs its action.
                    if (selected != tempSlc)
                    {
                        selected = tempSlc;
                    }
                    else
                    {
                        active = false;
                        if (items.size() > 0)
                        {
                            ((MenuItem)items.elementAt(selected)).action.execute();
                        }
                    }
                }
            }
        }
        // Clamping happens after all input, so key, drag and tap changes all end within the range
        // 0 to maxScroll.
        if (scrollX > maxScroll)
        {
            scrollX = maxScroll;
        }
        if (scrollX < 0)
        {
            scrollX = 0;
        }
        if (selected == items.size() - 1 || selected == 0)
        {
            scrollBase = scrollX;
        }
        // All input flags are cleared at the end, so each press acts once.
        BaseScreen2.clearInput();
    }
    public final void init(Vector items, int aligh)
    {
        this.items = items;
        if (GameCanvas.isTouch)
        {
            itemHeight = 10;
        }
        else
        {
            itemHeight = 0;
        }
        width = 0;
        height = 0;
        for (int i = 0; i < items.size(); i++)
        {
            int temp;
            MenuItem t = (MenuItem) items.elementAt(i);
            // The width follows the widest label measured in SmallFont, plus 10 pixels of padding,
            // and is never below 115.
            if ((temp = Fonts.SmallFont.stringWidth(t.label)) > width)
            {
                width = temp;
            }
            height = height + BaseScreen2.lineHeight + itemHeight;
        }
        width = width + 10;
        if (width < 115)
        {
            width = 115;
        }
        height = height + 4;
        // aligh 0 puts the box 2 pixels from the left edge, aligh 1 puts it 2 pixels from the
        // right edge, and any other value centers it.
        if (aligh == 0)
        {
            left = 2;
        }
        else if (aligh == 1)
        {
            left = GameCanvas.wdith - width - 2;
        }
        else
        {
            left = (GameCanvas.wdith >> 1) - (width >> 1);
        }
        bottom = GameCanvas.hieght - 21 - height - 6- itemHeight;
        top = GameCanvas.hieght - BaseScreen2.lineHeight - itemHeight;
        // process for maxNumber display
        int maxNumber = (GameCanvas.hieght - BaseScreen2.softkeyHeight - 10) / (itemHeight + BaseScreen2.lineHeight);
        if (!GameCanvas.isTouch)
        {
            // Non-touch devices always show 7 rows, whatever the screen height.
            maxNumber = 7;
        }
        // Longer lists shrink the box to maxNumber rows and move it to fit; the rest is reached by
        // scrolling.
        if (items.size() > maxNumber)
        {
            bottom = GameCanvas.hieght - (BaseScreen2.lineHeight + itemHeight) * maxNumber - 31- itemHeight;
            height = (itemHeight + BaseScreen2.lineHeight) * maxNumber + 4;
        }
        if (GameCanvas.hieght < 200 && !GameCanvas.isTouch)
        {
            bottom += 10;
        }
        active = true;
        selected = 0;
        // Example: 10 items, non-touch, with lineHeight 20 give 200 - 140 = 60 pixels of scroll.
        maxScroll = items.size() * (BaseScreen2.lineHeight + itemHeight) - (BaseScreen2.lineHeight + itemHeight) * maxNumber;
        if (maxScroll < 0)
        {
            maxScroll = 0;
        }
        scrollX = 0;
        scrollBase = 0;
    }
}
