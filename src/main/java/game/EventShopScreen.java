/*
 * An event shop panel that lists items in a scrolling grid, tracks one selected item and a pending
 * quantity, and shows the player's event points. setItems loads the list and the first item's
 * texts, enter slides the panel in from the left, update2 turns keys and touches into selection,
 * quantity and button actions, update eases the grid scroll toward its target, and paintSlide
 * draws the result. The scroll fields, the column layout and allItems2 are static, so every
 * instance shares them. updateSelection runs after each selection change so the texts, buttons and
 * scroll target stay in step.
 */
package game;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/* Sự kiện */
public final class EventShopScreen extends ItemMenu {

    /**
     * Event point total drawn under the grid when the quantity box is hidden; nothing here changes
     * it.
     */
    public int points;
    
    /**
     * Number of grid rows, rounded up in setItems; it bounds touch dragging and scrollMax.
     */
    private static int maxRows;
    /**
     * Cell pitch in pixels, 40 on touch and 20 otherwise; tap hit tests divide by it.
     */
    private static int cellSize2;
    private static int cellOffsetX;
    private static int cellOffsetY;
    /**
     * Scroll target; update moves scrollPos toward it, and the grid is drawn at scrollPos.
     */
    private static int scrollY;
    private static int scrollPos;
    /**
     * Low four bits of each easing step, carried to the next tick so small moves still add up.
     */
    private static int scrollFrac;
    private static int scrollDelta;
    /**
     * Upper clamp for scrollPos, set in setItems.
     */
    private static int scrollMax;

    public static EventShopScreen instance3;

    /**
     * Latest list given to setItems; its size bounds the index a tap can select.
     */
    private static Vector allItems2 = new Vector();
    private static int columnCount = 8;
    /**
     * scrollPos when the current drag began; dragging2 marks that a drag is in progress until the
     * next click.
     */
    private static int dragStartY = 0;
    private static boolean dragging2 = false;

    private int screenWidth2;
    private int selectedIndex2;
    ItemData selectedItem;
    /**
     * When true, left and right change quantity2 instead of moving the selection, and paintSlide
     * shows the quantity box.
     */
    boolean inSelectMode;
    private String countText;
    Vector items;
    /**
     * Starts as the icon sheet height in 16 px rows and becomes the list size in setItems;
     * keyboard wrapping uses it.
     */
    private int itemCount;
    /**
     * Its x offsets the description text sideways and is reset to 0 on each new selection.
     */
    private Box scroll;
    private String descText;
    private String titleText;
    private String priceText;

    /**
     * Quantity chosen for the selected item; updateSelection resets it to 1.
     */
    int quantity2;

    /**
     * Centres a 170 px wide panel: on a 240 px wide screen panelX is 35. Touch uses 4 columns of
     * 40 px cells with a 9 and 5 px inset, keys use 8 columns of 20 px.
     */
    public EventShopScreen() {
        this.quantity2 = 1;
        this.screenWidth2 = GameCanvas.wdith;
        this.items = new Vector();
        this.itemCount = GameScreen.itemIcon.getHeight() / 16;
        this.scroll = new Box(0, 1);
        this.descText = "";
        this.titleText = "";
        this.priceText = "";
        panelX = GameCanvas.wdith / 2 - 85;
        panelY = (GameCanvas.hieght - (GameScreen2.screenTopHeight)) / 2 - 85;
        panelHeight = 180;
        panelMargin = 4;
        title = "Shop Sự Kiện";
        initLayout();
        if (GameCanvas.isTouch) {
            columnCount = 4;
            cellOffsetX = 9;
            cellOffsetY = 5;
            cellSize2 = 40;
        } else {
            columnCount = 8;
            cellOffsetX = 0;
            cellOffsetY = 0;
            cellSize2 = 20;
        }
    }

    /**
     * Rebuilt on each selection so the primary action gets this screen in its current state.
     */
    private void updateMenuButtons() {
        primaryButton = new MenuItem2("Đổi", new BetScreen(this));
        secondaryButton = new MenuItem2(Strings.getBackLabel(), new ToggleFlagAction2(this));
    }

    private void updateSelection() {
        quantity2 = 1;
        // Clears the mark and quantity on every item so only the current item can hold a pending
        // quantity.
        for (int i = 0; i < this.items.size(); i++) {
            ItemData item = (ItemData) this.items.elementAt(i);
            item.maxStack = 0;
            item.equipped = false;
        }
        // Items must be non-empty and selectedIndex2 in range, or elementAt throws.
        ItemData item = (ItemData) this.items.elementAt(this.selectedIndex2);
        this.selectedItem = item;
        this.descText = item.description;
        // A positive count prefixes the name, e.g. count 3 gives "(+3) " before it.
        if (item.count > 0) {
            this.titleText = "(+" + this.selectedItem.count + ") " + this.selectedItem.name;
        } else {
            titleText = item.name;
        }
        // The item's hp field is shown as its price in event points.
        String pointsText = this.selectedItem.hp + "điểm";
        this.countText = this.selectedItem.price <= 0 ? "" : "(" + (int) this.selectedItem.price + Strings.getGoldSuffix() + ")";
        this.priceText = "Giá : " + pointsText;
        this.updateMenuButtons();
        this.scroll.x = 0;

        // Target is the row top at 4 cells of 40 px per row: index 9 gives row 2 and scrollY 80,
        // and the cap 9*40-40 = 320 leaves it there.
        int index = this.selectedIndex2;
        int rowTop = (index / 4) * (40);
        int offset = 40;
        scrollY = rowTop;
        if (scrollY < 0) {
            scrollY = 0;
        }
        if (scrollY > index * offset - offset) {
            scrollY = index * offset - offset;
        }
    }

    /**
     * Starts the panel one screen width to the left so it slides in; items must already be loaded
     * for updateSelection.
     */
    public final void enter(GameScreen2 screen) {
        this.screen = screen;
        this.slideX = -GameCanvas.wdith;
        this.slideY = 0;
        super.resetState();
        scrollY = 0;
        this.updateMenuButtons();
        this.updateSelection();
    }

    public final void update2() {
        // Each handled key flag is cleared so one press acts only once; the back, primary and
        // secondary actions are checked before the grid.
        if ((GameCanvas.inputKey[5]) || (GameScreen2.isKeyPressed((byte) 2))) {
            GameCanvas.inputKey[5] = false;
            if (backButton != null && backButton.action != null) {
                backButton.action.run();
            }
        }

        if ((GameCanvas.inputKey[12] || GameScreen2.isKeyPressed((byte) 0)) && !GameCanvas.keyReleased[5]) {
            GameCanvas.inputKey[12] = false;
            if (this.primaryButton != null && this.primaryButton.action != null) {
                this.primaryButton.action.run();
            }
        }

        if ((GameCanvas.inputKey[13]) || (GameScreen2.isKeyPressed((byte) 1) && !GameCanvas.keyReleased[5])) {
            GameCanvas.inputKey[13] = false;
            if (this.secondaryButton != null && this.secondaryButton.action != null) {
                this.secondaryButton.action.run();
            }
        }

        if (this.inSelectMode) {
            ItemData item = this.getSelectedItem();
            if (GameCanvas.inputKey[4]
                    || (GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200))) {
                GameCanvas.inputKey[4] = false;
                --this.quantity2;
                // The quantity stops at 0, and reaching 0 unmarks the item; maxStack always
                // mirrors quantity2.
                if (this.quantity2 <= 0) {
                    item.equipped = false;
                    this.quantity2 = 0;
                }

                item.maxStack = this.quantity2;
            }

            if (GameCanvas.inputKey[6]
                    || (GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200))) {
                GameCanvas.inputKey[6] = false;
                // The quantity is held at 100 only when stackCount is 5 or less and it is
                // already at 100 or more. Otherwise it keeps growing.
                if (item.stackCount <= 5 && quantity2 >= 100) {
                    this.quantity2 = 100;
                } else {
                    ++this.quantity2;
                }

                item.maxStack = this.quantity2;
                item.equipped = true;
            }
        } else {
            if ((GameCanvas.inputKey[4])) {
                GameCanvas.inputKey[4] = false;
                --this.selectedIndex2;
                // Left from index 0 wraps to the last item, and right from the last wraps to 0.
                if (this.selectedIndex2 < 0) {
                    this.selectedIndex2 = this.itemCount - 1;
                }
                this.updateSelection();
            }

            if ((GameCanvas.inputKey[6])) {
                GameCanvas.inputKey[6] = false;
                ++this.selectedIndex2;
                if (this.selectedIndex2 > this.itemCount - 1) {
                    this.selectedIndex2 = 0;
                }
                this.updateSelection();
            }

            if ((GameCanvas.inputKey[8])) {
                GameCanvas.inputKey[8] = false;
                // Down jumps one row and clamps at the end: with 10 items and 4 columns, index 8
                // goes to 12 and is held at 9.
                this.selectedIndex2 += columnCount;
                if (this.selectedIndex2 > this.itemCount - 1) {
                    this.selectedIndex2 = this.itemCount - 1;
                }
                this.updateSelection();
            }

            if ((GameCanvas.inputKey[2])) {
                GameCanvas.inputKey[2] = false;
                // Up jumps one row and clamps at 0 instead of wrapping.
                this.selectedIndex2 -= columnCount;
                if (this.selectedIndex2 < 0) {
                    this.selectedIndex2 = 0;
                }
                this.updateSelection();
            }
            
            if (GameCanvas.onTouch) {
                final int rows = maxRows;

                // The first touched frame records the scroll start; the touch offset then moves
                // scrollY, clamped to 0 through maxRows*40-40.
                if (!dragging2) {
                    dragStartY = scrollPos;
                    dragging2 = true;
                }
                scrollY = dragStartY + (GameCanvas.xTouch - GameCanvas.yTouch);
                if (scrollY < 0) {
                    scrollY = 0;
                }
                int max = rows * 40 - 40;
                if (scrollY > max) {
                    scrollY = max;
                }
            }
            
            // A tap counts only if the touch moved less than 10 px and landed in the 160x80 grid
            // area 20 px below the panel top. For example, with 40 px cells and scrollPos 0, a tap
            // 50 px down and 100 px across gives row 1, col 2, index 6.
            if (GameCanvas.onClick) {
                final int panelTop = panelY;
                final int panelLeft = panelX;
                int index = -1;
                dragging2 = false;
                if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(panelLeft, panelTop + 20, 160, 80)) {
                    index = (scrollPos + GameCanvas.yTouch - panelTop - 20) / cellSize2 * columnCount
                            + (GameCanvas.clickX - panelLeft - 8) / cellSize2;
                }
                if (index == -1) {
                    return;
                }
                // Tapping the cell that is already selected runs the primary action before the
                // selection is refreshed.
                if (index == selectedIndex2) {
                    if (primaryButton != null) {
                        primaryButton.action.run();
                    }
                }
                selectedIndex2 = index;
                if (selectedIndex2 < 0) {
                    selectedIndex2 = 0;
                }
                // The tapped index is clamped into the loaded list so an empty cell past the end
                // selects the last item.
                if (selectedIndex2 > allItems2.size() - 1) {
                    selectedIndex2 = allItems2.size() - 1;
                }
            this.updateSelection();
            }
        }
    }

    public void paintSlide(Graphics g) {
        // Draws the screen underneath first, then shifts by slideX so only this panel slides.
        this.screen.paintSlide(g);
        g.translate(this.slideX, 0);
        GameScreen2.drawPanel(g, panelY, panelMargin, panelHeight, title);
        g.u(3832504);
        g.m(screenWidth2 / 2 - 85, panelY + 23,
               170, 78, 6, 6);
        int selected = this.selectedIndex2;
        int gridTop = panelY + 29;
        int screenWidth = this.screenWidth2 / 2 - 78;

        g.t(screenWidth - 2, gridTop - 2, 170, 72);
        // The grid is drawn shifted up by the eased scrollPos, not by the target scrollY.
        g.translate(0, -EventShopScreen.scrollPos);
        g.u(0xffdb49);
        int col = 0;
        int row = 0;
        // Cells fill left to right and wrap to a new row after columnCount cells.
        for (int i = 0; i < items.size(); i++) {
            ItemData item = (ItemData) items.elementAt(i);

            int dx = cellSize2;
            int x = (col * dx) + screenWidth + cellOffsetX;
            int y = (row * dx) + gridTop + cellOffsetY;

            if (i == selected) {
                g.l(x - (GameCanvas.isTouch ? 12 : 2),
                        y - (GameCanvas.isTouch ? 12 : 2), (GameCanvas.isTouch ? 40 : 20), (GameCanvas.isTouch ? 40 : 20));
                // On keys the target keeps the selected row one row below the grid top: row 3 with
                // 20 px cells gives scrollY 60 - 20 = 40.
                if (!GameCanvas.isTouch) {
                    scrollY = y - (gridTop + 20);
                }
            }
            // Items holding a pending quantity get a highlight under the icon.
            if (item.equipped == true) {
                g.u(0x55a4f2);
                g.l(x, y, 16, 16);
            }
            item.draw(g, x, y, item.count);
            col++;
            if (col == columnCount) {
                row++;
                col = 0;
            }
        }
        
        g.t(0, 0, 1000, 1000);
        g.translate(0, -g.s());
        int infoTop = panelY + 103;
        screenWidth = this.screenWidth2 / 2 - 85;

        String str = "Điểm sự kiện:";
        str += points;
        // long descriptions scroll sideways
        int descWidth = Fonts.Font.width(this.descText);
        // Only text wider than 155 px moves; GameUtil.bounce gets the overflow width minus 150 as
        // its range.
        if (descWidth > 155) {
            GameUtil.bounce(this.scroll, descWidth - 150);
        }
        int scrollX = this.scroll.x;
        paintBase(g);
        // The quantity box replaces the points line; each arrow shifts 0 to 2 px with gameTick, in
        // opposite directions.
        if (this.inSelectMode) {
            int centerY = GameCanvas.hieght / 2;
            screenWidth = GameCanvas.wdith / 2;
            GameScreen2.drawFrame(screenWidth - 75, centerY - 30, 150, 60, g);

            Fonts.Font.draw(g, Strings.getWaitingText(), GameCanvas.hw, centerY - 15, 2);
            Fonts.Font.draw(g, this.quantity2 + " " + Strings.getQuantityUnit(), screenWidth, centerY + 3, 2);

            Image arrowImage = GameScreen3.iconImages[3];
            int arrowX = screenWidth - 40 + GameCanvas.gameTick % 3;
            int arrowY = centerY + 5;
            g.drawRegion(arrowImage, 0, 0, 13, 11, 4, arrowX, arrowY, 0);
            g.drawRegion(GameScreen3.iconImages[3], 0, 0, 13, 11, 7, screenWidth + 30 - GameCanvas.gameTick % 3, arrowY, 0);
        } else {
            Fonts.Font.draw(g, str, this.screenWidth2 / 2, infoTop - 1, 3);
        }

        // Three bars 20 px apart hold the title, price and description in that order.
        screenWidth = this.screenWidth2 / 2 - 85;
        g.u(0x24496d);
        g.m(screenWidth, infoTop + 14,
                170, 16, 6, 6);
        g.m(screenWidth, infoTop + 34,
                170, 16, 6, 6);
        g.m(screenWidth, infoTop + 54,
                170, 16, 6, 6);
        int textX = screenWidth + 6;
        Fonts.FontRed.draw(g, this.titleText, textX, infoTop + 15, 0);
        Fonts.FontSmall.draw(g, this.priceText, textX, infoTop + 35, 0);
        g.t(screenWidth, infoTop, 170, panelHeight);
        Fonts.FontSmall.draw(g, descText, textX + scrollX, infoTop + 55, 0);
    }

    public void update() {
        super.update();
        // Each tick moves about a quarter of the gap: from 0 toward 40 the step adds 160 to
        // scrollFrac, moves 10 and keeps 0; the next gap of 30 moves 7 and keeps 8.
        if (scrollPos != scrollY) {
            scrollDelta = (scrollY - scrollPos) << 2;
            scrollFrac += scrollDelta;
            scrollPos += scrollFrac >> 4;
            scrollFrac &= 15;
        }
        // Clamps after easing, so a target past scrollMax or below 0 never shows.
        if (scrollPos > scrollMax) {
            scrollPos = scrollMax;
        }
        if (scrollPos < 0) {
            scrollPos = 0;
        }
    }

    public final void setItemIcon(long itemId, Image image) {
        // Every item with a matching id gets the image, not only the first.
        for (int i = 0; i < this.items.size(); ++i) {
            ItemData item = (ItemData) this.items.elementAt(i);
            if (item.id == itemId) {
                item.icon = image;
            }
        }
    }

    public final void setItems(Vector newItems) {
        this.selectedIndex2 = 0;
        // The old list is emptied before the reference moves to newItems; newItems must hold at
        // least one item, as index 0 is read below.
        allItems2.removeAllElements();
        allItems2 = newItems;
        items.removeAllElements();
        for (int i = 0; i < allItems2.size(); i++) {
            ItemData item = (ItemData) allItems2.elementAt(i);
            this.items.addElement(item);
        }
        this.itemCount = this.items.size();
        // Rows round up: 10 items in 4 columns give 2, then 3, and with 40 px cells scrollMax is
        // 3*40-70 = 50.
        maxRows = items.size()/columnCount;
        if(itemCount%columnCount != 0) {
            maxRows++;
        }
        scrollMax = maxRows * cellSize2 - 70;
        this.selectedItem = (ItemData) this.items.elementAt(this.selectedIndex2);
        this.descText = this.selectedItem.description;
        if (this.selectedItem.count > 0) {
            this.titleText = "(+" + this.selectedItem.count + ") " + this.selectedItem.name;
        } else {
            this.titleText = this.selectedItem.name;
        }
        String pointsText = this.selectedItem.hp + "điểm";
        // Unlike updateSelection, this text always appends the gold price, until the next
        // updateSelection rewrites it.
        this.priceText = "Giá : " + pointsText + "(" + (int) this.selectedItem.price + Strings.getGoldSuffix() + ")";
    }

    public final ItemData getSelectedItem() {
        // Reads from items at the current index, so it throws if the list is empty.
        return (ItemData) this.items.elementAt(this.selectedIndex2);
    }
}
