/*
 * Shows an array of icon ids as a grid with a fixed column count, lets keys or taps move the
 * selection, and draws it inside a clipped frame that scrolls. Each frame, update reads input and
 * sets the instance's scroll target, applyScroll eases the static scrollOffset toward that target,
 * and paint draws using scrollOffset. paint also records the origin that update's tap test relies
 * on, so taps are measured against the last painted position. scrollOffset and its remainder are
 * static, so every grid instance shares one drawn scroll position. Cell size and padding differ
 * between touch and key devices.
 */
package game3;

import javax.microedition.lcdui.Graphics;

public final class ScrollableGrid {
    /**
     * The drawn vertical offset in pixels, shared by all instances. Only applyScroll moves it.
     */
    private static int scrollOffset;
    /**
     * The sixteenths of a pixel that applyScroll carries from one call to the next.
     */
    private static int scrollRemainder;
    private static int scrollLastDelta;
    /**
     * An index into values. Keys and taps keep it between 0 and values.length-1.
     */
    public int selected;
    /**
     * The scroll target in pixels. update and centerOnSelected set it, and applyScroll chases it.
     */
    public int scroll;
    private int originX;
    private int originY;
    private int inset;
    /**
     * The scrollOffset recorded when a drag began. The drag moves relative to it.
     */
    private int touchStartScroll;
    private boolean touchActive;
    private int[] values;
    private int cellBase;
    private int count;
    private int half;
    private int cellSize;
    private int cellStride;
    private int columns;
    private int rows;
    public int gridWidth;
    private int viewHeight;
    private int scrollRange;
    private boolean scrollable;

    public ScrollableGrid(int[] values, int columns, int visibleRows) {
        this.inset = 4;
        this.touchStartScroll = 0;
        this.touchActive = false;
        this.values = values;
        this.cellBase = 4;
        this.count = values.length;
        this.half = this.cellBase / 2;
        boolean isTouch = GameCanvas.isTouch;
        if (!isTouch) {
            this.cellSize = 16;
            this.inset = 0;
        } else {
            this.cellSize = 37;
            this.inset = 9;
        }
        int size = this.cellSize;
        this.cellStride = this.cellBase + size;
        this.columns = columns;
        // This is the row count rounded up. For example, 10 values in 4 columns give 2 rows, plus
        // 1 for the remainder, which makes 3.
        int quotient = this.rows = values.length / columns;
        if (values.length % columns != 0) {
            this.rows = quotient + 1;
        }
        // On touch each cell is 4+37 = 41 px, so 4 columns make 164 px. On keys each cell is 20
        // px.
        gridWidth = columns * (this.cellBase + size);
        int rowsHeight = visibleRows * (this.cellBase + size);
        this.viewHeight = rowsHeight;
        if (isTouch) {
            this.viewHeight = rowsHeight - 2;
        }
        // The shift binds after the addition, so this is two cell pitches: 40 px on keys and 82 px
        // on touch.
        this.scrollRange = this.cellBase + size << 1;
        this.scrollable = true;
    }

    public final void update() {
        // Up and down move by a whole row and stop at the first or last cell. Left and right move
        // by one cell and wrap around the ends.
        if (GameCanvas.inputKey[2]) {
            BaseScreen.upPressed = false;
            this.selected -= this.columns;
            if (this.selected < 0) {
                this.selected = 0;
            }
            centerOnSelected();
        }

        if (GameCanvas.inputKey[8]) {
            BaseScreen.downPressed = false;
            this.selected += this.columns;
            if (this.selected > this.values.length - 1) {
                this.selected = this.values.length - 1;
            }
            centerOnSelected();
        }

        if (GameCanvas.inputKey[4]) {
            BaseScreen.leftPressed = false;
            --this.selected;
            if (this.selected < 0) {
                this.selected = this.values.length - 1;
            }
            centerOnSelected();
        }

        if (GameCanvas.inputKey[6]) {
            BaseScreen.rightPressed = false;
            ++this.selected;
            if (this.selected > this.values.length - 1) {
                this.selected = 0;
            }
            centerOnSelected();
        }

        // without touch, keep the selected row inside the visible window
        if (!GameCanvas.isTouch && this.scrollable) {
            // This is the top of the selected row. The scroll changes only when that top leaves
            // the band from scrollOffset to scrollOffset+range. For example, with 4 columns,
            // selection 13 and a 20 px pitch, pos is 60; with offset 0 and range 40 the target
            // becomes 20.
            int pos = this.selected / this.columns * (this.cellBase + this.cellSize);
            int offset = ScrollableGrid.scrollOffset;
            int range = this.scrollRange;
            if (pos > offset + range) {
                this.scroll = pos - range;
            } else if (pos < offset) {
                this.scroll = pos;
            }
        }

        int scroll;
        int rows;
        int viewHeight;
        // This is the touch pitch of 41 px. The drag limit and the tap hit test below both use it.
        int cellPitch = this.cellBase + 37;
        if (GameCanvas.onTouch) {
            if (!this.touchActive) {
                this.touchStartScroll = ScrollableGrid.scrollOffset;
                this.touchActive = true;
            }
            // Dragging upward raises the target. It is kept between 0 and the content height minus
            // the view. For example, 3 rows at 41 px with an 80 px view give a maximum of 43.
            this.scroll = this.touchStartScroll + (GameCanvas.touchStartY - GameCanvas.pointerY);
            scroll = this.scroll;
            rows = this.rows;
            viewHeight = this.viewHeight;
            if (scroll > rows * cellPitch - viewHeight) {
                this.scroll = rows * cellPitch - viewHeight;
            }
            if (this.scroll < 0) {
                this.scroll = 0;
            }
        }

        if (GameCanvas.onClick) {
            this.touchActive = false;
            // A release that moved less than 10 px counts as a tap. A longer release only ends the
            // drag.
            if (Math.abs(GameCanvas.touchStartY - GameCanvas.pointerY) < 10) {
                if (GameCanvas.checkClick(this.originX, this.originY, this.gridWidth, this.viewHeight)) {
                    int localY = this.scroll + GameCanvas.pointerY - this.originY;
                    int half = this.half;
                    // Example: origin 0,0, scroll 0, 4 columns, pointerY 90 and pointerX 50. That
                    // gives (90-2)/41 = 2 and (50-2)/41 = 1, so index 9.
                    int index = (localY - half) / cellPitch * this.columns
                            + (GameCanvas.pointerX - this.originX - half) / cellPitch;
                    // tapping the already selected cell triggers the screen's command
                    if (index == this.selected) {
                        // Only ItemShopScreen and TerrainMapScreen react here; on other screens a
                        // second tap just reselects the cell.
                        if (GameCanvas.cScreen == ItemShopScreen.instance && ItemShopScreen.instance.leftCommand != null) {
                            ItemShopScreen.instance.leftCommand.action.perform();
                        }
                        if (GameCanvas.cScreen == TerrainMapScreen.current && TerrainMapScreen.current.centerCommand != null) {
                            TerrainMapScreen.current.centerCommand.action.perform();
                        }
                    }
                    // The tapped index is clamped, so a tap on the blank cells after the last icon
                    // selects the last icon.
                    this.selected = index;
                    if (this.selected < 0) {
                        this.selected = 0;
                    }
                    if (this.selected > this.values.length - 1) {
                        this.selected = this.values.length - 1;
                    }
                }
            }
        }
    }

    /**
     * The origin is stored here for update's tap test. The frame, each cell's clip and the icons
     * are drawn in a space shifted up by scrollOffset.
     */
    public final void paint(int originX, int originY, Graphics graphics, int[] extras) {
        this.originX = originX;
        this.originY = originY;
        int frameX;
        int frameY;
        if (this.scrollable) {
            frameX = originX - 2;
            frameY = originY - 2;
            graphics.setClip(frameX, frameY, this.gridWidth + 4, this.viewHeight + 18);
            graphics.setColor(4156571);
            graphics.fillRoundRect(frameX, frameY, this.gridWidth + 4, this.viewHeight + 6, 6, 7);
            graphics.translate(0, -ScrollableGrid.scrollOffset);
        }
        // On touch the highlight has one fixed color. On keys it blinks: one color for gameTick%5
        // of 0 to 2, and the other for 3 and 4.
        graphics.setColor(GameCanvas.isTouch ? 16767817 : (GameCanvas.gameTick % 5 <= 2 ? 0 : 16777215));
        int pitch = GameCanvas.isTouch ? this.cellBase + 37 : this.cellStride;
        int col = 0;
        int row = 0;
        for (int idx = 0; idx < this.count; ++idx) {
            int half = this.half;
            int cellX = col * pitch + originX + half;
            int cellY = row * pitch + originY + half;
            if (this.selected == idx) {
                boolean isTouch = GameCanvas.isTouch;
                int hx = cellX - (isTouch ? 2 : 1);
                int hy = cellY - (isTouch ? 2 : 1);
                int cs = this.cellSize;
                graphics.fillRect(hx, hy, cs + half, cs + half);
            }
            // Adding scrollOffset cancels the translation, so the clip stays fixed on screen while
            // the cells move under it.
            graphics.setClip(originX, ScrollableGrid.scrollOffset + originY, this.gridWidth, this.viewHeight);
            long iconId = this.values[idx];
            int insetVal = this.inset;
            ItemIcon.drawIcon(graphics, iconId, cellX + insetVal, insetVal + cellY);
            int extra = extras[idx];
            // A count is drawn over the icon only when its extras entry is 0 or more.
            if (extra >= 0 && idx <= extras.length - 1) {
                Fonts.TinyFont.drawString(graphics, String.valueOf(extra), cellX + 9 + this.inset, cellY + 10 + this.inset, 0);
            }
            ++col;
            if (col > this.columns - 1) {
                ++row;
                col = 0;
            }
        }

        // Undoes the translation and resets the clip to the whole screen, so later drawing is not
        // affected.
        if (this.scrollable) {
            graphics.translate(0, ScrollableGrid.scrollOffset);
            graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        }

    }

    /**
     * Each call moves about a quarter of the remaining gap and keeps the lost fraction in
     * sixteenths. With offset 0 and target 40, delta is 160 and the step is 10. A gap of 30 then
     * gives 120, a step of 7 and a remainder of 8.
     */
    public final void applyScroll() {
        if (this.scrollable) {
            int current = ScrollableGrid.scrollOffset;
            int target = this.scroll;
            // ease toward the target in 1/16 steps
            if (current != target) {
                int delta = ScrollableGrid.scrollLastDelta = (target - current << 2);
                int acc = ScrollableGrid.scrollRemainder + delta;
                ScrollableGrid.scrollOffset = current + (acc >> 4);
                ScrollableGrid.scrollRemainder = acc & 15;
            }
        }
    }

    public void centerOnSelected() {
        // Puts the selected row at the top, using the grid's columns and row stride; never
        // negative.
        this.scroll = this.selected / this.columns * this.cellStride;
        if (this.scroll < 0) {
            this.scroll = 0;
        }
    }
}
