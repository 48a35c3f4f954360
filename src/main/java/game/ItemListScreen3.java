/*
 * A shop screen that shows, as an icon grid, the items whose kind matches the player's type, with
 * name, price and stats lines for the selected one. setItems loads and filters the list, and it
 * must run before input and painting read filteredItems. refreshSelection rebuilds the text lines
 * and the left command whenever index changes. The scroll state and grid offsets are static, so
 * EquipScreen, which reads offsetX and offsetY and resets scrollTarget, shares them. update()
 * eases scrollPos toward scrollTarget and keeps it within 0..scrollMax.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemListScreen3 extends BaseScreen {

    public static ItemListScreen3 instance;

    private Box nameSpring;
    private Box infoSpring;

    private String nameText;
    private String detailText;
    private String infoText;
    /**
     * Starts as the number of 16 px rows in the item image sheet and is replaced by the filtered
     * count in setItems; key navigation wraps against it.
     */
    private int itemCount;

    private int width;

    private Vector filteredItems;
    private static Vector allItems = new Vector();


    private static int rowHeight;
    public static int offsetX;
    public static int offsetY;
    private static int savedScroll = 0;
    private static boolean scrollStarted = false;

    public static int scrollTarget;
    private static int scrollPos;
    private static int scrollRemainder;
    private static int scrollDelta;
    private static int scrollMax;

    private static int pageCount;
    private int index;
    private static int columns = 8;
    ItemData selectedItem;

    public ItemListScreen3() {
        nameSpring = new Box(0, 1);
        infoSpring = new Box(0, 1);
        nameText = "";
        detailText = "";
        infoText = "";
        width = GameCanvas.wdith;
        filteredItems = new Vector();
        itemCount = ImageBank.itemImage.getHeight() / 16;

        rightCommand = new MenuItem2(Strings.backLabel(),
                new ExitScreenAction(this));
        panelX = GameCanvas.wdith / 2 - 85;
        panelY = (GameCanvas.hieght - GameScreen2.commandBarHeight)
                / 2 - 85;
        panelHeight = 180;
        layoutMode = 4;
        title = Strings.shopTitle();
        initLayout();
        // Touch uses 4 columns of 40 px cells shifted by 9 and 5 px; keys use 8 columns of 20 px
        // cells.
        if (GameCanvas.isTouch) {
            columns = 4;
            offsetX = 9;
            offsetY = 5;
            rowHeight = 40;
        } else {
            columns = 8;
            offsetX = 0;
            offsetY = 0;
            rowHeight = 20;
        }
    }

    /**
     * Picks the left command from the two prices, where -1 leaves a price out. Both present gives
     * a Menu holding both buy options; only maxHp gives the secondary buy; anything else,
     * including a null selectedItem, gives the primary buy.
     */
    private void initButtons() {
        MenuItem2 menuOption1 = new MenuItem2(
            Strings.buyPrimaryLabel(), new ConfirmAction(this));
        MenuItem2 menuOption2 = new MenuItem2(
            Strings.buySecondaryLabel(), new ConfirmYesNoAction(this));
        MenuItem2 menuAction = new MenuItem2("Menu",
            new PairMenuAction(menuOption1, menuOption2));
        if (selectedItem != null && (selectedItem.maxHp != -1 && selectedItem.weight != -1)) {
            leftCommand = menuAction;
        } else if (selectedItem != null && (selectedItem.weight == -1 && selectedItem.maxHp != -1)) {
            leftCommand = menuOption2;
        } else {
            leftCommand = menuOption1;
        }
    }

    /**
     * index must be within filteredItems.
     */
    private void refreshSelection() {
        selectedItem = (ItemData) filteredItems.elementAt(index);
        nameText = selectedItem.describeSecondaryStats();
        detailText = selectedItem.name + " (lvl "
            + (int) selectedItem.rarity + ")";
        // With weight 100, maxHp 5 and expireDays 30, the text is the price label followed by
        // "100", the primary currency, "-5", the secondary currency and "(30 days)". The dash
        // appears only when weight is present, and a -1 price drops its own part.
        String weightStr = (selectedItem.weight == -1
            ? ""
            : "-") + selectedItem.maxHp
            + Strings.secondaryCurrency();
        String hpStr = selectedItem.maxHp == -1
            ? ""
            : weightStr;
        String priceStr = selectedItem.weight
            + Strings.primaryCurrency();
        String weightPart = selectedItem.weight == -1
            ? ""
            : priceStr;
        String expireStr = selectedItem.expireDays >= 0
            ? "(" + (int) selectedItem.expireDays
                + Strings.daysUnit() + ")"
            : "";
        infoText = Strings.priceLabel()
            + ": " + weightPart + hpStr + expireStr;
        initButtons();
        nameSpring.x = 0;
        // Index 9 gives 9 / 4 * 40 = 80.
        scrollTarget = index / 4 * 40;
        if (scrollTarget < 0) {
            scrollTarget = 0;
        }
        if (scrollTarget > index * 40 - 40) {
            scrollTarget = index * 40 - 40;
        }

    }

    @Override
    public void enter(GameScreen2 caller) {
        super.enter(caller);
        // refreshSelection runs initButtons again, once the new selection is set.
        scrollTarget = 0;
        initButtons();
        refreshSelection();
    }

    @Override
    public void handleInput() {
        super.handleInput();

        if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            index--;
            if (index < 0)
                index = itemCount - 1;
            refreshSelection();
        }
        if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            index++;
            if (index > itemCount - 1)
                index = 0;
            refreshSelection();
        }
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            index += columns;
            if (index > itemCount - 1)
                index = itemCount - 1;
            refreshSelection();
        }
        if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            index -= columns;
            if (index < 0)
                index = 0;
            refreshSelection();
        }
        int l;
        // l is reused here to hold pageCount. The drag target is the saved scroll plus xTouch
        // minus yTouch, limited to 0..pageCount * 40 - 40.
        if (GameCanvas.onTouch) {
            l = pageCount;
            if (!scrollStarted) {
                savedScroll = scrollPos;
                scrollStarted = true;
            }
            int delta = GameCanvas.xTouch - GameCanvas.yTouch;
            scrollTarget = savedScroll + delta;
            if (scrollTarget < 0)
                scrollTarget = 0;

            if (scrollTarget > l * 40 - 40) {
                scrollTarget = l * 40 - 40;
            }
        }
        if (GameCanvas.onClick) {

            int top = panelY;
            int left = panelX;
            scrollStarted = false;
            int headerOffset = 20;

            int displayTop = top + headerOffset;
            // A tap is a movement under 10 px. In key mode, y 45 below the header and x 50 past
            // the margin give 45 / 20 = 2, times 8 = 16, plus 50 / 20 = 2, so index 18.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
                if (GameCanvas.checkClick(left, displayTop, 160, 80)) {
                    l = (scrollTarget + GameCanvas.yTouch - top - headerOffset)
                        / rowHeight * columns
                        + (GameCanvas.pointerX - left - 8)
                            / rowHeight;
                } else {
                    l = -1;
                }
            } else {
                l = -1;
            }
            if (l == -1)
                return;
            // Tapping the already selected item runs the left command, which is the buy action or
            // the Menu.
            if (l == index) {
                if (leftCommand != null)
                    leftCommand.action.run();
            }
            index = l;
            if (index < 0)
                index = 0;
            if (index > filteredItems.size() - 1)
                index = filteredItems.size() - 1;
            refreshSelection();
        }
    }

    @Override
    public void paintSlide(Graphics g) {
        // Any exception while painting is printed and the rest of the frame is skipped.
        try {
            super.paintSlide(g);
            g.setColor(0x3A7AB8);
            g.fillRoundRect(width / 2 - 85, panelY + 23, 170,
                78, 6, 6);
            int y = panelY + 29;
            int baseY = y;
            int baseX = width / 2 - 78;
            g.setClip(width / 2 - 80, panelY + 27, 170,
                72);
            g.translate(0, -scrollPos);

            int x = 0;
            int t = 0;
            g.setColor(0xFFDB49);
            for (int i = 0; i < filteredItems.size(); i++) {
                ItemData w = (ItemData) filteredItems.elementAt(i);
                int ax = x * rowHeight + baseX + offsetX;
                int ay = t * rowHeight + baseY + offsetY;
                if (i == index) {
                    g.setColor(0xFFDB49);
                    if (GameCanvas.isTouch)
                        g.fillRect(ax - 12, ay - 12, 40,
                            40);
                    else
                        g.fillRect(ax - 2, ay - 2, 20,
                            20);

                    // In key mode the scroll target follows the highlighted cell every frame.
                    if (!GameCanvas.isTouch)
                        scrollTarget = ay - (panelY + 20 + 29);
                }
                if (w.equipped) {
                    g.setColor(0x55A4F2);
                    g.fillRect(ax , ay , 16, 16);
                }
                w.draw(g, ax, ay, w.count);
                x++;
                if (x == columns) {
                    t++;
                    x = 0;
                }
            }
            g.setClip(0, 0, 1000, 1000);
            // Graphics.translate adds to the current offset, so translating by the negative of the
            // current y offset brings it back to 0.
            g.translate(0, -g.getTranslateY());
            int y2 = panelY + 103;
            baseX = width / 2 - 85;
            PlayerStats p = TerrainMidlet.myInfo;
            String text = Strings.balanceLabel() + ": " + p.primaryBalance
                + Strings.primaryCurrency() + "-" + p.secondaryBalance
                + Strings.secondaryCurrency();
            int w1 = Fonts.Font.getWidth(nameText);
            int w2 = Fonts.Font.getWidth(infoText);
            // Lines wider than 155 px go through GameUtil.bounce with the overflow w - 150, and
            // the spring's x then shifts where the line is drawn.
            if (w1 > 155) {
                GameUtil.bounce(nameSpring, w1 - 150);
            }
            if (w2 > 155) {
                GameUtil.bounce(infoSpring, w2 - 150);
            }
            int nameOffset = nameSpring.x;
            int infoOffset = infoSpring.x;
            Fonts.Font.drawString(g, text, width / 2, panelY + 102,
                3);
            g.setColor(0x24496D);
            g.fillRoundRect(baseX, panelY + 117, 170, 16, 6, 6);
            g.fillRoundRect(baseX, panelY + 137, 170, 16, 6, 6);
            g.fillRoundRect(baseX, panelY + 157, 170, 16, 6, 6);
            // Clips the three text lines to the 170 px panel width so shifted text stays inside.
            g.setClip(baseX, y2, 170, panelHeight);
            Fonts.FontRed.drawString(g, detailText, width / 2 - 79,
                panelY + 118, 0);
            Fonts.FontSmall.drawString(g, infoText, width / 2 - 79 + infoOffset,
                panelY + 138, 0);
            Fonts.FontSmall.drawString(g, nameText,
                width / 2 - 79 + nameOffset, panelY + 158, 0);

            paintOverlay(g);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void update() {
        super.update();

        // ease the scroll position toward its target
        if (scrollPos != scrollTarget) {
            // Same easing as EquipScreen: each tick moves about a quarter of the gap, with the low
            // 4 bits carried in scrollRemainder.
            scrollDelta = scrollTarget - scrollPos << 2;
            int u = scrollRemainder + scrollDelta;
            scrollPos += u >> 4;
            scrollRemainder = u & 0xf;
        }
        if (scrollPos > scrollMax) {
            scrollPos = scrollMax;
        }
        if (scrollPos < 0) {
            scrollPos = 0;
        }
    }

    /**
     * Keeps the given Vector as allItems, filters it to the player's type, resets index to 0 and
     * builds the text for the first item. At least one item must match, because elementAt(0) is
     * read.
     */
    public final void setItems(Vector items) {
        index = 0;
        allItems.removeAllElements();
        allItems = items;
        filteredItems.removeAllElements();
        for (int i = 0; i < allItems.size(); i++) {
            ItemData w = (ItemData) allItems.elementAt(i);
            if (w.kind == TerrainMidlet.myInfo.type) {
                filteredItems.addElement(w);
            }
        }
        itemCount = filteredItems.size();
        // pageCount is the row count rounded up. 10 items in 8 columns of 20 px gives 2 rows and
        // scrollMax -30; update then moves scrollPos to -30 and on to 0.
        pageCount = filteredItems.size() / columns;
        if (filteredItems.size() % columns != 0)
            pageCount++;
        scrollMax = pageCount * rowHeight - 70;

        selectedItem = (ItemData) filteredItems.elementAt(index);
        nameText = selectedItem.describeSecondaryStats();
        if (selectedItem.count > 0)
            detailText = "(+" + selectedItem.count + ") " + selectedItem.name;
        else
            detailText = selectedItem.name;
        // This line shows only the weight price and the expiry; refreshSelection, which enter
        // runs, rebuilds it with both prices.
        infoText = "Giá: " + selectedItem.weight
            + Strings.primaryCurrency() + "(" + (int) selectedItem.expireDays
            + "ngày)";

    }

    /**
     * No empty check; index must be within range.
     */
    public final ItemData getSelected() {
        return (ItemData) filteredItems
            .elementAt(index);
    }
}
