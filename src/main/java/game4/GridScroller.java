/*
 * Lays out an array of item ids as a scrollable grid of icons with a cursor, for both key and
 * touch input. update moves the cursor from arrow keys or taps and sets a target scrollOffset.
 * animate eases the shared scroll position toward that target. paint draws the cells at that
 * position and records the grid origin that update's tap mapping needs. Tapping the cell already
 * under the cursor runs the confirm command of the current shop or menu screen.
 */
package game4;

import javax.microedition.lcdui.Graphics;

public final class GridScroller {

    /**
     * Static, so every GridScroller shares one displayed scroll position; scrollFrac and
     * scrollDelta hold animate's easing remainder and step.
     */
    private static int scrollX;
    private static int scrollFrac;
    private static int scrollDelta;
    public int cursor;
    public int scrollOffset;
    /**
     * originX and originY hold the top-left corner from the last paint call; both stay 0 until
     * paint has run, so taps map correctly only after the first paint.
     */
    private int originX;
    private int originY;
    private int iconPad = 4;
    private int touchBase = 0;
    private boolean touchActive = false;
    private int[] values;
    private int cellGap;
    private int count;
    private int cellInset;
    private int cellSize;
    private int stride;
    private int columns;
    private int rows;
    public int viewWidth;
    private int viewHeight;
    /**
     * Two strides: in key mode the cursor row may sit this far below the scroll top before the
     * view follows.
     */
    private int scrollLimit;
    private boolean scrollable;

    /**
     * cols must be nonzero, because it divides. With a 4-pixel gap, touch mode gives a 37-pixel
     * cell and stride 41, and key mode gives a 16-pixel cell and stride 20.
     */
    public GridScroller(int[] items, int cols, int visibleRows) {
        values = items;
        cellGap = 4;
        count = items.length;
        cellInset = cellGap / 2;
        if (!GameCanvas.isTouch) {
            cellSize = 16;
            iconPad = 0;
        } else {
            cellSize = 37;
            iconPad = 9;
        }
        stride = cellGap + cellSize;
        columns = cols;
        // Rounds up so a partial last row counts; for example, 10 items in 4 columns give 2 + 1 =
        // 3 rows.
        rows = items.length / cols;
        if (items.length % cols != 0) {
            rows++;
        }
        viewWidth = cols * (cellGap + cellSize);
        viewHeight = visibleRows * (cellGap + cellSize);
        if (GameCanvas.isTouch) {
            viewHeight -= 2;
        }
        scrollLimit = (cellGap + cellSize) << 1;
        scrollable = true;
    }

    /**
     * Up and down move a whole row and stop at the first or last item. Left and right step by one
     * and wrap, so right from the last of 10 items goes to 0. Only Screen's pressed flags are
     * cleared here, not inputKey.
     */
    public final void update() {
        if (GameCanvas.inputKey[2]) {
            Screen.upPressed = false;
            cursor -= columns;
            if (cursor < 0) {
                cursor = 0;
            }
            scrollToCursor();
        }
        if (GameCanvas.inputKey[8]) {
            Screen.downPressed = false;
            cursor += columns;
            if (cursor > values.length - 1) {
                cursor = values.length - 1;
            }
            scrollToCursor();
        }
        if (GameCanvas.inputKey[4]) {
            Screen.leftPressed = false;
            cursor--;
            if (cursor < 0) {
                cursor = values.length - 1;
            }
            scrollToCursor();
        }
        if (GameCanvas.inputKey[6]) {
            Screen.rightPressed = false;
            cursor++;
            if (cursor > values.length - 1) {
                cursor = 0;
            }
            scrollToCursor();
        }
        // In key mode this overrides scrollToCursor and keeps the cursor row inside the window.
        // With stride 20 and limit 40, row 4 (y 80) against scrollX 20 exceeds 60, so the target
        // becomes 40.
        if (!GameCanvas.isTouch && scrollable) {
            int y = (cursor / columns) * (cellGap + cellSize);
            if (y > scrollX + scrollLimit) {
                scrollOffset = y - scrollLimit;
            } else if (y < scrollX) {
                scrollOffset = y;
            }
        }
        // Touch geometry always uses the 37-pixel touch cell, which gives a 41-pixel pitch.
        int spacing = cellGap + 37;
        if (GameCanvas.onTouch) {
            if (!touchActive) {
                touchBase = scrollX;
                touchActive = true;
            }
            // A drag scrolls from the position held when the drag began, offset by xTouch minus
            // yTouch.
            scrollOffset = touchBase + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
            // The upper bound is applied last, so when the content is shorter than the view the
            // offset ends negative.
            if (scrollOffset > rows * spacing - viewHeight) {
                scrollOffset = rows * spacing - viewHeight;
            }
        }
        if (GameCanvas.onClick) {
            touchActive = false;
            // A release counts as a tap only if it moved less than 10 pixels and lands inside the
            // grid area recorded by paint.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(originX, originY, viewWidth, viewHeight)) {
                // For example, with scrollOffset 0, a tap 50 below originY and 90 right of originX
                // gives row 48 / 41 = 1 and column 88 / 41 = 2, so index 6 with 4 columns.
                int distance = scrollOffset + GameCanvas.yTouch - originY;
                int row = (distance - cellInset) / spacing;
                int col = (GameCanvas.clickX - originX - cellInset) / spacing;
                int index = row * columns + col;
                if (index == cursor) {
                    if (GameCanvas.cScreen == ShopScreen2.instance && ShopScreen2.instance.leftCommand != null) {
                        ShopScreen2.instance.leftCommand.action.run();
                    }
                    if (GameCanvas.cScreen == GameMenu2.instance && GameMenu2.instance.okCommand != null) {
                        GameMenu2.instance.okCommand.action.run();
                    }
                }
                // Clamped, so a tap past the last item selects the last item.
                cursor = index;
                if (cursor < 0) {
                    cursor = 0;
                }
                if (cursor > values.length - 1) {
                    cursor = values.length - 1;
                }
            }
        }
    }
    /**
     * numbers needs an entry for each item, and a negative entry hides that cell's count. Cells
     * are drawn at scrollX, so they lag scrollOffset until animate catches up.
     */
    public final void paint(int x, int y, Graphics g, int[] numbers) {
        originX = x;
        originY = y;
        if (scrollable) {
            g.setClip(x - 2, y - 2, viewWidth + 4, viewHeight + 18);
            g.setColor(4156571);
            g.m(x - 2, y - 2, viewWidth + 4, viewHeight + 6, 6, 7);
            g.translate(0, -scrollX);
        }
        // Touch uses a fixed highlight color. Key mode alternates by gameTick, three ticks of one
        // color and two of the other, so the cursor blinks.
        g.setColor(GameCanvas.isTouch ? 16767817 : (GameCanvas.gameTick % 5 <= 2 ? 0 : 16777215));
        int spacing = GameCanvas.isTouch ? cellGap + 37 : stride;
        int col = 0;
        int row = 0;
        for (int idx = 0; idx < count; idx++) {
            int cx = col * spacing + x + cellInset;
            int cy = row * spacing + y + cellInset;
            if (cursor == idx) {
                int padding = GameCanvas.isTouch ? 2 : 1;
                g.l(cx - padding, cy - padding, cellSize + cellInset, cellSize + cellInset);
            }
            // Set in translated coordinates, so adding scrollX keeps the clip on the on-screen
            // viewport.
            g.setClip(x, y + scrollX, viewWidth, viewHeight);
            long id = values[idx];
            ItemType.paintItem(g, id, cx + iconPad, cy + iconPad);
            int count = numbers[idx];
            if (count >= 0 && idx <= numbers.length - 1) {
                Fonts.numberFont.drawString(g, String.valueOf(count), cx + 9 + iconPad, cy + 10 + iconPad, 0);
            }
            col++;
            if (col > columns - 1) {
                row++;
                col = 0;
            }
        }
        if (scrollable) {
            g.translate(0, scrollX);
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        }
    }
    /**
     * Moves scrollX a quarter of the remaining distance on each call and carries the fraction in
     * the low 4 bits of scrollFrac. Going from 0 toward 80, the first call adds 320 >> 4 = 20 and
     * the next adds 240 >> 4 = 15. A 1-pixel gap takes four calls to close.
     */
    public final void animate() {
        if (scrollable && scrollX != scrollOffset) {
            scrollDelta = scrollOffset - scrollX << 2;
            scrollFrac += scrollDelta;
            scrollX += scrollFrac >> 4;
            scrollFrac &= 15;
        }
    }

    public void scrollToCursor() {
        // Uses the column count and stride. For example, cursor 9 with 4 columns and stride 20 gives 40.
        scrollOffset = cursor / columns * stride;
        // With one column this keeps the previous row in view: cursor 3 at stride 20 gives 60,
        // capped to 40. With more columns it only applies at cursor 0, which the next check lifts
        // back to 0.
        if (scrollOffset > cursor * stride - stride) {
            scrollOffset = cursor * stride - stride;
        }
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
    }
}
