/*
 * Shows the player's owned items as a scrolling grid, with a detail line for the selection, the
 * player's money, and a quantity overlay while claiming is set. update re-reads the shared
 * LargeImage.ownedItems list and eases the drawn scroll position toward a goal. updateKey moves
 * the selection by keys or taps, and refreshSelection recomputes the detail text and the goal. The
 * scroll fields are static, so every instance shares them. Methods that index the list assume it
 * is non-empty and selectedIndex is in range; rebuildCommands, run by show and reload, resets the
 * index to 0.
 */
package game4;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class EquipScreen extends BaseScreen
{
    /**
     * Scroll goal in pixels. It is set by refreshSelection, by touch drags and, on non-touch
     * devices, by paint; update eases scrollTarget toward it.
     */
    private static int scrollOffset;
    /**
     * Scroll position actually drawn: paint translates the grid by its negative, and update clamps
     * it to 0..maxScroll.
     */
    private static int scrollTarget;
    /**
     * Leftover sixteenths of a pixel from the easing step, carried to the next update so that
     * small gaps still close.
     */
    private static int scrollRemainder;
    private static int scrollDelta;
    /**
     * Recomputed in update as pageCount * rowHeight - 110; when that is negative, the later clamp
     * to 0 wins.
     */
    private static int maxScroll;
    public static EquipScreen instance;
    /**
     * Number of grid rows: the item count divided by rowsPerPage, rounded up. It bounds the drag
     * range and maxScroll.
     */
    private int pageCount;
    /**
     * Items per grid row: paint wraps to the next row after this many, and keys 8 and 2 move the
     * selection by it. The 8 set in the constructor is replaced there by 4 or 6.
     */
    private int rowsPerPage;
    /**
     * Copied from the list size in update; the one-step key moves use it to wrap around.
     */
    private int itemCount;
    /**
     * Assigned the LargeImage.ownedItems Vector itself, so removals in consumeItemTime change that
     * shared list.
     */
    Vector items;
    boolean ready;
    public int selectedIndex;
    private MenuItem menuCommand;
    private ItemData2 selectedItem;
    MenuItem detailCommand;
    private String selectedInfo;
    private String selectedName;
    private Bounds scrollAnim;
    /**
     * While true, keys 4 and 6 (or taps on the two screen halves) change claimAmount instead of
     * the selection, and update removes the left command.
     */
    boolean claiming;
    /**
     * Quantity being chosen in the claim overlay; it starts at 1 and is written to the current
     * item's maxStack on each change.
     */
    private long claimAmount;
    private int dragStartScroll;
    private boolean dragInit;
    /**
     * Pixel pitch of a grid cell in both directions: 40 on touch devices, 28 otherwise.
     */
    private int rowHeight;
    int pendingIndex;
    private MenuItem backCommand;
    
    public EquipScreen() {
        this.itemCount = 0;
        this.rowsPerPage = 8;
        this.items = new Vector<Object>();
        new Vector<Object>();
        this.ready = false;
        this.scrollAnim = new Bounds(0, 1);
        this.claimAmount = 1L;
        this.dragStartScroll = 0;
        this.dragInit = false;
        this.posX = GameCanvas.wdith / 2 - 85;
        this.posY = (GameCanvas.hieght - GameScreen.commandBarHeight) / 2 - 85;
        this.height = 180;
        this.layout();
        this.title = Strings.equipTitle();
        // Touch devices get fewer, larger cells: 4 per row at 40 px, against 6 per row at 28 px.
        if (GameCanvas.isTouch) {
            this.rowsPerPage = 4;
            this.rowHeight = 40;
        }
        else {
            this.rowsPerPage = 6;
            this.rowHeight = 28;
        }
        this.backCommand = new MenuItem(Strings.selectLabel(), new SelectItemAction(this));
    }
    
    /**
     * Resets the selection to the first item, points items at the shared owned list and recounts
     * the grid rows; for example, 13 items at 6 per row give 2 full rows plus 1, so 3.
     */
    private void rebuildCommands() {
        this.selectedIndex = 0;
        this.locked = false;
        // This test sees the list held before the reassignment, so the shop's scroll goal is reset
        // only when that old list was empty.
        if (this.items.size() == 0) {
            ShopItemScreen.scrollY = 0;
        }
        this.items = LargeImage.ownedItems;
        this.pageCount = this.items.size() / this.rowsPerPage;
        if (this.items.size() % this.rowsPerPage != 0) {
            ++this.pageCount;
        }
        this.centerCommand = this.backCommand;
        this.menuCommand = new MenuItem("Menu", new EquipMenuAction(this));
        this.detailCommand = new MenuItem(Strings.detailLabel(), new FlushPendingAction(this));
        this.rightCommand = new MenuItem(Strings.closeLabel(), new CloseEquipAction(this));
        // refreshSelection reads element selectedIndex, so it is skipped for an empty list.
        if (this.items.size() != 0) {
            this.refreshSelection();
        }
    }
    
    @Override
	public void reload() {
        super.reload();
        this.rebuildCommands();
    }
    
    @Override
	public void show(final GameScreen screen) {
        super.show(screen);
        this.rebuildCommands();
    }
    
    /**
     * Handles, in order: the claim overlay (which returns early), one-step moves with wraparound
     * on keys 4 and 6, row moves on keys 8 and 2, touch dragging, and taps.
     */
    @Override
	public void updateKey() {
        super.updateKey();
        if (this.items.size() == 0) {
            return;
        }
        if (this.claiming) {
            final ItemData2 currentItem = this.currentItem();
            if (GameCanvas.inputKey[4] || (GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200))) {
                GameCanvas.inputKey[4] = false;
                // Items holding more than 5 step down by 5, others by 1; reaching 0 or below pins
                // the amount at 0 and unmarks the item.
                if (currentItem.stackCount > 5L) {
                    this.claimAmount -= 5L;
                }
                else {
                    --this.claimAmount;
                }
                if (this.claimAmount <= 0L) {
                    currentItem.exactCount = false;
                    this.claimAmount = 0L;
                }
                currentItem.maxStack = this.claimAmount;
            }
            if (GameCanvas.inputKey[6] || (GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200))) {
                GameCanvas.inputKey[6] = false;
                final long stackCount = currentItem.stackCount;
                // Large stacks step up by 5, or by 4 from the starting 1, so amounts land on
                // multiples of 5; a step past the stack is undone. Example with a stack of 12: 1,
                // 5, 10, then 15 is undone back to 10.
                if (stackCount > 5L) {
                    this.claimAmount += ((this.claimAmount != 1L) ? 5 : 4);
                    if (this.claimAmount > stackCount) {
                        this.claimAmount -= 5L;
                    }
                }
                else if (this.claimAmount >= stackCount) {
                    this.claimAmount = stackCount;
                }
                else {
                    ++this.claimAmount;
                }
                currentItem.maxStack = this.claimAmount;
                currentItem.exactCount = true;
            }
            // Returning here keeps the arrow keys from also moving the selection while claiming.
            return;
        }
        if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            // Stepping before the first item wraps to the last one, and stepping past the last
            // wraps back to the first.
            if (--this.selectedIndex < 0) {
                this.selectedIndex = this.itemCount - 1;
            }
            this.refreshSelection();
        }
        if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            if (++this.selectedIndex > this.itemCount - 1) {
                this.selectedIndex = 0;
            }
            this.refreshSelection();
        }
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            // Jumps a whole grid row, clamped to the last or first item rather than wrapping.
            this.selectedIndex += this.rowsPerPage;
            if (this.selectedIndex > this.itemCount - 1) {
                this.selectedIndex = this.itemCount - 1;
            }
            this.refreshSelection();
        }
        if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            this.selectedIndex -= this.rowsPerPage;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }
            this.refreshSelection();
        }
        // While the finger is down, the goal follows the touch delta from where the drawn position
        // stood when the drag began, clamped to 0 through (pageCount - 1) * rowHeight.
        if (GameCanvas.onTouch) {
            final int pageCount = this.pageCount;
            // dragInit latches the start position once per drag; a click inside the panel clears
            // it.
            if (!this.dragInit) {
                this.dragStartScroll = EquipScreen.scrollTarget;
                this.dragInit = true;
            }
            EquipScreen.scrollOffset = this.dragStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (EquipScreen.scrollOffset < 0) {
                EquipScreen.scrollOffset = 0;
            }
            final int max = Math.max(0, (pageCount - 1) * this.rowHeight);
            if (EquipScreen.scrollOffset > max) {
                EquipScreen.scrollOffset = max;
            }
        }
        if (GameCanvas.onClick && GameCanvas.checkClick(this.posX, this.posY, this.width, this.height)) {
            // A release that moved less than 10 px counts as a tap that picks a cell.
            final int dragDistance = GameCanvas.xTouch - GameCanvas.yTouch;
            this.dragInit = false;
            if (Math.abs(dragDistance) < 10) {
                int index = 0;
                if (GameCanvas.checkClick(this.posX, this.posY + 20, 160, 80)) {
                    // The row comes from the scrolled y and the column from x, each divided by the
                    // cell pitch. Example at 40 px and 4 per row, with goal 0, 50 px below the
                    // grid top and 90 px right of its left inset: row 1, column 2, index 6.
                    index = (EquipScreen.scrollOffset + GameCanvas.yTouch - this.posY - 20) / this.rowHeight * this.rowsPerPage + (GameCanvas.clickX - this.posX - 8) / this.rowHeight;
                }
                if (index == -1) {
                    return;
                }
                // Tapping the already selected item runs the center command before the index is
                // reassigned.
                if (index == this.selectedIndex && this.centerCommand != null) {
                    this.centerCommand.action.run();
                }
                this.selectedIndex = index;
                if (index < 0) {
                    this.selectedIndex = 0;
                }
                // A tap past the last item lands on the last item.
                if (this.selectedIndex > this.items.size() - 1) {
                    this.selectedIndex = this.items.size() - 1;
                }
                this.refreshSelection();
            }
        }
    }
    
    /**
     * Draws the grid clipped to its window and shifted up by scrollTarget, then the detail and
     * money lines, then the claim overlay when claiming.
     */
    @Override
	public void paint(final Graphics graphics) {
        super.paint(graphics);
        graphics.setColor(3832504);
        graphics.fillRoundRect(GameCanvas.wdith / 2 - 85, this.posY + 23, 170, 115, 6, 6);
        final int top = this.posY;
        final int startY = top + 29;
        final int centerX = GameCanvas.wdith / 2;
        final int startX = centerX - 78;
        graphics.setClip(centerX - 80, top + 27, 170, 105);
        graphics.translate(0, -EquipScreen.scrollTarget);
        graphics.setColor(16767817);
        int column = 0;
        int row = 0;
        for (int i = 0; i < this.items.size(); ++i) {
            final ItemData2 itemData2 = (ItemData2)this.items.elementAt(i);
            // Cells run left to right at rowHeight pitch, shifted by the shop screen's public
            // offsets. These are 9 and 5 once a ShopItemScreen has been built on a touch device,
            // and 0 otherwise.
            final int itemX = column * this.rowHeight + startX + ShopItemScreen.offsetX;
            final int itemY = this.rowHeight * row + startY + ShopItemScreen.offsetY;
            if (i == this.selectedIndex) {
                // The highlight box starts 12 px left of and above the cell on touch devices, 2 px
                // otherwise.
                final int marginX = GameCanvas.isTouch ? 12 : 2;
                final int marginY = GameCanvas.isTouch ? 12 : 2;
                final int boxWidth = GameCanvas.isTouch ? 40 : 20;
                final int boxHeight = GameCanvas.isTouch ? 40 : 20;
                graphics.fillRect(itemX - marginX, itemY - marginY, boxWidth, boxHeight);
                // On key devices, painting also sets the scroll goal so the selected row sits 84
                // px below the panel top. For example, a row-3 cell at 28 px pitch with zero
                // offset is at top + 113, which gives a goal of 29.
                if (!GameCanvas.isTouch) {
                    EquipScreen.scrollOffset = itemY - (top + 84);
                }
            }
            // Items marked exactCount, meaning chosen with a quantity, get a filled square behind
            // the icon.
            if (itemData2.exactCount) {
                graphics.setColor(5612786);
                graphics.fillRect(itemX, itemY, 16, 16);
            }
            itemData2.drawItem(graphics, itemX, itemY, itemData2.state);

            if (!itemData2.useIcon) {
                // one dot per missing duration step
                for (int dot = 0; dot < 3 - itemData2.duration; ++dot) {
                    // Dots are 2 px squares 4 px apart, drawn black on the selected cell; duration
                    // 1 gives 2 dots, and 3 or more gives none.
                    if (i != this.selectedIndex) {
                        graphics.setColor(16377901);
                        graphics.fillRect(itemX + 4 * dot, itemY, 2, 2);
                    }
                    else {
                        graphics.setColor(0);
                        graphics.fillRect(itemX + 4 * dot, itemY, 2, 2);
                    }
                }
            }
            ++column;
            // After rowsPerPage cells, the next item starts a new row at column 0.
            if (column == this.rowsPerPage) {
                ++row;
                column = 0;
            }
        }
        this.paintBorder(graphics);
        graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        graphics.translate(0, 0);
        final PlayerInfo myInfo = TerrainMidlet.myInfo;
        final String string = Strings.moneyLabel() + ": " + myInfo.primaryMoney + Strings.primaryUnit() + "-" + myInfo.secondaryMoney + Strings.secondaryUnit();
        Fonts.SmallFont.drawString(graphics, this.selectedInfo, GameCanvas.wdith / 2, this.posY + 148, 3);
        Fonts.SmallFont.drawString(graphics, string, GameCanvas.wdith / 2, this.posY + 166, 3);
        // The claim overlay shows the amount between two arrow images that shift by gameTick % 3
        // (0 to 2 px) in opposite directions.
        if (this.claiming) {
            final int centerY = GameCanvas.hieght / 2;
            final int dialogX = GameCanvas.wdith / 2;
            GameScreen.paintBox(dialogX - 75, centerY - 30, 150, 60, graphics);
            Fonts.SmallFont.drawString(graphics, Strings.quantityTitle(), GameCanvas.hw, centerY - 15, 2);
            Fonts.SmallFont.drawString(graphics, this.claimAmount + " " + Strings.quantityUnit(), dialogX, centerY + 3, 2);
            graphics.drawRegion(Assets.uiImages[3], 0, 0, 13, 11, 4, dialogX - 40 + GameCanvas.gameTick % 3, centerY + 5, 0);
            graphics.drawRegion(Assets.uiImages[3], 0, 0, 13, 11, 7, dialogX + 30 - GameCanvas.gameTick % 3, centerY + 5, 0);
        }
    }
    
    /**
     * Re-reads the shared list on each call, recomputes maxScroll, and moves the drawn position a
     * quarter of the remaining gap toward the goal, keeping the remainder in sixteenths.
     */
    @Override
	public void update() {
        super.update();
        this.items = LargeImage.ownedItems;
        this.itemCount = this.items.size();
        if (this.itemCount == 0) {
            return;
        }
        EquipScreen.maxScroll = this.pageCount * this.rowHeight - 110;
        if (EquipScreen.scrollTarget != EquipScreen.scrollOffset) {
            // Example: goal 100 and position 0 give n = 400, a 25 px step and remainder 0; the
            // next gap of 75 gives n = 300, an 18 px step and remainder 12.
            EquipScreen.scrollDelta = EquipScreen.scrollOffset - EquipScreen.scrollTarget << 2;
            final int n = EquipScreen.scrollRemainder + EquipScreen.scrollDelta;
            EquipScreen.scrollTarget += n >> 4;
            // The arithmetic shift and the mask split n exactly into 16 * step + remainder, so
            // negative gaps ease the same way.
            EquipScreen.scrollRemainder = (n & 0xF);
        }
        // maxScroll is applied first, so a negative maxScroll leaves the position at 0.
        if (EquipScreen.scrollTarget > EquipScreen.maxScroll) {
            EquipScreen.scrollTarget = EquipScreen.maxScroll;
        }
        if (EquipScreen.scrollTarget < 0) {
            EquipScreen.scrollTarget = 0;
        }
        if (this.claiming) {
            this.leftCommand = null;
            return;
        }
        this.leftCommand = this.menuCommand;
    }
    
    /**
     * Subtracts amount from the stack of the first item whose key matches id; the key is level for
     * items without useIcon and bonus for the rest. At 0 or below, the stack is pinned to 0 and
     * the item is removed from the shared list. Only the first match changes, and no match changes
     * nothing.
     */
    public final void consumeItemTime(final int id, final long amount) {
        for (int i = 0; i < this.items.size(); ++i) {
            final ItemData2 selectedItem = (ItemData2)this.items.elementAt(i);
            if (!selectedItem.useIcon) {
                if (selectedItem.level != id) {
                    continue;
                }
                selectedItem.stackCount -= amount;
                if (selectedItem.stackCount <= 0L) {
                    selectedItem.stackCount = 0L;
                    this.items.removeElement(selectedItem);
                    return;
                }
                return;
            }
            else {
                if (selectedItem.bonus != id) {
                    continue;
                }
                selectedItem.stackCount -= amount;
                if (selectedItem.stackCount <= 0L) {
                    selectedItem.stackCount = 0L;
                    this.items.removeElement(selectedItem);
                    return;
                }
                return;
            }
        }
    }
    
    public final void confirmAction(final String s) {
        GameCanvas.showConfirm(s, new ConfirmYesAction(this), new ConfirmNoAction(this));
    }
    
    /**
     * Linear search that returns the first item whose level equals the argument, or null.
     */
    public final ItemData2 findItemById(final int i) {
        for (int j = 0; j < this.items.size(); ++j) {
            final ItemData2 e = (ItemData2)this.items.elementAt(j);
            new StringBuffer("[fe] DB KEY E= ").append(e.level);
            if (e.level == i) {
                return e;
            }
        }
        return null;
    }
    
    /**
     * Asks for confirmation; the yes action requests item code 2 and resets the selection indices.
     */
    public final void confirmUse(final String s) {
        GameCanvas.showConfirm(s, new ClearSelectionAction2(this), new ConfirmUseNoAction(this));
    }
    
    /**
     * Returns null for an empty list; otherwise elementAt throws when selectedIndex is out of
     * range.
     */
    public final ItemData2 currentItem() {
        if (this.items.size() == 0) {
            return null;
        }
        return (ItemData2)this.items.elementAt(this.selectedIndex);
    }
    
    /**
     * Unmarks every item, zeroes its chosen quantity, then resets pendingIndex.
     */
    public final void clearSelection() {
        for (int i = 0; i < this.items.size(); ++i) {
            ((ItemData2)this.items.elementAt(i)).exactCount = false;
            ((ItemData2)this.items.elementAt(i)).maxStack = 0L;
        }
        this.pendingIndex = 0;
    }
    
    /**
     * Requires a non-empty list and a valid selectedIndex. Builds the detail line, with a (+state)
     * prefix when state is positive. Sets the scroll goal to the selected row's top, except that
     * the last two rows use the bottom-most position.
     */
    public final void refreshSelection() {
        this.selectedItem = (ItemData2)this.items.elementAt(this.selectedIndex);
        this.selectedName = this.selectedItem.describeExtra();
        new StringBuffer("[fe] equip Detail= ").append(this.selectedName);
        if (this.selectedItem.state > 0) {
            this.selectedInfo = "(+" + this.selectedItem.state + ") " + this.selectedItem.name;
        }
        else {
            this.selectedInfo = this.selectedItem.name;
        }
        new StringBuffer("[fe] ").append(Strings.expiryLabel()).append(": ").append(this.selectedItem.expireDays);
        this.scrollAnim.x = 0;
        // Example at 4 per row and 40 px with 20 items: 5 rows, so max is 95. Index 9 is row 2,
        // giving a goal of 80; index 13 is row 3, one of the last two rows, giving 95.
        final int currentRow = this.selectedIndex / this.rowsPerPage;
        final int n = (this.items.size() + this.rowsPerPage - 1) / this.rowsPerPage;
        final int max = Math.max(0, this.rowHeight * n - 105);
        if (currentRow >= n - 2) {
            EquipScreen.scrollOffset = max;
        }
        else {
            EquipScreen.scrollOffset = currentRow * this.rowHeight;
        }
        // The goal ends up clamped to 0 through max, and max itself is never negative.
        if (EquipScreen.scrollOffset < 0) {
            EquipScreen.scrollOffset = 0;
        }
        if (EquipScreen.scrollOffset > max) {
            EquipScreen.scrollOffset = max;
        }
    }
}
