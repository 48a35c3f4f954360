/*
 * A grid of item ids that handles key and touch selection, eased vertical scrolling and drawing
 * with an optional number per cell. handleInput moves selected and sets the scroll target scrollY,
 * applyScroll eases the static scrollPos toward it, and render draws at scrollPos and records the
 * origin that later tap tests use. scrollPos, scrollFrac and scrollDelta are static, so all
 * instances share one scroll position. A tap on the already selected cell runs ShopScreen's
 * primary action or GameScreen3's back action, whichever is the current screen.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class ScrollableGridMenu {

    private int originX, originY;
    private int padding;
    public int selected;
    private int dragStartY = 0;
    private boolean dragging = false;
    private static int scrollPos;
    private static int scrollFrac;
    private static int scrollDelta;
    /**
     * Item ids drawn in order; their count sets the grid size.
     */
    private int[] values;
    /**
     * Gap between cells; half of it insets each cell.
     */
    private int cellSize;
    public int scrollY;
    private int count;
    private int half;
    private int itemSize;
    /**
     * Cell pitch: 4 plus the item size, 20 px on keys and 41 on touch.
     */
    private int stride;
    private int columns;
    private int rows;
    public int width;
    private int height;
    /**
     * Two rows; on keys the selected row is kept within this distance of scrollPos.
     */
    private int pageHeight;
    private boolean scrollable;

    /**
     * iconSize is the column count and must not be 0: 10 ids in 4 columns give 3 rows, and on keys
     * width 80 and, with 2 visible rows, height 40.
     */
    public ScrollableGridMenu(int[] items, int iconSize, int visibleRows) {
        this.padding = 4;
        this.values = items;
        this.cellSize = 4;
        this.count = items.length;
        this.half = cellSize / 2;
        if (!GameCanvas.isTouch) {
            this.itemSize = 16;
            padding = 0;
        } else {
            this.itemSize = 37;
            padding = 9;
        }
        this.stride = this.cellSize + this.itemSize;
        this.columns = iconSize;
        this.rows = items.length / iconSize;
        if (items.length % this.columns != 0) {
            this.rows++;
        }
        this.width = stride * this.columns;
        this.height = stride * visibleRows;
        if (GameCanvas.isTouch) this.height -= 2;
        this.pageHeight = stride * 2;
        this.scrollable = true;
    }

    public final void handleInput() {
        if (GameCanvas.inputKey[2]) {
            GameScreen2.keyUpConsumed = false;
            // Up and down clamp at the ends, while left and right below wrap around.
            this.selected -= this.columns;
            if (this.selected < 0) {
                this.selected = 0;
            }
            scrollToSelected();
        }
        if (GameCanvas.inputKey[8]) {
            GameScreen2.keyDownConsumed = false;
            this.selected += this.columns;
            if (this.selected > this.values.length - 1) {
                this.selected = this.values.length - 1;
            }
            scrollToSelected();
        }
        if (GameCanvas.inputKey[4]) {
            GameScreen2.keyLeftConsumed = false;
            --this.selected;
            if (this.selected < 0) {
                this.selected = this.values.length - 1;
            }
            scrollToSelected();
        }
        if (GameCanvas.inputKey[6]) {
            GameScreen2.keyRightConsumed = false;
            ++this.selected;
            if (this.selected > this.values.length - 1) {
                this.selected = 0;
            }
            scrollToSelected();
        }
        if (!GameCanvas.isTouch && this.scrollable) {
            // Scrolls only when the row leaves the page: stride 20, pageHeight 40, selected 12 in
            // 4 columns gives rowOffset 60, so from scrollPos 0 the target becomes 20.
            int rowOffset = this.selected / this.columns * (this.cellSize + this.itemSize);
            if (rowOffset > scrollPos + this.pageHeight) {
                this.scrollY = rowOffset - this.pageHeight;
            } else if (rowOffset < scrollPos) {
                this.scrollY = rowOffset;
            }
        }
        // Touch geometry always uses the 37 px touch item size.
        int rowPitch = this.cellSize + 37;
        if (GameCanvas.onTouch) {
            if (!dragging) {
                dragStartY = scrollPos;
                dragging = true;
            }

            // The drag offset is added to the scroll at drag start, clamped to 0 through rows*41
            // minus the height.
            this.scrollY = dragStartY + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (scrollY < 0) {
                scrollY = 0;
            }
            if (scrollY > this.rows * rowPitch - this.height) {
                scrollY = this.rows * rowPitch - this.height;
            }
        }
        if (GameCanvas.onClick) {
            int index = -1;
            dragging = false;
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10
                    && GameCanvas.checkClick(this.originX, this.originY, this.width, this.height)) {
                // With scrollY 0, a tap 45 px down and 90 px across from the origin gives row 1,
                // column 2, index 6 in 4 columns.
                index = (scrollY + GameCanvas.yTouch - originY - half) / rowPitch * columns
                                + (GameCanvas.clickX - originX - half) / rowPitch;
             
                if (index == selected) {
                    if (GameCanvas.cScreen == ShopScreen.instance && ShopScreen.instance.primaryButton != null) {
                        ShopScreen.instance.primaryButton.action.run();
                    }
                    if (GameCanvas.cScreen == GameScreen3.instance && GameScreen3.instance.backButton != null) {
                        GameScreen3.instance.backButton.action.run();
                    }
                }
                selected = index;
                if (selected < 0) {
                    selected = 0;
                }
                if (selected > values.length - 1) {
                    selected = values.length - 1;
                }
            }
        }
    }

    public final void render(int startX, int startY, Graphics g, int[] labels) {
        int x = startX;
        int y = startY;
        // Saved so handleInput can hit-test taps against where the grid was last drawn.
        this.originX = x;
        this.originY = y;
        if (this.scrollable) {
            g.t(x - 2, y + 0 - 2, this.width + this.cellSize, this.height + 18);
            g.u(0x3f6c9b);
            g.m(x - 2, y + 0 - 2, this.width + this.cellSize, this.height + 4 + 2, 6, 7);
            g.translate(0, -scrollPos);
        }
        // On keys the highlight value changes with gameTick, holding one value for 3 ticks of
        // every 5.
        g.u(GameCanvas.isTouch ? 0xffdb49 : (GameCanvas.gameTick % 5 <= 2 ? 0 : 0xffffff));
        int dx = GameCanvas.isTouch ? cellSize + itemSize : stride;
        int col = 0;
        int row = 0;
        for (int i = 0; i < count; i++) {
            int cellX = x + (col * dx) + half;
            int cellY = y + (row * dx) + half;
            int borderOffsetX = cellX;
            int borderOffsetY = cellY;
        
            if (selected == i) {
                g.l(borderOffsetX - (GameCanvas.isTouch ? 2 : 1), borderOffsetY - (GameCanvas.isTouch ? 2 : 1),
                        itemSize + half, itemSize + half);
            }
            g.t(x, y + 0 + scrollPos, width, height);
            ItemBar.drawItem(g, (long) this.values[i], cellX + padding, cellY + padding);
            // labels needs an entry for each value; a negative entry draws no number.
            int count = labels[i];
            if (count >= 0 && i <= labels.length - 1) {
                Fonts.numberFont.draw(g, String.valueOf(count), cellX+ padding + 9, cellY + padding + 10, 0);
            }
            ++col;
            if (col > columns - 1) {
                ++row;
                col = 0;
            }
        }
        if (this.scrollable) {
            // Undoes the scroll shift so later drawing is not offset.
            g.translate(0, scrollPos);
            g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        }
    }

    // eases the shared scroll position toward the target
    public final void applyScroll() {
        if (this.scrollable) {
            if (scrollPos != this.scrollY) {
                // The gap is scaled by 4 and divided by 16 on the running sum, so each call moves
                // a quarter of it: a gap of 40 moves 10 and leaves 0 in scrollFrac.
                scrollDelta = (this.scrollY - scrollPos) << 2;
                scrollFrac += scrollDelta;
                scrollPos += scrollFrac >> 4;
                scrollFrac &= 15;
            }
        }
    }
    /**
     * Uses the grid's column count and row pitch. scrollY is never negative.
     */
    public void scrollToSelected() {
        int index = this.selected;
        // Puts the selected row at the top: selected 9 in 4 columns with stride 20 gives row 2 and
        // scrollY 40.
        int rowTop = (index / this.columns) * (this.stride);
        int offset = this.stride;
        this.scrollY = rowTop;
        if (this.scrollY < 0) {
            this.scrollY = 0;
        }
    }
}
