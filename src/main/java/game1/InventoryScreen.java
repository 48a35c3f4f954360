/*
 * Shows the player's equipment items as a scrollable grid with a cursor, the selected item's
 * title, the player's money and a quantity picker. setup runs on enter and reload; it binds items
 * to EquipMenu.allItems and installs the soft keys. handleInput moves the cursor by keys or taps
 * and calls updateDetail, which sets the wanted offset scrollPos. update eases scrollTarget toward
 * that offset, and render draws the grid shifted by scrollTarget. In quantityMode, left and right
 * input change quantity and store it in the selected item instead of moving the cursor.
 */
package game1;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class InventoryScreen extends TransitionScreen {
    public static InventoryScreen instance;
    MenuItem cancelCommand;
    private MenuItem menuCommand;
    int pendingCount;
    public int cursor;
    private ItemStats detailItem;
    private String detailText;
    private String titleText;
    boolean quantityMode;
    private int rowCount;
    /**
     * Refreshed from items.size() in update; key navigation wraps and clamps the cursor by this
     * copy.
     */
    private int itemCount;
    private int columns;
    /**
     * After setup this is the same Vector object as EquipMenu.allItems, so removals in
     * reduceDuration change that shared list too.
     */
    Vector items;
    boolean pending;
    /**
     * Static, so every instance shares them: scrollPos is the wanted offset, scrollTarget the
     * eased one used for drawing, and scrollRemainder the leftover sixteenths of each easing step.
     */
    private static int scrollPos, scrollTarget, scrollRemainder, scrollDelta, scrollMax;
    private int dragStart;
    private boolean dragging;
    private int cellSize;
    private Bounds detailScroll;
    /**
     * Amount picked in quantity mode, from 0 up to the selected item's stock.
     */
    long quantity;
    private MenuItem useCommand;

    /**
     * Touch screens get 4 columns of 40-pixel cells, others 6 columns of 28 pixels, replacing the
     * 8 columns set first.
     */
    public InventoryScreen() {
        super();
        items = new Vector();
        itemCount = 0;
        columns = 8;
        new Vector();
        pending = false;
        detailScroll = new Bounds(0, 1);
        quantity = 1;
        dragStart = 0;
        dragging = false;
        this.cellX = GameCanvas.wdith / 2 - 85;
        this.cellY = (GameCanvas.hieght - BaseScreen2.barHeight) / 2 - 85;
        this.cellWidth = 180;
        initLayout();
        this.label = Strings.inventoryTitle();
        if (GameCanvas.isTouch) {
            columns = 4;
            cellSize = 40;
        } else {
            columns = 6;
            cellSize = 28;
        }
        useCommand = new MenuItem(Strings.useLabel(), new InventoryUseAction(this));
    }

    /**
     * The size test reads the list held before rebinding, so ItemSelectScreen.scrollY is zeroed
     * only when that old list was empty.
     */
    private void setup() {
        this.cursor = 0;
        this.closing = false;
        if (items.size() == 0) {
            ItemSelectScreen.scrollY = 0;
        }

        items = EquipMenu.allItems;
        // Ceiling division: 10 items in 4 columns give rowCount 3.
        rowCount = items.size() / columns;
        if (items.size() % columns != 0) {
            rowCount++;
        }

        this.rightSoftKey = useCommand;
        this.menuCommand = new MenuItem("Menu", new InventoryMenuAction(this));
        this.cancelCommand = new MenuItem(Strings.cancelLabel(), new InventoryCancelAction(this));
        this.leftSoftKey = new MenuItem(Strings.backLabel(), new InventoryCloseAction(this));

        // updateDetail reads elementAt(cursor), which would throw on an empty list.
        if (items.size() != 0) {
            updateDetail();
        }
    }

    @Override
    public final void reload() {
        super.reload();
        this.setup();
    }

    @Override
    public final void enter(BaseScreen2 previous) {
        super.enter(previous);
        this.setup();
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        if (items.size() == 0) {
            return;
        }
        if (!quantityMode) {
            // Key 4 steps back and wraps from the first item to the last; clearing the flag makes
            // one press move the cursor once.
            if (GameCanvas.inputKey[4]) {
                GameCanvas.inputKey[4] = false;
                --this.cursor;
                if (this.cursor < 0) {
                    this.cursor = this.itemCount - 1;
                }

                updateDetail();
            }

            if (GameCanvas.inputKey[6]) {
                GameCanvas.inputKey[6] = false;
                ++this.cursor;
                if (this.cursor > this.itemCount - 1) {
                    this.cursor = 0;
                }

                updateDetail();
            }

            // Key 8 jumps a row forward but stops on the last item rather than wrapping; key 2
            // below stops at 0.
            if (GameCanvas.inputKey[8]) {
                GameCanvas.inputKey[8] = false;
                this.cursor += columns;
                if (this.cursor > this.itemCount - 1) {
                    this.cursor = this.itemCount - 1;
                }

                updateDetail();
            }

            if (GameCanvas.inputKey[2]) {
                GameCanvas.inputKey[2] = false;
                this.cursor -= columns;
                if (this.cursor < 0) this.cursor = 0;

                updateDetail();
            }

            // Dragging offsets the scroll from the position held when the drag began, limited so
            // the last row can reach the top: 3 rows of 40 pixels allow up to 80.
            if (GameCanvas.onTouch) {
                if (!dragging) {
                    dragStart = scrollTarget;
                    dragging = true;
                }

                int dragDelta = GameCanvas.xTouch - GameCanvas.yTouch;
                scrollPos = dragStart + dragDelta;

                if (scrollPos < 0) scrollPos = 0;

                int maxScroll = Math.max(0, (rowCount - 1) * cellSize);
                if (scrollPos > maxScroll) scrollPos = maxScroll;
            }

            if (GameCanvas.onClick) {
                if (GameCanvas.checkClick(cellX, cellY, panelWidth, cellWidth)) {
                    int dragDelta = GameCanvas.xTouch - GameCanvas.yTouch;
                    dragging = false;
                    // Movement of 10 pixels or more counts as a drag and selects nothing.
                    if (Math.abs(dragDelta) >= 10) {
                        return;
                    }
                    // A click outside the cell area keeps index 0, selecting the first item.
                    int itemIndex = 0;

                    if (GameCanvas.checkClick(cellX, cellY + 20, 160, 80)) {
                        // With 40-pixel cells and 4 columns, offsetY 85 and an x offset of 50 past
                        // the 8-pixel margin give row 2 times 4 plus column 1, index 9.
                        int offsetY = scrollPos + GameCanvas.yTouch - cellY - 20;
                        int i = cellSize;
                        int i3 = offsetY / i * columns;
                        int i8 = GameCanvas.pointerX - cellX - 8;
                        int i4 = i8 / i;
                        itemIndex = i3 + i4;
                    }

                    if (itemIndex == -1) return;

                    // Tapping the already selected cell runs the right soft key action before the
                    // cursor is reassigned.
                    if (itemIndex == this.cursor && this.rightSoftKey != null) {
                        this.rightSoftKey.action.execute();
                    }

                    this.cursor = itemIndex;
                    if (this.cursor < 0) {
                        this.cursor = 0;
                    }

                    // A tap past the last item lands on the last item.
                    if (this.cursor > this.items.size() - 1) {
                        this.cursor = this.items.size() - 1;
                    }

                    updateDetail();
                }
            }
        } else {
            ItemStats selected = this.getSelectedItem();
            if (GameCanvas.inputKey[4]
                    || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200)) {
                GameCanvas.inputKey[4] = false;
                // Items with stock above 5 step by 5, others by 1; reaching 0 or below sets 0 and
                // unmarks the item.
                if (selected.stock > 5L) {
                    quantity -= 5L;
                } else {
                    quantity -= 1L;
                }

                if (quantity <= 0L) {
                    selected.stacked = false;
                    quantity = 0L;
                }

                // The picked amount is kept on the item as maxStack.
                selected.maxStack = quantity;
            }

            if (GameCanvas.inputKey[6]
                    || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200)) {
                GameCanvas.inputKey[6] = false;
                long stock = selected.stock;
                // For stock above 5 the first step from 1 adds 4 and later steps add 5, and a step
                // past stock is undone: stock 12 goes 1, 5, 10, then 15 back to 10. Smaller stock
                // adds 1 up to the stock.
                if (stock > 5L) {
                    quantity += quantity != 1L ? 5 : 4;
                    if (quantity > stock) {
                        quantity -= 5L;
                    }
                } else if (quantity >= stock) {
                    quantity = stock;
                } else {
                    quantity += 1;
                }

                selected.maxStack = quantity;
                selected.stacked = true;
            }
        }

    }

    @Override
    public final void render(Graphics g) {
        super.render(g);
        g.u(3832504);
        g.m(GameCanvas.wdith / 2 - 85, this.cellY + 23, 170, 115, 6, 6);
        int top = this.cellY;
        int rowTop = top + 29;
        int centerX = GameCanvas.wdith / 2;
        int left = centerX - 80 + 2;
        g.t(centerX - 80, top + 27, 170, 105);
        // Grid drawing is shifted up by the eased offset; the translate after renderBase undoes
        // it.
        g.translate(0, -scrollTarget);
        g.u(16767817);
        int col = 0;
        int row = 0;

        for (int i = 0; i < this.items.size(); ++i) {
            ItemStats item = (ItemStats) this.items.elementAt(i);
            int x = col * cellSize + left + ItemSelectScreen.colOffsetX;
            int y = rowTop + row * cellSize + ItemSelectScreen.rowOffsetY;
            // The cursor highlight is 20 pixels, or 40 on touch screens. Without touch, the wanted
            // offset places the cursor row 84 pixels below the panel top, which keeps it in view.
            if (i == this.cursor) {
                g.l(x - (!GameCanvas.isTouch ? 2 : 12), y - (!GameCanvas.isTouch ? 2 : 12), !GameCanvas.isTouch ? 20 : 40, !GameCanvas.isTouch ? 20 : 40);
                if (!GameCanvas.isTouch) scrollPos = y - (top + 84);
            }

            if (item.stacked) {
                g.u(5612786);
                g.l(x, y, 16, 16);
            }

            item.paint(g, x, y, item.slotIndex);

            // Non-custom items show 3 minus requiredLevel dots, 4 pixels apart: requiredLevel 1
            // draws 2 dots, at x and x+4, with a different value on the cursor cell.
            if (!item.customIcon)
            {
                for (int dot = 0; dot < 3 - item.requiredLevel; ++dot) {
                    if (i != this.cursor) {
                        g.u(16377901);
                        g.l(x + (dot << 2), y, 2, 2);
                    } else {
                        g.u(0);
                        g.l(x + (dot << 2), y, 2, 2);
                    }
                }
            }

            ++col;
            if (col == columns) {
                ++row;
                col = 0;
            }
        }

        this.renderBase(g);
        g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        g.translate(0, scrollTarget);
        PlayerInfo info = TerrainMidlet.myInfo;
        String money = Strings.moneyLabel() + ": " + info.coins + Strings.coinUnit() + "-" + info.gems + Strings.gemUnit();

        int textY = this.cellY + 148;
        int textX = GameCanvas.wdith / 2;
        Fonts.SmallFont.drawText(g, this.titleText, textX, textY, 3);
        Fonts.SmallFont.drawText(g, money, textX, textY + 18, 3);

        // The picker arrows shift by gameTick % 3 in opposite directions, so they move as ticks
        // advance.
        if (this.quantityMode) {
            textY = GameCanvas.hieght / 2;
            textX = (GameCanvas.wdith / 2);
            BaseScreen2.drawFrame(textX - 75, textY - 30, 150, 60, g);
            Fonts.SmallFont.drawText(g, Strings.quantityPrompt(), GameCanvas.hw, textY - 15, 2);

            Fonts.SmallFont.drawText(g, this.quantity + " " + Strings.itemUnit(), textX, textY + 3, 2);
            g.drawRegion(RoomScreen.tabIcons[3], 0, 0, 13, 11, 4, textX - 40 + GameCanvas.gameTick % 3, textY + 5, 0);
            g.drawRegion(RoomScreen.tabIcons[3], 0, 0, 13, 11, 7, textX + 30 - GameCanvas.gameTick % 3, textY + 5, 0);
        }

    }

    /**
     * Reads items every frame; with none, the scroll and center soft key are left untouched.
     */
    @Override
    public final void update() {
        super.update();
        items = EquipMenu.allItems;
        this.itemCount = items.size();
        if (this.itemCount != 0) {
            // rowCount 3 with 40-pixel cells gives 10; fewer rows give a negative limit, and the
            // clamp to 0 after it wins.
            scrollMax = rowCount * cellSize - 110;

            if (scrollTarget != scrollPos) {
                // move a quarter of the remaining distance, carrying the fraction in 1/16 steps
                int deiff = scrollPos - scrollTarget;
                scrollDelta = deiff << 2;
                // Example: scrollTarget 0 and scrollPos 10 give next 40, step 2 and remainder 8;
                // the next frame again has 32 + 8 = 40, and steps continue until the gap closes.
                int next = scrollRemainder + scrollDelta;
                int inc = next >> 4;
                scrollRemainder = next & 15;
                scrollTarget += inc;
            }
            if (scrollTarget > scrollMax) {
                scrollTarget = scrollMax;
            }

            if (scrollTarget < 0) scrollTarget = 0;

            if (this.quantityMode) {
                this.centerSoftKey = null;
            } else {
                this.centerSoftKey = this.menuCommand;
            }
        }

    }

    /**
     * Lowers the stock of the first match: non-custom items match on price, custom-icon items on
     * itemId. A stock at 0 or below is set to 0 and the item is removed; the break right after
     * keeps the loop from reading shifted indexes.
     */
    public final void reduceDuration(int totalqu, long reduced) {
        for (int i = 0; i < this.items.size(); ++i) {
            ItemStats item = (ItemStats) this.items.elementAt(i);
            if (!item.customIcon) {
                if (item.price == totalqu) {
                    item.stock -= reduced;
                    if (item.stock <= 0L) {
                        item.stock = 0L;
                        this.items.removeElement(item);
                    }
                    break;
                }
            } else if (item.itemId == totalqu) {
                item.stock -= reduced;
                if (item.stock <= 0L) {
                    item.stock = 0L;
                    this.items.removeElement(item);
                }
                break;
            }
        }

    }

    public final void showConfirm(String message) {
        GameCanvas.showYesNoDialog(message, new InventoryConfirmAction(this), new InventoryDeclineAction(this));
    }

    /**
     * Returns the first item whose price field equals itemId, or null when none does.
     */
    public final ItemStats findItemById(int itemId) {
        for (int i = 0; i < this.items.size(); ++i) {
            ItemStats itemStats = (ItemStats) this.items.elementAt(i);
            StringBuffer log = new StringBuffer("[fe] DB KEY E= ");
            int price = itemStats.price;
            log.append(price);
            if (price == itemId) return itemStats;
        }
        return null;
    }

    /**
     * Yes runs ClearSelectionAction, which sends the clear request and resets cursor and
     * pendingCount.
     */
    public final void showPrompt(String message) {
        GameCanvas.showYesNoDialog(message, new ClearSelectionAction(this), new ClearCancelAction(this));
    }

    /**
     * Null for an empty list; otherwise cursor must be in range.
     */
    public final ItemStats getSelectedItem() {
        return this.items.size() != 0 ? (ItemStats) this.items.elementAt(this.cursor) : null;
    }

    public final void clearSelection() {
        for (int i = 0; i < this.items.size(); ++i) {
            ((ItemStats) this.items.elementAt(i)).stacked = false;
            ((ItemStats) this.items.elementAt(i)).maxStack = 0L;
        }

        this.pendingCount = 0;
    }

    /**
     * Needs a non-empty list and an in-range cursor. Adds a (+n) title prefix when slotIndex is
     * above 0. It then targets the cursor row's top while two or more rows follow it, and the
     * bottom limit maxY otherwise.
     */
    public final void updateDetail() {
        this.detailItem = (ItemStats) this.items.elementAt(this.cursor);
        this.detailText = this.detailItem.description();
        new StringBuffer("[fe] equip Detail= ").append(this.detailText);
        if (this.detailItem.slotIndex <= 0) {
            this.titleText = this.detailItem.name;
        } else {
            this.titleText = "(+" + this.detailItem.slotIndex + ") " + this.detailItem.name;
        }

        new StringBuffer("[fe] ").append(Strings.expiryLabel()).append(": ").append(this.detailItem.expireDays);
        detailScroll.posX = 0;
        int selectedRow = this.cursor / columns;
        int totalRows = (items.size() + columns - 1) / columns;
        int maxY = Math.max(0, totalRows * cellSize - 105);

        // Example: 10 items, 4 columns and 40-pixel cells give 3 rows and maxY 15; cursor 2
        // scrolls to 0, cursor 9 to 15.
        if (selectedRow < totalRows - 2) {
            scrollPos = selectedRow * cellSize;
        } else {
            scrollPos = maxY;
        }

        if (scrollPos < 0) scrollPos = 0;
        if (scrollPos > maxY) scrollPos = maxY;
    }
}
