/*
 * Shows the player's items as a scrolling grid of icons, with three footer rows for the selected
 * item's title, info and description, plus an optional quantity picker. setItems must run before
 * enter or any input, since both read the item at selectedIndex; it also sizes the grid rows and
 * the scroll limit. handleInput moves the selection by keys or taps and calls refreshSelection,
 * which rebuilds the footer text and the soft-key commands. update eases scrollPos toward the
 * target scrollY, and render draws the grid shifted by scrollPos. Layout and scroll values are
 * static, so all instances share them.
 */
package game4;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen extends BaseScreen {

    public static MenuScreen instance;
    /**
     * Index into items of the highlighted cell; each input branch wraps or clamps it before
     * refreshSelection reads it.
     */
    private int selectedIndex;
    /**
     * Count chosen in quantity mode; reset to 1 on each selection refresh and copied into the
     * selected item's maxStack on each step.
     */
    int quantity;
    /**
     * While true, left and right change quantity instead of the selection, and render shows the
     * quantity dialog in place of the coin label.
     */
    boolean quantityMode;
    private int panelWidth;
    Vector items;
    private String description;
    private String title;
    private String info;
    ItemData2 selectedItem;
    /**
     * Item count used for key wrapping; it starts as the item image height in 16-pixel rows until
     * setItems replaces it with the list size.
     */
    private int itemCount;
    MenuItem menuCommand;
    /**
     * Marquee state for a long description; its x is the pixel offset added when the description
     * is drawn.
     */
    private Bounds scrollState;
    /**
     * Number of grid rows, the item count divided by columns and rounded up; it also bounds the
     * drag scroll.
     */
    private static int pageCount;
    /**
     * Pixel pitch of one cell, 40 on touch screens and 20 otherwise; tap positions are divided by
     * it to find the cell.
     */
    private static int cellSize;
    private static int offsetX;
    private static int offsetY;
    /**
     * Target vertical scroll in pixels, set by selection changes, by drags and, without touch, by
     * render from the selected cell's position.
     */
    private static int scrollY;
    /**
     * Scroll actually applied when drawing, eased toward scrollY by update and held within
     * 0..maxScroll.
     */
    private static int scrollPos;
    /**
     * Fraction of the eased step in sixteenths of a pixel, carried between ticks.
     */
    private static int scrollRemainder;
    private static int scrollSpeed;
    /**
     * Largest scrollPos: the total grid height less the 70-pixel visible window.
     */
    private static int maxScroll;
    /**
     * Vector last passed to setItems; tap selection clamps against its size.
     */
    private static Vector allItems = new Vector();
    private static int columns = 8;
    /**
     * scrollPos captured at the start of a drag; dragInit records that it has been taken and is
     * cleared on each click.
     */
    private static int dragStart = 0;
    private static boolean dragInit = false;
    private String countText;

    /**
     * Centres a 170-pixel panel 85 pixels either side of the middle and picks the grid layout:
     * four 40-pixel columns with an inner offset on touch screens, eight 20-pixel columns
     * otherwise.
     */
    public MenuScreen() {
        this.panelWidth = GameCanvas.wdith;
        this.items = new Vector();
        this.itemCount = GameResources.itemImage.getHeight() / 16;
        this.scrollState = new Bounds(0, 1);
        this.description = "";
        this.title = "";
        this.info = "";
        this.quantity = 1;

        menuX = GameCanvas.wdith / 2 - 85;
        menuY = (GameCanvas.hieght - GameScreen.TOP_HEIGHT) / 2 - 85;
        gap = 180;
        visibleRows = 4;
        caption = Strings.getCaption();
        updatePosition();
        if (GameCanvas.isTouch) {
            columns = 4;
            offsetX = 9;
            offsetY = 5;
            cellSize = 40;
        } else {
            columns = 8;
            offsetX = 0;
            offsetY = 0;
            cellSize = 20;
        }
    }

    /**
     * Picks the centre command from which counts the selected item has, with -1 meaning absent.
     * Quantity and extraCount both present give the Menu command that wraps sell and buy, and
     * extraCount alone gives buy. Anything else, or no selection, gives the sell-labelled command.
     * With an item selected it also sets a reset left command, and a select right command only
     * while the item at selectedIndex is dirty.
     */
    private void buildCommands() {
        MenuItem menuBulk = new MenuItem(Strings.getSellLabel(), new BulkSellAction(this));
        MenuItem menuBuy = new MenuItem(Strings.getBuyLabel(), new BulkBuyAction(this));
        MenuItem menuSell = new MenuItem("Menu",
                new CommandMenuAction(this, menuBulk, menuBuy));
        if (this.selectedItem == null) {
            this.centerCommand = menuBulk;
        } else {
            if (this.selectedItem.extraCount != -1 && this.selectedItem.quantity != -1) {
                this.centerCommand = menuSell;
            } else if (this.selectedItem.quantity == -1 && this.selectedItem.extraCount != -1) {
                this.centerCommand = menuBuy;
            } else {
                this.centerCommand = menuBulk;
            }
            this.leftCommand = new MenuItem(Strings.getResetLabel(), new ResetPendingAction(this));
            menuCommand = new MenuItem(Strings.getSelectLabel(), new SelectAction2(this, menuSell, menuBuy, menuBulk));
            if (getSelected().dirty) {
                this.rightCommand = menuCommand;
            } else {
                this.rightCommand = null;
            }
        }
    }

    private void refreshSelection() {
        this.quantity = 1;
        // Clearing every item's maxStack and exactCount drops any pending quantity marks whenever
        // the selection moves.
        for (int i = 0; i < this.items.size(); ++i) {
            ItemData2 itemData2 = (ItemData2) this.items.elementAt(i);
            itemData2.maxStack = 0L;
            itemData2.exactCount = false;
        }
        // Throws if selectedIndex falls outside items.
        this.selectedItem = (ItemData2) this.items.elementAt(this.selectedIndex);
        this.description = this.selectedItem.label;
        if (this.selectedItem.state > 0) {
            this.title = "(+" + this.selectedItem.state + ") " + this.selectedItem.name;
        } else {
            this.title = this.selectedItem.name;
        }
        // A present quantity puts a dash before the extra count, so quantity 5 and extraCount 3
        // read as 5 units then -3 units; either part is blank when it is -1.
        String extra = (this.selectedItem.quantity == -1 ? "" : "-") + this.selectedItem.extraCount + Strings.getExtraUnit();
        if (this.selectedItem.extraCount == -1) {
            extra = "";
        }
        String stock = this.selectedItem.quantity + Strings.getQuantityUnit();
        if (this.selectedItem.quantity == -1) {
            stock = "";
        }
        // Days are shown only when expireDays is positive, and the cast drops any fraction.
        this.countText = this.selectedItem.expireDays > 0 ? "(" + ((int) this.selectedItem.expireDays) + Strings.getDaysUnit() + ")" : "";
        this.info = Strings.getInfoLabel() + ": " + stock + extra + this.countText;
        // Rebuilding here keeps the soft keys in step with the newly selected item.
        buildCommands();
        // Restarts the description marquee from its left edge.
        this.scrollState.x = 0;
        // Index 5 gives row 1 and a target of 40, below the cap of 5*40-40 = 160; index 0 gets a
        // cap of -40, which update's clamp turns into scrollPos 0.
        scrollY = (this.selectedIndex / 4) * 40;
        if (scrollY < 0) {
            scrollY = 0;
        }
        if (scrollY > this.selectedIndex * 40 - 40) {
            scrollY = this.selectedIndex * 40 - 40;
        }
    }

    @Override
    public void enter(GameScreen screen) {
        super.enter(screen);
        scrollY = 0;
        buildCommands();
        refreshSelection();
    }

    @Override
    public void handleInput() {
        super.handleInput();
        if (this.quantityMode) {
            ItemData2 itemData2 = this.getSelected();
            // The left key, or a tap in the 100x200 box left of screen centre, lowers the count
            // and stops at 0, where the item loses its exact mark; clearing the key flag makes one
            // press step once.
            if (GameCanvas.inputKey[4] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200)) {
                GameCanvas.inputKey[4] = false;
                --this.quantity;
                if (this.quantity <= 0) {
                    itemData2.exactCount = false;
                    this.quantity = 0;
                }
                itemData2.maxStack = this.quantity;
            }
            // The right key, or a tap right of centre, raises the count and marks it exact. When
            // stackCount is at most 5 and the count is above 100, it is set back to 100, so from
            // 100 one press gives 101 and the next gives 100.
            if (GameCanvas.inputKey[6] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200)) {
                GameCanvas.inputKey[6] = false;
                if (itemData2.stackCount <= 5L && this.quantity > 100) {
                    this.quantity = 100;
                } else {
                    ++this.quantity;
                }
                itemData2.maxStack = this.quantity;
                itemData2.exactCount = true;
            }
        } else {
            // Left and right step one cell and wrap around the ends; up and down jump a full row
            // of columns and stop at the first or last item.
            if (GameCanvas.inputKey[4]) {
                GameCanvas.inputKey[4] = false;
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.itemCount - 1;
                }
                this.refreshSelection();
            }
            if (GameCanvas.inputKey[6]) {
                GameCanvas.inputKey[6] = false;
                ++this.selectedIndex;
                if (this.selectedIndex > this.itemCount - 1) {
                    this.selectedIndex = 0;
                }
                this.refreshSelection();
            }
            if (GameCanvas.inputKey[8]) {
                GameCanvas.inputKey[8] = false;
                this.selectedIndex += columns;
                if (this.selectedIndex > this.itemCount - 1) {
                    this.selectedIndex = this.itemCount - 1;
                }
                this.refreshSelection();
            }
            if (GameCanvas.inputKey[2]) {
                GameCanvas.inputKey[2] = false;
                this.selectedIndex -= columns;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }
                this.refreshSelection();
            }
            // A drag sets the target to the scroll at drag start plus xTouch - yTouch, clamped to
            // the row range, so with 3 rows the limit is 80.
            if (GameCanvas.onTouch) {
                int rowCount = MenuScreen.pageCount;
                if (!MenuScreen.dragInit) {
                    MenuScreen.dragStart = scrollPos;
                    MenuScreen.dragInit = true;
                }
                scrollY = MenuScreen.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
                if (scrollY < 0) {
                    scrollY = 0;
                }
                if (scrollY > rowCount * 40 - 40) {
                    scrollY = rowCount * 40 - 40;
                }
            }
            if (GameCanvas.onClick) {
                int top = menuY;
                int centerX = menuX;
                int nextIndex = -1;
                // Ending the gesture here lets the next drag capture a fresh start.
                dragInit = false;
                // Counts as a tap only when the two touch coordinates differ by under 10 pixels
                // and the point falls in the 160x80 box starting 20 pixels below menuY.
                if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(centerX, top + 20, 160, 80)) {
                    // The row comes from the scrolled y, and integer division happens before the
                    // multiply. With scrollPos 40, a tap 30 pixels into the grid, cellSize 40 and 4
                    // columns, this gives 4; an x offset of 90 then adds 2.
                    nextIndex = (scrollPos + GameCanvas.yTouch - top - 20) / cellSize * columns;
                    nextIndex += (GameCanvas.pointerX - centerX - 8) / cellSize;
                }
                if (nextIndex == -1) {
                    return;
                }
                // Tapping the cell already selected runs its centre command before the selection
                // is applied again.
                if (nextIndex == this.selectedIndex && this.centerCommand != null) {
                    this.centerCommand.action.run();
                }
                this.selectedIndex = nextIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }
                // Clamps against allItems, whose elements setItems copied into items.
                if (this.selectedIndex > MenuScreen.allItems.size() - 1) {
                    this.selectedIndex = MenuScreen.allItems.size() - 1;
                }
                this.refreshSelection();
            }
        }
    }

    @Override
    public void render(Graphics g) {
        super.render(g);
        int mySelection = this.selectedIndex;
        g.setColor(3832504);
        g.fillRoundRect(this.panelWidth / 2 - 85, menuY + 23, 170, 78, 6, 6);
        int itemX = this.panelWidth / 2 - 78;
        int itemY = menuY + 29;
        // Clipping to the grid window and shifting up by scrollPos lets the rows scroll under the
        // panel.
        g.setClip(itemX - 2, itemY - 2, 170, 72);
        g.translate(0, -scrollPos);
        g.setColor(16767817);
        int column = 0;
        int row = 0;
        // Lays items out row by row, starting a new row after columns cells.
        for (int i = 0; i < this.items.size(); ++i) {
            ItemData2 currentItem = (ItemData2) this.items.elementAt(i);
            int cellX = cellSize * column + itemX + offsetX;
            int cellY = cellSize * row + itemY + offsetY;
            if (i == mySelection) {
                g.fillRect(cellX - (GameCanvas.isTouch ? 12 : 2), cellY - (GameCanvas.isTouch ? 12 : 2), GameCanvas.isTouch ? 40 : 20, GameCanvas.isTouch ? 40 : 20);
                // Without touch, the target follows the drawn cell so that, once eased, the
                // selected row sits 49 pixels below menuY.
                if (!GameCanvas.isTouch) {
                    scrollY = cellY - (menuY + 49);
                }
            }
            // Items with an exact count get a coloured 16x16 backing under the icon.
            if (currentItem.exactCount) {
                g.setColor(5612786);
                g.fillRect(cellX, cellY, 16 , 16 );
            }
            currentItem.drawItem(g, cellX, cellY, currentItem.state);
            if (++column == columns) {
                ++row;
                column = 0;
            }
        }
        // Removes the clip and whatever translation is in place before the footer is drawn.
        g.setClip(0, 0, 1000, 1000);
        g.translate(0, -g.getTranslateY());
        int footercY = menuY + 103;
        int footerX = this.panelWidth / 2 - 85;
        String label = Strings.getStatusLabel() + ": " + TerrainMidlet.myInfo.coins + Strings.getQuantityUnit() + "-" + (TerrainMidlet.myInfo.capacity + Strings.getExtraUnit());
        int textWidth = Fonts.SmallFont.stringWidth(this.description);
        // Descriptions wider than 155 pixels bounce sideways, with textWidth - 150 passed as the
        // travel.
        if (textWidth > 155) {
            GameUtils.stepBounce(this.scrollState, textWidth - 150);
        }
        int offset = this.scrollState.x;
        this.renderBase(g);
        // The quantity dialog takes the place of the coin and capacity label, and its arrows
        // jitter by gameTick % 3.
        if (this.quantityMode) {
            int quantityY = GameCanvas.hieght / 2;
            // the quantity dialog is centred on the screen, while the footer rows below stay at the panel edge
            int quantityX = GameCanvas.wdith / 2;
            GameScreen.drawPanel(quantityX - 75, quantityY - 30, 150, 60, g);
            Fonts.SmallFont.draw(g, Strings.getQuantityTitle(), GameCanvas.hw, quantityY - 15, 2);
            Fonts.SmallFont.draw(g, this.quantity + " " + Strings.getCountUnit(), quantityX, quantityY + 3, 2);
            g.drawRegion(GameMenu2.buttonImages[3], 0, 0, 13, 11, 4, quantityX - 40 + (GameCanvas.gameTick % 3), quantityY + 5, 0);
            g.drawRegion(GameMenu2.buttonImages[3], 0, 0, 13, 11, 7, quantityX + 30 - (GameCanvas.gameTick % 3), quantityY + 5, 0);
        } else {
            Fonts.SmallFont.draw(g, label, this.panelWidth / 2, menuY + 102, 3);
        }
        // Three bars 20 pixels apart hold the title, the info and the clipped, marquee-shifted
        // description.
        g.setColor(2378093);
        g.fillRoundRect(footerX, footercY + 14, 170, 16, 6, 6);
        g.fillRoundRect(footerX, footercY + 34, 170, 16, 6, 6);
        g.fillRoundRect(footerX, footercY + 54, 170, 16, 6, 6);
        Fonts.LargeFont.draw(g, this.title, footerX + 6, footercY + 15, 0);
        Fonts.MediumFont.draw(g, this.info, footerX + 6, footercY + 35, 0);
        g.setClip(footerX, footercY, 170, gap);
        Fonts.MediumFont.draw(g, this.description, footerX + 6 + offset, footercY + 55, 0);
    }

    @Override
    public void update() {
        super.update();
        // move a quarter of the remaining distance per tick, carrying the fraction
        if (scrollPos != scrollY) {
            // Speed is the gap times 4, and the remainder keeps sixteenths: a gap of 40 adds 160
            // and moves 10 pixels with 0 left, then a gap of 30 adds 120, moves 7 and keeps 8.
            MenuScreen.scrollSpeed = (scrollY - scrollPos) << 2;
            scrollRemainder += scrollSpeed;
            scrollPos += scrollRemainder >> 4;
            scrollRemainder &= 15;
        }
        // Clamping after easing keeps the grid in range even when scrollY is negative or past
        // maxScroll.
        if (scrollPos > maxScroll) {
            scrollPos = maxScroll;
        }
        if (scrollPos < 0) {
            scrollPos = 0;
        }
    }

    /**
     * Sets the icon on every item whose bonus equals type, so items sharing a type all receive it.
     */
    public void setItemIcon(long type, Image image) {
        for (int i = 0; i < this.items.size(); ++i) {
            ItemData2 currentItem = (ItemData2) this.items.elementAt(i);
            if (currentItem.bonus == type) {
                currentItem.icon = image;
            }
        }
    }

    /**
     * Resets the selection to the first item, copies the given elements into items and sizes the
     * grid; an empty vector throws at elementAt(0).
     */
    public void setItems(Vector items) {
        this.selectedIndex = 0;
        MenuScreen.allItems = items;
        this.items.removeAllElements();
        for (int i = 0; i < MenuScreen.allItems.size(); ++i) {
            ItemData2 itemData2 = (ItemData2) MenuScreen.allItems.elementAt(i);
            this.items.addElement(itemData2);
        }
        this.itemCount = this.items.size();
        // Rows round up: 10 items in 4 columns give 2 full rows plus one for the remainder, so 3
        // rows and maxScroll 3*40-70 = 50.
        MenuScreen.pageCount = this.items.size() / MenuScreen.columns;
        if (this.itemCount % MenuScreen.columns != 0) {
            ++MenuScreen.pageCount;
        }
        MenuScreen.maxScroll = MenuScreen.pageCount * cellSize - 70;
        this.selectedItem = (ItemData2) this.items.elementAt(this.selectedIndex);
        this.description = this.selectedItem.label;
        if (this.selectedItem.state > 0) {
            this.title = "(+" + this.selectedItem.state + ") " + this.selectedItem.name;
        } else {
            this.title = this.selectedItem.name;
        }
        // Unlike refreshSelection, this info line always shows quantity and days, even when they
        // are -1 or 0.
        this.info = Strings.getInfoLabel() + ": " + this.selectedItem.quantity + Strings.getQuantityUnit() + "(" + ((int) this.selectedItem.expireDays) + Strings.getDaysUnit() + ")";
    }


    /**
     * Reads items at selectedIndex directly rather than the cached selectedItem.
     */
    public ItemData2 getSelected() {
        return (ItemData2) this.items.elementAt(this.selectedIndex);
    }
}
