package game3;

import java.util.Vector;

/**
 * Popup list of MenuItem entries with key and touch navigation. scrollPos, savedScroll and
 * scrollLimit are static, so every MenuList shares them.
 */
public final class MenuList {

    public MenuList() {
        touchStart = 0;
        touchActive = false;
    }

    /**
     * Key 2 moves up and key 8 moves down, wrapping at both ends. scrollPos keeps the selection
     * two rows below the top: lineHeight 15, rowPadding 10, selected 5 gives 125 - 50 = 75.
     */
    public final void update() {
        boolean keys[] = GameCanvas.inputKey;
        if(keys[2]) {
            if(--selected < 0)
                selected = items.size() - 1;
            scrollPos = selected * (BaseScreen.lineHeight + rowPadding) - (BaseScreen.lineHeight + rowPadding) * 2;
        } else if(keys[8]) {
            if(++selected > items.size() - 1)
                selected = 0;
            scrollPos = selected * (BaseScreen.lineHeight + rowPadding) - (BaseScreen.lineHeight + rowPadding) * 2;
        } else if(keys[5] || keys[12] || BaseScreen.isKeyDown((byte)2) || BaseScreen.isKeyDown((byte)0)) {
            active = false;
            if(items.size() > 0)
                ((MenuItem)items.elementAt(selected)).action.perform();
        } else if(GameCanvas.inputKey[13] || BaseScreen.isKeyDown((byte)1))
            active = false;
        if(GameCanvas.onTouch) {
            if(!touchActive) {
                touchStart = savedScroll;
                touchActive = true;
            }
            scrollPos = touchStart + (GameCanvas.touchStartY - GameCanvas.pointerY);
        }
        if(GameCanvas.onClick) {
            touchActive = false;
            // A move under 10 px counts as a tap. The first tap on a row selects it, and a second
            // tap on the same row runs its action.
            if(Math.abs(GameCanvas.touchStartY - GameCanvas.pointerY) < 10)
                if(GameCanvas.checkClick(left, top, width, height)) {
                    touchActive = false;
                    int row = ((GameCanvas.pointerY - bottom) + savedScroll) / (BaseScreen.lineHeight + rowPadding);
                    if(row > items.size() - 1)
                        row = items.size() - 1;
                    if(selected != row) {
                        selected = row;
                    } else {
                        active = false;
                        if(items.size() > 0)
                            ((MenuItem)items.elementAt(selected)).action.perform();
                    }
                }
        }
        // Every input path ends with scrollPos clamped to [0, scrollLimit].
        if(scrollPos > scrollLimit)
            scrollPos = scrollLimit;
        if(scrollPos < 0)
            scrollPos = 0;
        // At the first or last entry, the clamped position becomes the start point for the next
        // drag.
        if(selected == items.size() - 1 || selected == 0)
            savedScroll = scrollPos;
        BaseScreen.refresh();
    }

    /**
     * placement: 0 is the left edge, 1 is the right edge, anything else is centred. Width
     * is the widest label plus 10, at least 115.
     */
    public final void open(Vector vector, int placement) {
        items = vector;
        if(GameCanvas.isTouch)
            rowPadding = 10;
        else
            rowPadding = 0;
        width = 0;
        height = 0;
        for(int j = 0; j < vector.size(); j++) {
            MenuItem menuitem = (MenuItem)vector.elementAt(j);
            int labelWidth = Fonts.SmallFont.stringWidth(menuitem.label);
            if(labelWidth > width)
                width = labelWidth;
            height += BaseScreen.lineHeight + rowPadding;
        }

        width += 10;
        if(width < 115)
            width = 115;
        height += 4;
        if(placement == 0)
            left = 2;
        else
        if(placement == 1)
            left = GameCanvas.width - width - 2;
        else
            left = (GameCanvas.width >> 1) - (width >> 1);
        top = (GameCanvas.height - 21 - height - 6) - rowPadding;
        bottom = GameCanvas.height - (BaseScreen.lineHeight + rowPadding);
        // Number of rows visible at once, fixed at 7 without touch. Longer lists get a fixed
        // height and scroll.
        int visibleRows = (GameCanvas.height - BaseScreen.commandBarHeight - 10) / (rowPadding + BaseScreen.lineHeight);
        if(!GameCanvas.isTouch)
            visibleRows = 7;
        if(vector.size() > visibleRows) {
            top = GameCanvas.height - ((BaseScreen.lineHeight + rowPadding) * visibleRows) - 31 - rowPadding;
            height = (BaseScreen.lineHeight + rowPadding) * visibleRows + 4;
        }
        if(GameCanvas.height < 200 && !GameCanvas.isTouch)
            top += 10;
        active = true;
        selected = 0;
        // Example: 12 items, row step 25, 7 visible gives 300 - 175 = 125 px of scroll.
        scrollLimit = (items.size() * (BaseScreen.lineHeight + rowPadding)) - ((BaseScreen.lineHeight + rowPadding) * visibleRows);
        if(scrollLimit < 0)
            scrollLimit = 0;
        scrollPos = 0;
        savedScroll = 0;
    }

    public Vector items;
    public int selected;
    public int left;
    public int top;
    public int width;
    public int height;
    public int bottom;
    public int rowPadding;
    public boolean active;
    private int touchStart;
    private boolean touchActive;
    public static int scrollPos = 0;
    public static int savedScroll = 0;
    public static int scrollFrac;
    public static int scrollStep;
    public static int scrollLimit = 0;
}
