/*
 * Shows a scrollable list built by setItems, which sorts the entries by category, inserts a header
 * row before each category and orders the rows within a category by type. update moves the
 * selection by key or touch and sets targetScroll; tick eases scrollY toward that target through
 * updateScroll; render draws the rows shifted by scrollY. Header rows have type -1 and are never
 * highlighted, and key navigation steps over them.
 */
package game0;

import java.util.Vector;

// List of numbered entries grouped by category. Each category starts
// with a header row; entries show an icon, a name and an optional
// status icon. Supports key and touch scrolling.
public final class ItemListScreen extends BaseScreen {

    /**
     * These images are taken from GameWorldScreen when this class loads, so they hold whatever
     * those fields held at that moment.
     */
    private static javax.microedition.lcdui.Image iconSheet = GameWorldScreen.statImage;
    /**
     * Scroll offset the list eases toward; update and tick keep it between 0 and maxScroll.
     */
    private int      targetScroll;
    private int      scrollY;
    /**
     * Sixteenths of a pixel carried between updateScroll calls.
     */
    private int      scrollFraction;
    private int      scrollDelta;
    private int      maxScroll;
    public  Vector   items;
    /**
     * Index into items, header rows included; setItems starts it at 1, the first entry after the
     * first header.
     */
    public  int      selected;
    public  static String[] itemNames;
    private static javax.microedition.lcdui.Image separatorTile = GameWorldScreen.trsImage;
    private static javax.microedition.lcdui.Image itemSheet = GameWorldScreen.iconImage;
    private int        dragStartY = 0;
    private boolean    dragging = false;

    public static ItemListScreen instance;

    // Sends the list request and shows a waiting dialog.
    static void showLoading() {
        Engine.getInstance().requestList();
        GameCanvas.sendDialogWating(Text.waitMessage());
    }

    public ItemListScreen() {
        // The main command runs ShopCloseAction, and the alternate command re-requests the list
        // through ShowWaitAction.
        this.mainCommand = new MenuItem(Text.selectLabel(),  new ShopCloseAction(this));
        this.altCommand  = new MenuItem(Text.refreshLabel(), new ShowWaitAction(this));
        this.backCommand = new MenuItem(Text.closeLabel(),   new CloseScreenAction());
    }

    // Quicksort of the vector by category byte so that entries of the
    // same category end up adjacent.
    private static void sortItems(Vector vector, int low, int high) {
        // Partitions around the kind at high, recurses on the left part and loops on the right
        // part. The left scan needs no bound because the pivot element stops it, while the right
        // scan stops at index 0. The sort is not stable, so setItems reorders the rows within each
        // category afterward.
        while (high - low > 0) {
            byte pivot = ((ListItem) vector.elementAt(high)).kind;
            int boundary = low - 1;
            int scanIndex = high;
            while (true) {
                while (((ListItem) vector.elementAt(++boundary)).kind < pivot) {}
                while (scanIndex > 0 && ((ListItem) vector.elementAt(--scanIndex)).kind > pivot) {}
                if (boundary >= scanIndex) {
                    swapItems(vector, boundary, high);
                    sortItems(vector, low, boundary - 1);
                    low = boundary + 1;
                    break;
                }
                swapItems(vector, boundary, scanIndex);
            }
        }
    }

    private static void swapItems(Vector vector, int first, int second) {
        Object temp = vector.elementAt(second);
        vector.setElementAt(vector.elementAt(first), second);
        vector.setElementAt(temp, first);
    }

    @Override
    public final void updateScroll() {
        int current = scrollY;
        int target  = targetScroll;
        if (current != target) {
            // Moves a quarter of the gap per call and carries the remainder: from 0 toward 100 the
            // delta is 400 sixteenths, a step of 25. The next gap, 75, gives 300, which is a step
            // of 18 with 12 left over.
            scrollDelta = (target - current) << 2;
            scrollFraction += scrollDelta;
            scrollY = current + (scrollFraction >> 4);
            scrollFraction &= 15;
        }
    }

    @Override
    public final void update() {
        super.update();
        boolean[] input = GameCanvas.inputKey;
        boolean isInputKey = false;
        if (input[8]) {
            input[8] = false;
            selected++;
            // Down wraps past the end to 1, skipping the header at 0, and steps over at most one
            // header row it lands on.
            if (selected >= items.size()) selected = 1;
            if (!items.isEmpty() && ((ListItem) items.elementAt(selected)).type == -1) selected++;
            if (selected >= items.size()) selected = 1;
            isInputKey = true;
        } else if (input[2]) {
            input[2] = false;
            selected--;
            // Up wraps to the last row; landing on the header at 0 steps once more and wraps
            // again.
            if (selected < 0) selected = items.size() - 1;
            if (!items.isEmpty() && ((ListItem) items.elementAt(selected)).type == -1) selected--;
            if (selected < 0) selected = items.size() - 1;
            isInputKey = true;
        }
        if (GameCanvas.onTouch) {
            if (!dragging) { dragStartY = scrollY; dragging = true; }
            // A drag sets the target to the scroll at drag start plus GameCanvas.xTouch minus
            // GameCanvas.yTouch, clamped to the scroll range.
            targetScroll = dragStartY + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (targetScroll > maxScroll) targetScroll = maxScroll;
            if (targetScroll < 0) targetScroll = 0;
        }
        int rowHeight = GameCanvas.isTouch ? 40 : lineHeight;
        if (GameCanvas.onClick) {
            dragging = false;
            // A release counts as a tap only when that difference is under 10.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
                // Maps the tap to a row as (scroll + tap y - 5) / row height: scroll 80, y 45 and
                // height 40 give row 3. Tapping the row already selected runs the main command, or
                // the alternate command when there is no main command.
                int clicked = (targetScroll + GameCanvas.yTouch - 5) / rowHeight;
                if (clicked == selected) {
                    if (mainCommand != null) mainCommand.action.perform();
                    else if (altCommand != null) altCommand.action.perform();
                }
                selected = clicked;
                if (selected < 0) selected = 0;
                // The index is clamped to the valid range, but a tap can still select a header
                // row.
                if (selected >= items.size()) selected = items.size() - 1;
            }
        }
        if (isInputKey) {
            // Centres the selected row in the area above the command bar: row 10 at height 40, a
            // 320-pixel screen and lineHeight 20 give 400 - 132 = 268. The first and last rows
            // jump to the target at once instead of easing.
            targetScroll = selected * rowHeight - (GameCanvas.hieght - 35 - lineHeight) / 2;
            if (targetScroll > maxScroll) targetScroll = maxScroll;
            if (targetScroll < 0) targetScroll = 0;
            if (selected == items.size() - 1 || selected == 0) {
                scrollY = targetScroll;
            }
        }
    }

    @Override
    public final void render(javax.microedition.lcdui.Graphics g) {
        // Draw background
        Background.draw(g);
        ScrollingBackground.drawLayers(g);
        for (int x = 0; x <= GameCanvas.wdith; x += 32) {
            g.drawImage(MapScreen.backgroundImage, x, GameCanvas.hieght - 62, 0);
        }
        // The clip stops the rows above the command bar, with 10 extra pixels on screens narrower
        // than 150.
        int clipHeight = GameCanvas.hieght - 15 - lineHeight;
        if (GameCanvas.wdith < 150) clipHeight += 10;
        g.setClip(0, 0, GameCanvas.wdith, clipHeight);
        if (GameCanvas.isTouch) g.translate(0, 6);
        g.translate(0, -scrollY);
        // On touch screens the highlight extends 10 pixels further above and below the row.
        byte itemHeight = (byte) (GameCanvas.isTouch ? 10 : 0);
        int y = 0;
        for (int i = 0; i < items.size(); i++) {
            ListItem item = (ListItem) items.elementAt(i);
            // Draw selection highlight
            if (i == selected && item.type != -1) {
                g.setColor(0xffdb49);
                g.fillRect(1, y + 3 - itemHeight, GameCanvas.wdith - 2, lineHeight + (itemHeight << 1));
            }
            int rowStep;
            if (item.type == -1) {
                // Category header row: separator tiles and the category name
                if (!GameCanvas.isTouch) {
                    // Draws one tile more than fits, so the separator reaches the right edge.
                    int tileCount = GameCanvas.wdith / separatorTile.getWidth();
                    for (int ix = 0; ix <= tileCount; ix++) {
                        javax.microedition.lcdui.Image tile = separatorTile;
                        int w = tile.getWidth();
                        g.drawImage(tile, w * ix, y + 2, 0);
                    }
                } else {
                    // Touch UI draws tiles above and below the category label
                    int tileCount = GameCanvas.wdith / separatorTile.getWidth();
                    for (int ix = 0; ix <= tileCount; ix++) {
                        javax.microedition.lcdui.Image tile = separatorTile;
                        int w = tile.getWidth();
                        g.drawImage(tile, w * ix, y - 9, 0);
                    }
                    tileCount = GameCanvas.wdith / separatorTile.getWidth();
                    for (int ix = 0; ix <= tileCount; ix++) {
                        javax.microedition.lcdui.Image tile = separatorTile;
                        int w = tile.getWidth();
                        g.drawImage(tile, w * ix, y + 13, 0);
                    }
                }
                // In a header row, kind indexes itemNames.
                Fonts.largeFont.drawString(g, itemNames[item.kind], 10, y + 3, 0);
                rowStep = GameCanvas.isTouch ? 43 : lineHeight + 3;
            } else {
                // Entry row: category icon, name and optional status icon
                try {
                    // Icons are 12 by 14 and stacked vertically by category; if the region for
                    // kind falls outside the sheet, the first icon is drawn instead.
                    g.drawRegion(itemSheet, 0, item.kind * 14, 12, 14, 0, 10, y + 6, 0);
                } catch (Exception _ex) {
                    g.drawRegion(itemSheet, 0, 0, 12, 14, 0, 10, y + 6, 0);
                }
                String itemText = item.text;
                if (itemText == null || itemText.length() == 0) {
                    // Rows without a name show a number prefix followed by the type.
                    itemText = Text.numberPrefix() + " " + item.type;
                }
                Fonts.smallFont.drawString(g, itemText, 30, y + 5, 0);
                int iconIdx = item.flag;
                // Only flag values 0 to 2 pick a 7-by-7 status icon; other values draw nothing.
                if (iconIdx >= 0 && iconIdx <= 2) {
                    g.drawRegion(iconSheet, 0, iconIdx * 7, 7, 7, 0, GameCanvas.wdith - 20, y + 9, 0);
                }
                rowStep = GameCanvas.isTouch ? 40 : lineHeight;
            }
            y += rowStep;
        }
        super.render(g);
    }

    @Override
    public final void tick() {
        ScrollingBackground.scrollLayers();
        updateScroll();
        // When scrolling has nearly settled outside the range, the target is pulled back to the
        // nearer bound.
        if (Math.abs(targetScroll - scrollY) < 15 && scrollY < 0)         targetScroll = 0;
        if (Math.abs(targetScroll - scrollY) < 10 && scrollY > maxScroll)  targetScroll = maxScroll;
    }

    // Replace the label of a row.
    public final void setItemName(int index, String name) {
        ((ListItem) items.elementAt(index)).text = name;
    }

    // Sort the caller's list by category, then build the displayed
    // list with a header row inserted before each category.
    public final void setItems(Vector vector) {
        items = new Vector();
        // Sorts in place with inclusive bounds; an empty vector gives high -1, and nothing is
        // done.
        sortItems(vector, 0, vector.size() - 1);
        byte latest = -1;
        for (int i = 0; i < vector.size(); i++) {
            ListItem item = (ListItem) vector.elementAt(i);
            byte groupId = item.kind;
            // Categories arrive in ascending order, so each one gets exactly one header; items
            // with kind -1 or lower get none, because latest starts at -1.
            if (latest < groupId) {
                items.addElement(new ListItem(groupId));
                latest = groupId;
            }
            int j = items.size() - 1;
            // Walks back over entries with a larger type, stopping at a header or at index 0, and
            // inserts after that point; within a category the rows end up in ascending type, with
            // equal types in arrival order.
            while (j > 0) {
                byte t = ((ListItem) items.elementAt(j)).type;
                if (t != -1 && t > item.type) {
                    j--;
                } else {
                    break;
                }
            }
            items.insertElementAt(item, j + 1);
        }
        targetScroll = scrollY = 0;
        selected = 1;
        int rowSize = GameCanvas.isTouch ? 40 : lineHeight;
        // 12 rows of 40 on a 320-pixel screen give 480 - 250 = 230; shorter lists clamp to 0.
        maxScroll = items.size() * rowSize - (GameCanvas.hieght - 70);
        if (maxScroll < 0) maxScroll = 0;
    }
}
