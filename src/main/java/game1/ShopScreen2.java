/*
 * Runs the item shop: a static item list shared with other screens, a scroll list for picking an
 * entry, and a buy dialog for choosing a quantity. setItems has to run before the screen is used,
 * since selection, rendering and purchase all read the list and menu it creates. In buy mode the
 * left and right keys or two tap targets step amount and recalculate total; purchase then checks
 * coins and gold, sends the order and resets totals. applyServerResult writes counts and balances
 * back from the server.
 */
package game1;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class ShopScreen2 extends TransitionScreen {
    public static ShopScreen2 instance;
    private static ScrollList menu;
    /**
     * Item entries indexed by position, read through itemAt and selectedItem.
     */
    private static Vector items = new Vector();
    private String detailText;
    private MenuItem buyButton;
    /**
     * Quantity in the buy dialog, read by the buy callback and passed on to purchase.
     */
    static int amount;
    /**
     * Running cost computed by recalcTotal.
     */
    private static int total;
    boolean buyMode;

    public ShopScreen2() {
        leftCommand = new MenuItem(Strings.getBuyLabel(), new StartBattleAction(this));
        this.buyButton = new MenuItem(Strings.getSellLabel(), new ToggleFlagAction(this));
        rightCommand = this.buyButton;
        new MenuItem(Strings.getCancelLabel(), new EmptyAction());
    }

    public static void applyServerResult(byte by, byte[] byArray, byte[] byArray2, long l, long l2) {
        int n = 0;
        // by is the number of entries; each position pairs an item index in byArray with its new
        // count in byArray2.
        while (n < by) {
            ShopScreen2.itemAt(byArray[n]).count = byArray2[n];
            ++n;
        }
        TerrainMidlet.myInfo.coins = l;
        TerrainMidlet.myInfo.gold = l2;
    }

    public static void setItems(Vector vector) {
        items = vector;
        int n = vector.size();
        // Both scroll lists are built from item types in list order, with layout numbers (6, 3)
        // and (5, 3) on non-touch devices and (4, 2) on touch ones.
        int[] nArray = new int[n];
        int n2 = 0;
        while (n2 < n) {
            nArray[n2] = ShopScreen2.itemAt(n2).type;
            ++n2;
        }
        if (!GameCanvas.isTouch) {
            menu = new ScrollList(nArray, 6, 3);
        } else {
            menu = new ScrollList(nArray, 4, 2);
        }
        int[] nArray2 = new int[n];
        int n3 = 0;
        while (n3 < n) {
            nArray2[n3] = ShopScreen2.itemAt(n3).type;
            ++n3;
        }
        if (!GameCanvas.isTouch) {
            // The second list replaces the room screen's item list.
            RoomScreen.itemList = new ScrollList(nArray2, 5, 3);
        } else {
            RoomScreen.itemList = new ScrollList(nArray2, 4, 2);
        }
    }

    public static void resetCounts(int[] nArray) {
        // Counts are rebuilt from scratch: negative entries are skipped and a repeated index
        // counts again, so {3, 3, -1} leaves item 3 at 2.
        int n = 0;
        while (n < items.size()) {
            ShopScreen2.itemAt(n).equippedCount = 0;
            ++n;
        }
        n = 0;
        while (n < nArray.length) {
            if (nArray[n] >= 0) {
                ShopScreen2.itemAt(nArray[n]).equippedCount++;
            }
            ++n;
        }
    }

    public static int[] markAffordable(int[] nArray) {
        // The last four slots stand for items 12 to 15 and become -2 when that item is owned, -1
        // when not; the array needs at least four slots.
        if (ShopScreen2.itemAt(12).count > 0) {
            nArray[nArray.length - 4] = -2;
        } else {
            nArray[nArray.length - 4] = -1;
        }
        if (ShopScreen2.itemAt(13).count > 0) {
            nArray[nArray.length - 3] = -2;
        } else {
            nArray[nArray.length - 3] = -1;
        }
        if (ShopScreen2.itemAt(14).count > 0) {
            nArray[nArray.length - 2] = -2;
        } else {
            nArray[nArray.length - 2] = -1;
        }
        if (ShopScreen2.itemAt(15).count > 0) {
            nArray[nArray.length - 1] = -2;
        } else {
            nArray[nArray.length - 1] = -1;
        }
        int n = 0;
        // Other slots keep their item index only while that item's count is positive, else -2.
        // With eight slots and item 14 at zero, slot 6 ends as -1.
        while (n < nArray.length) {
            if (nArray[n] >= 0 && ShopScreen2.itemAt(nArray[n]).count <= 0) {
                nArray[n] = -2;
            }
            if (n == nArray.length - 1 && ShopScreen2.itemAt(15).count <= 0) {
                nArray[n] = -1;
            } else if (n == nArray.length - 2 && ShopScreen2.itemAt(14).count <= 0) {
                nArray[n] = -1;
            } else if (n == nArray.length - 3 && ShopScreen2.itemAt(13).count <= 0) {
                nArray[n] = -1;
            } else if (n == nArray.length - 4 && ShopScreen2.itemAt(12).count <= 0) {
                nArray[n] = -1;
            }
            ++n;
        }
        return nArray;
    }

    public static ItemInfo selectedItem() {
        // Indexes items by the menu's selected position, so both must come from the same setItems
        // call.
        return (ItemInfo)items.elementAt(menu.selectedIndex);
    }

    public static int[] countsArray() {
        int[] nArray = new int[items.size()];
        int n = 0;
        while (n < items.size()) {
            nArray[n] = ShopScreen2.itemAt(n).count;
            // Slots 0 and 1 are overwritten with -1 on every pass, so they never show a count.
            nArray[0] = -1;
            nArray[1] = -1;
            ++n;
        }
        return nArray;
    }

    public static void resetTotals() {
        int n = 0;
        while (n < items.size()) {
            ShopScreen2.itemAt(n).buyAmount = 0;
            ++n;
        }
        total = 0;
    }

    public static ItemInfo itemAt(int n) {
        return (ItemInfo)items.elementAt(n);
    }

    /**
     * Item n is priced at n2 units and every other item at its buyAmount; a coin price of -1
     * switches to goldPrice. Example: item 2 at 50 coins with n2 = 3 gives 150, a gold-only item
     * with buyAmount 2 at 4 gold adds 8, total 158, coins and gold summed into one number.
     */
    private static void recalcTotal(int n, int n2) {
        int n3;
        total = 0;
        int n4 = 0;
        while (n4 < items.size()) {
            if (n4 == n) {
                n3 = ShopScreen2.itemAt(n4).coinPrice * n2;
                // a coin price of -1 means the item is paid in gold
                if (ShopScreen2.itemAt(n4).coinPrice == -1) {
                    n3 = n2 * ShopScreen2.itemAt(n4).goldPrice;
                }
                total += n3;
            } else if (ShopScreen2.itemAt(n4).buyAmount > 0) {
                n3 = ShopScreen2.itemAt(n4).buyAmount * ShopScreen2.itemAt(n4).coinPrice;
                if (ShopScreen2.itemAt(n4).coinPrice == -1) {
                    n3 = ShopScreen2.itemAt(n4).buyAmount * ShopScreen2.itemAt(n4).goldPrice;
                }
                total += n3;
            }
            ++n4;
        }
    }

    @Override
    public final void enter(BaseScreen2 baseScreen2) {
        super.enter(baseScreen2);
        // Centres the list horizontally and places it 80 pixels above the middle of the height
        // left beside the panel.
        this.cellX = GameCanvas.wdith - menu.width >> 1;
        this.cellY = (GameCanvas.hieght - BaseScreen2.panelHeight) / 2 - 80;
        // Touch devices get 4 slots 177 wide, others 3 slots 157 wide.
        if (!GameCanvas.isTouch) {
            this.cellWidth = 157;
            this.slotCount = 3;
        } else {
            this.slotCount = 4;
            this.cellWidth = 177;
        }
        this.label = Strings.getCharLabel();
    }

    @Override
    public final void handleInput() {
        // Outside buy mode keys move through the list; in buy mode they change amount only.
        if (!this.buyMode) {
            menu.handleInput();
        } else {
            if (GameCanvas.inputKey[4]) {
                // Stepping down stops at one buyStep, so amount never drops below a single step.
                amount = amount - ShopScreen2.selectedItem().buyStep;
                if (amount < ShopScreen2.selectedItem().buyStep) {
                    amount = ShopScreen2.selectedItem().buyStep;
                }
                ShopScreen2.recalcTotal(menu.selectedIndex, amount);
            }
            if (GameCanvas.inputKey[6]) {
                amount = amount + ShopScreen2.selectedItem().buyStep;
                // Stepping up is capped so count plus amount stays within 99: with 90 owned, step
                // 5 and amount 5, the next step gives 10 and is cut to 9.
                if (amount > 99 - ShopScreen2.selectedItem().count) {
                    amount = 99 - ShopScreen2.selectedItem().count;
                }
                ShopScreen2.recalcTotal(menu.selectedIndex, amount);
            }
            if (GameCanvas.onClick) {
                // Tap targets match the buy dialog drawn in render: a 140-pixel box centred on
                // screen, minus at 45 pixels in, plus at 115, each 40 by 40.
                int n = GameCanvas.wdith - 140 >> 1;
                int n2 = 27 + (GameCanvas.hieght - 80 >> 1);
                if (GameCanvas.checkClick(n + 45, n2, 40, 40)) {
                    amount = amount - ShopScreen2.selectedItem().buyStep;
                    if (amount < ShopScreen2.selectedItem().buyStep) {
                        amount = ShopScreen2.selectedItem().buyStep;
                    }
                    ShopScreen2.recalcTotal(menu.selectedIndex, amount);
                }
                n += 115;
                if (GameCanvas.checkClick(n, n2, 40, 40)) {
                    amount = amount + ShopScreen2.selectedItem().buyStep;
                    if (amount > 99 - ShopScreen2.selectedItem().count) {
                        amount = 99 - ShopScreen2.selectedItem().count;
                    }
                    ShopScreen2.recalcTotal(menu.selectedIndex, amount);
                }
            }
        }
        super.handleInput();
        // Keys are cleared after every call so each key flag is acted on once.
        BaseScreen2.clearKeys();
    }

    @Override
    public final void render(Graphics lcdGraphics) {
        super.render(lcdGraphics);
        int n = this.cellY;
        int n2 = this.cellX;
        menu.draw(n2, n + 25, lcdGraphics, ShopScreen2.countsArray());
        Strings.getInfoLabel();
        // With prices shown, the text is the coin part, a dash, then the gold part, each left out
        // when its price is -1: coin 100 and gold 2 give 100 plus the coin unit, then -2 and the
        // gold unit.
        String string = ShopScreen2.selectedItem().hidePrice ? Strings.getInfoLabel() + ": " + Strings.getInfoText() : (ShopScreen2.selectedItem().coinPrice == -1 ? "" : ShopScreen2.selectedItem().coinPrice + Strings.getCoinUnit()) + (ShopScreen2.selectedItem().goldPrice == -1 ? "" : (ShopScreen2.selectedItem().coinPrice == -1 ? "" : "-") + ShopScreen2.selectedItem().goldPrice + " " + Strings.getGoldUnit());
        this.detailText = string;
        lcdGraphics.setColor(2509680);
        // Touch layouts push the balance and detail box 20 pixels lower.
        int n3 = GameCanvas.isTouch ? 20 : 0;
        int n4 = this.cellY + 88 + n3;
        string = TerrainMidlet.myInfo.coins + Strings.getCoinUnit() + "-" + TerrainMidlet.myInfo.gold + Strings.getGoldUnit();
        Fonts.smallFont.drawText(lcdGraphics, string, GameCanvas.wdith / 2, n4 + 2, 3);
        if (!GameCanvas.isTouch) {
            lcdGraphics.fillRoundRect(this.cellX - 2, this.cellY + 105 + n3, 124, 46, 6, 7);
        } else {
            lcdGraphics.fillRoundRect(this.cellX - 2, this.cellY + 105 + n3, 164, 46, 6, 7);
        }
        Fonts.mediumFont.drawText(lcdGraphics, ShopScreen2.itemAt(menu.selectedIndex).name, this.cellX + 5, this.cellY + 107 + n3, 0);
        Fonts.mediumFont.drawText(lcdGraphics, this.detailText, this.cellX + 4, this.cellY + 121 + n3, 0);
        Fonts.mediumFont.drawText(lcdGraphics, ShopScreen2.selectedItem().count <= 0 ? "" : Strings.getCountLabel() + ": " + (int)ShopScreen2.selectedItem().count + " " + Strings.getItemUnit(), this.cellX + 4, this.cellY + 135 + n3, 0);
        // The quantity dialog is not drawn for item types 36 and 37.
        if (this.buyMode && selectedItem().type != 36 && selectedItem().type != 37) {
            int n5 = GameCanvas.hieght - 80 >> 1;
            int n6 = GameCanvas.wdith - 140 >> 1;
            int n7 = menu.selectedIndex;
            BaseScreen2.drawFrame(n6 - 5, n5, 150, 75, lcdGraphics);
            Fonts.smallFont.drawText(lcdGraphics, Strings.getBuyDialogTitle(), GameCanvas.hw, n5 + 7, 2);
            ShopScreen2.itemAt(n7).drawItem(lcdGraphics, n6 + 20, n5 + 25);
            // The displayed costs are amount times each price, worked out here apart from total.
            Fonts.smallFont.drawText(lcdGraphics, amount + " " + Strings.getItemUnit(), n6 + 70, n5 + 25, 0);
            Fonts.smallFont.drawText(lcdGraphics, (ShopScreen2.itemAt(n7).coinPrice == -1 ? "" : amount * ShopScreen2.itemAt(n7).coinPrice + Strings.getCoinUnit()) + (ShopScreen2.itemAt(n7).goldPrice == -1 ? "" : (ShopScreen2.itemAt(n7).coinPrice == -1 ? "" : "/") + amount * ShopScreen2.itemAt(n7).goldPrice + " luong"), GameCanvas.hw, n5 + 52, 2);
            // Both arrows use the same 13-by-11 region with different transforms and shift by
            // gameTick % 3, 0 to 2 pixels, to animate.
            lcdGraphics.drawRegion(RoomScreen.tabIcons[3], 0, 0, 13, 11, 4, n6 + 45 + GameCanvas.gameTick % 3, n5 + 27, 0);
            lcdGraphics.drawRegion(RoomScreen.tabIcons[3], 0, 0, 13, 11, 7, n6 + 115 - GameCanvas.gameTick % 3, n5 + 27, 0);
        }
        // Base drawing runs last so it sits over the shop content.
        this.renderBase(lcdGraphics);
    }

    @Override
    public final void update() {
        super.update();
        menu.reset();
    }

    public final void purchase(byte by, byte by2, byte by3) {
        // by2 serves as an item index here and in the price check, while buyAmount is added to the
        // selected item.
        ShopScreen2.recalcTotal(by2, by3);
        // A price of -1 makes its product negative, so a currency the item isn't priced in never
        // blocks the purchase.
        if (ShopScreen2.itemAt(by2).coinPrice * by3 > TerrainMidlet.myInfo.coins || ShopScreen2.itemAt(by2).goldPrice * by3 > TerrainMidlet.myInfo.gold) {
            GameCanvas.sendDialog(Strings.getNotEnoughText());
        } else {
            ShopScreen2.selectedItem().buyAmount += by3;
            // debug message that is built but never printed
            new StringBuffer("[lt] TONG TIEN= ").append(total);
            // The order is sent only when total is positive; then totals are cleared and
            // GameCanvas.clean is called.
            if (total > 0 && this.slotCount > 0) {
                NetworkClient.getInstance().buyItem(by, by2, by3);
                ShopScreen2.resetTotals();
                GameCanvas.clean();
            }
            // Buy mode ends after any affordable attempt, sent or not.
            if (this.buyMode) {
                this.buyMode = false;
            }
        }
    }
}
