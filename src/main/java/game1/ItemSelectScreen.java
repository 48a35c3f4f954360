/*
 * Shop screen that shows, in a grid with a cursor, the items passed to setItems whose category
 * matches the player's character type. Below the grid it shows the selected item's title, price
 * and description. Keys and taps move the cursor and call updateDetail, which rebuilds the texts,
 * picks the buy soft key and sets the wanted offset scrollY. update eases scrollPos toward that
 * offset, and render draws the grid shifted by scrollPos while scrolling long texts sideways.
 * setItems must run with at least one matching item before enter, because enter reads the item at
 * the cursor.
 */
package game1;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class ItemSelectScreen extends TransitionScreen {
    public static ItemSelectScreen instance;
    private int cursor;
    ItemStats selectedItem;
    private int screenWidth = GameCanvas.wdith;
    private String priceText;
    private String titleText;
    private String descriptionText;
    /**
     * Static; holds the last Vector given to setItems, which empties the previous one before
     * replacing it.
     */
    private static Vector items = new Vector();
    private Vector selectedItems = new Vector();
    /**
     * scrollPos is the eased offset used for drawing; scrollY is the wanted one and is public, so
     * InventoryScreen can reset it.
     */
    private static int scrollPos;
    /**
     * Used as both cell height and cell width.
     */
    private static int rowHeight;
    private static int pageSize;
    /**
     * Starts as the item sheet width over 16 and is replaced by the filtered count in setItems;
     * key navigation bounds the cursor by it.
     */
    private int pageTotal = ImageStore.itemSheet.getWidth() / 16;
    public static int scrollY;
    private static int columns = 8;
    private static int scrollMax;
    private static int scrollRemainder;
    private static int scrollDelta;
    /**
     * Public cell offsets, also read by InventoryScreen's render; each constructor call sets them.
     */
    public static int colOffsetX;
    public static int rowOffsetY;
    private static int dragStart = 0;
    private static boolean dragging = false;
    private Bounds descriptionScroll;
    private Bounds priceScroll;

    public ItemSelectScreen() {
        this.descriptionScroll = new Bounds(0, 1);
        this.priceScroll = new Bounds(0, 1);
        this.descriptionText = "";
        this.titleText = "";
        this.priceText = "";
        ((TransitionScreen) this).leftSoftKey = new MenuItem(Strings.backLabel(), new ShopCloseAction(this));
        super.cellX = GameCanvas.wdith / 2 - 85;
        super.cellY = (GameCanvas.hieght - BaseScreen2.barHeight) / 2 - 85;
        super.cellWidth = 180;
        super.slotCount = 4;
        super.label = Strings.shopTitle();
        initLayout();

        // Touch screens: 4 columns of 40-pixel cells with offsets 9 and 5; otherwise 8 columns of
        // 20 pixels.
        if (GameCanvas.isTouch) {
            columns = 4;
            colOffsetX = 9;
            rowOffsetY = 5;
            rowHeight = 40;
        } else {
            columns = 8;
            colOffsetX = 0;
            rowOffsetY = 0;
            rowHeight = 20;
        }

    }

    /**
     * quantity holds the coin price and maxMp the gem price, with -1 meaning that currency is not
     * offered. Both prices give a menu of both buy options and the gem price alone gives the gem
     * item. Anything else, including no selection, gives the coin item.
     */
    private void updateSoftKeys() {
        MenuItem coinItem = new MenuItem(Strings.buyWithCoins(), new ConfirmQuitAction(this));
        MenuItem gemItem = new MenuItem(Strings.buyWithGems(), new BuyWithGemsAction(this));
        MenuItem menuItem = new MenuItem("Menu", new BuyMenuAction(coinItem, gemItem));
        if (this.selectedItem != null) {
            if (this.selectedItem.maxMp != -1 && this.selectedItem.quantity != -1) {
                this.centerSoftKey = menuItem;
                return;
            }

            if (this.selectedItem.quantity == -1 && this.selectedItem.maxMp != -1) {
                this.centerSoftKey = gemItem;
                return;
            }
        }

        this.centerSoftKey = coinItem;
    }

    private void updateDetail() {
        this.descriptionText = (this.selectedItem = (ItemStats) this.selectedItems.elementAt(cursor)).description();
        this.titleText = this.selectedItem.name + " (lvl " + (int) this.selectedItem.level + ")";
        // Example: coin price 100, gem price 5 and expireDays 7 give the price label, then 100 and
        // the coin unit, -5 and the gem unit, then 7 days in brackets; the dash appears only with
        // a coin price.
        String gemPart = (this.selectedItem.quantity == -1 ? "" : "-") + this.selectedItem.maxMp + Strings.gemUnit();
        gemPart = this.selectedItem.maxMp == -1 ? "" : gemPart;
        String coinPart = this.selectedItem.quantity == -1 ? "" : this.selectedItem.quantity + Strings.coinUnit();
        String dayPart = this.selectedItem.expireDays >= 0 ? "(" + (int) this.selectedItem.expireDays + Strings.dayUnit() + ")" : "";
        this.priceText = Strings.priceLabel() + ": " + coinPart + gemPart + dayPart;
        this.updateSoftKeys();
        this.descriptionScroll.posX = 0;
        int index = cursor;
        // Scrolls to the top of the cursor's row (4 items per row, 40 pixels high), capped at
        // index * 40 - 40; cursor 5 gives 40, cursor 0 gives -40, which update's clamp turns into
        // 0.
        scrollY = index / 4 * 40;
        if (scrollY < 0) {
            scrollY = 0;
        }

        if (scrollY > index * 40 - 40) {
            scrollY = index * 40 - 40;
        }

    }

    /**
     * Requires setItems first, because updateDetail reads selectedItems at the cursor.
     */
    @Override
    public final void enter(BaseScreen2 previous) {
        super.enter(previous);
        scrollY = 0;
        this.updateSoftKeys();
        this.updateDetail();
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        // Keys 4 and 6 wrap through pageTotal items; keys 8 and 2 move by a row and stop at either
        // end.
        if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            --this.cursor;
            if (this.cursor < 0) {
                this.cursor = this.pageTotal - 1;
            }

            this.updateDetail();
        }

        if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            ++this.cursor;
            if (this.cursor > this.pageTotal - 1) {
                this.cursor = 0;
            }

            this.updateDetail();
        }

        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            this.cursor += columns;
            if (this.cursor > this.pageTotal - 1) {
                this.cursor = this.pageTotal - 1;
            }

            this.updateDetail();
        }

        if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            this.cursor -= columns;
            if (this.cursor < 0) {
                this.cursor = 0;
            }

            this.updateDetail();
        }

        // The drag offset starts from the scroll at drag start and is limited to pageSize * 40 -
        // 40.
        if (GameCanvas.onTouch) {
            int rows = pageSize;

            if (!dragging) {
                dragStart = scrollPos;
                dragging = true;
            }

            scrollY = dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (scrollY < 0) {
                scrollY = 0;
            }

            if (scrollY > rows * 40 - 40) {
                scrollY = rows * 40 - 40;
            }
        }

        if (GameCanvas.onClick) {
            int top = super.cellY;
            int left = super.cellX;
            dragging = false;
            int index;
            // Only a short tap inside the grid selects; drags and other clicks give -1 and return.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(left, top + 20, 160, 80)) {
                int offsetY = scrollPos + GameCanvas.yTouch - top - 20;
                // rowHeight divides both offsets: with 40 pixels and 4 columns, offsetY 45 and an
                // x offset of 90 past the 8-pixel margin give 4 + 2, index 6.
                int rowIndex = offsetY / rowHeight * columns;
                int colIndex = GameCanvas.pointerX - left - 8;
                colIndex /= rowHeight;
                index = rowIndex + colIndex;
            } else {
                index = -1;
            }

            if (index == -1) {
                return;
            }

            // Tapping the selected cell again runs the center soft key, the buy action.
            if (index == this.cursor && this.centerSoftKey != null) {
                this.centerSoftKey.action.execute();
            }

            this.cursor = index;
            if (this.cursor < 0) {
                this.cursor = 0;
            }

            // Taps past the last item land on the last item.
            if (this.cursor > this.selectedItems.size() - 1) {
                this.cursor = this.selectedItems.size() - 1;
            }

            this.updateDetail();
        }

    }

    @Override
    public final void render(Graphics g) {
        // Any exception while drawing is printed and the frame is left partly drawn.
        try {
            super.render(g);
            g.u(3832504);
            g.m(screenWidth / 2 - 85, super.cellY + 23, 170, 78, 6, 6);
            int current = this.cursor;
            int rowTop = super.cellY + 29;
            int left = screenWidth / 2 - 78;
            g.t(screenWidth / 2 - 80, super.cellY + 27, 170, 72);
            g.translate(0, -scrollPos);
            g.u(16767817);

            int col = 0;
            int row = 0;

            for (int i = 0; i < this.selectedItems.size(); ++i) {
                ItemStats item = (ItemStats) this.selectedItems.elementAt(i);
                int x = col * rowHeight + left + colOffsetX;
                int y = rowTop + row * rowHeight + rowOffsetY;
                // Without touch, scrollY is set so the cursor row sits 49 pixels below the panel
                // top.
                if (i == current) {
                    g.l(x - (!GameCanvas.isTouch ? 2 : 12), y - (!GameCanvas.isTouch ? 2 : 12), !GameCanvas.isTouch ? 20 : 40, !GameCanvas.isTouch ? 20 : 40);
                    if (!GameCanvas.isTouch) {
                        scrollY = y - (super.cellY + 49);
                    }
                }

                if (item.stacked) {
                    g.u(5612786);
                    g.l(x, y, 16, 16);
                }

                item.paint(g, x, y, item.slotIndex);
                ++col;
                if (col == columns) {
                    ++row;
                    col = 0;
                }
            }

            g.t(0, 0, 1000, 1000);
            g.translate(0, -g.s());
            int top = super.cellY;
            int detailTop = top + 103;
            int centerX = screenWidth / 2;
            int boxLeft = centerX - 85;

            PlayerInfo info = TerrainMidlet.myInfo;
            String money = Strings.moneyLabel() + ": " + info.coins + Strings.coinUnit() + "-" + info.gems + Strings.gemUnit();
            int descriptionWidth = Fonts.MediumFont.measure(this.descriptionText);
            int priceWidth = Fonts.MediumFont.measure(this.priceText);
            // Texts wider than 155 pixels are passed to stepBounce with their excess past 150, and
            // the resulting posX shifts them sideways.
            if (descriptionWidth > 155) {
                GameUtil.stepBounce(this.descriptionScroll, descriptionWidth - 150);
            }

            if (priceWidth > 155) {
                GameUtil.stepBounce(this.priceScroll, priceWidth - 150);
            }

            int descriptionOffset = this.descriptionScroll.posX;
            int priceOffset = this.priceScroll.posX;
            Fonts.SmallFont.drawText(g, money, screenWidth / 2, top + 102, 3);
            g.u(2378093);
            g.m(boxLeft, top + 117, 170, 16, 6, 6);
            g.m(boxLeft, top + 137, 170, 16, 6, 6);
            g.m(boxLeft, top + 157, 170, 16, 6, 6);
            g.t(boxLeft, detailTop, 170, cellWidth);

            Fonts.LargeFont.drawText(g, this.titleText, centerX - 79, top + 118, 0);
            Fonts.MediumFont.drawText(g, this.priceText, centerX - 79 + priceOffset, top + 138, 0);
            Fonts.MediumFont.drawText(g, this.descriptionText, centerX - 79 + descriptionOffset, top + 158, 0);

            this.renderBase(g);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void update() {
        super.update();

        if (scrollPos != scrollY) {
            // move a quarter of the remaining distance, carrying the fraction in 1/16 steps
            int deiff = scrollY - scrollPos;
            scrollDelta = deiff << 2;
            int next = scrollRemainder + scrollDelta;
            int inc = next >> 4;
            scrollRemainder = next & 15;
            scrollPos += inc;
        }

        // The upper clamp runs first, so a negative scrollMax from few rows ends at 0.
        if (scrollPos > scrollMax) {
            scrollPos = scrollMax;
        }

        if (scrollPos < 0) {
            scrollPos = 0;
        }

    }

    /**
     * Replaces the list, keeps items whose category equals the player's characterType, and resets
     * the cursor to the first kept item.
     */
    public final void setItems(Vector vector) {
        int i = 0;
        this.cursor = 0;
        items.removeAllElements();
        items = vector;
        this.selectedItems.removeAllElements();

        for (; i < items.size(); ++i) {
            ItemStats item = (ItemStats) items.elementAt(i);
            if (item.category == TerrainMidlet.myInfo.characterType) {
                this.selectedItems.addElement(item);
            }
        }

        this.pageTotal = this.selectedItems.size();
        // Ceiling division: 10 kept items in 4 columns of 40 pixels give pageSize 3 and scrollMax
        // 50.
        pageSize = this.selectedItems.size() / columns;
        if (this.selectedItems.size() % columns != 0) {
            ++pageSize;
        }

        scrollMax = pageSize * rowHeight - 70;

        // elementAt(0) throws when no item matches, so at least one match is needed.
        this.descriptionText = (this.selectedItem = (ItemStats) this.selectedItems.elementAt(this.cursor)).description();
        if (this.selectedItem.slotIndex > 0) {
            this.titleText = "(+" + this.selectedItem.slotIndex + ") " + this.selectedItem.name;
        } else {
            this.titleText = this.selectedItem.name;
        }

        // Initial price text with coin price and expiry days; updateDetail rebuilds it on the next
        // cursor change.
        this.priceText = "Giá: " + this.selectedItem.quantity + Strings.coinUnit() + "(" + (int) this.selectedItem.expireDays + "ngày)";
    }

    /**
     * Assumes at least one filtered item.
     */
    public final ItemStats getSelected() {
        return (ItemStats) this.selectedItems.elementAt(this.cursor);
    }
}
