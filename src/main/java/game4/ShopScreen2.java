/*
 * Shop screen on a SlideScreen that shows item types in a grid and lets the player pick a quantity
 * to buy. All item data lives in the static items Vector set by setItems; position in it serves as
 * both grid index and type id. In buying mode update steps buyCount by the item's group and
 * recomputes total, and buy checks money and points, records the count as equipped and sends the
 * purchase when total is positive.
 */
package game4;

import java.util.Vector;

public final class ShopScreen2 extends SlideScreen {

    public static ShopScreen2 instance;
    /**
     * Grid over the item icons; its cursor is the selected index into items and stays null until
     * setItems runs.
     */
    private static GridScroller itemMenu;
    private static Vector items = new Vector();
    /**
     * True while the quantity dialog is open; update then changes buyCount instead of moving the
     * grid.
     */
    boolean buying;
    private String infoText;
    /**
     * Quantity in the dialog, read by BuyItemAction when the purchase is made.
     */
    static int buyCount;
    /**
     * Cost last computed by computeTotal; buy sends only when it is above 0.
     */
    private static int total;
    private MenuItem buyButton;

    public ShopScreen2() {
        // The left command, labelled buy, runs LoanAction; the right, labelled sell, runs
        // ToggleFlagAction2.
        leftCommand = new MenuItem(Strings.getBuyLabel(), new LoanAction(this));
        buyButton = new MenuItem(Strings.getSellLabel(), new ToggleFlagAction2(this));
        rightCommand = buyButton;
        new MenuItem(Strings.getBackLabel(), new EmptyAction());
    }

    /**
     * Sets quantity from counts[i] for the item at index ids[i] for the first count pairs, then
     * replaces money and points; both arrays need at least count entries.
     */
    public static void restore(byte count, byte[] ids, byte[] counts, long money, long points) {
        for (int i = 0; i < count; i++) {
            getItem(ids[i]).quantity = counts[i];
        }
        TerrainMidlet.myInfo.money = money;
        TerrainMidlet.myInfo.points = points;
    }

    /**
     * Replaces the item list and rebuilds this screen's grid and GameMenu2.panel from the item
     * types, with different grid arguments on touch; it must run before enter, update or render,
     * which all read itemMenu.
     */
    public static void setItems(Vector p) {
        items = p;
        int[] icons = new int[items.size()];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = ShopScreen2.getItem(i).type;
        }
        if (!GameCanvas.isTouch) {
            itemMenu = new GridScroller(icons, 6, 3);
        } else {
            itemMenu = new GridScroller(icons, 4, 2);
        }
        int[] icons2 = new int[items.size()];
        for (int i = 0; i < icons2.length; i++) {
            icons2[i] = ShopScreen2.getItem(i).type;
        }
        if (!GameCanvas.isTouch) {
            GameMenu2.panel = new GridScroller(icons2, 5, 3);
        } else {
            GameMenu2.panel = new GridScroller(icons2, 4, 2);
        }
    }

    /**
     * Every item's used resets to 0, then each non-negative entry of p adds one to the item at
     * that index and negative entries are skipped; for p = {3, 3, -1}, item 3 ends with used 2.
     */
    public static void updateCounts(int[] p) {
        for (int i = 0; i < items.size(); i++) {
            ShopScreen2.getItem(i).used = 0;
        }
        for (int i = 0; i < p.length; i++) {
            if (p[i] >= 0) {
                ShopScreen2.getItem(p[i]).used++;
            }
        }
    }

    /**
     * Rewrites p in place and returns it. Its last four slots follow items 12 to 15: -2 when that
     * item's quantity is positive, else -1; any other non-negative slot naming an item with
     * quantity 0 or less becomes -2. For p = {5, 0, 0, 0, 0} with item 5 at 0 and items 12 to 15
     * at 1, 0, 0, 0, the result is {-2, -2, -1, -1, -1}. p needs four or more entries and items
     * sixteen or more.
     */
    public static int[] applyLocks(int[] p) {

        if (ShopScreen2.getItem(12).quantity > 0) {
            p[p.length - 4] = -2;
        } else {
            p[p.length - 4] = -1;
        }
        if (ShopScreen2.getItem(13).quantity > 0) {
            p[p.length - 3] = -2;
        } else {
            p[p.length - 3] = -1;
        }
        if (ShopScreen2.getItem(14).quantity > 0) {
            p[p.length - 2] = -2;
        } else {
            p[p.length - 2] = -1;
        }
        if (ShopScreen2.getItem(15).quantity > 0) {
            p[p.length - 1] = -2;
        } else {
            p[p.length - 1] = -1;
        }
        for (int i = 0; i < p.length; i++) {
            if (p[i] >= 0 && ShopScreen2.getItem(p[i]).quantity <= 0) {
                p[i] = -2;
            }
            if (i == p.length - 1) {
                if (ShopScreen2.getItem(15).quantity <= 0) {
                    p[i] = -1;
                }
                continue;
            }
            if (i == p.length - 2) {
                if (ShopScreen2.getItem(14).quantity <= 0) {
                    p[i] = -1;
                }
                continue;
            }
            if (i == p.length - 3) {
                if (ShopScreen2.getItem(13).quantity <= 0) {
                    p[i] = -1;
                }
                continue;
            }
            if (i == p.length - 4) {
                if (ShopScreen2.getItem(12).quantity <= 0) {
                    p[i] = -1;
                }
                continue;
            }
        }
        return p;
    }

    /**
     * Needs setItems to have built itemMenu.
     */
    public static ItemType getSelected() {
        return (ItemType) items.elementAt(itemMenu.cursor);
    }

    /**
     * Quantities by item index for the grid painter, with the first two forced to -1; with one
     * item the write to index 1 throws, so two or more are needed unless the list is empty.
     */
    public static int[] getCounts() {
        int[] quants = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            quants[i] = ShopScreen2.getItem(i).quantity;
            quants[0] = -1;
            quants[1] = -1;
        }
        return quants;
    }

    /**
     * Clears every item's equipped count and the total.
     */
    public static void resetCart() {
        for (int i = 0; i < items.size(); i++) {
            ShopScreen2.getItem(i).equipped = 0;
        }
        total = 0;
    }

    public static ItemType getItem(int index) {
        return (ItemType) items.elementAt(index);
    }

    /**
     * The item at index costs q times price and every other item with equipped above 0 costs
     * equipped times price; a product of exactly -1, as with price -1 and count 1, is replaced by
     * the same count times value. For index 2 at price 50 with q 3, plus item 4 equipped 2 at
     * price 10, total is 170.
     */
    private static void computeTotal(int index, int q) {
        total = 0;
        int i = 0;
        while (i < items.size()) {
            if (i == index) {
                int p = q * ShopScreen2.getItem(i).price;
                if (p == -1) {
                    p = q * ShopScreen2.getItem(i).value;
                }
                total += p;
            } else if (ShopScreen2.getItem(i).equipped > 0) {
                int p = ShopScreen2.getItem(i).equipped * ShopScreen2.getItem(i).price;
                if (p == -1) {
                    p = ShopScreen2.getItem(i).equipped * ShopScreen2.getItem(i).value;
                }
                total += p;
            }
            ++i;
        }
    }

    @Override
    public final void enter(GameScreen prev) {
        super.enter(prev);
        // Centres the grid: width 240 and viewWidth 200 give menuX 20.
        menuX = GameCanvas.wdith - itemMenu.viewWidth >> 1;
        // Places the grid 80 pixels above half of the height left after the panel.
        menuY = (GameCanvas.hieght - GameScreen.panelHeight) / 2 - 80;
        if (!GameCanvas.isTouch) {
            gap = 157;
            visibleRows = 3;
        } else {
            visibleRows = 4;
            gap = 177;
        }
        caption = Strings.getShopTitle();
    }

    /**
     * Outside buying, input goes to the grid; in the dialog, keys 4 and 6 or taps on the arrow
     * areas step buyCount by the item's group.
     */
    @Override
    public final void update() {
        if (!buying) {
            itemMenu.update();
        } else {
            int _x;
            int _y;
            if (GameCanvas.inputKey[4]) {
                buyCount -= ShopScreen2.getSelected().group;
                // buyCount never drops below one group.
                if (buyCount < ShopScreen2.getSelected().group) {
                    buyCount = ShopScreen2.getSelected().group;
                }
                ShopScreen2.computeTotal(itemMenu.cursor, buyCount);
            }
            if (GameCanvas.inputKey[6]) {
                buyCount += ShopScreen2.getSelected().group;
                // The cap keeps the held total at 99: with group 5 and 90 held, 5 plus 5 is
                // clamped to 9.
                if (buyCount > 99 - ShopScreen2.getSelected().quantity) {
                    buyCount = 99 - ShopScreen2.getSelected().quantity;
                }
                ShopScreen2.computeTotal(itemMenu.cursor, buyCount);
            }
            if (GameCanvas.onClick) {
                // Hit areas match the arrows drawn by render: dialog left at (width - 140) / 2 and
                // 27 below its top.
                _x = GameCanvas.wdith - 140 >> 1;
                _y = 27 + (GameCanvas.hieght - 80 >> 1);
                if (GameCanvas.checkClick(_x + 45, _y, 40, 40)) {
                    buyCount -= ShopScreen2.getSelected().group;
                    if (buyCount < ShopScreen2.getSelected().group) {
                        buyCount = ShopScreen2.getSelected().group;
                    }
                    ShopScreen2.computeTotal(itemMenu.cursor, buyCount);
                }
                // The += moves _x to the right arrow 115 pixels from the dialog's left.
                if (GameCanvas.checkClick((_x += 115), _y, 40, 40)) {
                    buyCount += ShopScreen2.getSelected().group;
                    if (buyCount > 99 - ShopScreen2.getSelected().quantity) {
                        buyCount = 99 - ShopScreen2.getSelected().quantity;
                    }
                    ShopScreen2.computeTotal(itemMenu.cursor, buyCount);
                }
            }
        }
        super.update();
        GameScreen.refreshScreen();
    }

    @Override
    public final void render(javax.microedition.lcdui.Graphics g) {
        super.render(g);
        int _x = menuX;
        int _y = menuY;
        // Grid sits 25 pixels below menuY to leave room for the caption.
        itemMenu.paint(_x, _y + 25, g, ShopScreen2.getCounts());
        Strings.getUnlimitedLabel();
        String tempPrice = "";
        String tempValue = "";
        // Unlimited items show the unlimited label and text instead of prices.
        if (ShopScreen2.getSelected().unlimited) {
            tempPrice = Strings.getUnlimitedLabel() + ": ";
            tempValue = Strings.getUnlimitedText();
        } else {
            // A price or value of -1 means none and is left out; price 50 and value 2 give 50 plus
            // currency, then -2 and the alternate unit.
            tempPrice = ShopScreen2.getSelected().price == -1 ? "" : ShopScreen2.getSelected().price + Strings.getCurrencyUnit();
            tempValue = ShopScreen2.getSelected().value == -1 ? "" : (ShopScreen2.getSelected().price == -1 ? "" : "-") + ShopScreen2.getSelected().value + " " + Strings.getAltUnit();
        }
        infoText = tempPrice + tempValue;
        g.u(2509680);
        // Touch layouts push the info block 20 pixels lower.
        int offset = GameCanvas.isTouch ? 20 : 0;
        Fonts.SmallFont.drawText(g, TerrainMidlet.myInfo.money + Strings.getCurrencyUnit() + "-" + TerrainMidlet.myInfo.points + Strings.getAltUnit(), GameCanvas.wdith / 2, menuY + 88 + offset + 2, 3);
        if (!GameCanvas.isTouch) {
            g.m(menuX - 2, menuY + 105 + offset, 124, 46, 6, 7);
        } else {
            g.m(menuX - 2, menuY + 105 + offset, 164, 46, 6, 7);
        }
        Fonts.MediumFont.drawText(g, ShopScreen2.getItem(itemMenu.cursor).name, menuX + 5, menuY + 107 + offset, 0);
        Fonts.MediumFont.drawText(g, infoText, menuX + 4, menuY + 121 + offset, 0);
        Fonts.MediumFont.drawText(g, ShopScreen2.getSelected().quantity <= 0 ? "" : Strings.getQuantityLabel() + ": " + ShopScreen2.getSelected().quantity + " " + Strings.getUnitName(), menuX + 4, menuY + 135 + offset, 0);
        // The dialog is not drawn for types 36 and 37, even in buying mode.
        if (buying && ShopScreen2.getSelected().type != 36 && ShopScreen2.getSelected().type != 37) {
            int _x2 = GameCanvas.wdith - 140 >> 1;
            int _y2 = GameCanvas.hieght - 80 >> 1;
            int index = itemMenu.cursor;
            GameScreen.drawBox(_x2 - 5, _y2, 150, 75, g);
            Fonts.SmallFont.drawText(g, Strings.getBuyDialogTitle(), GameCanvas.hw, _y2 + 7, 2);
            ShopScreen2.getItem(index).paintSelf(g, _x2 + 20, _y2 + 25);
            Fonts.SmallFont.drawText(g, buyCount + " " + Strings.getUnitName(), _x2 + 70, _y2 + 25, 0);
            // Totals are buyCount times price and value, each omitted when -1 and joined by a
            // slash when both exist.
            Fonts.SmallFont.drawText(g, (ShopScreen2.getItem(index).price == -1 ? "" : buyCount * ShopScreen2.getItem(index).price + Strings.getCurrencyUnit()) + (ShopScreen2.getItem(index).value == -1 ? "" : (ShopScreen2.getItem(index).price == -1 ? "" : "/") + buyCount * ShopScreen2.getItem(index).value + " luong"), GameCanvas.hw, _y2 + 52, 2);
            // Arrows jitter by gameTick % 3 pixels, the left one moving right and the right one
            // left.
            g.drawRegion(GameMenu2.buttonImages[3], 0, 0, 13, 11, 4, _x2 + 45 + GameCanvas.gameTick % 3, _y2 + 27, 0);
            g.drawRegion(GameMenu2.buttonImages[3], 0, 0, 13, 11, 7, _x2 + 115 - GameCanvas.gameTick % 3, _y2 + 27, 0);
        }
        // GameScreen's own rendering runs last so it draws over the shop.
        renderBase(g);
    }

    @Override
    public final void onLeave() {
        super.onLeave();
        itemMenu.applyScroll();
    }

    /**
     * type is used as an index into items, while equipped is added to the grid's selected item.
     */
    public final void buy(byte toNickID, byte type, byte count) {
        ShopScreen2.computeTotal(type, count);
        // Refuses when price or value times count exceeds money or points; buying mode then stays
        // on.
        if (ShopScreen2.getItem(type).price * count > TerrainMidlet.myInfo.money || ShopScreen2.getItem(type).value * count > TerrainMidlet.myInfo.points) {
            GameCanvas.sendDialog(Strings.getNotEnoughMoney());
            return;
        }
        ShopScreen2.getSelected().equipped += count;
        new StringBuffer("[lt] TONG TIEN= ").append(total);
        // Sends and clears the cart and canvas only when total is positive and visibleRows is
        // above 0; otherwise the equipped count stays for the next total.
        if (total > 0 && visibleRows > 0) {
            Game.getInstance().sendBuy(toNickID, type, count);
            ShopScreen2.resetCart();
            GameCanvas.clean();
        }
        if (buying) {
            buying = false;
        }
    }
}
