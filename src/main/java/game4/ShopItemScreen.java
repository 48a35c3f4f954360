/*
 * Shows a shop grid of items filtered to the player's character type, with name, price and detail
 * text below and the player's money. setItems loads the list and must have filled it before show,
 * which selects through refreshSelection. refreshSelection rebuilds the price text and picks the
 * left buy command from the prices an item has. A tap on the selected cell runs that command.
 * update eases the drawn position scrollPos toward the goal scrollY; both are static and shared,
 * and EquipScreen reads offsetX and offsetY and writes scrollY.
 */
package game4;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class ShopItemScreen extends BaseScreen
{
    /**
     * Used by the one-step key moves to wrap. It starts as the item image height divided by 16 and
     * becomes the filtered list size in setItems.
     */
    private int itemCount;
    private int screenWidth;
    private Vector filteredItems;
    private int selectedIndex;
    /**
     * Items per grid row: 4 on touch devices, 8 otherwise.
     */
    private static int rowsPerPage;
    /**
     * Last list given to setItems; because it is static, the next setItems empties that same
     * Vector before replacing it.
     */
    private static Vector allItems;
    /**
     * Grid row count: the filtered size divided by rowsPerPage, rounded up.
     */
    private static int pageCount;
    /**
     * Horizontal marquee offsets for the detail and price texts when they are too wide;
     * refreshSelection resets both to 0.
     */
    private Bounds nameScroll;
    private Bounds infoScroll;
    /**
     * Cell pitch: 40 on touch devices, 20 otherwise.
     */
    private static int cellSize;
    public static int offsetX;
    public static int offsetY;
    /**
     * Scroll goal in pixels; update eases scrollPos toward it.
     */
    public static int scrollY;
    /**
     * Drawn scroll position; paint translates the grid by its negative.
     */
    private static int scrollPos;
    /**
     * Leftover sixteenths of a pixel, carried between update calls.
     */
    private static int scrollRemainder;
    private static int scrollSpeed;
    /**
     * Set in setItems as rows * cellSize - 70; update clamps scrollPos to it.
     */
    private static int maxScroll;
    private static int dragStartScroll;
    private static boolean dragInit;
    private String itemKey;
    private String itemName;
    private String statusText;
    public static ShopItemScreen instance;
    ItemData2 selectedItem;
    
    public ShopItemScreen() {
        this.screenWidth = GameCanvas.wdith;
        this.filteredItems = new Vector<Object>();
        this.itemCount = ImageBank.itemImage.getHeight() / 16;
        this.nameScroll = new Bounds(0, 1);
        this.infoScroll = new Bounds(0, 1);
        this.itemKey = "";
        this.itemName = "";
        this.statusText = "";
        this.rightCommand = new MenuItem(Strings.closeLabel(), new CloseShopAction(this));
        this.posX = GameCanvas.wdith / 2 - 85;
        this.posY = (GameCanvas.hieght - GameScreen.commandBarHeight) / 2 - 85;
        this.height = 180;
        this.frameStyle = 4;
        this.title = Strings.shopTitle();
        this.layout();
        // Touch layout is 4 cells per row at 40 px with offsets 9 and 5; key layout is 8 per row
        // at 20 px with no offset.
        if (GameCanvas.isTouch) {
            ShopItemScreen.rowsPerPage = 4;
            ShopItemScreen.offsetX = 9;
            ShopItemScreen.offsetY = 5;
            ShopItemScreen.cellSize = 40;
        }
        else {
            ShopItemScreen.rowsPerPage = 8;
            ShopItemScreen.offsetX = 0;
            ShopItemScreen.offsetY = 0;
            ShopItemScreen.cellSize = 20;
        }
    }
    
    /**
     * Offers both buy options through a sub-menu when the item has both prices. It offers only the
     * secondary buy when quantity is -1 but extraCount is set, and the primary buy in every other
     * case, including when nothing is selected.
     */
    private void rebuildCommands() {
        final MenuItem primaryItem = new MenuItem(Strings.buyPrimaryLabel(), new BuyPrimaryAction(this));
        final MenuItem secondaryItem = new MenuItem(Strings.buySecondaryLabel(), new BuySecondaryAction(this));
        final MenuItem menuItem = new MenuItem("Menu", new BuyMenuAction(primaryItem, secondaryItem));
        final ItemData2 item = this.selectedItem;
        if (item != null) {
            final int extraCount = item.extraCount;
            if (extraCount != -1 && item.quantity != -1) {
                this.leftCommand = menuItem;
                return;
            }
            if (item.quantity == -1 && extraCount != -1) {
                this.leftCommand = secondaryItem;
                return;
            }
        }
        this.leftCommand = primaryItem;
    }
    
    /**
     * Requires filteredItems to hold selectedIndex. Builds the name line with kind as the level,
     * then the price line, then rebuilds the commands and resets both marquees.
     */
    private void refreshSelection() {
        this.selectedItem = (ItemData2)this.filteredItems.elementAt(this.selectedIndex);
        this.itemKey = this.selectedItem.describeExtra();
        this.itemName = this.selectedItem.name + " (lvl " + (int)this.selectedItem.kind + ")";
        // The secondary price gets a leading dash only when a primary price is shown, so the dash
        // acts as a separator. For example, quantity 100 and extraCount 5 give 100, the primary
        // unit, -5, then the secondary unit.
        final String secondaryPrice = new StringBuilder().append((this.selectedItem.quantity == -1) ? "" : "-").append(this.selectedItem.extraCount).append(Strings.secondaryUnit()).toString();
        final String string = (this.selectedItem.extraCount == -1) ? "" : secondaryPrice;
        final String primaryPrice = this.selectedItem.quantity + Strings.primaryUnit();
        final String string2 = (this.selectedItem.quantity == -1) ? "" : primaryPrice;
        String string3;
        // A negative expireDays leaves out the day suffix.
        if (this.selectedItem.expireDays >= 0) {
            string3 = "(" + (int)this.selectedItem.expireDays + Strings.dayUnit() + ")";
        }
        else {
            string3 = "";
        }
        this.statusText = Strings.priceLabel() + ": " + string2 + string + string3;
        this.rebuildCommands();
        this.nameScroll.x = 0;
        this.infoScroll.x = 0;
        // The goal is the selected row times 40, using a fixed 4 per row, then capped at index *
        // 40 - 40. So index 5 gives 40 and index 1 gives 0. Index 0 gives -40, which update's
        // clamp on scrollPos holds at 0 on screen.
        ShopItemScreen.scrollY = this.selectedIndex / 4 * 40;
        if (ShopItemScreen.scrollY < 0) {
            ShopItemScreen.scrollY = 0;
        }
        if (ShopItemScreen.scrollY > this.selectedIndex * 40 - 40) {
            ShopItemScreen.scrollY = this.selectedIndex * 40 - 40;
        }
    }
    
    @Override
	public void show(final GameScreen screen) {
        super.show(screen);
        // Starts at the top, then runs refreshSelection, which calls rebuildCommands again for the
        // selected item.
        ShopItemScreen.scrollY = 0;
        this.rebuildCommands();
        this.refreshSelection();
    }
    
    /**
     * Keys 4 and 6 step with wraparound; keys 8 and 2 move a row, clamped to the ends.
     */
    @Override
	public void updateKey() {
        super.updateKey();
        if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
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
            this.selectedIndex += ShopItemScreen.rowsPerPage;
            if (this.selectedIndex > this.itemCount - 1) {
                this.selectedIndex = this.itemCount - 1;
            }
            this.refreshSelection();
        }
        if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            this.selectedIndex -= ShopItemScreen.rowsPerPage;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }
            this.refreshSelection();
        }
        // During a drag, the goal follows the touch delta from the drawn position at the start of
        // the drag, clamped to 0 through (rows - 1) * 40 with a fixed 40 px pitch.
        if (GameCanvas.onTouch) {
            final int pageCount = ShopItemScreen.pageCount;
            if (!ShopItemScreen.dragInit) {
                ShopItemScreen.dragStartScroll = ShopItemScreen.scrollPos;
                ShopItemScreen.dragInit = true;
            }
            ShopItemScreen.scrollY = ShopItemScreen.dragStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (ShopItemScreen.scrollY < 0) {
                ShopItemScreen.scrollY = 0;
            }
            if (ShopItemScreen.scrollY > pageCount * 40 - 40) {
                ShopItemScreen.scrollY = pageCount * 40 - 40;
            }
        }
        // Any click ends a drag. Only a short tap inside the 160 by 80 grid area picks a cell;
        // anything else gives -1 and returns without changing the selection.
        if (GameCanvas.onClick) {
            final int top = this.posY;
            final int left = this.posX;
            ShopItemScreen.dragInit = false;
            int index;
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(left, top + 20, 160, 80)) {
                // The row comes from the scrolled y and the column from x, each divided by
                // cellSize. Example at 20 px and 8 per row, with goal 0, 30 px down and 50 px
                // across: row 1, column 2, index 10.
                index = (ShopItemScreen.scrollY + GameCanvas.yTouch - top - 20) / ShopItemScreen.cellSize * ShopItemScreen.rowsPerPage + (GameCanvas.clickX - left - 8) / ShopItemScreen.cellSize;
            }
            else {
                index = -1;
            }
            if (index == -1) {
                return;
            }
            // A tap on the already selected cell runs the left buy command first.
            if (index == this.selectedIndex && this.leftCommand != null) {
                this.leftCommand.action.run();
            }
            this.selectedIndex = index;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }
            if (this.selectedIndex > this.filteredItems.size() - 1) {
                this.selectedIndex = this.filteredItems.size() - 1;
            }
            this.refreshSelection();
        }
    }
    
    /**
     * Draws the grid, then the money, name, price and detail lines; any exception while painting
     * is printed, and the rest of that frame is skipped.
     */
    @Override
	public void paint(final Graphics graphics) {
        try {
            super.paint(graphics);
            graphics.setColor(3832504);
            graphics.fillRoundRect(this.screenWidth / 2 - 85, this.posY + 23, 170, 78, 6, 6);
            final int selectedIndex = this.selectedIndex;
            final int top = this.posY;
            final int startY = top + 29;
            final int centerX = this.screenWidth / 2;
            final int startX = centerX - 78;
            graphics.setClip(centerX - 80, top + 27, 170, 72);
            graphics.translate(0, -ShopItemScreen.scrollPos);
            graphics.setColor(16767817);
            int column = 0;
            int row = 0;
            for (int i = 0; i < this.filteredItems.size(); ++i) {
                final ItemData2 itemData2 = (ItemData2)this.filteredItems.elementAt(i);
                final int itemX = column * ShopItemScreen.cellSize + startX + ShopItemScreen.offsetX;
                final int itemY = ShopItemScreen.cellSize * row + startY + ShopItemScreen.offsetY;
                if (i == selectedIndex) {
                    final int marginX = GameCanvas.isTouch ? 12 : 2;
                    final int marginY = GameCanvas.isTouch ? 12 : 2;
                    final int boxWidth = GameCanvas.isTouch ? 40 : 20;
                    final int boxHeight = GameCanvas.isTouch ? 40 : 20;
                    graphics.fillRect(itemX - marginX, itemY - marginY, boxWidth, boxHeight);
                    // On key devices, the goal is set so the selected row sits 49 px below the
                    // panel top. For example, a row-2 cell at 20 px pitch lies at top + 69, which
                    // gives a goal of 20.
                    if (!GameCanvas.isTouch) {
                        ShopItemScreen.scrollY = itemY - (top + 49);
                    }
                }
                if (itemData2.exactCount) {
                    graphics.setColor(5612786);
                    graphics.fillRect(itemX, itemY, 16, 16);
                }
                itemData2.drawItem(graphics, itemX, itemY, itemData2.state);
                ++column;
                if (column == ShopItemScreen.rowsPerPage) {
                    ++row;
                    column = 0;
                }
            }
            // Resets the clip and undoes the grid translation by translating back by the current
            // translate y.
            graphics.setClip(0, 0, 1000, 1000);
            graphics.translate(0, -graphics.getTranslateY());
            final int e2 = this.posY;
            final int clipY = e2 + 103;
            final int boxX = this.screenWidth / 2 - 85;
            final PlayerInfo myInfo = TerrainMidlet.myInfo;
            final String string = Strings.moneyLabel() + ": " + myInfo.primaryMoney + Strings.primaryUnit() + "-" + myInfo.secondaryMoney + Strings.secondaryUnit();
            int keyWidth = Fonts.MediumFont.getWidth(this.itemKey);
            int statusWidth = Fonts.MediumFont.getWidth(this.statusText);
            // Texts wider than 155 px advance their marquee through GameUtils.stepBounce, which is
            // passed the width minus 150.
            if (keyWidth > 155) {
                final Bounds nameScroll = this.nameScroll;
                keyWidth -= 150;
                GameUtils.stepBounce(nameScroll, keyWidth);
            }
            if (statusWidth > 155) {
                final Bounds infoScroll = this.infoScroll;
                statusWidth -= 150;
                GameUtils.stepBounce(infoScroll, statusWidth);
            }
            final int keyOffset = this.nameScroll.x;
            final int statusOffset = this.infoScroll.x;
            Fonts.SmallFont.drawString(graphics, string, this.screenWidth / 2, e2 + 102, 3);
            graphics.setColor(2378093);
            graphics.fillRoundRect(boxX, e2 + 117, 170, 16, 6, 6);
            graphics.fillRoundRect(boxX, e2 + 137, 170, 16, 6, 6);
            graphics.fillRoundRect(boxX, e2 + 157, 170, 16, 6, 6);
            // The text bars are clipped from 103 px below the panel top to the panel width, so the
            // shifted marquee text stays inside.
            graphics.setClip(boxX, clipY, 170, this.height);
            final int textX = this.screenWidth / 2 - 79;
            Fonts.LargeFont.drawString(graphics, this.itemName, textX, e2 + 118, 0);
            Fonts.MediumFont.drawString(graphics, this.statusText, textX + statusOffset, e2 + 138, 0);
            Fonts.MediumFont.drawString(graphics, this.itemKey, textX + keyOffset, e2 + 158, 0);
            this.paintBorder(graphics);
        }
        catch (Exception e3) {
            e3.printStackTrace();
        }
    }
    
    /**
     * Moves scrollPos a quarter of the gap toward scrollY on each call, carrying the remainder in
     * sixteenths, then clamps it to 0 through maxScroll; for example, a gap of 40 gives n = 160
     * and a 10 px step.
     */
    @Override
	public void update() {
        super.update();
        if (ShopItemScreen.scrollPos != ShopItemScreen.scrollY) {
            ShopItemScreen.scrollSpeed = ShopItemScreen.scrollY - ShopItemScreen.scrollPos << 2;
            final int n = ShopItemScreen.scrollRemainder + ShopItemScreen.scrollSpeed;
            ShopItemScreen.scrollPos += n >> 4;
            ShopItemScreen.scrollRemainder = (n & 0xF);
        }
        if (ShopItemScreen.scrollPos > ShopItemScreen.maxScroll) {
            ShopItemScreen.scrollPos = ShopItemScreen.maxScroll;
        }
        if (ShopItemScreen.scrollPos < 0) {
            ShopItemScreen.scrollPos = 0;
        }
    }
    
    /**
     * Starts at the first item, keeps only items whose type equals the player's characterType, and
     * recounts rows and maxScroll. It then fills the selection text with a status showing only the
     * primary price, which refreshSelection later replaces.
     */
    public final void setItems(final Vector items) {
        this.selectedIndex = 0;
        // Empties the Vector from the previous call, since allItems still refers to it at this
        // point.
        ShopItemScreen.allItems.removeAllElements();
        ShopItemScreen.allItems = items;
        this.filteredItems.removeAllElements();
        for (int i = 0; i < ShopItemScreen.allItems.size(); ++i) {
            final ItemData2 itemData2 = (ItemData2)ShopItemScreen.allItems.elementAt(i);
            if (itemData2.type == TerrainMidlet.myInfo.characterType) {
                this.filteredItems.addElement(itemData2);
            }
        }
        this.itemCount = this.filteredItems.size();
        // Example on touch: 10 matching items at 4 per row give 2 + 1 = 3 rows, and maxScroll 3 *
        // 40 - 70 = 50.
        ShopItemScreen.pageCount = this.filteredItems.size() / ShopItemScreen.rowsPerPage;
        if (this.filteredItems.size() % ShopItemScreen.rowsPerPage != 0) {
            ++ShopItemScreen.pageCount;
        }
        ShopItemScreen.maxScroll = ShopItemScreen.pageCount * ShopItemScreen.cellSize - 70;
        // elementAt(0) throws when no item matches the character type.
        this.selectedItem = (ItemData2)this.filteredItems.elementAt(this.selectedIndex);
        this.itemKey = this.selectedItem.describeExtra();
        if (this.selectedItem.state > 0) {
            this.itemName = "(+" + this.selectedItem.state + ") " + this.selectedItem.name;
        }
        else {
            this.itemName = this.selectedItem.name;
        }
        this.statusText = "Giá: " + this.selectedItem.quantity + Strings.primaryUnit() + "(" + (int)this.selectedItem.expireDays + "ngày)";
    }
    
    /**
     * There is no empty check here, so elementAt throws when the filtered list is empty.
     */
    public final ItemData2 currentItem() {
        return (ItemData2)this.filteredItems.elementAt(this.selectedIndex);
    }
    static {
        // Defaults in place before any instance exists; allItems starts as an empty Vector so that
        // the first setItems has a list to empty.
        ShopItemScreen.rowsPerPage = 8;
        ShopItemScreen.allItems = new Vector<Object>();
        ShopItemScreen.offsetX = 0;
        ShopItemScreen.offsetY = 0;
        ShopItemScreen.scrollY = 0;
        ShopItemScreen.scrollPos = 0;
        ShopItemScreen.scrollRemainder = 0;
        ShopItemScreen.scrollSpeed = 0;
        ShopItemScreen.maxScroll = 0;
        ShopItemScreen.dragStartScroll = 0;
        ShopItemScreen.dragInit = false;
    }
}
