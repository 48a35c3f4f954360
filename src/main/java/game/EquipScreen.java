/*
 * Shows the player's equip items as a scrollable icon grid, with a detail line for the selected
 * item and the player's balance, and lets the player mark items with a quantity. The list is
 * EquipScreen2.allEquips, which update() re-reads every tick, so removals in reduceTime happen in
 * that shared Vector. update() also sets itemCount, which handleInput uses for wrapping, and eases
 * scrollPos toward scrollTarget. While confirming, left and right input changes amount and writes
 * it into the selected item's maxStack and equipped fields. Grid offsets come from
 * ItemListScreen3's static offsetX and offsetY.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EquipScreen extends BaseScreen {

    public static EquipScreen instance;
    boolean initialized = false;
    Vector items = new Vector();
    public int cursor;
    private ItemData selectedItem;
    private String selectedName;
    private String detailText;
    /**
     * Reset to 0 by clearSelections and by ResetCallback.
     */
    int selectedCount;
    MenuItem2 menuButton;
    private MenuItem2 backButton;

    private int itemCount = 0;
    private int columns = 8;
    private int rowCount3;
    private int rowHeight;
    /**
     * The scroll fields are static, so every instance shares one scroll state.
     */
    private static int scrollTarget;
    private static int scrollPos;
    private static int scrollRemainder;
    private static int scrollDelta;
    private static int scrollMax;
    boolean confirming;
    private MenuItem2 defaultAction;
    private Box scrollSpring = new Box(0, 1);
    /**
     * The quantity shown in the confirm box; handleInput changes it and copies it into the
     * selected item's maxStack.
     */
    long amount = 1L;

    private int touchStartScroll = 0;
    private boolean touchActive = false;

    public EquipScreen() {
        // The panel is 170 px wide, centered horizontally and centered vertically in the space
        // above the command bar.
        panelX = GameCanvas.wdith / 2 - 85;
        panelY = (GameCanvas.hieght - GameScreen2.commandBarHeight) / 2 - 85;
        panelHeight = 180;
        initLayout();
        title = Strings.equipTitle();
        // Touch uses 4 columns of 40 px cells and keys use 6 columns of 28 px cells. The same
        // values drive tap mapping, scrolling and painting.
        if (GameCanvas.isTouch) {
            columns = 4;
            rowHeight = 40;
        } else {
            columns = 6;
            rowHeight = 28;
        }
        defaultAction = new MenuItem2(Strings.selectLabel(), new ToggleSelectionAction(this));
    }

    /**
     * Resets the cursor, rebinds the list and rebuilds the commands; both onOpen and enter run it.
     */
    private void initButtons() {
        cursor = 0;
        busy = false;
        // This clears ItemListScreen3's static scrollTarget when the list was empty before it is
        // rebound.
        if (items.size() == 0)
            ItemListScreen3.scrollTarget = 0;
        items = EquipScreen2.allEquips;
        // rowCount3 is items divided by columns, rounded up: 13 items in 6 columns gives 2 full
        // rows plus 1.
        rowCount3 = items.size() / columns;
        if (items.size() % columns != 0)
            rowCount3++;
        centerCommand = defaultAction;
        backButton = new MenuItem2("Menu", new OpenMenuAction(this));
        menuButton = new MenuItem2(Strings.confirmLabel(), new FlushSelectionAction(this));
        rightCommand = new MenuItem2(Strings.backLabel(), new BackAction(this));
        // refreshDetail reads items.elementAt(cursor), so it is called only for a non-empty list.
        if (items.size() != 0) {
            refreshDetail();
        }
    }

    @Override
    public void onOpen() {
        super.onOpen();
        initButtons();
    }

    @Override
    public void enter(GameScreen2 caller) {
        super.enter(caller);
        initButtons();
    }

    @Override
    public void handleInput() {
        super.handleInput();
        // All the code below reads the item at cursor, so an empty list ignores input.
        if (items.size() == 0)
            return;
        // In quantity mode all input is used up here and the cursor never moves.
        if (confirming) {
            // quantity selection: left lowers, right raises the amount
            ItemData w = getSelected();

            // Matches the left key, or a tap on the left 100 px of a 200 px box centered on the
            // screen.
            if (GameCanvas.inputKey[4] || GameCanvas.onClick &&
                GameCanvas.checkClick(
                    (GameCanvas.wdith / 2) - 100,
                    (GameCanvas.hieght / 2) - 100,
                    100,
                    200
                )) {
                GameCanvas.inputKey[4] = false;
                // Stacks over 5 step by 5 and smaller stacks step by 1. Reaching 0 unmarks the
                // item: with stackCount 12 and amount 5, one press gives amount 0 and equipped
                // false.
                if(w.stackCount > 5){
                    amount = amount - 5 ;
                }else{
                    amount = amount - 1;
                }

                if (amount <= 0) {
                    w.equipped = false;
                    amount = 0;
                }
                w.maxStack = amount;
            }

            if (GameCanvas.inputKey[6] || GameCanvas.onClick &&
                GameCanvas.checkClick(
                    (GameCanvas.wdith / 2),
                    (GameCanvas.hieght / 2) - 100,
                    100,
                    200
                )) {

                GameCanvas.inputKey[6] = false;

                // For stacks over 5, amount 1 jumps to 5 and then steps by 5, stepping back when
                // it passes the stack. With stackCount 12 the sequence is 1, 5, 10, then 15 drops
                // back to 10. Smaller stacks step by 1 up to stackCount.
                if (w.stackCount > 5) {
                    amount += amount == 1 ? 4 : 5;
                    if (amount > w.stackCount) {
                        amount -= 5;
                    }
                } else {
                    if (amount >= w.stackCount) {
                        amount = w.stackCount;
                    } else {
                        amount++;
                    }
                }
                w.maxStack = amount;
                // Every right press marks the item, even when amount is already at its cap.
                w.equipped = true;

                return;
            }
            return;
        }

        // Left and right wrap around itemCount; down and up move one full row and stop at the
        // ends. itemCount comes from the last update(), not from the current list.
        if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            cursor--;
            if (cursor < 0)
                cursor = itemCount - 1;
            refreshDetail();
        }
        if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            cursor++;
            if (cursor > itemCount - 1)
                cursor = 0;
            refreshDetail();
        }
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            cursor += columns;
            if (cursor > itemCount - 1)
                cursor = itemCount - 1;
            refreshDetail();
        }
        if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            cursor -= columns;
            if (cursor < 0)
                cursor = 0;
            refreshDetail();
        }

        // Dragging sets the target to the scroll at drag start plus the difference between xTouch
        // and yTouch, limited to 0..(rowCount3 - 1) * rowHeight.
        if (GameCanvas.onTouch) {
			if (!touchActive) {
				touchStartScroll = scrollPos;
				touchActive = true;
			}
			int delta = GameCanvas.xTouch - GameCanvas.yTouch;
			scrollTarget = touchStartScroll + delta;
			if (scrollTarget < 0)
				scrollTarget = 0;
			int maxScroll = Math.max(0, (rowCount3 - 1) * rowHeight);
			if (scrollTarget > maxScroll)
				scrollTarget = maxScroll;
		}
		if (GameCanvas.onClick) {
            if (GameCanvas.checkClick(panelX, panelY, panelWidth, panelHeight)) {
                int delta = GameCanvas.xTouch - GameCanvas.yTouch;
				touchActive = false;
				int clickInd = -1;
				// Movement under 10 px counts as a tap; larger movement only ends the drag.
				if (Math.abs(delta) < 10) {
                    if (GameCanvas.checkClick(panelX, panelY + 20, 160, 80)) {
                        // The row comes from the scrolled y below the 20 px header and is
                        // multiplied by columns; the column comes from x past an 8 px margin. In
                        // touch mode, with scrollTarget 0, y 50 and x 90: 50 / 40 = 1, times 4 =
                        // 4, plus 90 / 40 = 2, gives index 6.
                        int ind = (scrollTarget
                                + GameCanvas.yTouch
                                - panelY
                                - 20)
                                / rowHeight
                                * columns
                        + (GameCanvas.pointerX - panelX - 8) / rowHeight;
                        clickInd = ind;
                    }
                    if (clickInd == -1) {
                        return;
                    }
                    // Tapping the cell that is already selected runs the center command before the
                    // cursor changes, so the command acts on the current selection.
                    if (clickInd == cursor) {
                        if (centerCommand != null)
                            centerCommand.action.run();
                    }
                    cursor = clickInd;
                    // The clamps keep refreshDetail's elementAt in range when a tap lands past the
                    // last item.
                    if (cursor < 0)
                        cursor = 0;
                    if (cursor > items.size() - 1)
                        cursor = items.size() - 1;
                    refreshDetail();
                }
                return;
            }
        }

    }

    @Override
    public void paintSlide(Graphics g) {
        super.paintSlide(g);

        
        // Draws the grid clipped to the panel and shifted up by scrollPos, then the detail and
        // balance lines, then the quantity box while confirming.
        g.setColor(0x3A7AB8);
        g.fillRoundRect(GameCanvas.wdith / 2 - 85, panelY + 23, 170, 115, 6, 6);
        // item grid
        int y = panelY + 29;
        int baseY = y;
        int baseX = GameCanvas.wdith / 2 - 78;
        g.setClip(GameCanvas.wdith / 2 - 80, panelY + 27, 170, 105);
        g.translate(0, -scrollPos);

        // draw items
        int x = 0;
        int t = 0;
        g.setColor(0xFFDB49);
        for (int i = 0; i < items.size(); i++) {
            ItemData w = (ItemData) items.elementAt(i);
            // Cells are rowHeight square and fill left to right, wrapping after columns cells.
            int ax = x * rowHeight + baseX + ItemListScreen3.offsetX;
            int ay = t * rowHeight + baseY + ItemListScreen3.offsetY;

            if (i == cursor) {
                g.setColor(0xFFDB49);
                if (GameCanvas.isTouch)
                    g.fillRect(ax - 12, ay - 12, 40, 40);
                else
                    g.fillRect(ax - 2, ay - 2, 20, 20);
                // In key mode the scroll target follows the highlighted cell every frame,
                // replacing the target set by refreshDetail.
                if (!GameCanvas.isTouch)
                    scrollTarget = ay - (panelY + 20 + 64);
            }

            // Marked items get a blue square behind their icon.
            if (w.equipped) {
                g.setColor(0x55A4F2);
                g.fillRect(ax , ay , 16, 16);
            }
            w.draw(g, ax, ay, w.count);
            // Items without an icon show 3 - slot dots 4 px apart. On the highlighted cell the
            // dots are black so they stand out against the yellow.
            if (!w.hasIcon) {
                for (int c = 0; c < 3 - w.slot; c++) {
                    if (i != cursor) {
                        g.setColor(0xF9E82D);
                        g.fillRect(ax + (c << 2), ay, 2, 2);
                    } else {
                        g.setColor(0x000000);
                        g.fillRect(ax + (c << 2), ay, 2, 2);
                    }
                }
            }

            x++;
            if (x == columns) {
                t++;
                x = 0;
            }
        }

        paintOverlay(g);

        // reset clip
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        g.translate(0, 0);

        PlayerStats p = TerrainMidlet.myInfo;
        String text = Strings.balanceLabel() + ": " + p.primaryBalance + Strings.primaryCurrency() + "-"
                + p.secondaryBalance + Strings.secondaryCurrency();
        
        Fonts.Font.drawString(g, detailText, GameCanvas.wdith / 2, panelY + 148, 3);
        Fonts.Font.drawString(g, text, GameCanvas.wdith / 2, panelY + 166, 3);

        if (confirming) {
            y = GameCanvas.hieght / 2;
            baseX = GameCanvas.wdith / 2;
            GameScreen2.drawBox(baseX - 75,
                    y - 30, 150, 60, g);
            Fonts.Font.drawString(g, Strings.quantityPrompt(), GameCanvas.hw,
                    y - 15, 2);
            Fonts.Font.drawString(g, amount + " " + Strings.quantityUnit(), baseX,
                    y + 3, 2);

            // The two arrow images sit on either side of the amount and shift by gameTick % 3 px
            // in opposite directions.
            g.drawRegion(GameScreen3.iconImages[3],
                    0, 0, 13, 11, 4, baseX - 40 + GameCanvas.gameTick % 3, y + 5, 0);
            g.drawRegion(GameScreen3.iconImages[3],
                    0, 0, 13, 11, 7, baseX + 30 - GameCanvas.gameTick % 3, y + 5, 0);
        }

    }

    /**
     * Finds the first item whose level matches key (items without an icon) or whose id matches key
     * (items with an icon). It subtracts time from that item's stackCount and removes the item
     * once the count reaches 0. The loop ends right after that match, so the shifted indices left
     * by a removal are never read.
     */
    public final void reduceTime(int key, long time) {
        ItemData w;
        for (int i = 0; i < items.size(); i++) {
            w = (ItemData) items.elementAt(i);
            if (!w.hasIcon) {
                if (w.level == key) {
                    w.stackCount -= time;
                    if (w.stackCount <= 0) {
                        w.stackCount = 0;
                        items.removeElement(w);
                    }
                    break;
                }
            } else {
                if (w.id == key) {
                    w.stackCount -= time;
                    if (w.stackCount <= 0) {
                        w.stackCount = 0;
                        items.removeElement(w);
                    }
                    break;
                }
            }
        }

    }

    @Override
    public void update() {
        super.update();
        // Re-read every tick, so items and EquipScreen2.allEquips stay the same Vector.
        items = EquipScreen2.allEquips;
        itemCount = items.size();
        if (itemCount == 0)
            return;
        // Uses rowCount3 from initButtons. For short lists the result is negative, and the clamps
        // below then settle scrollPos at 0.
        scrollMax = rowCount3 * rowHeight - 110;

        // ease the scroll position toward its target
        if (scrollPos != scrollTarget) {
            // Each tick moves about a quarter of the gap and carries the low 4 bits in
            // scrollRemainder. From 0 toward 100: delta 400 moves 25 with remainder 0; then delta
            // 300 moves 18 and leaves remainder 12.
            scrollDelta = scrollTarget - scrollPos << 2;
            int u = scrollRemainder + scrollDelta;
            scrollPos += u >> 4;
            scrollRemainder = u & 0xf;
        }
        if (scrollPos > scrollMax)
            scrollPos = scrollMax;
        if (scrollPos < 0)
            scrollPos = 0;

        if (confirming) {
            leftCommand = null;
        } else {
            leftCommand = backButton;
        }

    }

    public final void showConfirm(String s) {
        GameCanvas.showConfirmDialog(s,
                new LeaveCommand(this), new ClearAndWaitAction(this));
    }

    /**
     * Matches on level only and returns the first match, or null when nothing matches.
     */
    public final ItemData findItemByKey(int key) {
        for (int i = 0; i < items.size(); i++) {
            ItemData w = (ItemData) items.elementAt(i);
            new StringBuffer("[fe] DB KEY E= ").append(w.level);
            if (w.level == key)
                return w;
        }
        return null;
    }

    public final void showPrompt(String s) {
        GameCanvas.showConfirmDialog(s,
                new ResetCallback(this), new ClearResetAction(this));
    }

    /**
     * Returns null for an empty list; otherwise cursor must be within range.
     */
    public final ItemData getSelected() {
        if (items.size() != 0)
            return (ItemData) items.elementAt(cursor);
        return null;
    }

    /**
     * Unmarks every item and zeroes its chosen quantity and the selection count.
     */
    public final void clearSelections() {
        for (int i = 0; i < items.size(); i++) {
            ((ItemData) items.elementAt(i)).equipped = false;
            ((ItemData) items.elementAt(i)).maxStack = 0L;
        }
        selectedCount = 0;
    }

    /**
     * Rebuilds the detail text for the item at cursor and sets scrollTarget to that row's top, or
     * to the maximum scroll when the row is among the last two. Touch example with 30 items: 8
     * rows, so the maximum is 8 * 40 - 105 = 215. Cursor 9 is row 2, giving 80; cursor 25 is row
     * 6, giving 215.
     */
    public final void refreshDetail() {
        selectedItem = (ItemData) items.elementAt(cursor);

        selectedName = selectedItem.describeSecondaryStats();
        new StringBuffer("[fe] equip Detail= ").append(selectedName);
        // A count above 0 is shown as a "(+n)" prefix before the name.
        if (selectedItem.count > 0)
            detailText = "(+" + selectedItem.count + ") " + selectedItem.name;
        else
            detailText = selectedItem.name;
        
        
        new StringBuffer("[fe] ").append(Strings.expiryLabel()).append(": ").append(selectedItem.expireDays);

        scrollSpring.x = 0;
        int row = cursor / columns;
        int totalRows = (items.size() + columns - 1) / columns;
        int maxScroll = Math.max(0, rowHeight * totalRows - 105);
        int visibleRows = 2;
        if (row >= totalRows - visibleRows) {
            scrollTarget = maxScroll;
        } else {
            scrollTarget = row * rowHeight;
        }
        if (scrollTarget < 0)
            scrollTarget = 0;
        if (scrollTarget > maxScroll)
            scrollTarget = maxScroll;

    }

}
