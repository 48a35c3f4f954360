package game3;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * Battle item shop. amount and total are static and shared by every instance; quantityMode shows
 * the quantity dialog. The item table (ItemIcon per type) lives here too.
 */
public final class ItemShopScreen extends PanelScreen {
    public static ItemShopScreen instance;
    private static ScrollableGrid menu;
    private static Vector items = new Vector();
    private String detailText;
    private MenuItem backButton;
    static int amount;
    private static int total;
    boolean quantityMode;

    public ItemShopScreen() {
        leftCommand = new MenuItem(Strings.buyLabel(), new OwnerActionListener(this));
        this.backButton = new MenuItem(Strings.backLabel(), new ShopBackAction(this));
        rightCommand = this.backButton;
        new MenuItem(Strings.cancelLabel(), new EmptyAction());
    }

    /**
     * The first count entries pair an item index in ids with its new count in counts. Money and gold
     * are then replaced outright.
     */
    public static void setSpecialItems(byte count, byte[] ids, byte[] counts, long money, long gold) {
        for (int i = 0; i < count; ++i) {
            getItem(ids[i]).count = counts[i];
        }
        TerrainMidlet.myInfo.money = money;
        TerrainMidlet.myInfo.gold = gold;
    }

    /**
     * Builds two separate grids holding the same item types, smaller on touch devices.
     */
    public static void setItems(Vector vector) {
        items = vector;
        int n = vector.size();
        int[] types = new int[n];
        for (int i = 0; i < n; ++i) {
            types[i] = getItem(i).type;
        }
        if (!GameCanvas.isTouch) {
            menu = new ScrollableGrid(types, 6, 3);
        } else {
            menu = new ScrollableGrid(types, 4, 2);
        }
        int[] types2 = new int[n];
        for (int i = 0; i < n; ++i) {
            types2[i] = getItem(i).type;
        }
        if (!GameCanvas.isTouch) {
            TerrainMapScreen.selectionPanel = new ScrollableGrid(types2, 5, 3);
        } else {
            TerrainMapScreen.selectionPanel = new ScrollableGrid(types2, 4, 2);
        }
    }

    /**
     * Zeroes every level, then counts each non-negative slot entry as an item index. Negative
     * entries are skipped and repeats add up.
     */
    public static void saveSlots(int[] slots) {
        for (int i = 0; i < items.size(); ++i) {
            getItem(i).level = 0;
        }
        for (int i = 0; i < slots.length; ++i) {
            if (slots[i] >= 0) {
                getItem(slots[i]).level++;
            }
        }
    }

    /**
     * Edits slots in place; it needs at least 4 entries, and items needs at least 16. The last
     * four slots stand for items 12..15: -2 when owned, -1 when not.
     */
    public static int[] fillLockStates(int[] slots) {
        int len = slots.length;
        slots[len - 4] = getItem(12).count > 0 ? -2 : -1;
        slots[len - 3] = getItem(13).count > 0 ? -2 : -1;
        slots[len - 2] = getItem(14).count > 0 ? -2 : -1;
        slots[len - 1] = getItem(15).count > 0 ? -2 : -1;
        for (int i = 0; i < len; ++i) {
            // A regular slot whose item has no count becomes -2.
            if (slots[i] >= 0 && getItem(slots[i]).count <= 0) {
                slots[i] = -2;
            }
            if (i == len - 1 && getItem(15).count <= 0) {
                slots[i] = -1;
            } else if (i == len - 2 && getItem(14).count <= 0) {
                slots[i] = -1;
            } else if (i == len - 3 && getItem(13).count <= 0) {
                slots[i] = -1;
            } else if (i == len - 4 && getItem(12).count <= 0) {
                slots[i] = -1;
            }
        }
        return slots;
    }

    public static ItemIcon selected() {
        return (ItemIcon) items.elementAt(menu.selected);
    }

    /**
     * Owned count per item, except the first two entries, which report -1.
     */
    public static int[] getCounts() {
        int[] counts = new int[items.size()];
        for (int i = 0; i < items.size(); ++i) {
            counts[i] = getItem(i).count;
            counts[0] = -1;
            counts[1] = -1;
        }
        return counts;
    }

    public static void reload() {
        for (int i = 0; i < items.size(); ++i) {
            getItem(i).maxLevel = 0;
        }
        total = 0;
    }

    public static ItemIcon getItem(int i) {
        return (ItemIcon) items.elementAt(i);
    }

    /**
     * total = quantity units of item index plus maxLevel (units in the cart) of every other item; the
     * item's own cart count is ignored. A money price of -1 switches to the gold price.
     */
    private static void recalcTotal(int index, int quantity) {
        int sum;
        total = 0;
        for (int i = 0; i < items.size(); ++i) {
            if (i == index) {
                sum = getItem(i).value * quantity;
                // a money price of -1 means the item is paid in gold
                if (getItem(i).value == -1) {
                    sum = quantity * getItem(i).max;
                }
                total += sum;
            } else if (getItem(i).maxLevel > 0) {
                sum = getItem(i).maxLevel * getItem(i).value;
                if (getItem(i).value == -1) {
                    sum = getItem(i).maxLevel * getItem(i).max;
                }
                total += sum;
            }
        }
    }

    @Override
    public final void showOver(BaseScreen last) {
        super.showOver(last);
        // Subtraction binds before >>, so this is (width - menu width) / 2; 240 - 160 gives 40.
        this.panelX = GameCanvas.width - menu.gridWidth >> 1;
        this.panelY = (GameCanvas.height - BaseScreen.commandBarHeight) / 2 - 80;
        if (!GameCanvas.isTouch) {
            this.panelHeight = 157;
            this.frameStyle = 3;
        } else {
            this.frameStyle = 4;
            this.panelHeight = 177;
        }
        this.title = Strings.shopTitle();
    }

    @Override
    public final void handleInput() {
        if (!this.quantityMode) {
            menu.update();
        } else {
            // Decrease by the step, but never below one step.
            if (GameCanvas.inputKey[4]) {
                amount = amount - selected().flagBits;
                if (amount < selected().flagBits) {
                    amount = selected().flagBits;
                }
                recalcTotal(menu.selected, amount);
            }
            // Increase by the step, capped so owned count plus amount is at most 99.
            if (GameCanvas.inputKey[6]) {
                amount = amount + selected().flagBits;
                if (amount > 99 - selected().count) {
                    amount = 99 - selected().count;
                }
                recalcTotal(menu.selected, amount);
            }
            if (GameCanvas.onClick) {
                // The dialog is 140 px wide and centred; the 40x40 minus and plus areas sit at
                // +45 and +115, matching the arrows drawn in paint.
                int x = GameCanvas.width - 140 >> 1;
                int y = 27 + (GameCanvas.height - 80 >> 1);
                if (GameCanvas.checkClick(x + 45, y, 40, 40)) {
                    amount = amount - selected().flagBits;
                    if (amount < selected().flagBits) {
                        amount = selected().flagBits;
                    }
                    recalcTotal(menu.selected, amount);
                }
                x += 115;
                if (GameCanvas.checkClick(x, y, 40, 40)) {
                    amount = amount + selected().flagBits;
                    if (amount > 99 - selected().count) {
                        amount = 99 - selected().count;
                    }
                    recalcTotal(menu.selected, amount);
                }
            }
        }
        super.handleInput();
    }

    @Override
    public final void paint(Graphics g) {
        super.paint(g);
        menu.paint(this.panelX, this.panelY + 25, g, getCounts());
        // Money and gold prices are each omitted when -1, with "-" only between two shown prices.
        ItemIcon item = selected();
        this.detailText = item.usable ? Strings.unlimitedLabel() + ": " + Strings.unlimitedText()
                : (item.value == -1 ? "" : item.value + Strings.moneyUnit())
                + (item.max == -1 ? "" : (item.value == -1 ? "" : "-") + item.max + Strings.goldUnit());
        g.setColor(2509680);
        // Touch layouts push the detail block 20 px lower.
        int dy = GameCanvas.isTouch ? 20 : 0;
        int y = this.panelY + 88 + dy;
        String balance = TerrainMidlet.myInfo.money + Strings.moneyUnit() + "-" + TerrainMidlet.myInfo.gold + Strings.goldUnit();
        Fonts.SmallFont.drawText(g, balance, GameCanvas.width / 2, y + 2, 3);
        if (!GameCanvas.isTouch) {
            g.fillRoundRect(this.panelX - 2, this.panelY + 105 + dy, 124, 46, 6, 7);
        } else {
            g.fillRoundRect(this.panelX - 2, this.panelY + 105 + dy, 164, 46, 6, 7);
        }
        Fonts.MediumFont.drawText(g, getItem(menu.selected).name, this.panelX + 5, this.panelY + 107 + dy, 0);
        Fonts.MediumFont.drawText(g, this.detailText, this.panelX + 4, this.panelY + 121 + dy, 0);
        Fonts.MediumFont.drawText(g, item.count <= 0 ? "" : Strings.quantityPrompt() + ": " + item.count + " " + Strings.getItemUnit(), this.panelX + 4, this.panelY + 135 + dy, 0);
        // Types 36 and 37 never show the quantity dialog.
        if (this.quantityMode && item.type != 36 && item.type != 37) {
            int top = GameCanvas.height - 80 >> 1;
            int left = GameCanvas.width - 140 >> 1;
            ItemIcon sel = getItem(menu.selected);
            BaseScreen.drawPanel(left - 5, top, 150, 75, g);
            Fonts.SmallFont.drawText(g, Strings.quantityPrompt(), GameCanvas.centerX, top + 7, 2);
            sel.drawAt(g, left + 20, top + 25);
            Fonts.SmallFont.drawText(g, amount + " " + Strings.getItemUnit(), left + 70, top + 25, 0);
            Fonts.SmallFont.drawText(g, (sel.value == -1 ? "" : amount * sel.value + Strings.moneyUnit()) + (sel.max == -1 ? "" : (sel.value == -1 ? "" : "/") + amount * sel.max + Strings.goldUnit()), GameCanvas.centerX, top + 52, 2);
            // The arrows jitter by gameTick % 3; transforms 4 and 7 point the same icon opposite
            // ways.
            g.drawRegion(TerrainMapScreen.buttonSprites[3], 0, 0, 13, 11, 4, left + 45 + GameCanvas.gameTick % 3, top + 27, 0);
            g.drawRegion(TerrainMapScreen.buttonSprites[3], 0, 0, 13, 11, 7, left + 115 - GameCanvas.gameTick % 3, top + 27, 0);
        }
        // Footer last, so it draws over the dialog.
        this.paintSoftKeys(g);
    }

    @Override
    public final void update() {
        super.update();
        menu.applyScroll();
    }

    /**
     * index is used as an index into items. Each currency is checked on its own as price times
     * quantity, and a price of -1 gives a negative product, so that currency never blocks.
     */
    public final void submit(byte currency, byte index, byte quantity) {
        recalcTotal(index, quantity);
        if (getItem(index).value * quantity > TerrainMidlet.myInfo.money || getItem(index).max * quantity > TerrainMidlet.myInfo.gold) {
            GameCanvas.sendDialog(Strings.notEnoughMoneyText());
        } else {
            selected().maxLevel += quantity;
            // Sends only with a positive total and slots left; then totals reset. quantityMode
            // ends on any affordable purchase.
            if (total > 0 && this.frameStyle > 0) {
                NetworkClient.getInstance().buyItem(currency, index, quantity);
                reload();
                GameCanvas.clean();
            }
            if (this.quantityMode) {
                this.quantityMode = false;
            }
        }
    }
}
