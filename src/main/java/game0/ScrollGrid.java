/*
 * Lays out an array of item ids as a grid of icons and moves a cursor over it with arrow keys or
 * taps. update sets the target scrollOffset from keys, drags and taps. updateScroll eases the
 * static scrollPos toward that target. paint draws with scrollPos and records the origin that tap
 * hit-testing in update needs, so paint must run before taps are resolved. Because scrollPos and
 * its remainder are static, every grid shares one scroll position.
 */
package game0;

import javax.microedition.lcdui.Graphics;

public final class ScrollGrid {
    private static int scrollPos;
    /**
     * Low four bits left over from the last easing step, carried into the next so small gaps still
     * close.
     */
    private static int scrollFrac;
    private static int scrollStep;
    private int[] values;
    public int cursor;
    private int cellSize;
    private int itemSize;
    private int iconOffset;
    private int count;
    private int padding;
    private int stride;
    private int columns;
    private int rows;
    public int gridWidth;
    private int viewHeight;
    private int pageSize;
    private boolean scrollable;
    private int originY;
    private int originX;
    public int scrollOffset;
    private int touchBase = 0;
    private boolean touchStarted = false;

    public ScrollGrid(int[] values, int columns, int visibleRows) {
        this.iconOffset = 4;
        this.values = values;
        this.cellSize = 4;
        this.count = values.length;
        // Half the cell gap insets each icon within its cell.
        this.padding = this.cellSize / 2;
        if (!GameCanvas.isTouch) {
            this.itemSize = 16;
            this.iconOffset = 0;
        } else {
            this.itemSize = 37;
            this.iconOffset = 9;
        }

        // A cell is 20 pixels on key devices (4 + 16) and 41 on touch (4 + 37).
        this.stride = this.cellSize + this.itemSize;
        this.columns = columns;
        // Rows use ceiling division: 10 values in 4 columns give 2 full rows plus 1 for the
        // remainder, 3 in all.
        this.rows = values.length / columns;
        if (values.length % columns != 0) {
            ++this.rows;
        }

        this.gridWidth = columns * (this.cellSize + this.itemSize);
        this.viewHeight = visibleRows * (this.cellSize + this.itemSize);
        if (GameCanvas.isTouch) {
            this.viewHeight -= 2;
        }

        // Two rows of height: in key mode the cursor may sit this far below the scroll position
        // before the view follows.
        this.pageSize = (this.cellSize + this.itemSize) * 2;
        this.scrollable = true;
    }

    public final void update() {
        if (GameCanvas.inputKey[2]) {
            BaseScreen.upConsumed = false;
            // Up and down move a whole row and clamp at the ends; left and right step by one and
            // wrap around.
            this.cursor -= this.columns;
            if (this.cursor < 0) {
                this.cursor = 0;
            }

            this.scrollToCursor();
        }

        if (GameCanvas.inputKey[8]) {
            BaseScreen.downConsumed = false;
            this.cursor += this.columns;
            if (this.cursor > this.values.length - 1) {
                this.cursor = this.values.length - 1;
            }

            this.scrollToCursor();
        }

        if (GameCanvas.inputKey[4]) {
            BaseScreen.leftConsumed = false;
            --this.cursor;
            if (this.cursor < 0) {
                this.cursor = this.values.length - 1;
            }

            this.scrollToCursor();
        }

        if (GameCanvas.inputKey[6]) {
            BaseScreen.rightConsumed = false;
            ++this.cursor;
            if (this.cursor > this.values.length - 1) {
                this.cursor = 0;
            }

            this.scrollToCursor();
        }

        // keeps the cursor row visible when navigating with keys
        if (!GameCanvas.isTouch && this.scrollable) {
            // With 20-pixel cells, 5 columns and cursor 17, the row is 3 and cursorY is 60; with
            // scrollPos 0 that exceeds 0 + 40, so the target becomes 20.
            int cursorY = (this.cursor / this.columns) * (this.cellSize + this.itemSize);
            if (cursorY > ScrollGrid.scrollPos + this.pageSize) {
                this.scrollOffset = cursorY - this.pageSize;
            } else if (cursorY < ScrollGrid.scrollPos) {
                this.scrollOffset = cursorY;
            }
        }

        // Drag and tap arithmetic always uses the 41-pixel touch pitch, whatever itemSize is.
        int cellPitch = this.cellSize + 37;
        if (GameCanvas.onTouch) {
            int rowTotal = this.rows;
            if (!this.touchStarted) {
                // The drag is measured from the scroll position at the first touched frame, so
                // later frames add the touch delta to this fixed base.
                this.touchBase = ScrollGrid.scrollPos;
                this.touchStarted = true;
            }

            if ((this.scrollOffset = this.touchBase + (GameCanvas.xTouch - GameCanvas.yTouch)) < 0) {
                this.scrollOffset = 0;
            }

            // Upper bound is content height minus view height, e.g. 3 rows × 41 − 80 = 43 with two
            // visible touch rows (2 × 41 − 2).
            if (this.scrollOffset > rowTotal * cellPitch - this.viewHeight) {
                this.scrollOffset = rowTotal * cellPitch - this.viewHeight;
            }
        }

        if (GameCanvas.onClick) {
            // Releasing ends the drag so the next touch captures a fresh base.
            this.touchStarted = false;
            // Movement under 10 pixels counts as a tap; originX and originY come from the last
            // paint.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(this.originX, this.originY, this.gridWidth, this.viewHeight)) {
                int touchY = this.scrollOffset + GameCanvas.yTouch - this.originY - this.padding;
                int index = touchY / cellPitch;
                // Example with 4 columns and scrollOffset 0: a tap 45 below and 50 right of the
                // origin gives row (45 − 2) / 41 = 1, column 1, index 5.
                index = index * this.columns + (GameCanvas.pointerX - this.originX - this.padding) / cellPitch;
                // Tapping the already selected cell runs the shop's left button or the map's
                // centre button, whichever screen is current, before the cursor is reassigned.
                if (index == this.cursor) {
                    ShopScreen2 shop = ShopScreen2.instance;
                    if (GameCanvas.cScreen == shop && shop.leftButton != null) {
                        shop.leftButton.action.perform();
                    }

                    if (GameCanvas.cScreen == MapScreen.instance && MapScreen.instance.centerButton != null) {
                        MapScreen.instance.centerButton.action.perform();
                    }
                }

                this.cursor = index;
                // The index is clamped to 0..length − 1, so a tap on an empty cell past the end
                // selects the last item.
                if (index < 0) {
                    this.cursor = 0;
                }

                if (this.cursor > this.values.length - 1) {
                    this.cursor = this.values.length - 1;
                }
            }
        }

    }

    /**
     * quantities is read at i before its length test, so it must be at least as long as values; a
     * negative entry hides that count.
     */
    public final void paint(int originX, int originY, Graphics g, int[] quantities) {
        this.originX = originX;
        this.originY = originY;
        if (this.scrollable) {
            g.t(originX - 2, originY - 2, this.gridWidth + 4, this.viewHeight + 18);
            g.u(4156571);
            g.m(originX - 2, originY - 2, this.gridWidth + 4, this.viewHeight + 6, 6, 7);
            // Content is shifted up by the shared scroll position and shifted back at the end,
            // leaving the caller's translation unchanged.
            g.translate(0, -ScrollGrid.scrollPos);
        }

        // On key devices the value depends on gameTick: ticks 0–2 of every five give one value and
        // ticks 3–4 the other.
        g.u(GameCanvas.isTouch ? 16767817 : (GameCanvas.gameTick % 5 <= 2 ? 0 : 16777215));

        // Touch draws on a 41-pixel pitch; key devices use stride (20).
        int pitch = GameCanvas.isTouch ? this.cellSize + 37 : this.stride;
        int col = 0;
        int row = 0;

        for (int i = 0; i < this.count; ++i) {
            int x = originX + col * pitch + this.padding;
            // Example on touch with 4 columns: i = 5 is column 1, row 1, drawn at origin + 43 on
            // both axes (41 + 2).
            int y = originY + row * pitch + this.padding;

            if (this.cursor == i) {
                g.l(x - (GameCanvas.isTouch ? 2 : 1), y - (GameCanvas.isTouch ? 2 : 1), this.itemSize + this.padding, this.itemSize + this.padding);
            }

            g.t(originX, ScrollGrid.scrollPos + originY, this.gridWidth, this.viewHeight);
            ItemImages.drawIcon(g, this.values[i], x + this.iconOffset, y + this.iconOffset);
            int quantity = quantities[i];
            if (quantity >= 0 && i <= quantities.length - 1) {
                Fonts.NumberFont.drawText(g, String.valueOf(quantity), x + 9 + this.iconOffset, y + 10 + this.iconOffset, 0);
            }

            ++col;
            // The column wraps after columns − 1 and advances a row, so items fill left to right,
            // then top to bottom.
            if (col > this.columns - 1) {
                ++row;
                col = 0;
            }
        }

        if (this.scrollable) {
            g.translate(0, ScrollGrid.scrollPos);
            g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        }

    }

    public final void updateScroll() {
        // eases the shared scroll position toward the target in 1/16 steps
        if (ScrollGrid.scrollPos != this.scrollOffset && this.scrollable) {
            // The net move is a quarter of the gap per call (<< 2, then >> 4). From 0 toward 100
            // the first call moves 25, and the next adds 300 >> 4 = 18 and keeps 12.
            ScrollGrid.scrollStep = this.scrollOffset - ScrollGrid.scrollPos << 2;
            int accumulated = ScrollGrid.scrollFrac + ScrollGrid.scrollStep;
            ScrollGrid.scrollPos += accumulated >> 4;
            ScrollGrid.scrollFrac = accumulated & 15;
        }

    }

    public void scrollToCursor() {
        int current = this.cursor;
        // Target assumes four cells per 40-pixel row: cursor 9 gives 2 × 40 = 80.
        if ((this.scrollOffset = current / 4 * 40) < 0) {
            this.scrollOffset = 0;
        }

        // The target is then capped at the cursor's own 40-pixel multiple minus one row, floored
        // at 0: cursor 1 gives 0, and cursor 9 keeps 80 because its cap is 320.
        if (this.scrollOffset > current * 40 - 40) {
            this.scrollOffset = Math.max(0, current * 40 - 40);
        }

    }
}
