/*
 * Twelve-cell item grid, 4 columns of square cells, drawn under menu text lines, an optional
 * countdown, the player's coins and gold, and the shared effects. The constructor sizes and places
 * the grid from the canvas size, and show empties the cells and the effect list. updateInput moves
 * the selected index by keys or touch, and update ticks the blink counter, timer, slots and
 * effects. Tapping the already selected cell runs the left command. buildCommands picks the soft
 * keys from closed.
 */
package game2;

import java.util.Vector;

public final class MenuScreen extends BaseScreen {

    public static MenuScreen instance;
    public static String[] menuItems;
    public static GameTimer timer;
    int unused;
    public int selected;
    public boolean closed;
    boolean blinking;
    public ItemSlot[] slots;
    /**
     * Navigation and painting loop over slotCount, while the slots array and update use a literal
     * 12, so the two must stay equal.
     */
    private int slotCount = 12;
    public int[] slotIds;
    int blinkTimer;
    /**
     * Y of the first row's cell centers, not its top edge.
     */
    private int gridY;
    /**
     * X of the first column's cell centers, not its left edge.
     */
    private int gridX;
    private int cellSize;
    private int columns;

    public MenuScreen() {
        slotIds = new int[slotCount];
        blinkTimer = 0;
        if (GameCanvas.wdith >= 240) {
            cellSize = 50;
        } else {
            cellSize = 40;
        }
        columns = 4;
        // Centers the 4-column grid and moves to the first cell center; for example width 240
        // gives cellSize 50 and (240-200)/2+25 = 45.
        gridX = (GameCanvas.wdith - cellSize * columns) / 2 + cellSize / 2;
        gridY = 70;
        if (GameCanvas.wdith <= GameCanvas.hieght) {
            gridY = 70;
        } else {
            gridY = 40;
        }
        gridY += cellSize / 2;
        // Narrow screens override the value above; for example width 176 gives cellSize 40 and
        // gridY 20+25 = 45.
        if (GameCanvas.wdith < 200) {
            gridY = cellSize / 2 + 25;
        }
        buildCommands();
    }

    @Override
	public final void show() {
        // Assigns a new empty list to the shared GameScreen.effects field.
        GameScreen.effects = new Vector();
        // The slots array is first allocated here, so paint, update and findSlot need show to have
        // run.
        slotIds = new int[slotCount];
        slots = new ItemSlot[12];
        closed = false;
        unused = 0;
        buildCommands();
        super.show(GameCanvas.cScreen);
    }

    @Override
	public final void updateInput() {
        super.updateInput();
        if (!closed) {
            final boolean[] inputKey = GameCanvas.inputKey;
            // Keys 4 and 6 step by one cell and wrap, so key 4 from cell 0 goes to 11.
            if (inputKey[4]) {
                inputKey[4] = false;
                if (--selected < 0) {
                    selected = slotCount - 1;
                }
            }
            if (inputKey[6]) {
                inputKey[6] = false;
                if (++selected > slotCount - 1) {
                    selected = 0;
                }
            }
            // Keys 8 and 2 jump a row of 4 and clamp instead of wrapping; key 8 from cell 10 gives
            // 14, clamped to 11.
            if (inputKey[8]) {
                inputKey[8] = false;
                if ((selected += columns) > slotCount - 1) {
                    selected = slotCount - 1;
                }
            }
            if (inputKey[2]) {
                inputKey[2] = false;
                if ((selected -= columns) < 0) {
                    selected = 0;
                }
            }
            if (GameCanvas.onClick) {
                // grid cell under the touch point
                final int colOffset = GameCanvas.touchX - gridX + cellSize / 2;
                // Adding half a cell turns the center-based gridX into a left edge. With gridX 45,
                // cellSize 50 and touchX 130 the offset is 110, column 2. Touches left or right of
                // the grid return.
                if (colOffset < 0 || colOffset / cellSize >= columns) {
                    return;
                }
                // The row uses the same half-cell shift, and integer division truncates toward
                // zero, so a touch less than one cell above the first row still gives row 0.
                final int touched = colOffset / cellSize + (GameCanvas.yTouch - gridY + cellSize / 2) / cellSize * columns;
                // Only -1 returns here; other negatives are clamped to 0 below, and indices past
                // the last cell to 11.
                if (touched == -1) {
                    return;
                }
                // A second tap on the selected cell runs the left command before the selection is
                // stored.
                if (touched == selected && this.leftCommand != null) {
                    this.leftCommand.action.run();
                }
                if ((selected = touched) < 0) {
                    selected = 0;
                }
                if (selected > slotCount - 1) {
                    selected = slotCount - 1;
                }
            }
        }
    }

    @Override
	public final void paint(final javax.microedition.lcdui.Graphics g) {
        Backdrop.draw(g);
        for (int i = 0; i < menuItems.length; ++i) {
            Fonts.FontSmall.drawString(g, MenuScreen.menuItems[i], GameCanvas.wdith / 2, i * 20 + 5, 3);
        }
        if (MenuScreen.timer != null) {
            MenuScreen.timer.draw(g);
        }
        // row and col walk the cells in reading order, with col back to 0 and row advanced after
        // every 4 cells.
        for (int row = 0, col = 0, i = 0; i < slotCount; ++i) {
            final int x = this.gridX + col * this.cellSize;
            final int y = this.gridY + row * this.cellSize;
            // The highlight box is drawn first, reaching 2 px past Resources.cellImage.m() on each
            // side, then the slot or empty cell is drawn over it; it is hidden once closed.
            if (i == this.selected && !this.closed) {
                g.u(3374591);
                g.l(x - 2 - Resources.cellImage.m() / 2, y - 2 - Resources.cellImage.m() / 2, Resources.cellImage.m() + 4, Resources.cellImage.m() + 4);
            }
            final ItemSlot slot;
            if ((slot = this.slots[i]) != null) {
                slot.draw(g, x, y);
            } else {
                g.drawImage(Resources.cellImage, x, y, 3);
            }
            if (++col == this.columns) {
                ++row;
                col = 0;
            }
        }
        final PlayerState info = TerrainMidlet.myInfo;
        Fonts.FontNormal.drawString(g, new StringBuffer().append(info.coins).append(" ").append(Strings.coinUnit()).append(" - ").append(info.gold).append(" ").append(Strings.goldUnit()).toString(), 5, GameCanvas.hieght - footerHeight - 20, 0);
        for (int i = 0; i < GameScreen.effects.size(); ++i) {
            ((Effect) GameScreen.effects.elementAt(i)).draw(g);
        }
        super.paint(g);
    }

    @Override
	public final void update() {
        // The counter only advances while blinking; at 20 ticks both the counter and the flag
        // reset.
        if (blinking && ++blinkTimer == 20) {
            blinkTimer = 0;
            blinking = false;
        }
        if (MenuScreen.timer != null) {
            MenuScreen.timer.tick();
            // The timer is dropped once its seconds go below 0, which also stops paint drawing it.
            if (MenuScreen.timer.seconds < 0) {
                MenuScreen.timer = null;
            }
        }
        for (int i = 0; i < 12; ++i) {
            final ItemSlot slot;
            if ((slot = this.slots[i]) != null) {
                slot.update();
            }
        }
        int i = 0;
        while (i < GameScreen.effects.size()) {
            ((Effect) GameScreen.effects.elementAt(i)).update();
            ++i;
        }
    }

    /**
     * Linear search returning the first non-null slot whose iconId equals n, or null when none
     * match.
     */
    public final ItemSlot findSlot(final int n) {
        for (int i = 0; i < this.slots.length; ++i) {
            final ItemSlot slot;
            if ((slot = this.slots[i]) != null && slot.iconId == n) {
                return slot;
            }
        }
        return null;
    }

    /**
     * When closed, there is a center menu command and no right command. When open, there is no
     * center command and the right command resets the screen. The left select command is rebuilt
     * in both cases.
     */
    public final void buildCommands() {
        if (closed) {
            this.centerCommand = new MenuItem(Strings.menuLabel(), new MainMenuAction());
        } else {
            this.centerCommand = null;
        }
        this.leftCommand = new MenuItem(Strings.selectLabel(), new SlotSelectAction(this));
        if (!closed) {
            this.rightCommand = new MenuItem("Xong", new ResetScreenAction(this));
        } else {
            this.rightCommand = null;
        }
    }
}
