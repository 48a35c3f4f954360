/*
 * Grid of item icons laid out in a fixed number of columns, with a cursor moved by arrow keys or
 * taps and a vertical scroll that eases toward a target. handleInput turns keys, drags and taps
 * into a new cursor and a target offset in scrollX. smoothScroll moves scrollPos a quarter of the
 * way toward that target on each call. paint draws from scrollPos and records the view origin that
 * the next tap's hit test uses. scrollPos, scrollRemainder and scrollVelocity are static, so every
 * instance shares one scroll position.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class ScrollableList
{
    /**
     * Index into values of the highlighted cell; key moves keep it between 0 and values.length −
     * 1.
     */
    public int cursor;
    private int[] values;
    private int cellBase;
    private int itemCount;
    private int halfPad;
    private int cellSize;
    private int cellStep;
    private int columns;
    private int rowCount;
    public int viewWidth;
    private int viewHeight;
    private int scrollMargin;

    private int viewX;
    private int viewY;

    private boolean scrollEnabled;
    private int iconOffset;
    /**
     * Drawn scroll offset, shared by all instances; scrollRemainder keeps the sixteenths dropped
     * by the shift in smoothScroll.
     */
    private static int scrollPos;
    private static int scrollRemainder;
    private static int scrollVelocity;

    /**
     * Target offset that smoothScroll eases scrollPos toward.
     */
    public int scrollX;

    private int dragStart;

    private boolean dragPending;

    /**
     * rowCount rounds up, so 10 values in 4 columns give 3 rows. On touch with 4 columns and 3
     * rows, cells are 37 px, viewWidth is 4 × 41 = 164 and viewHeight is 3 × 41 − 2 = 121.
     */
    public ScrollableList(final int[] values, final int columns, final int rows) {
        this.dragStart = 0;
        this.dragPending = false;
        this.iconOffset = 4;
        this.values = values;
        this.cellBase = 4;
        this.itemCount = values.length;
        this.halfPad = 4 / 2;
        if (!GameCanvas.isTouch) {
            this.cellSize = 16;
            this.iconOffset = 0;
        }
        else {
            this.cellSize = 37;
            this.iconOffset = 9;
        }
        this.cellStep = 4 + this.cellSize;
        this.columns = columns;
        this.rowCount = values.length / columns;
        if (values.length % columns != 0) {
            ++this.rowCount;
        }
        this.viewWidth = columns * (4 + this.cellSize);
        int height = rows * (4 + this.cellSize);
        if (GameCanvas.isTouch) {
            height -= 2;
        }
        this.viewHeight = height;
        // The addition binds tighter than the shift, so the margin is two cell steps, which is 40
        // px on non-touch.
        this.scrollMargin = 4 + this.cellSize << 1;
        this.scrollEnabled = true;
    }

    public final void handleInput() {
        if (GameCanvas.inputKey[2]) {
            BaseScreen.upPressed = false;
            if ((this.cursor -= this.columns) < 0) {
                this.cursor = 0;
            }
            this.updateScroll();
        }
        if (GameCanvas.inputKey[8]) {
            BaseScreen.downPressed = false;
            this.cursor += this.columns;
            if (this.cursor > this.values.length - 1) {
                this.cursor = this.values.length - 1;
            }
            this.updateScroll();
        }
        if (GameCanvas.inputKey[4]) {
            BaseScreen.leftPressed = false;
            // Left and right wrap around the ends of the list, while up and down clamp at them.
            if (--this.cursor < 0) {
                this.cursor = this.values.length - 1;
            }
            this.updateScroll();
        }
        if (GameCanvas.inputKey[6]) {
            BaseScreen.rightPressed = false;
            if (++this.cursor > this.values.length - 1) {
                this.cursor = 0;
            }
            this.updateScroll();
        }
        if (!GameCanvas.isTouch && this.scrollEnabled) {
            // Pixel top of the cursor's row. The target moves only when that row leaves the band
            // from scrollPos to scrollPos + scrollMargin. With 4 columns and 20 px steps, cursor
            // 20 gives 100, and with scrollPos 0 the target becomes 60.
            final int n = this.cursor / this.columns * (this.cellBase + this.cellSize);
            if (n > scrollPos + this.scrollMargin) {
                this.scrollX = n - this.scrollMargin;
            }
            else if (n < scrollPos) {
                this.scrollX = n;
            }
        }
        // The touch pitch is always cellBase + 37 = 41 px, whatever cellSize is.
        final int n2 = this.cellBase + 37;
        if (GameCanvas.onTouch) {
            // The scroll offset at the start of a drag is captured once, so each frame's target is
            // that start plus the current drag distance.
            if (!this.dragPending) {
                this.dragStart = scrollPos;
                this.dragPending = true;
            }
            // The bottom clamp runs first and the clamp to 0 second, so content shorter than the
            // view stays at 0.
            if ((this.scrollX = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch)) > this.rowCount * n2 - this.viewHeight) {
                this.scrollX = this.rowCount * n2 - this.viewHeight;
            }
            if (this.scrollX < 0) {
                this.scrollX = 0;
            }
        }
        if (GameCanvas.onClick) {
            this.dragPending = false;
            // Movement under 10 px counts as a tap rather than a drag. Example: 4 columns, view at
            // (10, 50), scrollX 0 and a tap at x 60, y 100. The row is (100 − 50 − 2) / 41 = 1 and
            // the column is (60 − 10 − 2) / 41 = 1, so the index is 5.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && game2.GameCanvas.checkClick(this.viewX, this.viewY, this.viewWidth, this.viewHeight)) {
                final int n3 = (this.scrollX + GameCanvas.yTouch - this.viewY - this.halfPad) / n2 * this.columns + (GameCanvas.pointerX - this.viewX - this.halfPad) / n2;
                // Tapping the already highlighted cell runs the current CharScreen left button or
                // MapScreen centre button before the new cursor is stored.
                if (n3 == this.cursor) {
                    if (GameCanvas.cScreen == CharScreen.instance && CharScreen.instance.leftButton != null) {
                        CharScreen.instance.leftButton.action.run();
                    }
                    if (GameCanvas.cScreen == MapScreen.instance && MapScreen.instance.centerButton != null) {
                        MapScreen.instance.centerButton.action.run();
                    }
                }
                this.cursor = n3;
                if (this.cursor < 0) {
                    this.cursor = 0;
                }
                if (this.cursor > this.values.length - 1) {
                    this.cursor = this.values.length - 1;
                }
            }
        }
    }

    /**
     * The parameter values shadows the field. The field supplies the icon ids, and the parameter
     * supplies the numbers drawn beside them, which are skipped when negative or past its end.
     * viewX and viewY are kept for the tap hit test in handleInput.
     */
    public final void paint(final int viewX, final int viewY, final Graphics g, final int[] values) {
        this.viewX = viewX;
        this.viewY = viewY;
        if (this.scrollEnabled) {
            g.t(viewX - 2, viewY - 2, this.viewWidth + 4, this.viewHeight + 18);
            g.u(4156571);
            g.m(viewX - 2, viewY - 2, this.viewWidth + 4, this.viewHeight + 6, 6, 7);
            // Content is shifted up by scrollPos here and shifted back after the loop.
            g.translate(0, -scrollPos);
        }
        g.u(game2.GameCanvas.isTouch ? 16767817 : ((GameCanvas.gameTick % 5 > 2) ? 16777215 : 0));
        final int n = game2.GameCanvas.isTouch ? (this.cellBase + 37) : this.cellStep;
        int i = 0;
        int column = 0;
        int row = 0;
        while (i < this.itemCount) {
            final int n2 = column * n + viewX + this.halfPad;
            final int n4 = row * n + viewY + this.halfPad;
            if (this.cursor == i) {
                g.l(n2 - (game2.GameCanvas.isTouch ? 2 : 1), n4 - (game2.GameCanvas.isTouch ? 2 : 1), this.cellSize + this.halfPad, this.cellSize + this.halfPad);
            }
            // The rectangle adds scrollPos to viewY to cancel the translation above, so it lines
            // up with the view on screen.
            g.t(viewX, scrollPos + viewY, this.viewWidth, this.viewHeight);
            ItemType.drawIconAt(g, this.values[i], n2 + this.iconOffset, n4 + this.iconOffset);
            if (i <= values.length - 1 && values[i] >= 0) {
                Fonts.FontRight.drawString(g, String.valueOf(values[i]), n2 + 9 + this.iconOffset, n4 + 10 + this.iconOffset, 0);
            }
            ++column;
            if (column > this.columns - 1) {
                ++row;
                column = 0;
            }
            ++i;
        }
        if (this.scrollEnabled) {
            g.translate(0, scrollPos);
            g.t(0, 0, game2.GameCanvas.wdith, game2.GameCanvas.hieght);
        }
    }

    /**
     * Each call moves scrollPos a quarter of the remaining gap and carries the bits lost by the
     * shift in scrollRemainder. For target 80 from 0, the step is 320 >> 4 = 20. The next step is
     * (80 − 20) × 4 = 240, giving 15, so scrollPos reaches 35.
     */
    public final void smoothScroll() {
        if (this.scrollEnabled) {
            if (scrollPos != this.scrollX) {
                scrollVelocity = this.scrollX - scrollPos << 2;
                final int n = scrollVelocity + scrollRemainder;
                scrollPos += n >> 4;
                scrollRemainder = (n & 0xF);
            }
        }

    }
    /**
     * Sets the target from a fixed row of 4 cells and a 40 px step, not from columns and cellSize.
     * Cursor 5 gives 40. Cursor 0 first becomes −40 through the upper cap and then 0.
     */
    public void updateScroll() {
        if ((this.scrollX = this.cursor / 4 * 40) > this.cursor * 40 - 40) {
            this.scrollX = this.cursor * 40 - 40;
        }
        if (this.scrollX < 0) {
            this.scrollX = 0;
        }
    }
}
