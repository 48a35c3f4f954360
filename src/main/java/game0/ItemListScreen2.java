/*
 * Shows a scrollable grid of Equipment2 entries, with a text panel for the selected one and a
 * quantity dialog used in detailMode. setItems loads the list and sizes the scroll range. Each
 * change of selectedIndex goes through refreshSelection, which rebuilds the texts and the soft-key
 * commands. update eases the drawn scrollPos toward the target scrollY, and paint draws the grid
 * shifted by scrollPos. Layout and scroll state live in static fields, so every instance shares
 * them. setItems must run before open, because refreshSelection reads visibleItems at
 * selectedIndex.
 */
package game0;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemListScreen2 extends SlideInScreen {

    private String extraText;
    /**
     * Number of grid rows, ceil(items / columns), set by setItems; for example, 10 items in 4
     * columns gives 3.
     */
    private static int pageCount;
    int quantity;
    boolean detailMode;
    public static ItemListScreen2 instance;
    private int screenWidth;
    private static int iconOffsetX;
    private static int iconOffsetY;
    private int selectedIndex;
    /**
     * Cell pitch in pixels, chosen in the constructor: 40 with 4 columns on touch screens, 20 with
     * 8 columns otherwise.
     */
    private static int cellSize;
    /**
     * Target scroll offset in pixels; update eases scrollPos, the offset paint actually applies,
     * toward this value.
     */
    private static int scrollY;
    private static int scrollPos;
    /**
     * Low 4 bits left over by update's fixed-point step, carried into the next frame so that small
     * distances still converge.
     */
    private static int scrollFraction;
    private static int scrollSpeed;
    // Tọa độ kéo cuộn
    private static int maxScroll;
    /**
     * Holds scrollPos as captured on the first touch frame of a drag; the drag offset is added to
     * it until a click ends the drag.
     */
    private static int dragStartScroll = 0;
    private static boolean dragging = false;


    Vector visibleItems;
    private static Vector allItems = new Vector(); // chứa toàn bộ item gốc


    private int itemCount;
    private static int columns = 8;
    private String titleText;
    private String infoText;

    Equipment2 currentItem;
    private Bounds scroller;
    private String descriptionText;


    public ItemListScreen2() {
        this.screenWidth = GameCanvas.wdith;

        this.visibleItems = new Vector();

        // Provisional count from itemImage.k() / 16; setItems overwrites it with the real list
        // size.
        this.itemCount = GameWorldScreen.itemImage.k() / 16;
        this.scroller = new Bounds(0, 1);
        this.descriptionText = "";
        this.titleText = "";
        this.infoText = "";

        this.quantity = 1;

        // Centers the 170 px panel horizontally, and vertically within the height left above the
        // bottom bar.
        this.posX = GameCanvas.wdith / 2 - 85;
        this.posY = (GameCanvas.hieght - BaseScreen.barHeight) / 2 - 85;
        this.panelHeight = 180;
        this.visibleRows = 4;
        this.description = Strings.itemListTips();
        updateCursorY();
        if (GameCanvas.isTouch) {
            columns = 4;
            iconOffsetX = 9;
            iconOffsetY = 5;
            cellSize = 40;
        } else {
            columns = 8;
            iconOffsetX = 0;
            iconOffsetY = 0;
            cellSize = 20;
        }
    }

    /**
     * The center command depends on which limits the item has. With both maxMp and levelReq set
     * (not -1) it is the Menu command, with only maxMp it is buy-many, and otherwise it is plain
     * buy. Without a currentItem, only the center command is assigned; otherwise the right command
     * appears only for locked items.
     */
    private void rebuildCommands() {
        MenuItem buyCommand = new MenuItem(Strings.buyLabel(), new BuyBulkAction(this));
        MenuItem buyManyCommand = new MenuItem(Strings.buyManyLabel(), new BuyManyAction(this));
        MenuItem menuCommand = new MenuItem("Menu", new MenuBuildAction(this, buyCommand, buyManyCommand));

        if (currentItem == null) {
            centerCmd = buyCommand;
        } else {
            if (currentItem.maxMp != -1 && currentItem.levelReq != -1) {
                centerCmd = menuCommand;
            } else if (currentItem.levelReq == -1 && currentItem.maxMp != -1) {
                centerCmd = buyManyCommand;
            } else {
                centerCmd = buyCommand;
            }
            leftCmd = new MenuItem(Strings.toggleLabel(), new ToggleFlagAction2(this));
            actionCommand = new MenuItem(Strings.selectLabel(), new SelectModeAction(this, menuCommand, buyManyCommand, buyCommand));
            if (getSelectedItem().locked) {
                rightCmd = actionCommand;
            } else {
                rightCmd = null;
            }
        }
    }
    MenuItem actionCommand;
    /**
     * Runs after every selection change. It drops any pending quantity by resetting quantity to 1
     * and clearing stack and selected on all visible items, then rebuilds the texts and commands.
     * elementAt throws if selectedIndex is outside visibleItems.
     */
    private void refreshSelection(){
        String statText;
        quantity = 1;
        for ( int i = 0; i < visibleItems.size(); i++) {
            final Equipment2 item = (Equipment2) visibleItems.elementAt(i);
            item.stack = 0;
            item.selected = false;
        }
        currentItem = (Equipment2) visibleItems.elementAt(selectedIndex);
        descriptionText = currentItem.name;
        if (currentItem.level > 0) {
            titleText = "(+" + currentItem.level + ") " + currentItem.description;
        } else {
            titleText = currentItem.description;
        }
        // With levelReq 10 and maxMp 20 this reads 10<start>-20<end>. With levelReq -1 the dash is
        // dropped, and with maxMp -1 the upper part is empty.
        String reqText = (currentItem.levelReq == -1 ? "" : "-") + currentItem.maxMp + Strings.rangeEndSuffix();
        if (currentItem.maxMp == -1) {
            reqText = "";
        }
        String levelText = currentItem.levelReq + Strings.rangeStartSuffix();
        if (currentItem.levelReq == -1) {
            levelText = "";
        }
        extraText = "";
        // Expiry shows only for a positive expireDays, truncated to int.
        if (currentItem.expireDays > 0) {
            extraText = "(" + (int) currentItem.expireDays + Strings.expirySuffix() + ")";
        }

        statText = ""
                + Strings.requirementLabel() + ": "
                + levelText
                + reqText
                + extraText;
        infoText = statText;

        rebuildCommands();
        scroller.x = 0;
        // Targets the 40 px row holding the selection, at four cells per row, then caps the value
        // at selectedIndex*40-40. Index 5 gives 40 (cap 160); index 0 gives -40, which update
        // turns into a scrollPos of 0.
        scrollY = 40*(selectedIndex / 4);
        if (scrollY < 0) {
            scrollY = 0;
        }
        if (scrollY > selectedIndex * 40 - 40) {
            scrollY = selectedIndex * 40 - 40;
        }
    }

    @Override
    public void open(BaseScreen parent) {
        super.open(parent);
        scrollY = 0;
        // Commands are built once here and again inside refreshSelection, after it has picked the
        // current item.
        rebuildCommands();
        refreshSelection();
    }

    @Override
    public void handleInput() {
        super.handleInput();

        if (detailMode) {
            // Hộp thoại chọn số lượng: trái giảm, phải tăng
            Equipment2 equipItem = getSelectedItem();

            // Key flags are cleared once handled so each press acts once. Decreasing stops at 0
            // and unmarks the item, and the item's stack mirrors quantity.
            if (GameCanvas.inputKey[4] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200)) {
                GameCanvas.inputKey[4] = false;
                quantity--;
                if (quantity <= 0) {
                    equipItem.selected = false;
                    quantity = 0;
                }
                equipItem.stack = quantity;
            }
            if (GameCanvas.inputKey[6] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200)) {
                GameCanvas.inputKey[6] = false;
                // Caps at 100 only when the item's count is 5 or less and quantity already exceeds
                // 100, so 101 becomes 100. In every other case quantity grows by one and the item
                // is marked selected.
                if (equipItem.count <= 5 && this.quantity > 100) {
                    quantity = 100;
                } else {
                    quantity++;
                }
                equipItem.stack = quantity;
                equipItem.selected = true;
            }
        } else {
            // Left and right step one cell and wrap around itemCount; up and down jump a whole row
            // of columns and clamp at the ends. For example, with 8 columns and 10 items, pressing
            // down at index 5 gives 13, clamped to 9.
            if (GameCanvas.inputKey[4]) {
                GameCanvas.inputKey[4] = false;
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = itemCount - 1;
                }
                refreshSelection();
            }
            if (GameCanvas.inputKey[6]) {
                GameCanvas.inputKey[6] = false;
                selectedIndex++;
                if (selectedIndex > itemCount - 1) {
                    selectedIndex = 0;
                }
                refreshSelection();
            }
            if (GameCanvas.inputKey[8]) {
                GameCanvas.inputKey[8] = false;
                selectedIndex += columns;
                if (selectedIndex > itemCount - 1) {
                    selectedIndex = itemCount - 1;
                }
                refreshSelection();
            }
            if (GameCanvas.inputKey[2]) {
                GameCanvas.inputKey[2] = false;
                selectedIndex -= columns;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                refreshSelection();
            }
            // Dragging sets the target to the scroll captured at drag start plus xTouch - yTouch,
            // clamped to 0..pageCount*40-40 with a fixed 40 px row.
            if (GameCanvas.onTouch) {
                int col = pageCount;
                if (!dragging) {
                    dragStartScroll = scrollPos;
                    dragging = true;
                }

                int deltaY = GameCanvas.xTouch - GameCanvas.yTouch;
                scrollY = dragStartScroll + deltaY;

                if (scrollY < 0) scrollY = 0;
                if (scrollY > col * 40 - 40) scrollY = col * 40 - 40;
            }

            if (GameCanvas.onClick) {
                int row;
                int col = posY;
                int row2 = posX;
                dragging = false;
                int realCellSize = cellSize;
                // A tap counts only if it moved under 10 px and lands in the 160x80 grid area. The
                // cell is row * columns + column, offset by the drawn scrollPos.
                if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10
                        && GameCanvas.checkClick(row2, col + 20, 160, 80)) {
                    // Example in the touch layout (40 px cells, 4 columns, scrollPos 0): yTouch =
                    // posY+70 and pointerX = posX+90 give (50/40)*4 + 82/40 = 4 + 2 = 6.
                    row = (scrollPos + GameCanvas.yTouch - col - 20) / realCellSize * columns
                            + (GameCanvas.pointerX - row2 - 8) / realCellSize;
                } else {
                    row = -1;
                }
                if (row == -1) {
                    return;
                }

                // Chạm lại ô đang chọn thì thực hiện lệnh giữa
                if (row == selectedIndex ) {
                    MenuItem cmd = centerCmd;
                    if (cmd != null) {
                        cmd.action.perform();
                    }
                }
                // The tapped index is clamped to allItems' range before refreshSelection reads it.
                selectedIndex = row;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                if (selectedIndex > allItems.size() - 1) {
                    selectedIndex = allItems.size() - 1;
                }
                refreshSelection();
            }
        }
    }

    /**
     * Draws the grid in content coordinates after translating by -scrollPos, laying items left to
     * right and starting a new row every columns cells. It then draws the stats line or the
     * quantity dialog, followed by the three text bars.
     */
    @Override
    public void paint(Graphics g) {
        int rowTop;
        super.paint(g);
        g.u(3832504);
        g.m(screenWidth / 2 - 85, posY + 23, 170, 78, 6, 6);
        int column = selectedIndex;
        int row2;
        int column2 = 0;
        int row = 0;
        int column3 = screenWidth / 2;
        row2 = column3 - 75 - 3;
        rowTop = posY + 29;
        g.t(column3 - 80, posY + 27, 170, 72);
        g.translate(0, -scrollPos);
        int textItem = 16767817;
        g.u(textItem);

        for (int i = 0; i < visibleItems.size(); i++) {
            Equipment2 item = (Equipment2) visibleItems.elementAt(i);

            int cellSizeCur = cellSize;
            int index2 = column2 * cellSizeCur + row2 + iconOffsetX;
            int drawY = row * cellSizeCur + rowTop + iconOffsetY;
            // Highlight box around the selected cell: 40 px with a 12 px margin on touch, 20 px
            // with 2 px otherwise.
            if (i == column) {
                boolean touch = GameCanvas.isTouch;
                g.l(index2 - (touch ? 12 : 2), drawY - (touch ? 12 : 2), touch ? 40 : 20, touch ? 40 : 20);
                if (!GameCanvas.isTouch) {
                    // Without touch, the target follows the drawn selection. Since drawY = row*20
                    // + posY + 29, scrollY becomes row*20 - 20, so row 3 gives 40. This replaces
                    // the value refreshSelection set.
                    scrollY = drawY - (posY + 49);
                }
            }
            // Items picked in the quantity dialog get a 16x16 mark behind the icon.
            if (item.selected) {
                g.u(5612786);
                g.l(index2, drawY, 16, 16);
            }
            item.render(g, index2, drawY, item.level);

            if (++column2 == columns) {
                column2 = 0;
                row++;
            }
        }
        g.t(0, 0, 1000, 1000);
        g.translate(0, -g.s());

        rowTop = posY + 103;
        int column4 = screenWidth / 2 - 85;
        String statText = Strings.statsLabel()
                + ": " + TerrainMidlet.myInfo.damage
                + Strings.rangeStartSuffix()
                + "-" + TerrainMidlet.myInfo.cooldown
                + Strings.rangeEndSuffix();

        int descriptionWidth = Fonts.SmallFont.stringWidth(descriptionText);
        // Only descriptions wider than 155 px are passed to GameUtil.bounceVelocity, along with
        // the overflow beyond 150 px. scroller.x, reset to 0 on each selection, shifts the
        // description line drawn last.
        if (descriptionWidth > 155) {
            GameUtil.bounceVelocity(scroller, descriptionWidth - 150);
        }

        int scrollX = scroller.x;
        renderBase(g);

        if (detailMode) {
            int centerX = GameCanvas.wdith / 2;
            int centerY = GameCanvas.hieght / 2;
            // Các thanh thông tin phía dưới cũng vẽ từ tâm màn hình
            column4 = centerX;
            BaseScreen.drawFrame(centerX - 75, centerY - 30, 150, 60, g);
            Fonts.SmallFont.drawString(g, Strings.quantityTitle(), GameCanvas.hw,
                    centerY - 15, 2);
            Fonts.SmallFont.drawString(g, quantity + " " + Strings.quantityUnit(), centerX, centerY + 3,
                    2);
            g.drawRegion(MapScreen.tabIcons[3],
                    0, 0, 13, 11,
                    4, centerX - 40 + GameCanvas.gameTick % 3,
                    centerY + 5, 0);
            g.drawRegion(MapScreen.tabIcons[3],
                    0, 0, 13, 11,
                    7, centerX + 30 - GameCanvas.gameTick % 3,
                    centerY + 5, 0);
        } else {
            Fonts.SmallFont.drawString(g, statText,
                    screenWidth / 2, posY + 102, 3);
        }
        // Three 16 px bars, 20 px apart, hold the title, the requirement info and the description.
        g.u(2378093);
        g.m(column4, rowTop + 14, 170, 16, 6, 6);
        g.m(column4, rowTop + 34, 170, 16, 6, 6);
        g.m(column4, rowTop + 54, 170, 16, 6, 6);

        Fonts.LargeFont.drawString(g, titleText,
                column4 + 6, rowTop + 15, 0);
        Fonts.MediumFont.drawString(g, infoText,
                column4 + 6, rowTop + 35, 0);

        g.t(column4, rowTop, 170, panelHeight);
        Fonts.MediumFont.drawString(g, descriptionText,
                column4 + 6 + scrollX, rowTop + 55, 0);
    }

    @Override
    public void update() {
        super.update();
        // Cuộn mượt tới vị trí đích
        if (scrollPos != scrollY) {
            // Each frame moves a quarter of the remaining distance in 1/16-pixel fixed point:
            // delta*4 plus the carried fraction, shifted right by 4. Going from 0 toward 40 gives
            // +10; the next delta of 30 gives 120, a step of +7 and 8 carried. A delta of -3 gives
            // -12, a step of -1 and fraction 4.
            int delta = scrollY - scrollPos;
            scrollSpeed = delta << 2;
            int newTarget = scrollSpeed + scrollFraction;
            scrollPos += newTarget >> 4;
            scrollFraction = newTarget & 15;
        }
        // The result is clamped to 0..maxScroll, so a target outside that range only pulls
        // scrollPos to the nearest end.
        if (scrollPos > maxScroll) {
            scrollPos = maxScroll;
        }
        if (scrollPos < 0) {
            scrollPos = 0;
        }
    }


    /**
     * Assigns the image to every visible item with a matching id, so duplicates of one id all
     * receive it.
     */
    public void setItemIcon(long id, Image image) {
        for (int i = 0; i < visibleItems.size(); i++) {
            Equipment2 item = (Equipment2) visibleItems.elementAt(i);
            if (item.id == id) {
                item.icon = image;
            }
        }
    }



    /**
     * Replaces the shared item list, resets the selection to the first item and recomputes rows
     * and scroll range; an empty vector makes elementAt(0) throw.
     */
    public void setItems(Vector items) {
        selectedIndex = 0;
        // Copies the caller's elements into a fresh allItems, leaving the caller's vector untouched.
        allItems = new Vector();
        for (int i = 0; i < items.size(); i++) {
            allItems.addElement(items.elementAt(i));
        }
        visibleItems.removeAllElements();
        // visibleItems receives every item unfiltered, so both lists hold the same elements.
        for (int i = 0; i < allItems.size(); i++) {
            Equipment2 item = (Equipment2) allItems.elementAt(i);
            visibleItems.addElement(item);
        }
        itemCount = visibleItems.size();
        int number = visibleItems.size() / columns;
        pageCount = number;
        if (itemCount % columns != 0) {
            pageCount = number + 1;
        }
        // With 10 items, 4 columns and 40 px cells there are 3 rows, so maxScroll is 3*40-70 = 50.
        maxScroll = pageCount * cellSize - 70;
        currentItem = (Equipment2) visibleItems.elementAt(selectedIndex);
        descriptionText = currentItem.name;
        if (currentItem.level > 0) {
            titleText = "(+" + currentItem.level + ") " + currentItem.description;
        } else {
            titleText = currentItem.description;
        }
        // This format always shows levelReq and the expiry, even when they are -1 or 0.
        // refreshSelection, run by open and by navigation, replaces it with its own format.
        infoText = Strings.requirementLabel() + ": " + currentItem.levelReq + Strings.rangeStartSuffix() + "(" + (int) currentItem.expireDays + Strings.expirySuffix() + ")";
    }

    /**
     * No range check here; every handler that changes selectedIndex keeps it within the list size
     * that setItems recorded.
     */
    public Equipment2 getSelectedItem() {
        return (Equipment2) visibleItems.elementAt(selectedIndex);
    }

}
