/*
 * Shop panel over another screen: it lists ItemType entries, lets the player pick a quantity and
 * sends purchases. setItems must run before anything that reads the cursor, because it builds the
 * scroll list that currentItem indexes into. applyStartState fills per-item counts and the
 * player's coins and gold. handleInput either moves the cursor or, while editing, changes quantity
 * and recomputes total. paint shows prices and balances, and buy checks funds before sending the
 * order. items, list, quantity and total are static, so every instance shares one shop state.
 */
package game2;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class CharScreen
extends BaseScreen3 {
    public static CharScreen instance;
    private static ScrollableList list;
    /**
     * Pending amount for the item being edited; handleInput keeps it at or above the item's
     * groupId and at or below 99 minus its maxCount.
     */
    static int quantity;
    /**
     * Order cost rebuilt by computeTotal; clearReserved sets it back to 0.
     */
    private static int total;
    /**
     * Positions here double as list cursor positions. buy looks items up by type through itemAt,
     * which reads by position, so it relies on each item's type equalling its index.
     */
    private static Vector items = new Vector();
    /**
     * While true, arrow keys and taps change quantity instead of moving the cursor; buy clears it
     * once a purchase passes the funds check.
     */
    boolean editing;
    private String infoText;
    private MenuItem cancelCommand;

    public CharScreen() {
        // OK runs the gate action and Cancel runs the toggle command; Cancel is kept in a field as
        // well as being the right command.
        this.leftCommand = new MenuItem(Strings.okText(), new LevelGateAction(this));
        this.cancelCommand = new MenuItem(Strings.cancelText(), new ToggleFlagCommand(this));
        this.rightCommand = this.cancelCommand;
        new MenuItem(Strings.backText(), new EmptyAction());
    }

    /**
     * Reads the first by entries of two parallel arrays: byArray holds item indexes and byArray2
     * their counts. For example, by = 2, {3, 7} and {1, 5} give item 3 a maxCount of 1 and item 7
     * a maxCount of 5. The coin and gold balances are then written onto the player's state.
     */
    public static void applyStartState(byte by, byte[] byArray, byte[] byArray2, long l, long l2) {
        int n = 0;
        while (n < by) {
            CharScreen.itemAt(byArray[n]).maxCount = byArray2[n];
            ++n;
        }
        PlayerState playerState = TerrainMidlet.myInfo;
        playerState.coins = l;
        playerState.gold = l2;
    }

    public static void setItems(Vector vector) {
        CharScreen.items = vector;
        int n = vector.size();
        int[] nArray = new int[n];
        int n2 = 0;
        while (n2 < n) {
            nArray[n2] = CharScreen.itemAt(n2).type;
            ++n2;
        }
        // Both lists are built from the item types in order; only the second and third constructor
        // arguments change between touch and key mode.
        if (!GameCanvas.isTouch) {
            list = new ScrollableList(nArray, 6, 3);
        } else {
            list = new ScrollableList(nArray, 4, 2);
        }
        // A separate array is filled for the map panel, so the two lists do not share one array.
        nArray = new int[n];
        n2 = 0;
        while (n2 < n) {
            nArray[n2] = CharScreen.itemAt(n2).type;
            ++n2;
        }
        if (!GameCanvas.isTouch) {
            MapScreen.panel = new ScrollableList(nArray, 5, 3);
        } else {
            MapScreen.panel = new ScrollableList(nArray, 4, 2);
        }
    }

    /**
     * Resets every item's usedCount, then counts one use for each non-negative entry, read as an
     * item index; negative entries are skipped. For example, {2, 2, -1} gives item 2 a usedCount
     * of 2.
     */
    public static void countUsed(int[] nArray) {
        int n = 0;
        while (n < items.size()) {
            CharScreen.itemAt(n).usedCount = 0;
            ++n;
        }
        n = 0;
        while (n < nArray.length) {
            if (nArray[n] >= 0) {
                int n2 = nArray[n];
                ++CharScreen.itemAt(n2).usedCount;
            }
            ++n;
        }
    }

    /**
     * Needs at least four entries. For example, {5, 0, 0, 0, 0} with item 12 at maxCount 2 and
     * items 5, 13, 14 and 15 at 0 becomes {-2, -2, -1, -1, -1}: -2 marks an entry whose item has
     * no count, and -1 marks one of the four tail slots whose item has none.
     */
    public static int[] markSlots(int[] nArray) {
        // The last four entries stand for items 12 to 15.
        if (CharScreen.itemAt(12).maxCount > 0) {
            nArray[nArray.length - 4] = -2;
        } else {
            nArray[nArray.length - 4] = -1;
        }
        if (CharScreen.itemAt(13).maxCount > 0) {
            nArray[nArray.length - 3] = -2;
        } else {
            nArray[nArray.length - 3] = -1;
        }
        if (CharScreen.itemAt(14).maxCount > 0) {
            nArray[nArray.length - 2] = -2;
        } else {
            nArray[nArray.length - 2] = -1;
        }
        if (CharScreen.itemAt(15).maxCount > 0) {
            nArray[nArray.length - 1] = -2;
        } else {
            nArray[nArray.length - 1] = -1;
        }
        // Tail entries are negative by now, so the first test passes them over; the else-if chain
        // only reapplies -1 to the tail slots whose item has no count.
        int n = 0;
        while (n < nArray.length) {
            if (nArray[n] >= 0 && CharScreen.itemAt(nArray[n]).maxCount <= 0) {
                nArray[n] = -2;
            }
            if (n == nArray.length - 1 && CharScreen.itemAt(15).maxCount <= 0) {
                nArray[n] = -1;
            } else if (n == nArray.length - 2 && CharScreen.itemAt(14).maxCount <= 0) {
                nArray[n] = -1;
            } else if (n == nArray.length - 3 && CharScreen.itemAt(13).maxCount <= 0) {
                nArray[n] = -1;
            } else if (n == nArray.length - 4 && CharScreen.itemAt(12).maxCount <= 0) {
                nArray[n] = -1;
            }
            ++n;
        }
        return nArray;
    }

    /**
     * Only valid after setItems, since list is built there and its cursor indexes items.
     */
    public static ItemType currentItem() {
        return (ItemType)items.elementAt(list.cursor);
    }

    public static int[] collectCounts() {
        int[] nArray = new int[items.size()];
        int n = 0;
        while (n < items.size()) {
            nArray[n] = CharScreen.itemAt(n).maxCount;
            int n2 = 0;
            nArray[n2] = -1;
            ++n2;
            nArray[n2] = -1;
            ++n;
        }
        return nArray;
    }

    /**
     * Called after a purchase is sent, so the next order starts from zero reserved and a zero
     * total.
     */
    public static void clearReserved() {
        int n = 0;
        while (n < items.size()) {
            CharScreen.itemAt(n).reservedCount = 0;
            ++n;
        }
        total = 0;
    }

    public static ItemType itemAt(int n) {
        return (ItemType)items.elementAt(n);
    }

    // Recomputes the order total from the pending quantity and the reserved counts.
    private static void computeTotal(int n, int n2) {
        int n3 = 0;
        total = 0;
        int n4 = 0;
        while (n4 < items.size()) {
            if (n4 == n) {
                // The item being edited uses the pending quantity times its coin price, so 3 at 50
                // adds 150. A coin price of -1 means no coin price, so the gold price is
                // used instead.
                n3 = CharScreen.itemAt(n4).slotX * n2;
                if (CharScreen.itemAt(n4).slotX == -1) {
                    n3 = n2 * CharScreen.itemAt(n4).slotY;
                }
                total += n3;
            } else if (CharScreen.itemAt(n4).reservedCount > 0) {
                n3 = CharScreen.itemAt(n4).reservedCount * CharScreen.itemAt(n4).slotX;
                if (CharScreen.itemAt(n4).slotX == -1) {
                    n3 = CharScreen.itemAt(n4).reservedCount * CharScreen.itemAt(n4).slotY;
                }
                total += n3;
            }
            ++n4;
        }
    }

    @Override
    public final void setNextScreen(BaseScreen baseScreen) {
        super.setNextScreen(baseScreen);
        // Subtraction binds tighter than the shift, so a 240 px screen and a 160 px list give (240
        // - 160) >> 1 = 40, which centres the list.
        this.panelX = GameCanvas.wdith - list.width >> 1;
        this.panelY = (GameCanvas.hieght - BaseScreen.panelHeight) / 2 - 80;
        // Touch mode gets a wider box and one more row than key mode; this overrides the base
        // default of 4 rows.
        if (!GameCanvas.isTouch) {
            this.boxWidth = 157;
            this.rows = 3;
        } else {
            this.rows = 4;
            this.boxWidth = 177;
        }
        this.subtitle = Strings.subtitleText();
    }

    @Override
    public final void handleInput() {
        if (!this.editing) {
            list.handleInput();
        } else {
            // Key 4 lowers quantity by one group and never goes below one group; key 6 raises it,
            // capped at 99 minus the item's maxCount. With groupId 5 and maxCount 90, going up
            // from 5 gives 10, capped to 9, and going down from 9 gives 4, raised back to 5. Each
            // change recomputes total.
            if (GameCanvas.inputKey[4]) {
                CharScreen.quantity -= CharScreen.currentItem().groupId;
                if (quantity < CharScreen.currentItem().groupId) {
                    quantity = CharScreen.currentItem().groupId;
                }
                CharScreen.computeTotal(list.cursor, quantity);
            }
            if (GameCanvas.inputKey[6]) {
                CharScreen.quantity += CharScreen.currentItem().groupId;
                if (quantity > 99 - CharScreen.currentItem().maxCount) {
                    quantity = 99 - CharScreen.currentItem().maxCount;
                }
                CharScreen.computeTotal(list.cursor, quantity);
            }
            // The two 40 x 40 tap areas sit on the minus and plus arrows that paint draws at n +
            // 45 and n + 115 on the amount box. They apply the same floor and cap as the keys.
            if (GameCanvas.onClick) {
                int n = GameCanvas.wdith - 140 >> 1;
                int n2 = (GameCanvas.hieght - 80 >> 1) + 27;
                int n3 = n;
                if (GameCanvas.checkClick(n3 + 45, n2, 40, 40)) {
                    CharScreen.quantity -= CharScreen.currentItem().groupId;
                    if (quantity < CharScreen.currentItem().groupId) {
                        quantity = CharScreen.currentItem().groupId;
                    }
                    CharScreen.computeTotal(list.cursor, quantity);
                }
                n3 = n + 115;
                if (GameCanvas.checkClick(n3, n2, 40, 40)) {
                    CharScreen.quantity += CharScreen.currentItem().groupId;
                    if (quantity > 99 - CharScreen.currentItem().maxCount) {
                        quantity = 99 - CharScreen.currentItem().maxCount;
                    }
                    CharScreen.computeTotal(list.cursor, quantity);
                }
            }
        }
        super.handleInput();
        BaseScreen.refreshScreen();
    }

    @Override
    public final void paint(Graphics lcdGraphics) {
        // BaseScreen3.paint leaves the graphics translated by slideX, so everything drawn below
        // slides along with the panel.
        super.paint(lcdGraphics);
        int n = this.panelY;
        int n2 = this.panelX;
        String string = "";
        String string2 = "";
        CharScreen.list.paint(n2, n + 25, lcdGraphics, CharScreen.collectCounts());
        Strings.priceLabel();
        // Unique items show the price label with the free text. Other items show the coin price,
        // then the gold price, with a "-" between them only when both exist. Coin 20 and gold 3
        // give 20 coins-3 gold, while coin -1 and gold 3 give just the gold part.
        if (CharScreen.currentItem().unique) {
            string = Strings.priceLabel() + ": ";
            string2 = Strings.freeText();
        } else {
            string = currentItem().slotX == -1 ? "" : currentItem().slotX + Strings.coinUnit();
            string2 = currentItem().slotY == -1 ? "" : new StringBuilder().append(currentItem().slotX == -1 ? "" : "-").append(currentItem().slotY).append(" ").append(Strings.goldUnit()).toString();
        }
        this.infoText = string + string2;
        lcdGraphics.setColor(2509680);
        // Touch layout pushes the balance line and the info box down by 20 px.
        n2 = GameCanvas.isTouch ? 20 : 0;
        n = this.panelY + 88 + n2;
        string2 = TerrainMidlet.myInfo.coins + Strings.coinUnit() + "-" + TerrainMidlet.myInfo.gold + Strings.goldUnit();
        Fonts.FontSmall.draw(lcdGraphics, string2, GameCanvas.wdith / 2, n + 2, 3);
        if (!GameCanvas.isTouch) {
            lcdGraphics.fillRoundRect(this.panelX - 2, this.panelY + 105 + n2, 124, 46, 6, 7);
        } else {
            lcdGraphics.fillRoundRect(this.panelX - 2, this.panelY + 105 + n2, 164, 46, 6, 7);
        }
        int n3 = this.panelX + 5;
        Fonts.MediumFont.draw(lcdGraphics, CharScreen.itemAt(list.cursor).name, n3, this.panelY + 107 + n2, 0);
        Fonts.MediumFont.draw(lcdGraphics, this.infoText, this.panelX + 4, this.panelY + 121 + n2, 0);
        string = CharScreen.currentItem().maxCount <= 0 ? "" : Strings.requiredLabel() + ": " + (int)CharScreen.currentItem().maxCount + " " + Strings.countUnit();
        Fonts.MediumFont.draw(lcdGraphics, string, this.panelX + 4, this.panelY + 135 + n2, 0);
        // The amount box is drawn only while editing, and never for item types 36 and 37.
        if (this.editing && CharScreen.currentItem().type != 36 && CharScreen.currentItem().type != 37) {
            string = "";
            n2 = GameCanvas.hieght - 80 >> 1;
            n = GameCanvas.wdith - 140 >> 1;
            n3 = list.cursor;
            BaseScreen.drawBox(n - 5, n2, 150, 75, lcdGraphics);
            Fonts.FontSmall.draw(lcdGraphics, Strings.amountTitle(), GameCanvas.hw, n2 + 7, 2);
            CharScreen.itemAt(n3).drawAt(lcdGraphics, n + 20, n2 + 25);
            Fonts.FontSmall.draw(lcdGraphics, quantity + " " + Strings.countUnit(), n + 70, n2 + 25, 0);
            Fonts fonts = Fonts.FontSmall;
            // The cost line multiplies quantity by each price that is not -1, with "/" between
            // coin and gold when both exist; 3 at 50 coins shows 150 coins.
            StringBuilder stringBuilder5 = new StringBuilder().append(CharScreen.itemAt(n3).slotX == -1 ? "" : quantity * CharScreen.itemAt(n3).slotX + Strings.coinUnit());
            if (CharScreen.itemAt(n3).slotY != -1) {
                StringBuilder stringBuilder6 = new StringBuilder();
                if (CharScreen.itemAt(n3).slotX != -1) {
                    string = "/";
                }
                string = stringBuilder6.append(string).append(quantity * CharScreen.itemAt(n3).slotY).append(" luong").toString();
            }
            fonts.draw(lcdGraphics, stringBuilder5.append(string).toString(), GameCanvas.hw, n2 + 52, 2);
            // The two arrows shift by gameTick % 3, so they pulse toward the centre of the box.
            lcdGraphics.drawRegion(MapScreen.cornerImages[3], 0, 0, 13, 11, 4, n + 45 + GameCanvas.gameTick % 3, n2 + 27, 0);
            lcdGraphics.drawRegion(MapScreen.cornerImages[3], 0, 0, 13, 11, 7, n + 115 - GameCanvas.gameTick % 3, n2 + 27, 0);
        }
        // BaseScreen's own paint runs last, so it draws on top of the shop content.
        this.paintBase(lcdGraphics);
    }

    @Override
    public final void update() {
        // Runs the slide and the underlying screen's update from BaseScreen3, then eases the list
        // toward its cursor.
        super.update();
        list.smoothScroll();
    }

    /**
     * by is passed through to purchase, by2 is the item type (used as its index) and by3 the
     * quantity. total is recomputed first so the check below sees this order.
     */
    public final void buy(byte by, byte by2, byte by3) {
        CharScreen.computeTotal(by2, by3);
        // Coins and gold are checked separately. For example, coin price 50 times 3 is 150, which
        // is more than 100 coins, so the dialog shows and nothing is reserved. A -1 price gives a
        // negative product, so that currency never blocks the purchase.
        if (CharScreen.itemAt(by2).slotX * by3 > TerrainMidlet.myInfo.coins || CharScreen.itemAt(by2).slotY * by3 > TerrainMidlet.myInfo.gold) {
            GameCanvas.sendDialog(Strings.notEnoughMoney());
            return;
        }
        CharScreen.currentItem().reservedCount += by3;
        new StringBuffer("[lt] TONG TIEN= ").append(total);
        // The order is sent only when it costs something and the panel has rows. After sending,
        // the reserved counts and total are cleared.
        if (total > 0 && this.rows > 0) {
            GameClient.getInstance().purchase(by, by2, by3);
            CharScreen.clearReserved();
            GameCanvas.clean();
        }
        // Editing ends whether or not the order was sent, as long as the funds check passed.
        if (this.editing) {
            this.editing = false;
        }
    }
}
