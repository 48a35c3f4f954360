/*
 * Event shop window drawn over the previous screen: a grid of items, the selected item's name,
 * price and description below it, and an optional quantity panel. setItems loads the list, and
 * refreshSelection rebuilds the title, price text and buttons whenever the selection changes.
 * update moves the selection with keys or taps or, while inSubmenu is set, changes the pending
 * quantity stored on the selected item. updateScroll eases the static scrollPos toward
 * scrollOffset, which update, refreshSelection and, on non-touch, paint all set. Grid metrics and
 * scroll state are static, so every ShopMenu shares them.
 */
package game2;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopMenu extends ItemListScreen3 {

    /**
     * Number of grid rows, rounded up from item count over columns in setItems.
     */
    private static int rowCount;
    private static int cellSize;
    private static int gridOffsetX;
    private static int gridOffsetY;
    /**
     * Target scroll offset. scrollPos is the drawn offset that updateScroll eases toward it, and
     * scrollLimit bounds scrollPos from above.
     */
    private static int scrollOffset;
    private static int scrollPos;
    private static int scrollRemainder;
    private static int scrollVelocity;
    private static int scrollLimit;
    public static ShopMenu instance;
    /**
     * Vector last passed to setItems; items2 holds the same elements in a separate vector.
     */
    private static Vector allItems = new Vector();
    private static int columns = 8;
    private static int dragStart = 0;
    private static boolean dragging = false;
    private int selectedIndex5;
    ItemData selectedItem;
    boolean inSubmenu;
    private String selectedBonus;
    /**
     * Event points shown under the grid while the quantity panel is closed.
     */
    public int coins;
    private int screenWidth5 = game2.GameCanvas.wdith;
    Vector items2 = new Vector();
    /**
     * Upper bound for key navigation until setItems replaces it with the item count.
     */
    private int itemCount4 = game2.GameScreen.itemImage.k() / 16;
    /**
     * Horizontal offset for a description too wide for its row.
     */
    private ScrollState descScroll;
    private String description2 = "";
    private String itemTitle = "";
    private String priceText = "";
    /**
     * Pending quantity for the selected item, reset to 1 by refreshSelection.
     */
    int quantity5 = 1;

    /**
     * The window is 180 px wide, with its left edge 85 px left of the screen centre. Because
     * columns and cellSize are static, each new instance sets them again for the current input
     * mode: 4 columns of 40 px on touch, 8 of 20 px otherwise.
     */
    public ShopMenu() {
        this.descScroll = new ScrollState(0, 1);
        this.boxX = game2.GameCanvas.wdith / 2 - 85;
        this.boxY = (game2.GameCanvas.hieght - headerHeight) / 2 - 85;
        this.boxWidth = 180;
        this.visibleRows = 4;
        this.title = "Shop S\u1ef1 Ki\u1ec7n";
        this.initLayout();
        if (game2.GameCanvas.isTouch) {
            columns = 4;
            gridOffsetX = 9;
            gridOffsetY = 5;
            cellSize = 40;
        } else {
            columns = 8;
            gridOffsetX = 0;
            gridOffsetY = 0;
            cellSize = 20;
        }
    }

    private void buildButtons() {
        this.leftButton = new MenuItem("Đổi", new ChangeQuantityAction(this));
        this.rightButton = new MenuItem(Texts.shopRightLabel(), new ToggleActiveAction(this));
    }

    /**
     * Clears maxStack and selected on every item first, so at most one item carries a pending
     * quantity afterwards. items2 must have an element at selectedIndex5, or elementAt throws.
     */
    private void refreshSelection() {
        this.quantity5 = 1;
        for (int i = 0; i < this.items2.size(); ++i) {
            final ItemData itemData = (ItemData)this.items2.elementAt(i);
            itemData.maxStack = 0L;
            itemData.selected = false;
        }
        this.selectedItem = (ItemData)this.items2.elementAt(this.selectedIndex5);
        this.description2 = this.selectedItem.description;
        // A positive index is shown as a prefix, such as (+3), before the item name.
        if (this.selectedItem.index > 0) {
            this.itemTitle = "(+" + this.selectedItem.index + ") " + this.selectedItem.itemName;
        }
        else {
            this.itemTitle = this.selectedItem.itemName;
        }
        final String value = String.valueOf(this.selectedItem.attackBonus) + "\u0111i\u1ec3m";
        String s;
        // The duration part is left out when durability is zero or less.
        if (this.selectedItem.durability <= 0) {
            s = "";
        }
        else {
            s = "(" + (int)this.selectedItem.durability + Texts.durationUnit() + ")";
        }
        this.selectedBonus = s;
        this.priceText = "Gi\u00e1 : " + value + this.selectedBonus;
        this.buildButtons();
        this.descScroll.position = 0;
        // The target is the row of 4 times 40 px, then capped at selectedIndex5 × 40 − 40. Index 9
        // gives 80. Index 0 gives 0 and then −40, which the lower clamp in updateScroll turns into
        // a scrollPos of 0.
        if ((scrollOffset = this.selectedIndex5 / 4 * 40) < 0) {
            scrollOffset = 0;
        }
        if (scrollOffset > this.selectedIndex5 * 40 - 40) {
            scrollOffset = this.selectedIndex5 * 40 - 40;
        }
    }

    /**
     * Remembers the screen to paint underneath and starts offsetX one screen width to the left;
     * paint translates everything it draws by offsetX.
     */
    @Override
    public final void onEnter(final BaseScreen screen) {
        this.screen = screen;
        this.offsetX = -game2.GameCanvas.wdith;
        this.offsetY = 0;
        super.onShow();
        scrollOffset = 0;
        this.buildButtons();
        this.refreshSelection();
    }

    @Override
    public final void update() {

        // Each soft-key branch clears its flag, so one press fires its action once.
        if (game2.GameCanvas.inputKey[5] || isKeyDown((byte)2)) {
            game2.GameCanvas.inputKey[5] = false;
            if (this.centerButton != null && this.centerButton.action != null) {
                this.centerButton.action.run();
            }
        }

        // For the left action the keyReleased[5] test covers both the key and isKeyDown(0); for
        // the right action it covers only isKeyDown(1).
        if ((game2.GameCanvas.inputKey[12] || isKeyDown((byte)0)) && !game2.GameCanvas.keyReleased[5]) {
            game2.GameCanvas.inputKey[12] = false;
            if (this.leftButton != null && this.leftButton.action != null) {
                this.leftButton.action.run();
            }
        }

        if (game2.GameCanvas.inputKey[13] || (isKeyDown((byte)1) && !game2.GameCanvas.keyReleased[5])) {
            game2.GameCanvas.inputKey[13] = false;
            if (this.rightButton != null && this.rightButton.action != null) {
                this.rightButton.action.run();
            }
        }

        // In quantity mode, the arrows, or taps on the left or right half of a 200 px box around
        // the centre, change quantity5 instead of the selection. The item's maxStack mirrors
        // quantity5.
        if (this.inSubmenu) {
            final ItemData baseItem = this.getSelectedItem();
            if (game2.GameCanvas.inputKey[4] || (game2.GameCanvas.onClick && game2.GameCanvas.checkClick(game2.GameCanvas.wdith / 2 - 100, game2.GameCanvas.hieght / 2 - 100, 100, 200))) {
                game2.GameCanvas.inputKey[4] = false;
                // Reaching zero clears selected and holds the quantity at 0, so from 1 a single
                // left press gives 0 and deselects the item.
                if (--this.quantity5 <= 0) {
                    baseItem.selected = false;
                    this.quantity5 = 0;
                }
                baseItem.maxStack = this.quantity5;
            }
            if (game2.GameCanvas.inputKey[6] || (game2.GameCanvas.onClick && game2.GameCanvas.checkClick(game2.GameCanvas.wdith / 2, game2.GameCanvas.hieght / 2 - 100, 100, 200))) {
                game2.GameCanvas.inputKey[6] = false;
                // For items with stackCount of 5 or less, the quantity stops at 100. Otherwise
                // each press adds one.
                if (baseItem.stackCount <= 5L && this.quantity5 >= 100) {
                    this.quantity5 = 100;
                }
                else {
                    ++this.quantity5;
                }
                baseItem.maxStack = this.quantity5;
                // Any increase marks the item selected, which paint shows on its cell.
                baseItem.selected = true;
            }
        }
        else {


            // Left and right wrap around itemCount4; up and down move a whole row of columns and
            // clamp at the ends. Each move calls refreshSelection, which resets the quantity to 1.
            if (game2.GameCanvas.inputKey[4]) {
                game2.GameCanvas.inputKey[4] = false;
                if (--this.selectedIndex5 < 0) {
                    this.selectedIndex5 = this.itemCount4 - 1;
                }
                this.refreshSelection();
            }
            if (game2.GameCanvas.inputKey[6]) {
                game2.GameCanvas.inputKey[6] = false;
                if (++this.selectedIndex5 > this.itemCount4 - 1) {
                    this.selectedIndex5 = 0;
                }
                this.refreshSelection();
            }
            if (game2.GameCanvas.inputKey[8]) {
                game2.GameCanvas.inputKey[8] = false;
                this.selectedIndex5 += columns;
                if (this.selectedIndex5 > this.itemCount4 - 1) {
                    this.selectedIndex5 = this.itemCount4 - 1;
                }
                this.refreshSelection();
            }
            if (game2.GameCanvas.inputKey[2]) {
                game2.GameCanvas.inputKey[2] = false;
                this.selectedIndex5 -= columns;
                if (this.selectedIndex5 < 0) {
                    this.selectedIndex5 = 0;
                }
                this.refreshSelection();
            }
            // The drag range uses a fixed 40 px per row, so with 3 rows scrollOffset stays within
            // 0 to 80. The lower clamp runs first, so with no rows the upper bound of −40 wins.
            if (game2.GameCanvas.onTouch) {
                final int n3 = rowCount * 40;
                if (!dragging) {
                    dragStart = scrollPos;
                    dragging = true;
                }
                if ((scrollOffset = dragStart + (game2.GameCanvas.xTouch - game2.GameCanvas.yTouch)) < 0) {
                    scrollOffset = 0;
                }
                if (scrollOffset > n3 - 40) {
                    scrollOffset = n3 - 40;
                }
            }
            if (game2.GameCanvas.onClick) {
                final int i4 = this.boxY;
                final int n4 = this.boxX;
                int n5 = -1;
                dragging = false;
                // A tap that moves less than 10 px inside the 160 × 80 grid area maps to an index;
                // anything else returns early. Example: cellSize 40, 4 columns, box at (60, 40),
                // scrollPos 0 and a tap at x 110, y 110. The row is (110 − 40 − 20) / 40 = 1 and
                // the column is (110 − 60 − 8) / 40 = 1, so the index is 5.
                if (Math.abs(game2.GameCanvas.xTouch - game2.GameCanvas.yTouch) < 10 && game2.GameCanvas.checkClick(n4, i4 + 20, 160, 80)) {
                    n5 = game2.GameCanvas.yTouch - i4 - 20 + scrollPos;
                    n5 = n5 / cellSize * columns + (game2.GameCanvas.pointerX - n4 - 8) / cellSize;
                }
                if (n5 == -1) {
                    return;
                }
                // Tapping the item that is already selected runs the left button's action before
                // the selection is stored.
                if (n5 == this.selectedIndex5 && this.leftButton != null) {
                    this.leftButton.action.run();
                }
                this.selectedIndex5 = n5;
                if (this.selectedIndex5 < 0) {
                    this.selectedIndex5 = 0;
                }
                // Clamped against allItems, which setItems fills with the same elements as items2.
                if (this.selectedIndex5 > allItems.size() - 1) {
                    this.selectedIndex5 = allItems.size() - 1;
                }
                this.refreshSelection();
            }
        }
    }

    /**
     * Paints the previous screen first, then draws everything else shifted by offsetX.
     */
    @Override
    public void paint(final Graphics g) {
        this.screen.paint(g);
        g.translate(this.offsetX, 0);
        drawWindow(g, this.boxY, this.visibleRows, this.boxWidth, this.title);
        g.u(3832504);
        g.m(this.screenWidth5 / 2 - 85, this.boxY + 23, 170, 78, 6, 6);
        final int selectedIndex = this.selectedIndex5;
        final int boxTop = this.boxY;
        // The grid origin sits 29 px below the box top and 78 px left of the centre. Cells are
        // cellSize apart, plus the touch offsets gridOffsetX and gridOffsetY.
        final int n = boxTop + 29;
        final int n3 = this.screenWidth5 / 2 - 78;
        g.t(this.screenWidth5 / 2 - 80, boxTop + 27, 170, 72);
        // Grid content is shifted up by scrollPos, so the cell y values below are content
        // coordinates.
        g.translate(0, -scrollPos);
        g.u(16767817);
        int n4 = 0;
        int row = 0;
        for (int i = 0; i < this.items2.size(); ++i) {
            final ItemData itemData = (ItemData)this.items2.elementAt(i);
            final int n5 = n4 * cellSize + n3 + gridOffsetX;
            final int n10 = cellSize * row + n + gridOffsetY;
            if (i == selectedIndex) {
                // The highlight starts 12 px before a touch cell or 2 px before a non-touch cell
                // and spans 40 or 20 px.
                final int n8 = n5 - (game2.GameCanvas.isTouch ? 12 : 2);
                final int n9 = n10 - (game2.GameCanvas.isTouch ? 12 : 2);
                g.l(n8, n9, game2.GameCanvas.isTouch ? 40 : 20, game2.GameCanvas.isTouch ? 40 : 20);
                if (!game2.GameCanvas.isTouch) {
                    // On non-touch the target is recomputed every frame as (row − 1) × 20, since
                    // n10 − boxTop − 49 = row × 20 + 29 − 49. Row 3 gives 40, which keeps the
                    // selected row second from the top.
                    scrollOffset = n10 - (boxTop + 49);
                }
            }
            if (itemData.selected) {
                g.u(5612786);
                g.l(n5, n10, 16, 16);
            }
            itemData.drawItem(g, n5, n10, itemData.index);
            ++n4;
            if (n4 == columns) {
                ++row;
                n4 = 0;
            }
        }
        g.t(0, 0, 1000, 1000);
        g.translate(0, -g.s());
        final int n11 = this.boxY;
        final int n12 = n11 + 103;
        int n15 = this.screenWidth5 / 2 - 85;
        final String s = "Điểm sự kiện:" + this.coins;
        // A description wider than 155 px hands its excess over 150 to GameUtil.bounce.
        // descScroll.position is then added to the description's x.
        final int d2 = Fonts.FontSmall.getWidth(this.description2);
        if (d2 > 155) {
            GameUtil.bounce(this.descScroll, d2 - 150);
        }
        final int position = this.descScroll.position;
        this.drawItems(g);
        // The quantity panel takes the place of the event points line while inSubmenu is set.
        if (this.inSubmenu) {
            final int n16 = game2.GameCanvas.hieght / 2;
            n15 = game2.GameCanvas.wdith / 2;
            drawPanel(n15 - 75, n16 - 30, 150, 60, g);
            Fonts.FontSmall.drawString(g, Texts.quantityTitle(), game2.GameCanvas.hw, n16 - 15, 2);
            Fonts.FontSmall.drawString(g, String.valueOf(this.quantity5) + " " + Texts.quantityUnit(), n15, n16 + 3, 2);
            // Two regions of cornerImages[3] with different transforms sit 40 px left and 30 px
            // right of centre. Each shifts by gameTick % 3, between 0 and 2 px, from frame to
            // frame.
            g.drawRegion(MapScreen.cornerImages[3], 0, 0, 13, 11, 4, n15 - 40 + game2.GameCanvas.gameTick % 3, n16 + 5, 0);
            g.drawRegion(MapScreen.cornerImages[3], 0, 0, 13, 11, 7, n15 + 30 - game2.GameCanvas.gameTick % 3, n16 + 5, 0);
        }
        else {
            Fonts.FontSmall.drawString(g, s, this.screenWidth5 / 2, n11 + 102, 3);
        }
        // Three 16 px rows, 20 px apart, hold the title, the price and the description, which is
        // shifted by descScroll.
        g.u(2378093);
        g.m(n15, n11 + 117, 170, 16, 6, 6);
        g.m(n15, n11 + 137, 170, 16, 6, 6);
        g.m(n15, n11 + 157, 170, 16, 6, 6);
        Fonts.FontLarge.drawString(g, this.itemTitle, n15 + 6, n11 + 118, 0);
        Fonts.FontMedium.drawString(g, this.priceText, n15 + 6, n11 + 138, 0);
        g.t(n15, n12, 170, this.boxWidth);
        Fonts.FontMedium.drawString(g, this.description2, n15 + 6 + position, n11 + 158, 0);
    }

    /**
     * For target 40 from 0, the steps are 10, then 7 with remainder 8, then 6, so scrollPos goes
     * 10, 17, 23. The result is then held within 0 to scrollLimit. With touch metrics and 10
     * items, that limit is 3 × 40 − 70 = 50. When the limit is negative, the lower clamp runs last
     * and leaves 0.
     */
    @Override
    public final void updateScroll() {
        super.updateScroll();
        // eases the scroll position toward the target in 1/16 steps
        if (scrollPos != scrollOffset) {
            scrollVelocity = scrollOffset - scrollPos << 2;
            int n = scrollVelocity + scrollRemainder;
            scrollPos += n >> 4;
            scrollRemainder = (n & 0xF);
        }
        if (scrollPos > scrollLimit) {
            scrollPos = scrollLimit;
        }
        if (scrollPos < 0) {
            scrollPos = 0;
        }
    }

    /**
     * Every item with a matching itemId gets the image, not only the first match.
     */
    @Override
    public final void setItemIcon(final long itemId, final Image iconImage) {
        for (int i = 0; i < this.items2.size(); ++i) {
            final ItemData itemData = (ItemData)this.items2.elementAt(i);
            if (itemData.itemId == itemId) {
                itemData.iconImage = iconImage;
            }
        }
    }

    /**
     * Restarts the selection at 0. When a different vector is passed, the previously stored one is
     * emptied before being replaced, and items2 then gets the same element references. The list
     * must not be empty, since element 0 is read right away. For example, 10 items in 8 columns at
     * 20 px give rowCount 2 and scrollLimit 2 × 20 − 70 = −30.
     */
    @Override
    public final void setItems(final Vector allItems) {
        int i = 0;
        this.selectedIndex5 = 0;
        if (ShopMenu.allItems != allItems) {
            ShopMenu.allItems.removeAllElements();
        }
        ShopMenu.allItems = allItems;
        this.items2.removeAllElements();
        while (i < ShopMenu.allItems.size()) {
            this.items2.addElement(ShopMenu.allItems.elementAt(i));
            ++i;
        }
        this.itemCount4 = this.items2.size();
        ShopMenu.rowCount = this.items2.size() / ShopMenu.columns;
        if (this.itemCount4 % ShopMenu.columns != 0) {
            ++ShopMenu.rowCount;
        }
        ShopMenu.scrollLimit = ShopMenu.rowCount * ShopMenu.cellSize - 70;
        this.selectedItem = (ItemData)this.items2.elementAt(this.selectedIndex5);
        this.description2 = this.selectedItem.description;
        if (this.selectedItem.index > 0) {
            this.itemTitle = "(+" + this.selectedItem.index + ") " + this.selectedItem.itemName;
        }
        else {
            this.itemTitle = this.selectedItem.itemName;
        }
        this.priceText = "Giá : " + this.selectedItem.attackBonus + "điểm(" + (int)this.selectedItem.durability + Texts.durationUnit() + ")";
    }


    /**
     * Reads items2 at selectedIndex5 with no range check, so an index outside items2 throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public final ItemData getSelectedItem() {
        return (ItemData)this.items2.elementAt(this.selectedIndex5);
    }
}
