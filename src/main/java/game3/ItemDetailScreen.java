/*
 * Shows, as a scrolling grid, the items passed to setItems whose kind equals
 * TerrainMidlet.myInfo.id, with title, price and bonus lines for the selected one. setItems has to
 * run before showOver, because refreshSelection reads filtered at selectedIndex. handleInput moves
 * selectedIndex by key or tap and sets the target scrollOffset. update eases the drawn scrollPos
 * towards it, and paint draws the grid shifted by scrollPos, with text wider than its box bouncing
 * through GameUtil.bounceOffset. Most layout fields are static; the constructor sets them, and
 * EquipmentScreen reads slotOffsetX and slotOffsetY.
 */
package game3;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemDetailScreen extends PanelScreen {
    public static ItemDetailScreen instance;
    private int selectedIndex;
    GearItem selectedItem;
    private int panelWidth = GameCanvas.width;
    private Vector filtered = new Vector();
    /**
     * Bound for the key wrap in handleInput. It starts as the item image height divided by 16 and
     * becomes filtered.size() once setItems runs.
     */
    private int filteredCount = GameScreen.itemImage.getHeight() / 16;
    private Scroller bonusScroll = new Scroller(0, 1);
    private Scroller priceScroll = new Scroller(0, 1);
    private String bonusText = "";
    private String titleText = "";
    private String priceText = "";
    /**
     * Last Vector given to setItems; setIcon scans all of it, filtered or not.
     */
    private static Vector allItems = new Vector();
    /**
     * Target offset. EquipmentScreen also resets it to 0.
     */
    public static int scrollOffset;
    private static int scrollPos;
    private static int scrollRemainder;
    private static int scrollDelta;
    /**
     * Set only in setItems, as the content height minus a 70 px view.
     */
    private static int scrollMax;
    private static int rowCount;
    private static int columns = 8;
    public static int slotOffsetX;
    public static int slotOffsetY;
    private static int slotHeight;
    /**
     * scrollPos at the start of a drag; touchHeld marks that a drag is under way and is cleared on
     * any click.
     */
    private static int touchStartScroll = 0;
    private static boolean touchHeld = false;

    /**
     * Picks the left soft key from the selected item's prices. With both prices set it is a menu
     * offering use and unequip; with only priceXu set it is unequip; otherwise, including no
     * selection, it is use.
     */
    private void initCommands() {
        MenuItem useCmd = new MenuItem(Strings.useLabel(), new OpenAction(this));
        MenuItem unequipCmd = new MenuItem(Strings.unequipLabel(), new ConfirmUnequipAction(this));
        MenuItem menuCmd = new MenuItem("Menu", new DialogPairAction(useCmd, unequipCmd));
        if (this.selectedItem != null) {
            int primary = this.selectedItem.priceXu;
            int secondary = this.selectedItem.priceLuong;
            if (primary != -1 && secondary != -1) {
                this.leftCommand = menuCmd;
                return;
            }
            if (secondary == -1 && primary != -1) {
                this.leftCommand = unequipCmd;
                return;
            }
        }
        this.leftCommand = useCmd;
    }

    /**
     * The static column count and slot sizes are written per construction, so the most recent
     * instance decides them for all.
     */
    public ItemDetailScreen() {
        this.rightCommand = new MenuItem(Strings.backLabel(), new ShowMenuAction(this));
        this.panelX = GameCanvas.width / 2 - 85;
        this.panelY = (GameCanvas.height - BaseScreen.commandBarHeight) / 2 - 85;
        this.panelHeight = 180;
        this.frameStyle = 4;
        this.title = Strings.itemDetailTitle();
        this.initLayout();
        // Touch screens get 4 columns of 40 px slots inset by 9 and 5 px; others get 8 columns of
        // 20 px with no inset.
        if (GameCanvas.isTouch) {
            columns = 4;
            slotOffsetX = 9;
            slotOffsetY = 5;
            slotHeight = 40;
        } else {
            columns = 8;
            slotOffsetX = 0;
            slotOffsetY = 0;
            slotHeight = 20;
        }
    }

    private void refreshSelection() {

        String durabilityTag;
        boolean hasTime;

        this.selectedItem = (GearItem) this.filtered.elementAt(this.selectedIndex);
        this.bonusText = this.selectedItem.getBonusText();
        this.titleText = this.selectedItem.title + " (lvl " + (int) this.selectedItem.level + ")";

        // The silver part gets a leading "-" only when a gold price is also shown, and it is empty
        // when priceXu is -1. Gold is empty when priceLuong is -1.
        String silver = (this.selectedItem.priceLuong == -1 ? "" : "-") + this.selectedItem.priceXu + Strings.altPriceUnit();
        silver = this.selectedItem.priceXu == -1 ? "" : silver;
        String gold = this.selectedItem.priceLuong + Strings.priceUnit();
        gold = this.selectedItem.priceLuong == -1 ? "" : gold;
        // A negative expiryDays adds no day tag.
        hasTime = this.selectedItem.expiryDays >= 0;
        if (hasTime) {
            durabilityTag = "(" + (int) this.selectedItem.expiryDays + Strings.dayUnit() + ")";
        } else {
            durabilityTag = "";
        }
        this.priceText = Strings.priceLabel() + ": " + gold + silver + durabilityTag;
        // The soft keys depend on the new item's prices, so they are rebuilt here.
        this.initCommands();
        this.bonusScroll.offset = 0;
        this.priceScroll.offset = 0;
        // Row times slotHeight at columns per row. Example: index 6 in 4 columns of 40 px gives 40.
        if ((scrollOffset = this.selectedIndex / columns * slotHeight) < 0) {
            scrollOffset = 0;
        }
        // Caps the target at (selectedIndex - 1) * 40. For index 0 that makes it -40, and update's
        // lower clamp keeps the drawn offset at 0.
        if (scrollOffset > this.selectedIndex * 40 - 40) {
            scrollOffset = this.selectedIndex * 40 - 40;
        }
    }

    @Override
    public final void showOver(BaseScreen prev) {
        super.showOver(prev);
        // Resets the target offset before refreshSelection recomputes it for the current index.
        scrollOffset = 0;
        this.initCommands();
        this.refreshSelection();
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            if (--this.selectedIndex < 0) {
                // Left from the first item wraps to filteredCount - 1.
                this.selectedIndex = this.filteredCount - 1;
            }
            this.refreshSelection();
        }
        if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            ++this.selectedIndex;
            if (this.selectedIndex > this.filteredCount - 1) {
                this.selectedIndex = 0;
            }
            this.refreshSelection();
        }
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            // Down a row clamps to the last item rather than wrapping.
            this.selectedIndex += columns;
            if (this.selectedIndex > this.filteredCount - 1) {
                this.selectedIndex = this.filteredCount - 1;
            }
            this.refreshSelection();
        }
        if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            this.selectedIndex -= columns;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }
            this.refreshSelection();
        }
        if (GameCanvas.onTouch) {
            int rows = rowCount;
            if (!touchHeld) {
                touchStartScroll = scrollPos;
                touchHeld = true;
            }
            // Finger travel is added to the offset captured at drag start. Moving the pointer up
            // 30 px scrolls down 30.
            scrollOffset = touchStartScroll + (GameCanvas.touchStartY - GameCanvas.pointerY);
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
            // Keeps the drag within rowCount-1 rows of 40 px.
            if (scrollOffset > rows * 40 - 40) {
                scrollOffset = rows * 40 - 40;
            }
        }
        if (GameCanvas.onClick) {
            int py = this.panelY;
            int px = this.panelX;
            touchHeld = false;
            int newIndex = -1;
            // A tap counts only if it moved under 10 px vertically and falls in the 160 by 80 area
            // 20 px below the panel top.
            if (Math.abs(GameCanvas.touchStartY - GameCanvas.pointerY) < 10 && GameCanvas.checkClick(px, py + 20, 160, 80)) {
                // Row from the scrolled y, column from x. With 20 px slots, 8 columns, scrollPos
                // 0, a y part of 45 and an x part of 50, this gives 2 * 8 + 2 = 18.
                newIndex = (scrollPos + (GameCanvas.pointerY - py - 20)) / slotHeight * columns + (GameCanvas.pointerX - px - 8) / slotHeight;
            }
            if (newIndex == -1) {
                return;
            }
            // A second tap on the selected slot runs the current left command.
            if (newIndex == this.selectedIndex && this.leftCommand != null) {
                this.leftCommand.action.perform();
            }
            this.selectedIndex = newIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }
            // A tap beyond the last item lands on the last one.
            if (this.selectedIndex > this.filtered.size() - 1) {
                this.selectedIndex = this.filtered.size() - 1;
            }
            this.refreshSelection();
        }
    }

    @Override
    public final void paint(Graphics g) {
        // Any exception while drawing is printed, and the frame ends without rethrowing.
        try {
            super.paint(g);
            g.setColor(3832504);
            // Grid box 170 by 78 px, clipped below to 72 px of visible rows.
            g.fillRoundRect(this.panelWidth / 2 - 85, this.panelY + 23, 170, 78, 6, 6);
            int selected = this.selectedIndex;
            int y = this.panelY + 29;
            int left = this.panelWidth / 2 - 78;
            int row = 0;
            int col = 0;
            g.setClip(this.panelWidth / 2 - 80, this.panelY + 27, 170, 72);
            g.translate(0, -scrollPos);
            g.setColor(16767817);
            int index = 0;
            while (index < this.filtered.size()) {
                GearItem item = (GearItem) this.filtered.elementAt(index);
                int slotX = left + col * slotHeight + slotOffsetX;
                int slotY = y + row * slotHeight + slotOffsetY;
                if (index == selected) {
                    g.setColor(16767817);
                    g.fillRect(slotX - (GameCanvas.isTouch ? 12 : 2), slotY - (GameCanvas.isTouch ? 12 : 2), GameCanvas.isTouch ? 40 : 20, GameCanvas.isTouch ? 40 : 20);
                    if (!GameCanvas.isTouch) {
                        // On key devices the selected row is kept 49 px below the panel top.
                        scrollOffset = slotY - (this.panelY + 49);
                    }
                }
                if (item.ready) {
                    g.setColor(5612786);
                    g.fillRect(slotX, slotY, 16, 16);
                }
                item.drawSlot(g, slotX, slotY, item.upgrade);
                if (++col == columns) {
                    col = 0;
                    ++row;
                }
                ++index;
            }
            // Opens the clip wide and undoes the scroll translation before the fixed text area is
            // drawn.
            g.setClip(0, 0, 1000, 1000);
            g.translate(0, -g.getTranslateY());
            int top = this.panelY;
            int clipY = top + 103;
            int centerX = this.panelWidth / 2;
            int boxX = centerX - 85;
            int bonusWidth = Fonts.SmallFont.stringWidth(this.bonusText);
            int priceWidth = Fonts.SmallFont.stringWidth(this.priceText);
            String wins = Strings.recordLabel();
            PlayerState p = TerrainMidlet.myInfo;
            String recordText = wins + ": " + p.money + Strings.priceUnit() + "-" + p.gold + Strings.altPriceUnit();
            // Lines wider than 155 px bounce over their overflow, measured from 150 px, so the
            // whole text scrolls into view.
            if (bonusWidth > 155) {
                GameUtil.bounceOffset(this.bonusScroll, bonusWidth - 150);
            }
            if (priceWidth > 155) {
                GameUtil.bounceOffset(this.priceScroll, priceWidth - 150);
            }
            int bonusOffset = this.bonusScroll.offset;
            int priceOffset = this.priceScroll.offset;
            Fonts.SmallFont.drawString(g, recordText, centerX, top + 102, 3);
            g.setColor(2378093);
            // Three 16 px boxes at 20 px spacing hold the title, price and bonus lines.
            g.fillRoundRect(boxX, top + 117, 170, 16, 6, 6);
            g.fillRoundRect(boxX, top + 137, 170, 16, 6, 6);
            g.fillRoundRect(boxX, top + 157, 170, 16, 6, 6);
            // Clips the text lines to the 170 px width of their boxes.
            g.setClip(boxX, clipY, 170, this.panelHeight);
            Fonts.LargeFont.drawString(g, this.titleText, centerX - 79, top + 118, 0);
            Fonts.MediumFont.drawString(g, this.priceText, centerX - 79 + priceOffset, top + 138, 0);
            Fonts.MediumFont.drawString(g, this.bonusText, centerX - 79 + bonusOffset, top + 158, 0);

            this.paintSoftKeys(g);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void update() {
        super.update();
        if (scrollPos != scrollOffset) {
            // Adds four times the gap in sixteenths and moves by whole pixels, about a quarter of
            // the gap per tick. A gap of 40 moves 10 px, and the low 4 bits carry over.
            scrollDelta = scrollOffset - scrollPos << 2;
            scrollRemainder += scrollDelta;
            scrollPos += scrollRemainder >> 4;
            scrollRemainder &= 0xF;
        }
        if (scrollPos > scrollMax) {
            scrollPos = scrollMax;
        }
        if (scrollPos < 0) {
            scrollPos = 0;
        }
    }

    /**
     * Gives every listed item with this id the icon that has just arrived.
     */
    public final void setIcon(long id, Image icon) {
        for (int i = 0; i < allItems.size(); ++i) {
            GearItem item = (GearItem) allItems.elementAt(i);
            if (item.itemId == id) {
                item.image = icon;
            }
        }
    }

    public final void setItems(Vector items) {
        this.selectedIndex = 0;
        // Empties the previously held Vector object before the reference is replaced.
        allItems.removeAllElements();
        allItems = items;
        this.filtered.removeAllElements();
        for (int i = 0; i < allItems.size(); ++i) {
            GearItem item = (GearItem) allItems.elementAt(i);
            // Keeps only items whose kind equals the player's id.
            if (item.kind != TerrainMidlet.myInfo.id) continue;
            this.filtered.addElement(item);
        }
        this.filteredCount = this.filtered.size();
        // Ceiling division of the filtered count by the columns.
        rowCount = this.filtered.size() / columns;
        if (this.filtered.size() % columns != 0) {
            ++rowCount;
        }
        // Negative for short lists; update's lower clamp then holds scrollPos at 0.
        scrollMax = rowCount * slotHeight - 70;
        // At least one item has to pass the filter, because index 0 is read unguarded.
        this.selectedItem = (GearItem) this.filtered.elementAt(this.selectedIndex);
        this.bonusText = this.selectedItem.getBonusText();
        if (this.selectedItem.upgrade > 0) {
            this.titleText = "(+" + this.selectedItem.upgrade + ") " + this.selectedItem.title;
        } else {
            this.titleText = this.selectedItem.title;
        }
        // This price line uses fixed labels and only the gold price; refreshSelection replaces it
        // with the full form when the screen is shown.
        this.priceText = "Giá: " + this.selectedItem.priceLuong + Strings.priceUnit() + "(" + (int) this.selectedItem.expiryDays + "ngày)";
    }

    /**
     * Assumes filtered is non-empty and selectedIndex is in range.
     */
    public final GearItem getSelected() {
        return (GearItem) this.filtered.elementAt(this.selectedIndex);
    }
}
