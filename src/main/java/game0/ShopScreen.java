/*
 * Event shop screen that shows Equipment2 items as a scrolling icon grid with name, price and
 * detail rows for the cursor's item, plus a quantity dialog. setItems copies the list in and
 * computes rows and the scroll limit. refreshSelection rebuilds texts and the scroll target
 * whenever the cursor moves. update reads keys and taps; paint draws and, on key devices, sets the
 * scroll target from the selected cell. updateScroll eases scrollOffset toward that target. Layout
 * and scroll fields are static, so all instances share them.
 */
package game0;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopScreen extends ItemListScreen2 {

    /**
     * Rows needed for the current list, by ceiling division in setItems; bounds drag scrolling and
     * scrollMax.
     */
    private static int rowCount;
    /**
     * Pitch of a cell on both axes, 40 on touch and 20 on keys; tap positions are also divided by
     * it.
     */
    private static int cellHeight;
    private static int offsetX;
    private static int offsetY;
    private static int scrollTarget;
    private static int scrollOffset;
    private static int scrollFrac;
    private static int scrollStep;
    /**
     * Largest allowed scrollOffset, rowCount × cellHeight − 70, enforced after easing.
     */
    private static int scrollMax;
    public static ShopScreen instance;
    private static Vector items = new Vector();
    /**
     * Columns per row, reset in the constructor to 4 on touch and 8 on keys; up/down steps and tap
     * index maths use it.
     */
    private static int columns2 = 8;
    private static int touchBase = 0;
    private static boolean touchStarted = false;

    public int points;
    /**
     * Quantity shown in the dialog; refreshSelection resets it to 1 whenever the cursor moves.
     */
    int quantity3 = 1;
    private int cursorIndex;
    /**
     * Bound for key cursor wrap; starts as the icon sheet height over 16 and becomes the item
     * count in setItems.
     */
    private int itemCount2;
    /**
     * When set, left and right change quantity3 instead of moving the cursor, and paint shows the
     * quantity dialog.
     */
    boolean quantityMode;

    private int screenWidth = GameCanvas.wdith;

    Vector shopItems;
    /** Equipment2 đang được select (hiển thị tên/chi tiết). */
    Equipment2 selectedItem;

    private TextScroller textScroller;

    private String detailText;
    private String nameText;
    private String priceLabel;
    private String priceText;

    public ShopScreen() {
        this.detailText = "";
        this.nameText = "";
        this.priceLabel = "";
        this.textScroller = new TextScroller(0, 1);

        this.shopItems = new Vector();
        this.itemCount2 = GameWorldScreen.itemImage.getHeight() / 16;

        // The 170-wide panel is centred, so its left edge sits 85 pixels left of screen centre.
        posX = GameCanvas.wdith / 2 - 85;
        posY = (GameCanvas.hieght - BaseScreen.YPOS005) / 2 - 85;
        panelHeight = 180;
        panelRows = 4;
        title = "Shop Sự Kiện";
        initLayout();

        if (GameCanvas.isTouch) {
            columns2 = 4;
            offsetX = 9;
            offsetY = 5;
            cellHeight = 40;
        } else {
            columns2 = 8;
            offsetX = 0;
            offsetY = 0;
            cellHeight = 20;
        }
    }

    private void rebuildCommands() {
        this.leftButton = new MenuItem("Đổi", new RenameAction(this));
        this.rightButton = new MenuItem(Text.backText(), new ToggleFlagAction2(this));
    }

    /**
     * Needs a non-empty shopItems with cursorIndex in range, since elementAt is used without
     * checks.
     */
    private void refreshSelection() {
        this.quantity3 = 1;
        // Clears every item's stack and mark, so a chosen quantity does not survive a cursor move.
        for (int i = 0; i < shopItems.size(); i++) {
            Equipment2 item = (Equipment2) shopItems.elementAt(i);
            item.stack = 0;
            item.selected = false;
        }
        Equipment2 selected = (Equipment2) shopItems.elementAt(cursorIndex);
        this.selectedItem = selected;
        this.detailText = selected.name;
        if (selected.level > 0) {
            this.nameText = "(+" + this.selectedItem.level + ") " + this.selectedItem.description;
        } else {
            this.nameText = selected.description;
        }
        String price = this.selectedItem.maxHp + "điểm";
        // The duration bracket appears only when expireDays is positive: maxHp 50 and 7 days give
        // "Giá : 50điểm(7" plus day unit plus ")", while 0 days drops the bracket.
        this.priceText = this.selectedItem.expireDays <= 0 ? "" : "(" + (int) this.selectedItem.expireDays + Text.dayUnitText() + ")";
        this.priceLabel = "Giá : " + price + this.priceText;
        rebuildCommands();
        // Restarts the detail text's horizontal scroll at its left edge for the new item.
        this.textScroller.x = 0;
        int cursor = this.cursorIndex;
        if ((scrollTarget = cursor / 4 * 40) < 0) {
            scrollTarget = 0;
        }
        // This cap is not floored: cursor 0 gives a target of −40, and the lower clamp in
        // updateScroll keeps the offset at 0.
        if (scrollTarget > cursor * 40 - 40) {
            scrollTarget = cursor * 40 - 40;
        }
    }

    @Override
    public final void onEnter(BaseScreen prev) {
        this.parentScreen = prev;
        // Starts one screen width off to the left; paint shifts the whole panel by slideX.
        this.slideX = -GameCanvas.wdith;
        this.slideY = 0;
        super.resetScreen();
        scrollTarget = 0;
        rebuildCommands();
        // shopItems must already be filled by setItems, because refreshSelection reads the
        // cursor's element.
        refreshSelection();
    }

    @Override
    public final void update() {
        if (GameCanvas.inputKey[5] || BaseScreen.isKeyHeld((byte) 2)) {
            // Each key flag is cleared before its action runs, so one press fires once.
            GameCanvas.inputKey[5] = false;
            if (centerButton != null && centerButton.action != null) {
                centerButton.action.perform();
            }
        }

        if ((GameCanvas.inputKey[12] || BaseScreen.isKeyHeld((byte) 0)) && !GameCanvas.keyReleased[5]) {
            GameCanvas.inputKey[12] = false;
            if (leftButton != null && leftButton.action != null) {
                leftButton.action.perform();
            }
        }

        // Both key 13 and the held-key path are blocked while keyReleased[5] is set.
        if ((GameCanvas.inputKey[13] || BaseScreen.isKeyHeld((byte) 1)) && !GameCanvas.keyReleased[5]) {
            GameCanvas.inputKey[13] = false;
            if (rightButton != null && rightButton.action != null) {
                rightButton.action.perform();
            }
        }

        if (this.quantityMode) {
            Equipment2 selected = this.getSelectedItem();
            // Taps are split at screen centre: the 100 × 200 box left of it decrements and the one
            // right of it increments.
            if (GameCanvas.inputKey[4] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200)) {
                GameCanvas.inputKey[4] = false;
                this.quantity3--;
                // At zero the item is unmarked and the quantity held at 0, so it never goes
                // negative.
                if (this.quantity3 <= 0) {
                    selected.selected = false;
                    this.quantity3 = 0;
                }
                selected.stack = this.quantity3;
            }

            if (GameCanvas.inputKey[6] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200)) {
                GameCanvas.inputKey[6] = false;
                // With count 5 or less, a quantity already above 100 is pulled back to 100;
                // otherwise it grows by one and the item is marked.
                if (selected.count <= 5 && this.quantity3 > 100) {
                    this.quantity3 = 100;
                } else {
                    this.quantity3++;
                }
                selected.stack = this.quantity3;
                selected.selected = true;
            }
        } else {
            if (GameCanvas.inputKey[4]) {
                GameCanvas.inputKey[4] = false;
                cursorIndex--;
                if (cursorIndex < 0) {
                    // Left and right wrap across itemCount2; up and down jump a whole row and
                    // clamp at the ends.
                    cursorIndex = this.itemCount2 - 1;
                }

                refreshSelection();
            }

            if (GameCanvas.inputKey[6]) {
                GameCanvas.inputKey[6] = false;
                cursorIndex++;
                if (cursorIndex > this.itemCount2 - 1) {
                    cursorIndex = 0;
                }

                refreshSelection();
            }

            if (GameCanvas.inputKey[8]) {
                GameCanvas.inputKey[8] = false;
                cursorIndex += columns2;
                if (cursorIndex > this.itemCount2 - 1) {
                    cursorIndex = this.itemCount2 - 1;
                }

                refreshSelection();
            }

            if (GameCanvas.inputKey[2]) {
                GameCanvas.inputKey[2] = false;
                cursorIndex -= columns2;
                if (cursorIndex < 0) {
                    cursorIndex = 0;
                }

                refreshSelection();
            }

            if (GameCanvas.onTouch) {
                int rows = rowCount;
                if (!touchStarted) {
                    touchBase = scrollOffset;
                    touchStarted = true;
                }

                // The drag delta is added to the offset captured when the touch began, then
                // clamped to 0..rows × 40 − 40, so 3 rows allow 80.
                if ((scrollTarget = touchBase + (GameCanvas.xTouch - GameCanvas.yTouch)) < 0) {
                    scrollTarget = 0;
                }

                int maxScroll = rows * 40 - 40;
                if (scrollTarget > maxScroll) {
                    scrollTarget = maxScroll;
                }
            }

            if (GameCanvas.onClick) {
                int top = posY;
                int left = posX;
                touchStarted = false;
                int index = -1;
                // Taps count only when movement is under 10 pixels and inside the 160 × 80 grid
                // area that starts 20 pixels below the panel top.
                if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(left, top + 20, 160, 80)) {
                    int row = (scrollOffset + GameCanvas.yTouch - (top + 20)) / cellHeight;
                    // Example on touch (cellHeight 40, 4 columns) with scrollOffset 0: a tap 65
                    // below the grid top and 50 right of the panel gives row 1, column (50 − 8) /
                    // 40 = 1, index 5.
                    index = row * columns2 + (GameCanvas.pointerX - left - 8) / cellHeight;
                }

                if (index == -1) {
                    // Taps outside the grid leave the cursor and texts untouched.
                    return;
                }
                // A second tap on the selected cell runs the left button before the selection
                // refresh.
                if (index == cursorIndex && leftButton != null) {
                    leftButton.action.perform();
                }

                cursorIndex = index;
                if (index < 0) {
                    cursorIndex = 0;
                }

                // Clamped against items, the vector setItems stored, which holds the same elements
                // as shopItems.
                if (cursorIndex > items.size() - 1) {
                    cursorIndex = items.size() - 1;
                }

                refreshSelection();
            }
        }
    }

    @Override
    public void paint(Graphics g) {
        // The parent screen is drawn first so the shop overlays it.
        this.parentScreen.paint(g);
        g.translate(slideX, 0);
        BaseScreen.drawPanel(g, posY, panelRows, panelHeight, title);
        g.u(3832504);
        g.m(screenWidth / 2 - 85, posY + 23, 170, 78, 6, 6);
        final int selected = this.cursorIndex;

        final int panelTop = posY + 28 + 1;
        final int centerX = screenWidth / 2;
        int startX = centerX - 78;
        g.t(centerX - 80, panelTop - 2, 170, 72);
        // Grid cells are shifted up by the eased scrollOffset inside the grid area.
        g.translate(0, -scrollOffset);
        g.u(16767817);
        int col = 0;
        int row = 0;

        for (int i = 0; i < shopItems.size(); i++) {
            Equipment2 item = (Equipment2) shopItems.elementAt(i);
            // Key example: cellHeight 20 and 8 columns put i = 9 at column 1, row 1, i.e. startX +
            // 20 and panelTop + 20.
            int cx = startX + col * cellHeight + offsetX;
            int cy = panelTop + row * cellHeight + offsetY;
            if (i == selected) {
                g.l(cx - (GameCanvas.isTouch ? 12 : 2), cy - (GameCanvas.isTouch ? 12 : 2),
                        GameCanvas.isTouch ? 40 : 20, GameCanvas.isTouch ? 40 : 20);
                if (!GameCanvas.isTouch) {
                    // On key devices paint drives scrolling: row r gives a target of r × 20 − 20,
                    // leaving the selected row second from the top; row 0's −20 is clamped later.
                    scrollTarget = cy - (posY + 49);
                }
            }

            if (item.selected) {
                g.u(5612786);
                g.l(cx, cy, 16, 16);
            }

            item.render(g, cx, cy, item.level);
            col++;
            if (col == columns2) {
                col = 0;
                row++;
            }
        }

        g.t(0, 0, 1000, 1000);
        g.translate(0, -g.s());
        int infoBaseY = posY + 103;
        int infoStartX = screenWidth / 2 - 85;
        String pointsText = "Điểm sự kiện:" + this.points;
        int textWidth = Fonts.MediumFont.stringWidth(this.detailText);
        // Detail text wider than 155 pixels bounces through textScroller over its width minus 150.
        if (textWidth > 170 - 15) {
            GameUtil.bounceVelocity(this.textScroller, textWidth - (170 - 20));
        }

        int scrollX = this.textScroller.x;
        this.paintCommands(g);
        if (this.quantityMode) {
            int dialogY = GameCanvas.hieght / 2;
            int dialogX = GameCanvas.wdith / 2;
            // the info rows below are laid out from the dialog's centre while it is open
            infoStartX = dialogX;
            BaseScreen.drawBox(dialogX - 75, dialogY - 30, 150, 60, g);
            Fonts.SmallFont.drawText(g, Text.quantityTitleText(), GameCanvas.hw, dialogY - 15, 2);
            Fonts.SmallFont.drawText(g, this.quantity3 + " " + Text.quantityUnitText(), dialogX, dialogY + 3, 2);
            g.drawRegion(MapScreen.tabIcons[3], 0, 0, 13, 11, 4, dialogX - 40 + GameCanvas.gameTick % 3, dialogY + 5, 0);
            g.drawRegion(MapScreen.tabIcons[3], 0, 0, 13, 11, 7, dialogX + 30 - GameCanvas.gameTick % 3, dialogY + 5, 0);
        } else {
            // Outside the dialog the event point total is shown above the info rows.
            Fonts.SmallFont.drawText(g, pointsText, screenWidth / 2, infoBaseY - 1, 3);
        }

        g.u(2378093);
        g.m(infoStartX, infoBaseY + 14, 170, 16, 6, 6);
        g.m(infoStartX, infoBaseY + 14 + 20, 170, 16, 6, 6);
        g.m(infoStartX, infoBaseY + 14 + 40, 170, 16, 6, 6);
        Fonts.LargeFont.drawText(g, this.nameText, infoStartX + 6, infoBaseY + 15, 0);
        Fonts.MediumFont.drawText(g, this.priceLabel, infoStartX + 6, infoBaseY + 15 + 20, 0);
        g.t(infoStartX, infoBaseY, 170, panelHeight);
        // The detail row is offset by the scroller's x, so long text moves horizontally.
        Fonts.MediumFont.drawText(g, this.detailText, infoStartX + 6 + scrollX, infoBaseY + 15 + 40, 0);
    }

    @Override
    public final void updateScroll() {
        super.updateScroll();
        if (scrollOffset != scrollTarget) {
            // eases the offset toward the target in 1/16 steps
            scrollStep = (scrollTarget - scrollOffset) << 2;
            // From 0 toward 40 the first call adds 160 >> 4 = 10, a quarter of the gap, carrying
            // the low four bits in scrollFrac.
            int accumulated = scrollFrac + scrollStep;
            scrollOffset += accumulated >> 4;
            scrollFrac = accumulated & 15;
        }

        // These clamps run after easing, so a target outside 0..scrollMax, such as −40, never
        // reaches the screen.
        if (scrollOffset > scrollMax) {
            scrollOffset = scrollMax;
        }

        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
    }

    @Override
    public final void setItemIcon(long typeId, Image image) {
        // Assigns the image to every item with that id, not just the first.
        for (int i = 0; i < shopItems.size(); i++) {
            Equipment2 item = (Equipment2) shopItems.elementAt(i);
            if (item.id == typeId) {
                item.icon = image;
            }
        }
    }

    @Override
    public final void setItems(Vector list) {
        this.cursorIndex = 0;
        // The previous list is emptied before the new reference is stored, then shopItems is
        // rebuilt by copying each element.
        items.removeAllElements();
        items = list;
        shopItems.removeAllElements();

        int actualRows;
        for (actualRows = 0; actualRows < items.size(); ++actualRows) {
            Equipment2 selected = (Equipment2) items.elementAt(actualRows);
            this.shopItems.addElement(selected);
        }

        this.itemCount2 = this.shopItems.size();
        // Ceiling division: 10 items in 4 columns give 2 + 1 = 3 rows and scrollMax 3 × 40 − 70 =
        // 50.
        actualRows = this.shopItems.size() / columns2;
        rowCount = actualRows;
        if (this.itemCount2 % columns2 != 0) {
            actualRows = actualRows + 1;
            rowCount = actualRows;
        }

        scrollMax = rowCount * cellHeight - 70;
        // Selects the first item, so the list must be non-empty. Unlike refreshSelection, this
        // keeps item quantities and always appends the day bracket, even for 0 days.
        Equipment2 selected = (Equipment2) this.shopItems.elementAt(this.cursorIndex);
        this.selectedItem = selected;
        this.detailText = selected.name;
        if (selected.level > 0) {
            this.nameText = "(+" + this.selectedItem.level + ") " + this.selectedItem.description;
        } else {
            this.nameText = selected.description;
        }

        this.priceLabel = "Giá : " + selected.maxHp + "điểm" + "(" + (int) this.selectedItem.expireDays + Text.dayUnitText() + ")";
    }

    @Override
    public final Equipment2 getSelectedItem() {
        // An empty list makes elementAt throw, as it does for any out-of-range index.
        return (Equipment2) this.shopItems.elementAt(this.cursorIndex);
    }
}
