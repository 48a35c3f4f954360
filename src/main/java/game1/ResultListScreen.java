/*
 * Shows a scrollable grid of map thumbnails and sends the chosen map to the server. init must run
 * before input or drawing, because it fixes the item count from alternate, the column count from
 * the screen width and the scroll bounds. Arrow keys and taps change selectedIndex, updateScroll
 * turns that into targetY, and tick eases scrollPos toward it. The header names the selected
 * entry, and o() turns the selection into an absolute map index for selectMap.
 */
package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ResultListScreen extends BaseScreen2 {
    public static ResultListScreen instance = null;
    /**
     * Static, so every instance shares one selection.
     */
    private static int selectedIndex;
    private int targetY;
    private int scrollPos;
    private int scrollRemainder;
    private int scrollStep;
    private int maxScroll;
    private int columns;
    private int startX;
    private int rows;
    private static int centerX;
    private static int columnSpacing = 100;
    /**
     * Sized once at class load from BattleManager.e, and that same value is stored in totalItems.
     */
    private static int[] offsets = new int[ResultListScreen.totalItems = BattleManager.e];
    private static int cellWidth = 80;
    private static int cellHeight = 50;
    private static int[] positions = null;
    private static int totalItems;
    private int scrollX;
    private int itemCount;
    /**
     * When true the grid shows the last RoomScreen.slotTypes.length entries; otherwise it shows
     * the entries before them, starting from index 0.
     */
    public boolean alternate;
    private int dragStart = 0;
    private boolean dragging = false;

    private void updateScroll() {
        // Places the selected row near mid-screen: with 3 columns, index 7 is row 2, whose center
        // is 2 * 57 + 60 = 174; on a 320-pixel screen with a 30-pixel command bar that gives 174 -
        // 130 = 44, then clamped to 0..maxScroll.
        this.targetY = this.selectedIndex / this.columns * (cellHeight + 7) + 10 + 50 - (GameCanvas.hieght / 2 - commandBarHeight);
        if (this.targetY > this.maxScroll) {
            this.targetY = this.maxScroll;
        }

        if (this.targetY < 0) {
            this.targetY = 0;
        }

        // The first and last items jump straight to the target so a wrap does not animate across
        // the grid.
        if (this.selectedIndex == this.itemCount - 1 || this.selectedIndex == 0) {
            this.scrollPos = this.targetY;
        }

    }

    @Override
    public final void init() {
        if (this.alternate) {
            this.itemCount = RoomScreen.slotTypes.length;
        } else {
            this.itemCount = BattleManager.e - RoomScreen.slotTypes.length;
        }

        (new StringBuffer("M: ")).append(this.itemCount);
        totalItems = this.itemCount;
        // Each cell takes cellWidth plus 10 pixels: a 240-pixel screen fits 2 columns, and startX
        // becomes 30 + 40 = 70, the center of the first cell with the spare width split evenly.
        this.columns = GameCanvas.wdith / (cellWidth + 10);
        this.startX = (GameCanvas.wdith - this.columns * (cellWidth + 10) >> 1) + cellWidth / 2;
        GameData.cameraController = new Camera();

        for (int i = 0; i < totalItems; ++i) {
            offsets[i] = columnSpacing * i;
        }

        centerX = GameCanvas.wdith >> 1;
        // The selection starts at the middle entry.
        this.selectedIndex = totalItems / 2;
        this.scrollX = (centerX - offsets[this.selectedIndex]) / 2;
        if (positions == null) {
            positions = new int[]{-50, 100, 190};
        }

        this.centerButton = new MenuItem(Strings.selectLabel(), new InvokeOwnerAction(this));
        this.rightButton = new MenuItem(Strings.backLabel(), new ReloadCacheAction());
        // The visible height below the header, used to derive maxScroll.
        this.scrollX = GameCanvas.hieght - (commandBarHeight + 5);
        // Rows round up, so 7 items in 2 columns take 4 rows.
        this.rows = this.itemCount / this.columns;
        if (this.itemCount % this.columns != 0) {
            ++this.rows;
        }

        // Grid height minus visible height: 4 rows give 4 * 57 + 40 = 268, and with 285 visible
        // pixels the result is negative and clamped to 0.
        this.maxScroll = this.rows * (cellHeight + 7) + 30 + 10 - this.scrollX;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        this.updateScroll();
        super.init();
    }

    @Override
    public final void animateScroll() {
        if (this.scrollPos != this.targetY) {
            // The gap is scaled to sixteenths of a pixel, the whole-pixel part is applied, and the
            // low 4 bits carry over, so each tick covers a quarter of the gap.
            this.scrollStep = this.targetY - this.scrollPos << 2;
            this.scrollRemainder += this.scrollStep;
            this.scrollPos += this.scrollRemainder >> 4;
            this.scrollRemainder &= 15;
        }

    }

    @Override
    public final void handleInput() {
        try {
            super.handleInput();
            // Up and down move by a whole row; going past either end wraps to the last item or to
            // the first.
            if (GameCanvas.inputKey[2]) {
                this.selectedIndex -= this.columns;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.itemCount - 1;
                }

                this.updateScroll();
            }

            if (GameCanvas.inputKey[8]) {
                this.selectedIndex += this.columns;
                if (this.selectedIndex > this.itemCount - 1) {
                    this.selectedIndex = 0;
                }

                this.updateScroll();
            }

            // Left and right step by one and wrap using totalItems, which init sets equal to
            // itemCount.
            if (GameCanvas.inputKey[4]) {
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = totalItems - 1;
                }

                this.scrollX = (centerX - offsets[this.selectedIndex]) / 2;
                this.updateScroll();
            }

            if (GameCanvas.inputKey[6]) {
                ++this.selectedIndex;
                if (this.selectedIndex >= totalItems) {
                    this.selectedIndex = 0;
                }

                this.scrollX = (centerX - offsets[this.selectedIndex]) / 2;
                this.updateScroll();
            }

            resetKeys();
            if (GameCanvas.onTouch) {
                if (!this.dragging) {
                    this.dragStart = this.scrollPos;
                    this.dragging = true;
                }

                // Dragging scrolls relative to the offset captured at drag start, clamped to
                // 0..maxScroll, and does not change the selection.
                this.targetY = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
                if (this.targetY < 0) {
                    this.targetY = 0;
                }

                if (this.targetY > this.maxScroll) {
                    this.targetY = this.maxScroll;
                }
            }

            if (GameCanvas.onClick) {
                this.dragging = false;
                // a short drag counts as a tap on a cell
                if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
                    int top = titleHeight + 5;
                    // The row comes from the scrolled tap height over 57-pixel rows and the column
                    // from the tap x over 90-pixel cells, starting 10 pixels from the left.
                    int index = this.columns * ((this.targetY + GameCanvas.yTouch - top) / (cellHeight + 7)) + (GameCanvas.touchX - 10) / (cellWidth + 10);
                    // Taps outside the items or right of the last column are ignored.
                    if (index < 0 || index >= this.itemCount || (GameCanvas.touchX - 10) / (cellWidth + 10) >= this.columns) {
                        return;
                    }
                    // Tapping the selected cell activates it, preferring the center button and
                    // falling back to the left one.
                    if (index == this.selectedIndex) {
                        MenuItem button = this.centerButton;
                        if (button != null) {
                            button.action.execute();
                        } else if (this.leftButton != null) {
                            this.leftButton.action.execute();
                        }
                    }

                    this.selectedIndex = index;
                }
            }
        } catch (Exception e) {
            // input errors are ignored for this frame
        }

    }

    @Override
    public final void draw(Graphics g) {
        Background.render(g);
        g.t(0, 20, GameCanvas.wdith, GameCanvas.hieght - 20);
        g.translate(0, -this.scrollPos);
        // In alternate mode cell 0 maps to the first entry after the non-alternate range, so the
        // image and name lookups add this offset.
        int firstIndex = 0;
        if (this.alternate) {
            firstIndex = BattleManager.e - RoomScreen.slotTypes.length;
        }

        int index;
        for (index = 0; index < this.itemCount; ++index) {
            int column = index % this.columns;
            int row = index / this.columns;
            int x = this.startX + column * (cellWidth + 10);
            int y = 10 + (cellHeight + 7) * row + 50;
            // The highlight box extends 5 pixels beyond the cell on each side.
            if (index == this.selectedIndex) {
                g.u(3684546);
                g.l(x - cellWidth / 2 - 5, y - cellHeight / 2 - 5, cellWidth + 10, cellHeight + 10);
            }

            g.u(16777215);
            g.l(x - cellWidth / 2 + 1, y - cellHeight / 2 + 1, cellWidth - 2, cellHeight - 2);

            try {
                // Images are looked up by absolute index; a null or out-of-range entry just leaves
                // the white cell.
                Image mapImage = RoomScreen.mapImages[index + firstIndex];
                if (mapImage != null) {
                    // Anchor 3 combines horizontal and vertical centering, so the image and frame
                    // are centered on the cell point.
                    g.drawImage(mapImage, x, y, 3);
                    g.drawImage(RoomScreen.mapFrame, x, y, 3);
                }
            } catch (Exception e) {
            }
        }

        g.t(0, 0, 1000, 1000);
        g.translate(-g.r(), -g.s());
        g.u(1133755);
        g.l(0, 0, GameCanvas.wdith, 20);
        // The header shows a 1-based number and the BattleManager.g entry at the absolute index.
        Fonts.TitleFont.drawString(g, this.selectedIndex + 1 + ". " + BattleManager.g[this.selectedIndex + firstIndex], GameCanvas.wdith >> 1, 2, 2);
        super.draw(g);
    }

    @Override
    public final void tick() {
        this.animateScroll();
    }

    /**
     * Adds the alternate offset to the selection to get an absolute index and sends it through
     * selectMap; a loading dialog is shown first and a wait notice once the request is sent.
     */
    protected final void o() {
        GameCanvas.sendDialogWating(Strings.loadingMessage());
        int firstIndex = 0;
        if (this.alternate) {
            firstIndex = BattleManager.e - RoomScreen.slotTypes.length;
        }

        if (this.selectedIndex < this.itemCount && firstIndex + this.selectedIndex != -1) {
            NetworkClient.getInstance().selectMap((byte) (firstIndex + this.selectedIndex));
            GameCanvas.showNotice(Strings.waitMessage());
        }

    }
}
