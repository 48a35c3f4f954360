/*
 * Shows a scrollable grid of items with boxes for the selected item's name, price and description,
 * and lets the player pick an item and choose a quantity. setItems loads the list and sizes the
 * grid; enter and every selection change run updateSelection, which rebuilds the text and calls
 * updateMenuButtons to set the soft-key commands. update2 reads key and touch input and either
 * moves the selection or, in quantity mode, changes the quantity written into the selected item.
 * update eases scrollOffset toward scrollTarget, and paintSlide draws the grid, the info boxes and
 * the quantity panel. Layout and scroll fields are static, so all instances share them, and
 * setItems must run before enter because updateSelection reads visibleItems at selectedIndex.
 */
package game;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemMenu extends BaseScreen {

    public static ItemMenu instance;

    /**
     * Number of grid rows: setItems divides the item count by columns and rounds up. Touch
     * scrolling is also bounded by it.
     */
    private static int pageCount;
    private static int cellSize;
    private static int offsetX;
    private static int offsetY;
    /**
     * scrollTarget is where the grid should scroll to and scrollOffset is where it is drawn now;
     * scrollRemainder keeps the sixteenths of a pixel left over by the easing in update.
     */
    private static int scrollTarget;
    private static int scrollOffset;
    private static int scrollRemainder;
    private static int scrollSpeed;
    /**
     * Largest scrollOffset, pageCount * cellSize - 70; update clamps to it before clamping to 0,
     * so a short list with a negative value stays at 0.
     */
    private static int maxScroll;

    /**
     * Static and replaced by reference in setItems, so every ItemMenu instance shares the same
     * list.
     */
    private static Vector allItems = new Vector();
    private static int columns = 8;
    /**
     * scrollOffset captured when a touch drag starts; dragging stays true until a click ends the
     * gesture.
     */
    private static int dragStartScroll = 0;
    private static boolean dragging = false;

    private int selectedIndex;
    MenuItem2 actionButton;
    ItemData selectedItem;
    boolean quantityMode;
    private String extraText;
    private int screenWidth;
    Vector visibleItems;
    /**
     * Number of selectable cells. The constructor seeds it from the icon sheet width in 16-pixel
     * steps, and setItems resets it to the item count.
     */
    private int rowCount2;
    private Box scroller;
    private String description;
    private String title2;
    private String subtitle;
    /**
     * Quantity chosen in quantity mode; it is copied into the selected item's maxStack and reset
     * to 1 on each selection change.
     */
    int quantity;

    public ItemMenu() {
        screenWidth = GameCanvas.wdith;
        visibleItems = new Vector();
        rowCount2 = Assets.itemIcons.getWidth() / 16;
        scroller = new Box(0, 1);
        description = "";
        title2 = "";
        subtitle = "";
        quantity = 1;

        // The panel is 170 wide, centred by taking half the screen width minus 85.
        panelX = GameCanvas.wdith / 2 - 85;
        panelY = (GameCanvas.hieght - GameScreen2.height) / 2 - 85;
        panelHeight = 180;
        rowCount = 4;
        title = Strings.itemMenuTitle();
        layoutPanel();

        // Both layouts span 160 pixels, either 4 columns of 40 or 8 columns of 20, which matches
        // the 160-wide tap area checked in update2.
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
     * The left soft key depends on which prices the item has, where -1 means none. Only maxHp
     * priced gives altBuyItem, both priced gives the menu offering both, and anything else gives
     * buyItem. With no selected item, only the left key changes.
     */
    private void updateMenuButtons() {
        MenuItem2 buyItem = new MenuItem2(Strings.buyLabel(), new BuyManyOption(this));
        MenuItem2 altBuyItem = new MenuItem2(Strings.altBuyLabel(), new BuyManyAction(this));
        MenuItem2 menuItem = new MenuItem2(
                "Menu",
                new ActionMenuCallback(this, buyItem, altBuyItem)
        );

        if (selectedItem == null) {
            leftCommand = buyItem;
        } else {
            if (selectedItem.maxHp == -1 || selectedItem.weight == -1) {
                if (selectedItem.weight == -1 && selectedItem.maxHp != -1) {
                    leftCommand = altBuyItem;
                } else {
                    leftCommand = buyItem;
                }
            } else {
                leftCommand = menuItem;
            }

            rightCommand = new MenuItem2(Strings.closeLabel(), new ToggleFlagAction2(this));
            actionButton = new MenuItem2(
                    Strings.actionLabel(),
                    new ActionSelectCallback(this, menuItem, altBuyItem, buyItem)
            );
            // The action button is offered only while the selected item's selected flag is set.
            if (getSelectedItem().selected) {
                centerCommand = actionButton;
            } else {
                centerCommand = null;
            }
        }
    }

    /**
     * Rebuilds text and commands for visibleItems[selectedIndex] and clears every item's quantity
     * marks, so a quantity chosen earlier does not stay on another item; visibleItems must not be
     * empty.
     */
    private void updateSelection() {
        quantity = 1;

        for (int i = 0; i < visibleItems.size(); i++) {
            ItemData item = (ItemData) visibleItems.elementAt(i);
            item.maxStack = 0L;
            item.equipped = false;
        }

        selectedItem = (ItemData) visibleItems.elementAt(selectedIndex);
        description = selectedItem.description;

        if (selectedItem.count > 0) {
            title2 = "(+" + selectedItem.count + ") " + selectedItem.name;
        } else {
            title2 = selectedItem.name;
        }

        // Example: weight 50 and maxHp 10 give 50 with the currency unit, then -10 with the alt
        // unit. With weight -1 the dash is dropped, and maxHp -1 blanks this part.
        String altPrice = (selectedItem.weight == -1 ? "" : "-") + selectedItem.maxHp + Strings.altCurrencyUnit();
        altPrice = (selectedItem.maxHp == -1 ? "" : altPrice);

        String price = selectedItem.weight + Strings.currencyUnit();

        price = (selectedItem.weight == -1 ? "" : price);

        // The day count appears only when expireDays is positive, and it is cut to an int.
        extraText = selectedItem.expireDays > 0 ? ("(" + (int) selectedItem.expireDays + Strings.daysUnit() + ")") : "";

        subtitle = Strings.priceLabel() + ": " + price + altPrice + extraText;

        updateMenuButtons();

        // Restarts the description marquee at its left edge for the new text.
        scroller.x = 0;

        int selected = selectedIndex;
        scrollTarget = (selected / 4) * 40;

        if (scrollTarget < 0) {
            scrollTarget = 0;
        }

        if (scrollTarget > selected * 40 - 40) {
            scrollTarget = selected * 40 - 40;
        }
    }

    @Override
    public void enter(GameScreen2 prev) {
        super.enter(prev);
        scrollTarget = 0;
        updateMenuButtons();
        updateSelection();
    }

    @Override
    public void update2() {
        super.update2();

        // In quantity mode the same keys adjust the quantity instead of the selection, and so do
        // taps: the 100-pixel area left of centre lowers it and the area right of centre raises
        // it.
        if (quantityMode) {
            ItemData item = getSelectedItem();

            if (GameCanvas.inputKey[4]
                    || (GameCanvas.onClick
                    && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200))) {
                GameCanvas.inputKey[4] = false;
                quantity--;
                // Quantity stops at 0 and the equipped mark is cleared, so a zero quantity shows
                // no marker.
                if (quantity <= 0) {
                    item.equipped = false;
                    quantity = 0;
                }
                item.maxStack = quantity;
            }

            if (GameCanvas.inputKey[6]
                    || (GameCanvas.onClick
                    && GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200))) {
                GameCanvas.inputKey[6] = false;

                // With stackCount at most 5, a quantity of 100 or more is held at 100.
                // Otherwise it always grows by one.
                if (item.stackCount <= 5L && quantity >= 100) {
                    quantity = 100;
                } else {
                    quantity++;
                }

                item.maxStack = quantity;
                item.equipped = true;
            }
        } else {
            // inputKey[4] and [6] step one cell and wrap around the ends, while [8] and [2] jump a
            // whole row and clamp at the first or last cell. Each flag is cleared so that one
            // press moves only once.
            if (GameCanvas.inputKey[4]) {
                GameCanvas.inputKey[4] = false;
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = rowCount2 - 1;
                }
                updateSelection();
            }

            if (GameCanvas.inputKey[6]) {
                GameCanvas.inputKey[6] = false;
                selectedIndex++;
                if (selectedIndex > rowCount2 - 1) {
                    selectedIndex = 0;
                }
                updateSelection();
            }

            if (GameCanvas.inputKey[8]) {
                GameCanvas.inputKey[8] = false;
                selectedIndex += columns;
                if (selectedIndex > rowCount2 - 1) {
                    selectedIndex = rowCount2 - 1;
                }
                updateSelection();
            }

            if (GameCanvas.inputKey[2]) {
                GameCanvas.inputKey[2] = false;
                selectedIndex -= columns;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                updateSelection();
            }

            if (GameCanvas.onTouch) {
                int pages = pageCount;
                if (!dragging) {
                    dragStartScroll = scrollOffset;
                    dragging = true;
                }

                // The drag follows the difference between GameCanvas.xTouch and GameCanvas.yTouch,
                // added to the start offset and clamped to pages * 40 - 40. With 3 rows that range
                // is 0 to 80.
                scrollTarget = dragStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
                if (scrollTarget < 0) {
                    scrollTarget = 0;
                }

                if (scrollTarget > pages * 40 - 40) {
                    scrollTarget = pages * 40 - 40;
                }
            }

            if (GameCanvas.onClick) {
                int y = panelY;
                int x = panelX;
                dragging = false;
                int index = -1;
                // A press that moved less than 10 pixels inside the 160x80 grid area counts as a
                // tap; anything else leaves index at -1 and returns.
                if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10
                        && GameCanvas.checkClick(x, y + 20, 160, 80)) {
                    // Example in touch layout: with scrollOffset 0, a tap 50 below the grid top
                    // and 90 right of its left inset gives row 1, column 2, so index 1 * 4 + 2 =
                    // 6.
                    index = ((scrollOffset + GameCanvas.yTouch - y - 20) / cellSize) * columns
                            + ((GameCanvas.pointerX - x - 8) / cellSize);
                }

                if (index == -1) {
                    return;
                }

                // Tapping the cell that is already selected runs its left command before the index
                // is reassigned.
                if (index == selectedIndex && leftCommand != null) {
                    leftCommand.action.run();
                }

                selectedIndex = index;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }

                // Clamped against allItems, whose elements setItems copies into visibleItems.
                if (selectedIndex > allItems.size() - 1) {
                    selectedIndex = allItems.size() - 1;
                }

                updateSelection();
            }
        }
    }

    @Override
    public void paintSlide(Graphics g) {
        super.paintSlide(g);

        g.u(3832504);
        g.m(screenWidth / 2 - 85, panelY + 23, 170, 78, 6, 6);

        int selected = selectedIndex;
        int sy = panelY + 29;
        int sx = screenWidth / 2 - 78;

        g.t(screenWidth / 2 - 80, panelY + 27, 170, 72);
        // The grid is drawn shifted up by scrollOffset, so later rows come into view as the offset
        // grows.
        g.translate(0, -scrollOffset);

        g.u(16767817);

        int col = 0;
        int row = 0;

        for (int i = 0; i < visibleItems.size(); i++) {
            ItemData item = (ItemData) visibleItems.elementAt(i);
            int dx = sx + col * cellSize + offsetX;
            int dy = sy + row * cellSize + offsetY;

            // The highlight square is larger in touch layout to match the 40-pixel cells.
            if (i == selected) {
                g.l(
                        dx - (GameCanvas.isTouch ? 12 : 2),
                        dy - (GameCanvas.isTouch ? 12 : 2),
                        GameCanvas.isTouch ? 40 : 20,
                        GameCanvas.isTouch ? 40 : 20
                );

                // Without touch the selection drives scrolling: each frame the target becomes the
                // selected row's top minus panelY + 49. For row 2 with 20-pixel cells that gives
                // 20.
                if (!GameCanvas.isTouch) {
                    scrollTarget = dy - (panelY + 49);
                }
            }

            // Items given a quantity get an extra 16-pixel square marker.
            if (item.equipped) {
                g.u(5612786);
                g.l(dx, dy, 16, 16);
            }

            item.draw(g, dx, dy, item.count);

            // Cells fill from left to right and wrap to a new row after columns entries.
            col++;
            if (col == columns) {
                row++;
                col = 0;
            }
        }

        g.t(0, 0, 1000, 1000);
        g.translate(0, -g.s());

        int infoY = panelY + 103;
        int infoX = screenWidth / 2 - 85;

        String status = (Strings.balanceLabel() + ": " + TerrainMidlet.myInfo.currency + Strings.currencyUnit())
                + "-" + TerrainMidlet.myInfo.altCurrency + Strings.altCurrencyUnit();

        // Descriptions wider than 155 pixels are moved by MathUtil.bounce over the overflow beyond
        // 150, and scroller.x shifts where the text starts.
        int textWidth = Fonts.Font.getWidth(description);
        if (textWidth > 155) {
            MathUtil.bounce(scroller, textWidth - 150);
        }

        int scrollPos = scroller.x;

        paintBase(g);

        if (quantityMode) {
            int midY = GameCanvas.hieght / 2;
            // centre of the screen, used for the quantity panel
            int midX = GameCanvas.wdith / 2;

            GameScreen2.drawPanel(midX - 75, midY - 30, 150, 60, g);
            Fonts.Font.drawString(g, Strings.quantityTitle(), GameCanvas.hw, midY - 15, 2);
            Fonts.Font.drawString(g, quantity + " " + Strings.quantityUnit(), midX, midY + 3, 2);

            // Both arrows shift by GameCanvas.gameTick % 3, that is 0 to 2 pixels, so they wobble
            // as the tick advances.
            g.drawRegion(
                    GameScreen3.iconImages[3],
                    0,
                    0,
                    13,
                    11,
                    4,
                    midX - 40 + GameCanvas.gameTick % 3,
                    midY + 5,
                    0
            );

            g.drawRegion(
                    GameScreen3.iconImages[3],
                    0,
                    0,
                    13,
                    11,
                    7,
                    midX + 30 - GameCanvas.gameTick % 3,
                    midY + 5,
                    0
            );
        } else {
            // The balance line is shown only when no quantity is being chosen.
            Fonts.Font.drawString(g, status, screenWidth / 2, panelY + 102, 3);
        }

        g.u(2378093);
        g.m(infoX, infoY + 14, 170, 16, 6, 6);
        g.m(infoX, infoY + 34, 170, 16, 6, 6);
        g.m(infoX, infoY + 54, 170, 16, 6, 6);

        Fonts.FontRed.drawString(g, title2, infoX + 6, infoY + 15, 0);
        Fonts.FontSmall.drawString(g, subtitle, infoX + 6, infoY + 35, 0);

        g.t(infoX, infoY, 170, panelHeight);
        Fonts.FontSmall.drawString(g, description, infoX + 6 + scrollPos, infoY + 55, 0);
    }

    @Override
    public void update() {
        super.update();

        // Eases toward the target by a quarter of the gap per tick, counted in sixteenths. A diff
        // of 40 adds 160, moves 10 and keeps 0. A diff of 3 adds 12, moves 0 and keeps 12, so the
        // next tick moves 1. The & 15 keeps only the fractional part.
        int diff = scrollTarget - scrollOffset;
        if (diff != 0) {
            scrollSpeed = diff << 2;
            scrollRemainder += scrollSpeed;
            scrollOffset += scrollRemainder >> 4;
            scrollRemainder &= 15;
        }

        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }

        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
    }

    /**
     * Sets the icon on every visible item with that id, so duplicate entries all get it.
     */
    public void setItemIcon(long id, Image icon) {
        for (int i = 0; i < visibleItems.size(); i++) {
            ItemData item = (ItemData) visibleItems.elementAt(i);
            if (item.id == id) {
                item.icon = icon;
            }
        }
    }

    /**
     * Empties the previous list unless it is items, then keeps items by reference. items must hold at least one
     * element.
     */
    public void setItems(Vector items) {
        selectedIndex = 0;
        if (allItems != items) {
            allItems.removeAllElements();
        }
        allItems = items;
        visibleItems.removeAllElements();

        for (int i = 0; i < allItems.size(); i++) {
            ItemData item = (ItemData) allItems.elementAt(i);
            visibleItems.addElement(item);
        }

        // pageCount is the row count rounded up: 10 items in 4 columns give 2 rows plus 1 for the
        // partial row, so 3, and maxScroll becomes 3 * 40 - 70 = 50.
        rowCount2 = visibleItems.size();
        pageCount = visibleItems.size() / columns;
        if (rowCount2 % columns != 0) {
            pageCount++;
        }

        maxScroll = pageCount * cellSize - 70;

        selectedItem = (ItemData) visibleItems.elementAt(selectedIndex);
        description = selectedItem.description;

        if (selectedItem.count > 0) {
            title2 = "(+" + selectedItem.count + ") " + selectedItem.name;
        } else {
            title2 = selectedItem.name;
        }

        // Unlike updateSelection, this subtitle always shows the weight price and the day count,
        // and it leaves extraText and the commands unchanged.
        subtitle = Strings.priceLabel() + ": " + selectedItem.weight + Strings.currencyUnit()
                + "(" + (int) selectedItem.expireDays + Strings.daysUnit() + ")";
    }

    /**
     * Vector.elementAt throws if selectedIndex is outside visibleItems.
     */
    public ItemData getSelectedItem() {
        return (ItemData) visibleItems.elementAt(selectedIndex);
    }
}
