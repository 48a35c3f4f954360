/*
 * Runs the equipment screen: a five-slot paper doll, a scrollable grid of the current character's
 * non-material items, and a stat panel that compares the selected item with whatever occupies its
 * slot. reload() builds the grid list from the static ownedItems. It also snapshots the rack with
 * snapshotEquip() so that saveEquipment() can put it back, and it recomputes totals. handleInput()
 * moves selectedIndex and calls recalcStats(), which fills the deltas and trends that drawInfo()
 * renders. equipSelected() sends an equip request for state-1 items and otherwise writes into
 * TerrainMidlet.myInfo.rack. onSuccess() keeps the result as the new snapshot, while onFailure()
 * and onClose() restore the old one. update() eases the shared static scroll offset toward
 * scrollTarget once per frame.
 */
package game3;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LargeImage extends PanelScreen {
    public static LargeImage instance = null;
    public static Image cachedImage;
    /**
     * Grid scroll state is static, so every instance shares it and it survives reload().
     * scrollTarget is the requested offset in pixels, scrollOffset is the drawn one, and
     * scrollFrac is the 4-bit fixed-point remainder that update() carries between frames.
     */
    private static int scrollTarget;
    private static int scrollOffset;
    private static int scrollFrac;
    private static int scrollVel;
    /**
     * Holds owned items of any kind or character, materials included. reload() filters it into
     * items; mergeItem and addItem insert at the front and addToStock appends at the end.
     */
    public static Vector ownedItems = new Vector();
    /**
     * Copy of items.size() taken in update(). The left/right wrap in handleInput uses it, so it
     * lags any change to items until the next update.
     */
    private int itemCount;
    private int selectedIndex;
    private int rowCount;
    private int selectedSlot;
    private int nameX;
    /**
     * Maps an index to the item type kept there. As initialized it is the identity, so
     * equipSelected ends up writing slotIds[type].
     */
    private byte[] slotMap = {0, 1, 2, 3, 4};
    /**
     * Per slot, the slotIndex of the item chosen for it, or -1 for none. snapshotEquip copies
     * equippedIds here, and equipSelected overwrites the entry for the chosen type.
     */
    int[] slotIds = new int[5];
    public Vector items = new Vector();
    /**
     * slotIndex of each rack slot's item at the last snapshot, -1 when the slot was empty.
     */
    public short[] equippedIds = new short[5];
    /**
     * Restore point for saveEquipment. After reload() this field refers to the same Vector object
     * as items, not a copy, whereas backupSlots holds separate GearItem copies made by
     * snapshotEquip.
     */
    private Vector backupItems = new Vector();
    private GearItem[] backupSlots = new GearItem[5];
    private int screenWidth = GameCanvas.width;
    /**
     * Per-stat totals computed by recalcBonuses and drawn in the first value column of drawInfo.
     */
    private long[] prices = new long[5];
    private int titleOffset = -1;
    private String detailText = "";
    private String titleText = "";
    /**
     * Marquee state for the rank line and the title line; advanceBox moves each offset by its step
     * once per paint.
     */
    private Scroller nameScroll = new Scroller(0, 1);
    private Scroller titleScroll = new Scroller(0, 1);
    private GearItem[] slotIcons = new GearItem[5];
    private ItemRack slotRack = null;
    private int dragStartOffset = 0;
    private boolean dragging = false;
    /**
     * Centres of the five paper-doll slots, indexed by slot number and set in the constructor
     * relative to the screen centre.
     */
    private int[] slotX;
    private int[] slotY;
    private MenuItem menuCmd;
    private MenuItem equipCmd;
    private int slotSize;
    private int columns;
    private int slotPad;

    public LargeImage() {
        super();
        this.slotX = new int[]{(this.screenWidth / 2 - 52), (this.screenWidth / 2 - 77), (this.screenWidth / 2 - 27), (this.screenWidth / 2 - 37), (this.screenWidth / 2 - 67)};
        // The panel is 150 by 170 px, centred horizontally and centred vertically in the area
        // above the command bar; on a 240 px wide screen left is 45.
        int left = (GameCanvas.width / 2 - 75);
        this.panelX = left;
        int centerY = (GameCanvas.height - BaseScreen.commandBarHeight) / 2;
        this.panelY = (centerY - 85);
        this.contentWidth = 150;
        this.panelHeight = 170;
        this.slotY = new int[]{(centerY - 52), (centerY - 30), (centerY - 30), (centerY - 2), (centerY - 2)};
        // The left softkey opens the item menu and the right one runs equip; update() puts both
        // back every frame. The centre softkey runs VerifyAction.
        this.menuCmd = new MenuItem("Menu", new ItemMenuAction(this));
        this.leftCommand = this.menuCmd;
        this.equipCmd = new MenuItem(Strings.equipLabel(), new EquipAction(this));
        this.rightCommand = this.equipCmd;
        this.centerCommand = new MenuItem(Strings.backLabel(), new VerifyAction(this));
        this.title = Strings.title();
        this.frameStyle = 4;
        this.initLayout();
        // Touch screens get 30 px cells in two columns with 5 px padding; key devices get 20 px
        // cells in three columns with no padding.
        if(GameCanvas.isTouch) {
            this.slotSize = 30;
            this.columns = 2;
            this.slotPad = 5;
            return;
        }

        this.slotSize = 20;
        this.columns = 3;
        this.slotPad = 0;
    }

    /**
     * Draws the stat table: level and level percent on top, then one 18 px row per stat. Each row
     * holds the stat icon, the total from prices, and the absolute stat and bonus deltas left by
     * recalcStats.
     */
    private void drawInfo(Graphics graphics) {
        Fonts.SmallFont.drawText(graphics, "Level: " + TerrainMidlet.myInfo.level, this.screenWidth / 2 + 24, this.panelY + 22, 3);
        Fonts.SmallFont.drawText(graphics, TerrainMidlet.myInfo.levelPercent + "%", this.screenWidth / 2 + 75, this.panelY + 22, 3);
        for(int row = 0; row < 5; ++row) {
            // Icons sit stacked vertically in iconSheet at 16 px each, so row << 4 is the source
            // y.
            graphics.drawRegion(BetState.iconSheet, 0, row << 4, 16, 16, 0, this.screenWidth / 2 - 1, this.panelY + 46 + row * 18, 3);
            graphics.setColor(2378093);
            graphics.fillRect(GameCanvas.width / 2 + 9, this.panelY + 38 + row * 18, 35, 16);
            graphics.fillRect(GameCanvas.width / 2 + 46, this.panelY + 38 + row * 18, 18, 16);
            graphics.fillRect(GameCanvas.width / 2 + 66, this.panelY + 38 + row * 18, 19, 16);
            PlayerState myInfo = TerrainMidlet.myInfo;
            // Deltas are shown without their sign, and the font taken from the trend carries the
            // direction: MediumFont for 0, LargeFont for 1 (a gain), BoldFont for 2 (a loss). For
            // example, a statDelta of -5 has trend 2 and is drawn as 5 in BoldFont.
            String labelA = String.valueOf(Math.abs(myInfo.statDeltas[row]));
            String labelB = String.valueOf(Math.abs(myInfo.bonusDeltas[row]));
            String labelC = String.valueOf(this.prices[row]);
            Fonts.MediumFont.drawText(graphics, labelC, this.screenWidth / 2 + 26, this.panelY + 39 + row * 18, 3);
            if(myInfo.statTrend[row] == 0L) {
                Fonts.MediumFont.drawText(graphics, labelA, this.screenWidth / 2 + 56, this.panelY + 39 + row * 18, 3);
            }

            if(myInfo.statTrend[row] == 2L) {
                Fonts.BoldFont.drawText(graphics, labelA, this.screenWidth / 2 + 56, this.panelY + 39 + row * 18, 3);
            }

            if(myInfo.statTrend[row] == 1L) {
                Fonts.LargeFont.drawText(graphics, labelA, this.screenWidth / 2 + 56, this.panelY + 39 + row * 18, 3);
            }

            if(myInfo.bonusTrend[row] == 0L) {
                Fonts.MediumFont.drawText(graphics, labelB, this.screenWidth / 2 + 75, this.panelY + 39 + row * 18, 3);
            }

            if(myInfo.bonusTrend[row] == 2L) {
                Fonts.BoldFont.drawText(graphics, labelB, this.screenWidth / 2 + 75, this.panelY + 39 + row * 18, 3);
            }

            if(myInfo.bonusTrend[row] == 1L) {
                Fonts.LargeFont.drawText(graphics, labelB, this.screenWidth / 2 + 75, this.panelY + 39 + row * 18, 3);
            }
        }
    }

    /**
     * Rebuilds the paper-doll icons from the rack. A slot with no item, or one whose item has
     * slotIndex -1, asks findItem with iconId -1.
     */
    private void refreshSlotIcons() {
        for(int slot = 0; slot < 5; ++slot) {
            PlayerState myInfo = TerrainMidlet.myInfo;
            GearItem equipItem = myInfo.rack.slots[slot];
            byte iconId = -1;
            if(equipItem != null && equipItem.slotIndex != -1) {
                iconId = (byte)equipItem.itemId;
            }

            this.slotIcons[slot] = ItemRack.findItem(myInfo.character, ((byte)slot), iconId);
        }
    }

    /**
     * For each of the five stats, stores selected minus current in myInfo.statDeltas and
     * bonusDeltas and sets the matching trend. It then derives scrollTarget from the selected row.
     * Nothing in the stat part runs when the list is empty.
     */
    private void recalcStats() {
        if(this.items.size() != 0) {
            GearItem selected = this.getSelectedItem();
            PlayerState myInfo = TerrainMidlet.myInfo;
            if(selected != null) {
                // compare the selected item with what currently occupies its slot
                GearItem current = myInfo.rack.slots[selected.type];
                // A material (useImage) or an item in state 1 is compared with itself, so every
                // delta and trend comes out 0.
                if(selected.useImage || selected.state == 1) {
                    current = selected;
                }

                long[] newFlat = selected.flatBonus;
                long[] newPercent = selected.percentBonus;
                long[] oldFlat = current != null ? current.flatBonus : null;
                long[] oldPercent = current != null ? current.percentBonus : null;
                for(int stat = 0; stat < 5; ++stat) {
                    long flat = newFlat[stat];
                    long percent = newPercent[stat];
                    long prevFlat = current != null ? oldFlat[stat] : 0;
                    long prevPercent = current != null ? oldPercent[stat] : 0;
                    // For an empty slot, the first stat builds a zeroed GearItem and compares
                    // against it. From the second stat on, current is no longer null, so the first
                    // branch runs against those zero arrays. For example, flat 12 into an empty
                    // slot gives delta 12 and trend 1.
                    if(current != null) {
                        myInfo.statDeltas[stat] = flat - prevFlat;
                        myInfo.bonusDeltas[stat] = percent - prevPercent;
                    }
                    else {
                        current = new GearItem();
                        for(int pass = 0; pass < 5; ++pass) {
                            current.flatBonus[stat] = 0;
                            current.percentBonus[stat] = 0;
                        }

                        oldFlat = current.flatBonus;
                        myInfo.statDeltas[stat] = flat - oldFlat[stat];
                        oldPercent = current.percentBonus;
                        myInfo.bonusDeltas[stat] = percent - oldPercent[stat];
                    }

                    // Trend codes are 0 for equal, 1 for a gain and 2 for a loss.
                    if(myInfo.statDeltas[stat] == 0) {
                        myInfo.statTrend[stat] = 0;
                    }
                    else if(myInfo.statDeltas[stat] > 0) {
                        myInfo.statTrend[stat] = 1;
                    }
                    else {
                        myInfo.statTrend[stat] = 2;
                    }

                    if(myInfo.bonusDeltas[stat] == 0) {
                        myInfo.bonusTrend[stat] = 0;
                    }
                    else if(myInfo.bonusDeltas[stat] > 0) {
                        myInfo.bonusTrend[stat] = 1;
                    }
                    else {
                        myInfo.bonusTrend[stat] = 2;
                    }
                }

                this.refreshDetail();
                this.titleScroll.offset = -1;
            }
        }

        // A value below zero here is left for the zero clamp on scrollOffset in update(). At index
        // 0 the second cap gives -40.
        scrollTarget = this.selectedIndex / this.columns * this.slotSize;
        // Example with the touch layout (2 columns, 30 px): selectedIndex 5 is row 2, so the
        // target is 60, and the cap 5 * 40 - 40 = 160 does not apply.
        if(scrollTarget < 0) {
            scrollTarget = 0;
        }

        if(scrollTarget > this.selectedIndex * 40 - 40) {
            scrollTarget = this.selectedIndex * 40 - 40;
        }
    }

    /**
     * Moves a marquee one pixel per call and bounces it. Heading left, it turns once |offset|
     * exceeds scrollLimit; heading right, it turns once offset passes 5. With scrollLimit 20 the
     * offset swings between -21 and 6. The same box is returned.
     */
    private static Scroller advanceBox(Scroller box, int scrollLimit) {
        box.offset = box.offset + box.step;
        if(box.step == -1 && Math.abs(box.offset) > scrollLimit) {
            box.step = -box.step;
        }

        if(box.step == 1 && box.offset > 5) {
            box.step = -box.step;
        }

        return box;
    }

    /**
     * Appends to the end of ownedItems, unlike mergeItem and addItem, which insert at the front.
     */
    public static void addToStock(GearItem item) {
        ownedItems.addElement(item);
    }

    /**
     * Stacks a material into ownedItems. The first owned material with the same itemId gains 1
     * when isNewItem is false, or item.stackCount when it is true, and the method returns. With no
     * match, the item itself goes to the front.
     */
    public static void mergeItem(GearItem item, boolean isNewItem) {
        for(int i = 0; i < ownedItems.size(); ++i) {
            GearItem owned = (GearItem)ownedItems.elementAt(i);
            new StringBuffer().append("[dz] all equipID = ").append(owned.itemId).append(" material id= ").append(item.itemId);
            // Only owned entries with useImage can match; the incoming item's own useImage is not
            // checked.
            if(!owned.useImage || owned.itemId != item.itemId) {
                continue;
            }

            if(!isNewItem) {
                ++owned.stackCount;
            }
            else {
                owned.stackCount += item.stackCount;
            }

            return;
        }

        // An image is loaded locally when ItemDatabase holds one for the itemId; otherwise its icon
        // is requested from the server.
        if(ItemDatabase.contains(item.itemId)) {
            item.image = ItemDatabase.get(item.itemId);
        }
        else {
            NetworkClient.getInstance().requestIcon((byte)0, item.itemId, (byte)-1);
        }

        ownedItems.insertElementAt(item, 0);
    }

    /**
     * Replaces the shared list by reference; each screen sees the new list on its next reload().
     */
    public static void setOwnedItems(Vector items) {
        ownedItems = items;
    }

    /**
     * Linear search of this screen's filtered list by slotIndex. Returns null when absent, which
     * includes items held only in ownedItems.
     */
    public final GearItem findItemBySlot(int slotId) {
        for(int i = 0; i < this.items.size(); ++i) {
            GearItem item = (GearItem)this.items.elementAt(i);
            if(item.slotIndex == slotId) {
                return item;
            }
        }

        return null;
    }

    /**
     * Inserts at the front of both lists. selectedIndex is not adjusted, so after the shift it
     * names the item that used to sit one place earlier, or the new item when it was 0.
     */
    public final void addItem(GearItem item) {
        ownedItems.insertElementAt(item, 0);
        this.items.insertElementAt(item, 0);
    }

    /**
     * Closing discards unconfirmed changes: saveEquipment restores the rack from the last
     * snapshot.
     */
    public final void onClose() {
        this.closing = true;
        GameCanvas.clean();
        this.saveEquipment();
    }

    /**
     * Equips the selected non-material item. Items in state 1 go straight to the server through
     * sendEquip. Other items pass expiry, level and already-equipped checks, are written into the
     * local rack, and then the slot icons and totals are refreshed.
     */
    public final void equipSelected() {
        if(this.items.size() != 0 && this.getSelectedItem() != null && !this.getSelectedItem().useImage) {
            // An expiryDays of 0 means expired; the item cannot be equipped and a dialog is shown
            // instead.
            if(this.getSelectedItem().expiryDays == 0) {
                GameCanvas.sendDialog("Trang b\u1ecb \u0111\u00e3 h\u1ebft h\u1ea1n s\u1eed d\u1ee5ng, vui l\u00f2ng gia h\u1ea1n th\u00eam.");
                return;
            }

            PlayerState myInfo = TerrainMidlet.myInfo;
            GearItem selectedItem = this.getSelectedItem();
            int mapIndex = 0;
            // In state 1, any item except the VIP item sends request type 1. The VIP item sends 0
            // when the character is VIP and 1 otherwise, and its local equipped flag is toggled
            // without waiting for a reply.
            if(selectedItem.state == 1) {
                if(selectedItem.itemId != PlayerState.vipItemId) {
                    NetworkClient.getInstance().sendEquip((byte)1, selectedItem.slotIndex);
                    return;
                }

                if(TerrainMidlet.isVip[myInfo.character]) {
                    NetworkClient.getInstance().sendEquip((byte)0, selectedItem.slotIndex);
                }
                else {
                    NetworkClient.getInstance().sendEquip((byte)1, selectedItem.slotIndex);
                }

                selectedItem.equipped = !selectedItem.equipped;
                return;
            }

            new StringBuffer().append("[dz] Equip level= ").append(selectedItem.minLevel);
            if(selectedItem.minLevel > myInfo.level) {
                GameCanvas.sendDialog(Strings.levelPrefix() + selectedItem.minLevel + Strings.levelSuffix());
                return;
            }

            GearItem item;
            // If the item's slotIndex already sits in any rack slot, the method returns, so
            // equipping it again changes nothing.
            for(int i = 0; i < 5; ++i) {
                item = myInfo.rack.slots[i];
                if(item != null && selectedItem.slotIndex == item.slotIndex) {
                    return;
                }
            }

            while(mapIndex < this.slotMap.length) {
                if(selectedItem.type == this.slotMap[mapIndex]) {
                    this.slotIds[mapIndex] = selectedItem.slotIndex;
                }

                ++mapIndex;
            }

            // equips[character][slot] was written by snapshotEquip. It is passed to copyItem with
            // the character and slot before commitEquip runs.
            long[] playerEquip = myInfo.equips[myInfo.character];
            byte slot = selectedItem.type;
            ItemRack.copyItem(myInfo.character, slot, playerEquip[slot]);
            myInfo.commitEquip();
            item = this.getSelectedItem();
            if(item != null) {
                // An empty rack slot first gets a GearItem from findItem so that copyFrom has a
                // target. The rack keeps its own object, and copyFrom is called on it with the
                // selection.
                if(myInfo.rack.slots[item.type] == null) {
                    GearItem[] slots = myInfo.rack.slots;
                    byte itemSlot = item.type;
                    slots[itemSlot] = ItemRack.findItem(item.kind, itemSlot, item.itemId);
                }

                myInfo.rack.slots[item.type].copyFrom(item);
            }

            this.refreshSlotIcons();
            this.refreshBonuses();
        }
    }

    /**
     * Shows the text built by refreshDetail: the label for a material, getStatText for anything
     * else.
     */
    public final void showInfo() {
        GameCanvas.sendDialog(this.detailText);
    }

    public final void refreshBonuses() {
        this.recalcBonuses();
    }

    /**
     * Sums the flat and percent bonuses of the five rack slots into five totals for drawInfo. When
     * the character is VIP and a VIP item is in items, that item's bonuses are added once more.
     */
    public void recalcBonuses() {
        PlayerState myInfo = TerrainMidlet.myInfo;
        long[] flatTotals = new long[5];
        long[] percentTotals = new long[5];
        GearItem vipItem = null;
        // Only the first item in items matching vipItemId counts.
        if(TerrainMidlet.isVip[TerrainMidlet.myInfo.character]) {
            for(int i = 0; i < this.items.size(); ++i) {
                GearItem item = (GearItem)this.items.elementAt(i);
                if(item.itemId == PlayerState.vipItemId) {
                    vipItem = item;
                    break;
                }
            }
        }

        for(int slot = 0; slot < 5; ++slot) {
            GearItem equipped = myInfo.rack.slots[slot];
            if(equipped != null) {
                for(int stat = 0; stat < 5; ++stat) {
                    flatTotals[stat] += equipped.flatBonus[stat];
                    percentTotals[stat] += equipped.percentBonus[stat];
                }
            }
        }

        if(vipItem != null) {
            for(int stat = 0; stat < 5; ++stat) {
                flatTotals[stat] += vipItem.flatBonus[stat];
                percentTotals[stat] += vipItem.percentBonus[stat];
            }
        }

        // Stat 0 is 1000, plus 10 per base point, plus 10 per flat point, plus percent of (1000 +
        // base). Example with base 50, flat 20 and percent 10: 500 + 1000 + 200 = 1700, plus 1050
        // * 10 / 100 = 105, giving 1805.
        this.prices[0] = myInfo.baseStats[0] * 10 + 1000 + flatTotals[0] * 10;
        this.prices[0] += (1000 + myInfo.baseStats[0]) * percentTotals[0] / 100;
        // Stat 1 scales the character group's count by (100 + a third of flat+base + percent) /
        // 100. With count 200, flat+base 30 and percent 5, that is 200 * 115 / 100 = 230.
        long rate = ItemRack.findGroup(myInfo.character).count;
        long flat1 = (flatTotals[1] + myInfo.baseStats[1]) / 3;
        long flat2 = flatTotals[2] + myInfo.baseStats[2];
        long flat3 = flatTotals[3] + myInfo.baseStats[3];
        long flat4 = flatTotals[4] + myInfo.baseStats[4];
        this.prices[1] = rate * (100 + flat1 + percentTotals[1]) / 100;
        // Stats 2 to 4 are ten times flat+base, raised by their percent. Flat+base 30 with percent
        // 20 gives 300 + 60 = 360. Each long division truncates.
        this.prices[2] = flat2 * 10;
        this.prices[2] += percentTotals[2] * this.prices[2] / 100;
        this.prices[3] = flat3 * 10;
        this.prices[3] += percentTotals[3] * this.prices[3] / 100;
        this.prices[4] = flat4 * 10;
        this.prices[4] += percentTotals[4] * this.prices[4] / 100;
    }

    /**
     * Rebuilds the screen for the current character. snapshotEquip runs first, so the backup holds
     * the rack as it was on entry; slotIds and equippedIds are then reset to -1 further down.
     */
    public final void reload() {
        this.closing = false;
        this.selectedIndex = 0;
        PlayerState myInfo = TerrainMidlet.myInfo;
        // Must be set before refreshBonuses() and recalcStats(), which both compare against
        // vipItemId.
        PlayerState.vipItemId = myInfo.vipEquips[myInfo.character][1];
        this.snapshotEquip();
        this.refreshDetail();
        // bonusTotals is rebuilt from each equipped item's statValues after computeStats.
        myInfo.resetStats();
        for(int slot = 0; slot < 5; ++slot) {
            if(myInfo.rack.slots[slot] != null) {
                myInfo.rack.slots[slot].computeStats();
                GearItem equipped = myInfo.rack.slots[slot];
                for(int stat = 0; stat < 5; ++stat) {
                    myInfo.bonusTotals[stat] += equipped.statValues[stat];
                }
            }
        }

        for(int slot = 0; slot < 5; ++slot) {
            this.slotIds[slot] = -1;
            this.equippedIds[slot] = -1;
        }

        this.items.removeAllElements();
        // Only non-material items of the current character enter the grid; materials stay in
        // ownedItems alone.
        for(int i = 0; i < ownedItems.size(); ++i) {
            GearItem owned = (GearItem)ownedItems.elementAt(i);
            if(!owned.useImage && owned.kind == TerrainMidlet.myInfo.character) {
                this.items.addElement(owned);
            }
        }

        // Consecutive materials with the same id are handled once. The check compares lastItemId
        // with itemId narrowed to byte.
        long lastItemId = -1;
        for(int i = 0; i < ownedItems.size(); ++i) {
            GearItem owned = (GearItem)ownedItems.elementAt(i);
            if(owned.useImage) {
                long itemId = owned.itemId;
                if(lastItemId != (byte)itemId) {
                    // A material without an image is loaded from ItemDatabase where possible, and
                    // its icon is requested either way.
                    if(owned.image == null) {
                        if(ItemDatabase.contains(owned.itemId)) {
                            owned.image = ItemDatabase.get(owned.itemId);
                        }

                        NetworkClient.getInstance().requestIcon((byte)0, itemId, (byte)-1);
                    }

                    lastItemId = itemId;
                }
            }
        }

        // Each rack entry that holds one of the listed items has its stats cleared and copied from
        // the list entry.
        for(int i = 0; i < this.items.size(); ++i) {
            GearItem item = (GearItem)this.items.elementAt(i);
            GearItem equipped = myInfo.rack.slots[item.type];
            if(equipped != null && equipped.slotIndex == item.slotIndex) {
                equipped.clearStats();
                myInfo.rack.slots[item.type].copyStats(item);
            }
        }

        this.backupItems = this.items;
        // Icons, totals and deltas come last because each one reads the rack entries updated
        // above.
        this.refreshSlotIcons();
        this.refreshBonuses();
        this.recalcStats();
    }

    /**
     * Clamps selectedIndex into the list before showing. With an empty list it ends at -1,
     * getSelectedItem returns null, and refreshDetail is skipped.
     */
    @Override
    public final void showOver(BaseScreen parentScreen) {
        if(this.selectedIndex < 0) {
            this.selectedIndex = 0;
        }

        if(this.selectedIndex > this.items.size() - 1) {
            this.selectedIndex = this.items.size() - 1;
        }

        if(this.getSelectedItem() != null) {
            this.refreshDetail();
        }

        super.showOver(parentScreen);
    }

    /**
     * Keys 4 and 6 step one item and wrap around using itemCount. Keys 8 and 2 move a whole row by
     * columns and clamp at the ends. Every move calls recalcStats, so the panel and scrollTarget
     * follow.
     */
    @Override
    public final void handleInput() {
        super.handleInput();
        if(this.items.size() == 0) return;

        if(GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            --this.selectedIndex;
            if(this.selectedIndex < 0) {
                this.selectedIndex = this.itemCount - 1;
            }

            this.recalcStats();
        }

        if(GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            ++this.selectedIndex;
            if(this.selectedIndex > this.itemCount - 1) {
                this.selectedIndex = 0;
            }

            this.recalcStats();
        }

        if(GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            this.selectedIndex += this.columns;
            if(this.selectedIndex > this.itemCount - 1) {
                this.selectedIndex = this.itemCount - 1;
            }

            this.recalcStats();
        }

        if(GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            this.selectedIndex -= this.columns;
            if(this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }

            this.recalcStats();
        }

        if(GameCanvas.onTouch) {
            // The drag start is captured once per drag, and the next onClick ends the drag.
            if(!this.dragging) {
                this.dragStartOffset = scrollOffset;
                this.dragging = true;
            }

            // While dragging, the requested offset follows the pointer from where scrollOffset
            // stood when the drag began.
            scrollTarget = this.dragStartOffset + (GameCanvas.touchStartY - GameCanvas.pointerY);
        }

        if(GameCanvas.onClick) {
            this.dragging = false;
            // A release counts as a tap only when the pointer moved less than 10 px since touch
            // start, so scrolling drags do not select.
            if(Math.abs(GameCanvas.touchStartY - GameCanvas.pointerY) < 10) {
                if(GameCanvas.checkClick(this.screenWidth / 2 - 78, this.panelY + 102, 72, 67)) {
                    // grid cell under the tap: row * columns + column
                    int cell = (scrollOffset + GameCanvas.pointerY - this.panelY - 105) / this.slotSize;
                    // Example with 30 px cells, 2 columns, panelY 0 and no scroll: pointerY 170
                    // gives row (170 - 105) / 30 = 2. A pointer 40 px right of the grid edge gives
                    // column min(40 / 30, 1) = 1, so the cell is 1 + 2 * 2 = 5.
                    cell = Math.min((GameCanvas.pointerX - (this.screenWidth / 2 - 78)) / this.slotSize, this.columns - 1) + cell * this.columns;
                    // Tapping the cell that is already selected runs the right softkey action,
                    // which update() keeps set to equip.
                    if(cell == this.selectedIndex && this.rightCommand != null) {
                        this.rightCommand.action.perform();
                    }

                    this.selectedIndex = cell;
                    if(this.selectedIndex < 0) {
                        this.selectedIndex = 0;
                    }

                    if(this.selectedIndex > this.items.size() - 1) {
                        this.selectedIndex = this.items.size() - 1;
                    }

                    this.refreshDetail();
                }

                // recalcStats runs for any short tap, whether it lands inside the grid or not.
                this.recalcStats();
            }
        }
    }

    /**
     * Draws, in order: the selection frame on slot selectedSlot, the five paper-doll slots, the
     * character preview, the clipped and scrolled item grid, the two marquee lines, the stat
     * table, and the softkeys.
     */
    @Override
    public final void paint(Graphics graphics) {
        super.paint(graphics);
        graphics.setColor(16767817);
        graphics.drawRect((this.slotX[this.selectedSlot] - 9), (this.slotY[this.selectedSlot] - 9), 17, 17);
        graphics.drawRect((this.slotX[this.selectedSlot] - 10), (this.slotY[this.selectedSlot] - 10), 19, 19);
        graphics.setColor(1521982);
        graphics.drawRect((this.slotX[this.selectedSlot] - 11), (this.slotY[this.selectedSlot] - 11), 21, 21);
        for(int slot = 0; slot < 5; ++slot) {
            int y = this.slotY[slot];
            int x = this.slotX[slot];
            graphics.setColor(4156571);
            graphics.fillRoundRect((x - 10), (y - 10), 20, 20, 4, 4);
            graphics.fillRect((x - 9), (y - 9), 18, 18);
            GearItem slotIcon = this.slotIcons[slot];
            if(slotIcon != null) {
                slotIcon.drawSlot(graphics, (this.slotX[slot] - 8), (this.slotY[slot] - 8), slotIcon.upgrade);
            }
            else {
                // An empty slot shows the first 16 px tile of GameScreen.itemImage.
                graphics.drawRegion(GameScreen.itemImage, 0, 0, 16, 16, 0, this.slotX[slot], this.slotY[slot], 3);
            }
        }

        PlayerState myInfo = TerrainMidlet.myInfo;
        byte playerIndex = myInfo.character;
        // VIP characters are previewed with vipRack, all others with the normal rack.
        if(TerrainMidlet.isVip[playerIndex]) {
            this.slotRack = myInfo.vipRack;
        }
        else {
            this.slotRack = myInfo.rack;
        }

        // Animation frame 4 shows for three ticks out of five (gameTick % 5 from 0 to 2), and
        // frame 5 for the other two.
        CombatUnit.drawUnit(graphics, playerIndex, GameCanvas.gameTick % 5 <= 2 ? 4 : 5, GameCanvas.width / 2 - 52, this.panelY + 71, 0, this.slotRack);
        int gridTop = this.panelY + 102;
        int gridLeft = this.screenWidth / 2 - 78;
        graphics.setColor(4156571);
        graphics.fillRoundRect(this.screenWidth / 2 - 86, this.panelY + 96, 72, 67, 6, 6);
        graphics.setColor(4156571);
        graphics.drawRoundRect(this.screenWidth / 2 - 86, this.panelY + 96, 72, 67, 6, 6);
        // Grid drawing is clipped to the visible box and shifted up by scrollOffset, so cell
        // coordinates are in unscrolled content space.
        graphics.setClip(gridLeft - 1, this.panelY + 100 + 1, 62, 60);
        graphics.translate(0, -scrollOffset);
        boolean hasSelection = false;
        int column = 0;
        int row = 0;
        int selectionX = 0;
        int selectionY = 0;
        for(int index = 0; index < this.items.size(); ++index) {
            GearItem item = (GearItem)this.items.elementAt(index);
            int cellX = gridLeft + column * this.slotSize;
            int cellY = gridTop + this.slotSize * row;
            cellX += this.slotPad;
            cellY += this.slotPad;
            // Highlights are painted in this order, each over the last: equipped, state 1, VIP
            // item, expired, ready. The last one that applies is the one that shows.
            if(item != null) {
                GearItem equipped = myInfo.rack.slots[item.type];
                if(equipped != null && item.slotIndex == equipped.slotIndex) {
                    graphics.setColor(4819660);
                    graphics.fillRect(cellX, cellY, 16, 16);
                }

                if(item.state == 1) {
                    graphics.setColor(5361158);
                    graphics.fillRect(cellX, cellY, 16, 16);
                    if(TerrainMidlet.isVip[myInfo.character] && item.itemId == PlayerState.vipItemId) {
                        graphics.setColor(5963263);
                        graphics.fillRect(cellX, cellY, 16, 16);
                    }
                }

                if(item.expiryDays == 0) {
                    graphics.setColor(9014930);
                    graphics.fillRect(cellX, cellY, 16, 16);
                }

                if(this.selectedIndex == index) {
                    selectionX = cellX - 1;
                    selectionY = cellY - 1;
                    hasSelection = true;
                }

                if(item.ready) {
                    graphics.setColor(16777215);
                    graphics.fillRect(cellX, cellY, 16, 16);
                }

                item.drawSlot(graphics, cellX, cellY, item.upgrade);
                if(!item.useImage) {
                    // Rarity shows as 3 - rarity dots of 2 px along the top edge, black on the
                    // selected cell. A rarity of 3 or more draws no dots.
                    for(int dot = 0; dot < 3 - item.rarity; ++dot) {
                        if(index != this.selectedIndex) {
                            graphics.setColor(16377901);
                            graphics.fillRect((dot << 2) + cellX, cellY, 2, 2);
                        }
                        else {
                            graphics.setColor(0);
                            graphics.fillRect((dot << 2) + cellX, cellY, 2, 2);
                        }
                    }
                }
            }

            ++column;
            if(column == this.columns) {
                ++row;
                column = 0;
            }
        }

        if(hasSelection) {
            graphics.setColor(16767817);
            graphics.drawRect(selectionX, selectionY, 18, 18);
        }

        graphics.setClip(0, 0, 1000, 1000);
        // Translating by minus the current y translation returns the origin to y 0 before the text
        // area is clipped.
        graphics.translate(0, -graphics.getTranslateY());
        graphics.setColor(1521982);
        graphics.setClip(this.screenWidth / 2 - 9, this.panelY + 130, 95, 60);
        graphics.fillRoundRect(this.screenWidth / 2 - 9, this.panelY + 130, 95, 16, 6, 6);
        graphics.fillRoundRect(this.screenWidth / 2 - 9, this.panelY + 148, 95, 16, 6, 6);
        PlayerState info = TerrainMidlet.myInfo;
        String rankText = GameUtil.formatThousands(info.money) + Strings.rankPrefix() + "-" + info.gold + Strings.rankSuffix();
        int rankWidth = Fonts.SmallFont.stringWidth(rankText);
        // Text wider than 85 px scrolls, and the bounce limit is its width minus 80.
        if(rankWidth > 85) {
            advanceBox(this.nameScroll, rankWidth - 80);
        }

        Fonts.MediumFont.drawText(graphics, rankText, this.nameX + this.nameScroll.offset, this.panelY + 131, 0);
        int titleX = this.screenWidth / 2 - 4;
        int titleY = this.panelY + 149;
        int titleWidth = Fonts.SmallFont.stringWidth(this.titleText);
        if(titleWidth > 85) {
            advanceBox(this.titleScroll, titleWidth - 80);
        }

        Fonts.LargeFont.drawText(graphics, this.titleText, titleX + this.titleOffset + this.titleScroll.offset, titleY, 0);
        graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        this.drawInfo(graphics);
        this.paintSoftKeys(graphics);
    }

    /**
     * Each frame, caches itemCount, eases scrollOffset, clamps it to the content height, and sets
     * the softkeys and vipItemId again.
     */
    @Override
    public final void update() {
        super.update();
        this.itemCount = this.items.size();
        // ease the shown scroll offset toward the requested one
        if(scrollOffset != scrollTarget) {
            // Eases the shown offset a quarter of the way toward scrollTarget each frame, in fixed
            // point with four fraction bits kept in scrollFrac. Example: a gap of 80 gives step
            // 320, so scrollOffset moves 20; the next gap of 60 moves it 15. The >> and & 15 floor
            // negative steps, so the leftover fraction stays in 0..15.
            scrollVel = scrollTarget - scrollOffset << 2;
            int step = scrollFrac + scrollVel;
            scrollOffset += step >> 4;
            scrollFrac = step & 15;
        }

        // rowCount is items divided by columns, rounded up; 7 items in 3 columns give 3 rows.
        this.rowCount = this.items.size() / this.columns;
        if(this.items.size() % this.columns != 0) {
            ++this.rowCount;
        }

        // The visible grid is 60 px tall, so the largest offset is content height minus 60. The
        // zero clamp runs second, so a list shorter than 60 px pins the offset to 0.
        if(scrollOffset > this.rowCount * this.slotSize - 60) {
            scrollOffset = this.rowCount * this.slotSize - 60;
        }

        if(scrollOffset < 0) {
            scrollOffset = 0;
        }

        this.rightCommand = this.equipCmd;
        this.leftCommand = this.menuCmd;
        PlayerState myInfo = TerrainMidlet.myInfo;
        PlayerState.vipItemId = myInfo.vipEquips[myInfo.character][1];
    }

    /**
     * Subtracts timeDecrease from the stackCount of the first matching item: non-material items
     * match on slotIndex, materials on itemId. At 0 or below, the count is set to 0 and the item
     * leaves items, though not ownedItems. selectedIndex is pulled back to the new last index if
     * it was past it. The method returns after the first match either way.
     */
    public final void reduceItemTime(int slotId, long timeDecrease) {
        for(int i = 0; i < this.items.size(); ++i) {
            GearItem item = (GearItem)this.items.elementAt(i);
            if(!item.useImage) {
                if(item.slotIndex != slotId) {
                    continue;
                }

                item.stackCount -= timeDecrease;
                if(item.stackCount > 0) {
                    return;
                }

                item.stackCount = 0;
                this.items.removeElement(item);
                if(this.selectedIndex > 0 && this.selectedIndex >= this.items.size()) {
                    this.selectedIndex = this.items.size() - 1;
                }

                return;
            }

            if(item.itemId != slotId) {
                continue;
            }

            item.stackCount -= timeDecrease;
            if(item.stackCount > 0) {
                return;
            }

            item.stackCount = 0;
            this.items.removeElement(item);
            if(this.selectedIndex > 0 && this.selectedIndex >= this.items.size()) {
                this.selectedIndex = this.items.size() - 1;
            }

            return;
        }
    }

    /**
     * Assigns img to every material with this itemId in both lists; non-material items are
     * skipped.
     */
    public final void setItemImage(long itemId, Image img) {
        for(int i = 0; i < ownedItems.size(); ++i) {
            GearItem item = (GearItem)ownedItems.elementAt(i);
            if(item.useImage && item.itemId == itemId) {
                item.image = img;
            }
        }

        for(int i = 0; i < this.items.size(); ++i) {
            GearItem item = (GearItem)this.items.elementAt(i);
            if(item.useImage && item.itemId == itemId) {
                item.image = img;
            }
        }
    }

    /**
     * Requires selectedIndex to be in range whenever items is non-empty, because elementAt throws
     * otherwise.
     */
    public final GearItem getSelectedItem() {
        return this.items.size() != 0 ? (GearItem)this.items.elementAt(this.selectedIndex) : null;
    }

    /**
     * The server saved the new equipment (packet 102, result 0): it becomes the state a later
     * cancel goes back to.
     */
    public final void onSuccess() {
        this.snapshotEquip();
    }

    /**
     * The server refused the new equipment (result 1): the rack is put back.
     */
    public final void onFailure() {
        this.saveEquipment();
    }

    /**
     * Writes the backup copies back into the existing rack objects and clears slots that were
     * empty at snapshot time, then sets items back to backupItems. Any exception is swallowed, and
     * slots after the failing one keep their current contents.
     */
    public final void saveEquipment() {
        try {
            PlayerState myInfo = TerrainMidlet.myInfo;
            for(int slot = 0; slot < this.backupSlots.length; ++slot) {
                GearItem backup = this.backupSlots[slot];
                if(backup != null) {
                    myInfo.rack.slots[slot].copyFrom(backup);
                }
                else {
                    myInfo.rack.slots[slot] = null;
                }
            }

            this.items = this.backupItems;
        }
        catch(Exception e) {
        }
    }

    /**
     * Records the current rack as the restore point. For each slot it stores the item's slotIndex,
     * its itemId in myInfo.equips, and a fresh GearItem copy. Equip changes made after this call
     * are what saveEquipment undoes.
     */
    public final void snapshotEquip() {
        PlayerState myInfo = TerrainMidlet.myInfo;
        for(int slot = 0; slot < 5; ++slot) {
            GearItem equipped = myInfo.rack.slots[slot];
            if(equipped != null) {
                // Empty slots record -1. The stored itemId is what equipSelected later passes to
                // ItemRack.copyItem.
                this.equippedIds[slot] = ((short)equipped.slotIndex);
                myInfo.equips[myInfo.character][slot] = equipped.itemId;
                this.backupSlots[slot] = new GearItem();
                this.backupSlots[slot].copyFrom(myInfo.rack.slots[slot]);
            }
            else {
                this.equippedIds[slot] = -1;
                this.backupSlots[slot] = null;
            }

            this.slotIds[slot] = this.equippedIds[slot];
        }
    }

    /**
     * Rebuilds the dialog text and the marquee title for the selection and resets titleOffset to
     * -1. With no selection, detailText becomes empty but titleText and nameX keep their previous
     * values.
     */
    public final void refreshDetail() {
        this.titleOffset = -1;
        this.detailText = "";
        GearItem item = this.getSelectedItem();
        if(item != null) {
            this.nameX = this.screenWidth / 2 - 4;
            this.titleText = item.title;
            if(item.useImage) {
                this.detailText = item.label;
            }
            else {
                this.detailText = item.getStatText();
            }

            Fonts.SmallFont.stringWidth(this.titleText);
        }
    }
}
