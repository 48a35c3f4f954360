/*
 * Runs the equipment screen: five equipment slots, a character preview, a scrollable grid of the
 * player's items and a stat panel that shows how the selected item would change each stat.
 * reload() builds the grid from the shared ownedItems pool, backs up the current slots and
 * computes stats; update() turns keys and taps into a selected index; prepare() eases the scroll
 * offset each frame; paint() draws everything from that state. Selecting an item refills the
 * hit/miss deltas in TerrainMidlet.myInfo that drawStats reads. equipSelected() writes into
 * myInfo's live slots, and close() copies the slots backed up by reload() back in.
 */
package game0;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EquipScreen extends SlideInScreen {

    public static EquipScreen instance;
    public static Image cachedImage;
    /**
     * Scroll goal in pixels, set by selection changes and touch drags; prepare() eases
     * scrollTarget toward it.
     */
    private static int scrollY;
    /**
     * Scroll offset actually applied when the item grid is painted; prepare() clamps it to the
     * grid's height.
     */
    private static int scrollTarget;
    /**
     * Sub-pixel remainder (low four bits) carried between easing steps in prepare().
     */
    private static int scrollFraction;
    private static int scrollDelta;
    /**
     * Pool shared by every instance; reload() filters it into visibleItems.
     */
    public static Vector ownedItems = new Vector();
    private int itemCount;
    private int pageCount;
    private int infoX;
    private int[] slotX;
    private int[] slotY;
    /**
     * Maps list position to slot number; as initialised it is the identity, so equipSelected()
     * writes slotEquipIds at the item's own slot.
     */
    private byte[] slotOrder =
            {
                0, 1, 2, 3, 4
            };
    /**
     * Per slot, the slotIndex of the item placed there during this session, or -1.
     */
    int[] slotEquipIds = new int[5];
    public Vector visibleItems = new Vector();
    public short[] slotIds = new short[5];
    /**
     * Grid list captured by reload(); saveSlots() puts it back into visibleItems.
     */
    private Vector savedList = new Vector();
    /**
     * Copies of the slots taken by backupSlots(); saveSlots() restores from them.
     */
    private Equipment2[] savedSlots = new Equipment2[5];
    private int screenWidth = GameCanvas.wdith;
    /**
     * Five derived stat totals from computeStats(), drawn as the first value of each stat row.
     */
    private long[] statValues = new long[5];
    private int nameOffset = -1;
    private String descText = "";
    private String nameText = "";
    /**
     * Box used as a marquee: x is the pixel offset, y is the step direction (+1 or -1); see
     * advanceScroller.
     */
    private Box nameScroller = new Box(0, 1);
    private Box descScroller = new Box(0, 1);
    private Equipment2[] slotEquips = new Equipment2[5];
    private Equipment displayPlayers = null;
    private int dragStart = 0;
    private boolean dragging = false;
    private int selectedIndex;
    private int activeTab;
    private MenuItem menuTab;
    private MenuItem equipTab;
    private int itemSpacing;
    private int columns;
    private int gridOffset;

    /**
     * Positions the panel around the screen centre, sets fixed pixel positions for the five slots
     * and builds the three soft-key commands.
     */
    public EquipScreen() {
        posX = GameCanvas.wdith / 2 - 75;
        posY = (GameCanvas.hieght - BaseScreen.headerHeight) / 2 - 85;
        cursorY = 150;
        panelHeight = 170;
        slotX = new int[]{screenWidth / 2 - 52, screenWidth / 2 - 77, screenWidth / 2 - 27, screenWidth / 2 - 37, screenWidth / 2 - 67};
        slotY = new int[]{(GameCanvas.hieght - headerHeight) / 2 - 52, (GameCanvas.hieght - headerHeight) / 2 - 30, (GameCanvas.hieght - headerHeight) / 2 - 30, (GameCanvas.hieght - headerHeight) / 2 - 2, (GameCanvas.hieght - headerHeight) / 2 - 2};
        this.menuTab = new MenuItem("Menu", new RenewMenuAction(this));
        this.centerCmd = this.menuTab;
        this.equipTab = new MenuItem(Text.equipLabel(), new RefreshAction6(this));
        this.rightCmd = this.equipTab;
        this.backCmd = new MenuItem(Text.closeLabel(), new VerifyAction(this));
        this.description = Text.emptyDescription();
        this.visibleRows = 4;
        this.updateCursorY();
        // Touch screens get a wider, two-column grid with bigger cells; key devices get three
        // columns of 20-pixel cells. update() and paint() both read these values for tap hits and
        // layout.
        if (GameCanvas.isTouch) {
            this.itemSpacing = 30;
            this.columns = 2;
            this.gridOffset = 5;
        } else {
            this.itemSpacing = 20;
            this.columns = 3;
            this.gridOffset = 0;
        }
    }

    /**
     * Draws the player's level and percentage, then for each of the five stats a row with its
     * icon, the total from statValues, and the absolute hit and miss deltas.
     */
    private void drawStats(Graphics g) {
        PlayerData2 myInfo = TerrainMidlet.myInfo;
        Fonts.SmallFont.drawString(g, "Level: " + myInfo.time, screenWidth / 2 + 24, posY + 22, 3);
        Fonts.SmallFont.drawString(g, myInfo.level + "%", screenWidth / 2 + 75, posY + 22, 3);

        for (int i = 0; i < 5; i++) {
            g.drawRegion(Game.rowIcon, 0, i << 4, 16, 16, 0, screenWidth / 2 - 1, posY + 46 + (i * 18), 3);
            g.setColor(2378093);
            g.fillRect(GameCanvas.wdith / 2 + 9, posY + 38 + i * 18, 35, 16);
            g.fillRect(GameCanvas.wdith / 2 + 46, posY + 38 + i * 18, 18, 16);
            g.fillRect(GameCanvas.wdith / 2 + 66, posY + 38 + i * 18, 19, 16);
            String hitStr = String.valueOf(Math.abs(myInfo.hitCounts[i]));
            String missStr = String.valueOf(Math.abs(myInfo.missCounts[i]));
            Fonts.MediumFont.drawString(g, String.valueOf(statValues[i]), screenWidth / 2 + 26, posY + 39 + i * 18, 3);
            // The font encodes the sign set by refreshSelection: 0 means no change (medium), 1
            // means a gain (large), 2 means a loss (bold). Only the magnitude is printed.
            if (myInfo.attackTimes[i] == 0L) {
                Fonts.MediumFont.drawString(g, hitStr, screenWidth / 2 + 56, posY + 39 + i * 18, 3);
            }
            if (myInfo.attackTimes[i] == 2L) {
                Fonts.BoldFont.drawString(g, hitStr, screenWidth / 2 + 56, posY + 39 + i * 18, 3);
            }
            if (myInfo.attackTimes[i] == 1L) {
                Fonts.LargeFont.drawString(g, hitStr, screenWidth / 2 + 56, posY + 39 + i * 18, 3);
            }
            if (myInfo.defenseTimes[i] == 0L) {
                Fonts.MediumFont.drawString(g, missStr, screenWidth / 2 + 75, posY + 39 + i * 18, 3);
            }
            if (myInfo.defenseTimes[i] == 2L) {
                Fonts.BoldFont.drawString(g, missStr, screenWidth / 2 + 75, posY + 39 + i * 18, 3);
            }
            if (myInfo.defenseTimes[i] == 1L) {
                Fonts.LargeFont.drawString(g, missStr, screenWidth / 2 + 75, posY + 39 + i * 18, 3);
            }
        }
    }

    /**
     * Resolves the item to show in each slot from the player's current equipment; an empty slot or
     * one whose slotIndex is -1 looks up id -1.
     */
    private void loadSlotEquips() {
        for (int i = 0; i < 5; i++) {
            PlayerData2 myInfo = TerrainMidlet.myInfo;

            Equipment2 slot = myInfo.equipment.slots[i];

            byte slotId = -1;
            if (slot != null && slot.slotIndex != -1) {
                slotId = (byte) slot.id;
            }
            slotEquips[i] = Equipment.findItem(myInfo.type, (byte) i, (short) slotId);
        }
    }

    /**
     * Recomputes the stat deltas for the selected grid item and moves the scroll goal so the
     * selection's row comes into view.
     */
    private void refreshSelection() {
        if (visibleItems.size() != 0) {
            long addHit = 0;
            long addMiss = 0;
            long[] selBase = null;
            long[] selBonus = null;
            Equipment2 selected = getSelectedEquip();
            PlayerData2 myInfo = TerrainMidlet.myInfo;
            if (selected != null) {
                Equipment2 equipped = myInfo.equipment.slots[selected.slot];
                // Stackable items and items with isPercent set are compared against themselves, so
                // every delta becomes zero.
                if (selected.showCount || selected.isPercent == 1) {
                    equipped = selected;
                }

                selBase = selected.baseStats;
                selBonus = selected.bonusStats;
                long[] equipBase = null;
                long[] equipBonus = null;
                if (equipped != null) {
                    equipBase = equipped.baseStats;
                    equipBonus = equipped.bonusStats;
                }

                // For each stat, the delta is the selected item's value minus the value of
                // whatever sits in that item's slot.
                for (int i = 0; i < 5; i++) {
                    long selBaseVal = selBase[i];
                    long selBonusVal = selBonus[i];
                    long eqBaseVal = 0;
                    long eqBonusVal = 0;

                    if (equipped != null) {
                        eqBaseVal = equipBase[i];
                        eqBonusVal = equipBonus[i];

                        myInfo.hitCounts[i] = selBaseVal - eqBaseVal;
                        myInfo.missCounts[i] = selBonusVal - eqBonusVal;
                    } else {

                        // With an empty slot the selected item is compared against a fresh
                        // Equipment2 whose entry for this stat is set to zero, so the delta equals
                        // the item's own value. From the next stat on, equipped is no longer null
                        // and that same object is used.
                        equipped = new Equipment2();
                        for (int k = 0; k < 5; k++) {
                            equipped.baseStats[i] = 0;
                            equipped.bonusStats[i] = 0;
                        }

                        equipBase = equipped.baseStats;
                        myInfo.hitCounts[i] = selBaseVal - equipBase[i];

                        equipBonus = equipped.bonusStats;
                        myInfo.missCounts[i] = selBonusVal - equipBonus[i];
                    }
                    // Sign codes used by drawStats: 0 equal, 1 positive, 2 negative. For example,
                    // a delta of -3 stores 2 and is drawn as "3" in bold.
                    addHit = myInfo.hitCounts[i];
                    if (addHit == 0) {

                        myInfo.attackTimes[i] = 0;
                    } else if (addHit > 0) {

                        myInfo.attackTimes[i] = 1;
                    } else {

                        myInfo.attackTimes[i] = 2;
                    }

                    addMiss = myInfo.missCounts[i];
                    if (addMiss == 0) {

                        myInfo.defenseTimes[i] = 0;
                    } else if (addMiss > 0) {

                        myInfo.defenseTimes[i] = 1;
                    } else {

                        myInfo.defenseTimes[i] = 2;
                    }
                }
                updateInfo();
                // Restarts the name marquee one pixel left of its start for the new text.
                descScroller.x = -1;
            }
        }

        // Row of the selection times cell size. With 3 columns and 20-pixel cells, index 7 gives
        // row 2 and a goal of 40; the upper bound 7*40-40=240 leaves it unchanged. For index 0 the
        // bound is -40, and prepare() later clamps the applied offset back to 0.
        scrollY = selectedIndex / columns * itemSpacing;
        if (scrollY < 0) {

            scrollY = 0;
        }
        if (scrollY > selectedIndex * 40 - 40) {

            scrollY = selectedIndex * 40 - 40;
        }
    }

    /**
     * Steps the marquee one pixel in its current direction and bounces it between x > 5 on the
     * right and |x| > limit on the left. It changes the given box and returns that same box.
     */
    private static Box advanceScroller(Box box, int limit) {
        box.x += box.y;
        if (box.y == -1 && Math.abs(box.x) > limit) {
            box.y = -box.y;
        }
        if (box.y == 1 && box.x > 5) {
            box.y = -box.y;
        }
        return box;
    }

    public static void addToPool(Equipment2 item) {
        ownedItems.addElement(item);
    }

    /**
     * Merges a stackable item (showCount) into an existing entry with the same id, otherwise adds
     * the item as a new entry at the front of the pool.
     */
    public static void addEquipToPool(Equipment2 item, boolean noIncrement) {
        Equipment2 existing;
        for (int i = 0; i < ownedItems.size(); i++) {
            existing = (Equipment2) ownedItems.elementAt(i);
            new StringBuffer("[dz] all equipID = ").append(existing.id).append(" material id= ").append(item.id);
            if (existing.showCount && existing.id == item.id) {

                // When noIncrement is false the count rises by exactly one; when it is true the
                // incoming item's count is added.
                if (!noIncrement) {
                    existing.count++;
                } else {
                    existing.count += item.count;
                }

                return;
            }
        }
        // The registry is checked with the item's time field but read with its id. Without an
        // entry, an image request is sent and the icon arrives later through setEquipIcon.
        if (ImageRegistry.contains(item.time)) {
            item.icon = ImageRegistry.find(item.id);
        } else {
            Engine.getNetwork().requestItemImage((byte) 0, item.id, (byte) -1);
        }

        ownedItems.insertElementAt(item, 0);
    }

    /**
     * Replaces the shared pool reference; visibleItems keeps its old contents until the next
     * reload().
     */
    public static void setPool(Vector newbon) {
        ownedItems = newbon;
    }

    /**
     * Returns the first visible item whose slotIndex matches, or null.
     */
    public final Equipment2 findEquipById(int slotIndex) {
        for (int i = 0; i < visibleItems.size(); i++) {
            Equipment2 t = (Equipment2) visibleItems.elementAt(i);

            if (t.slotIndex == slotIndex) {

                return t;
            }
        }
        return null;
    }

    /**
     * Puts the item at the front of both lists without changing selectedIndex, so the same index
     * now points at the item that was one position earlier.
     */
    public final void addEquip(Equipment2 equip) {
        ownedItems.insertElementAt(equip, 0);
        visibleItems.insertElementAt(equip, 0);
    }

    public final void close() {
        closing = true;
        GameCanvas.clean();
        // Restores the slots and grid list backed up by reload().
        saveSlots();
    }

    /**
     * Places the selected grid item into its slot locally and refreshes the slot icons and stats.
     * Items with isPercent set are sent to the server instead.
     */
    public final void equipSelected() {
        Equipment2 selected;
        int i;
        // Nothing happens for an empty grid, no selection or a stackable item.
        if (visibleItems.size() == 0 || getSelectedEquip() == null || getSelectedEquip().showCount) {
            return;
        }
        // An item with zero days left cannot be equipped; a fixed dialog is shown instead.
        if (getSelectedEquip().expireDays == 0) {

            GameCanvas.sendDialog("Trang b\u1ecb \u0111\u00e3 h\u1ebft h\u1ea1n s\u1eed d\u1ee5ng, vui l\u00f2ng gia h\u1ea1n th\u00eam.");
            return;
        }
        PlayerData2 myInfo = TerrainMidlet.myInfo;
        selected = getSelectedEquip();

        // For these items the action code sent with slotIndex is 1, except 0 when the item's id
        // matches lastUpdate and the player's type is VIP. Only in the lastUpdate case is the
        // local equipped flag toggled.
        if (selected.isPercent == 1) {
            if (selected.id != PlayerData2.lastUpdate) {
                Engine.getNetwork().sendEquipAction((byte) 1, selected.slotIndex);

                return;
            }
            if (TerrainMidlet.isVip[myInfo.type]) {
                Engine.getNetwork().sendEquipAction((byte) 0, selected.slotIndex);
            } else {
                Engine.getNetwork().sendEquipAction((byte) 1, selected.slotIndex);
            }

            selected.equipped = !selected.equipped;
            return;
        }
        new StringBuffer("[dz] Equip level= ").append(selected.kind);
        // kind holds the required level and is compared with myInfo.time, which drawStats shows as
        // the level.
        if (selected.kind > myInfo.time) {

            GameCanvas.sendDialog(Text.levelRequiredPrefix() + (int) selected.kind + Text.levelRequiredSuffix());

            return;
        }

        // If the item already sits in any slot (same slotIndex), nothing changes.
        for (i = 0; i < 5; i++) {
            Equipment2 slot = myInfo.equipment.slots[i];

            if (slot == null || selected.slotIndex != slot.slotIndex) {
                continue;
            }
            return;
        }

        for (i = 0; i < slotOrder.length; i++) {
            if (selected.slot == slotOrder[i]) {
                slotEquipIds[i] = selected.slotIndex;
            }
        }
        long[] levels = myInfo.levelGrid[myInfo.type];
        byte slotId = selected.slot;
        Equipment.copyItem(myInfo.type, selected.slot, levels[slotId]);

        myInfo.resetDamage();
        selected = getSelectedEquip();
        if (selected != null) {
            // An empty slot first gets an object from findItem so that copyFrom has something to
            // write into.
            if (myInfo.equipment.slots[selected.slot] == null) {
                myInfo.equipment.slots[selected.slot] = Equipment.findItem(selected.type, selected.slot, selected.id);
            }

            myInfo.equipment.slots[selected.slot].copyFrom(selected);

        }

        // No network message is sent on this path. close() later copies the backed-up slots over
        // these changes through saveSlots().
        loadSlotEquips();
        refreshStats();
    }

    public final void showDescription() {
        GameCanvas.sendDialog(descText);
    }

    /**
     * Currently just delegates to computeStats().
     */
    public final void refreshStats() {
        computeStats();
    }

    /**
     * Sums base and bonus stats over the equipped slots (plus, for VIP types, the visible item
     * whose id equals lastUpdate) and turns them into the five totals in statValues.
     */
    public void computeStats() {
        PlayerData2 myInfo = TerrainMidlet.myInfo;
        // pet_hp accumulates base stats and pet_mhp accumulates bonus stats, both by stat index.
        long[] pet_mhp = new long[5];
        long[] pet_hp = new long[5];

        Equipment2 secondarySelected = null;
        if (TerrainMidlet.isVip[TerrainMidlet.myInfo.type]) {
            for (int i = 0; i < visibleItems.size(); i++) {
                Equipment2 w = (Equipment2) visibleItems.elementAt(i);
                if (w.id == PlayerData2.lastUpdate) {

                    secondarySelected = w;
                    break;
                }
            }
        }
        for (int i = 0; i < 5; i++) {
            Equipment2 slot = myInfo.equipment.slots[i];
            if (slot != null) {
                for (int j = 0; j < 5; j++) {
                    pet_hp[j] += slot.baseStats[j];
                    pet_mhp[j] += slot.bonusStats[j];
                }
            }
        }
        if (secondarySelected != null) {
            for (int i = 0; i < 5; i++) {
                pet_hp[i] += secondarySelected.baseStats[i];
                pet_mhp[i] += secondarySelected.bonusStats[i];
            }
        }
        // Stat 0 is 1000 + 10*hp0 + 10*base0, plus bonus0 percent of (1000 + hp0). With hp0=5,
        // base0=2 and bonus0=10 this gives 1070 + 10*1005/100 = 1070 + 100 = 1170; integer
        // division drops the .5.
        statValues[0] = 1000L + (myInfo.hp[0] * 10L) + (pet_hp[0] * 10L);
        statValues[0] += (pet_mhp[0] * (1000L + myInfo.hp[0])) / 100L;
        // Stat 1 scales the category rate by (base1+hp1)/3 + 100 + bonus1, as a percentage. With
        // rate 50, a total of 30 and a bonus of 10: 50*(10+100+10)/100 = 60.
        long item = Equipment.findCategory(myInfo.type).rate;
        long total = pet_hp[1] + myInfo.hp[1];
        long ded = total / 3L + 100L;
        long min = item * (ded + pet_mhp[1]) / 100L;
        statValues[1] = min;
        total = pet_hp[2] + myInfo.hp[2];
        // Stats 2 to 4 are ten times (base + hp), raised by bonus percent of that. With a total of
        // 7 and a bonus of 20: 70 + 20*70/100 = 84.
        item = total * 10L;
        statValues[2] = item;
        statValues[2] += (pet_mhp[2] * item) / 100L;
        total = pet_hp[3] + myInfo.hp[3];
        item = total * 10L;
        statValues[3] = item;
        statValues[3] += (pet_mhp[3] * item) / 100L;
        total = pet_hp[4] + myInfo.hp[4];
        item = total * 10L;
        statValues[4] = item;
        statValues[4] += (pet_mhp[4] * item) / 100L;
    }

    /**
     * Rebuilds all screen state from the player data: backs up the slots, recomputes maxHp from
     * the equipped items, refills the grid and refreshes the stats and selection. It must run
     * before close() for saveSlots to have backups to restore.
     */
    public final void reload() {
        Equipment2 equip;
        closing = false;
        selectedIndex = 0;
        PlayerData2 myInfo = TerrainMidlet.myInfo;
        PlayerData2.lastUpdate = myInfo.skillGrid[myInfo.type][1];
        backupSlots();
        updateInfo();
        myInfo.resetStats();
        int i;
        // maxHp is rebuilt as the sum of each equipped item's statValues after updateValues(), on
        // top of resetStats().
        for (i = 0; i < 5; i++) {
            equip = myInfo.equipment.slots[i];
            if (equip == null) {
                continue;
            }
            equip.updateValues();
            equip = myInfo.equipment.slots[i];

            for (int j = 0; j < 5; j++) {
                myInfo.maxHp[j] += equip.statValues[j];
            }
        }
        // These run after backupSlots(), so the slot ids it recorded are overwritten with -1 here.
        for (i = 0; i < 5; i++) {
            slotEquipIds[i] = -1;
            slotIds[i] = -1;
        }
        visibleItems.removeAllElements();
        // The grid shows only non-stackable items of the player's current type, in pool order.
        for (i = 0; i < ownedItems.size(); i++) {
            equip = (Equipment2) ownedItems.elementAt(i);
            if (equip.showCount || equip.type != TerrainMidlet.myInfo.type) {
                continue;
            }
            visibleItems.addElement(equip);
        }
        long lastId = -1;
        Equipment2 w;
        // Stackable items without an icon get a fresh image request. lastId stops repeated
        // requests for consecutive entries that share an id.
        for (i = 0; i < ownedItems.size(); i++) {
            w = (Equipment2) ownedItems.elementAt(i);
            if (w.showCount && lastId != (byte) (int) w.id) {
                Equipment2 item = w;
                if (item.icon == null) {
                    if (ImageRegistry.contains(item.time)) {
                        item.icon = ImageRegistry.find(w.time);
                    }

                    Engine.getNetwork().requestItemImage((byte) 0, w.id, (byte) -1);
                }

                lastId = w.id;
            }
        }

        // Each grid item that is currently equipped (same slotIndex in its slot) overwrites that
        // slot's stats with its own.
        for (i = 0; i < visibleItems.size(); ++i) {
            w = (Equipment2) visibleItems.elementAt(i);
            equip = myInfo.equipment.slots[w.slot];
            if (equip == null || equip.slotIndex != w.slotIndex) {
                continue;
            }
            equip.clearStats();
            myInfo.equipment.slots[w.slot].copyStats(w);
        }
        // Shares the list object itself, so later changes to visibleItems also show in savedList.
        savedList = visibleItems;
        loadSlotEquips();
        refreshStats();
        refreshSelection();
    }

    @Override
    public final void onShow(BaseScreen from) {
        // Clamps the selection into the list. With an empty list it ends at -1, which
        // getSelectedEquip tolerates because it checks the size first.
        if (selectedIndex < 0) {

            selectedIndex = 0;
        }
        if (selectedIndex > visibleItems.size() - 1) {

            selectedIndex = visibleItems.size() - 1;
        }
        if (getSelectedEquip() != null) {

            updateInfo();
        }
        super.onShow(from);
    }

    @Override
    public final void update() {
        super.update();
        if (visibleItems.size() != 0) {
            // Each direction flag is cleared after use, so a held key moves the selection once per
            // press.
            boolean[] input = GameCanvas.inputKey;
            if (input[4]) {
                input[4] = false;
                // Left and right wrap around using itemCount, which prepare() refreshes each
                // frame.
                if (--selectedIndex < 0) {

                    selectedIndex = itemCount - 1;
                }

                refreshSelection();
            }
            if (input[6]) {
                input[6] = false;
                if (++selectedIndex > itemCount - 1) {

                    selectedIndex = 0;
                }

                refreshSelection();
            }
            if (input[8]) {
                input[8] = false;
                // Down and up move a whole row (columns items) and stop at the ends instead of
                // wrapping.
                if ((selectedIndex += columns) > itemCount - 1) {

                    selectedIndex = itemCount - 1;
                }

                refreshSelection();
            }
            if (input[2]) {
                input[2] = false;
                if ((selectedIndex -= columns) < 0) {

                    selectedIndex = 0;
                }

                refreshSelection();
            }
            // While touching, the scroll goal follows the drag from the offset held when the drag
            // began.
            if (GameCanvas.onTouch) {
                if (!dragging) {

                    dragStart = scrollTarget;
                    dragging = true;
                }
                scrollY = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
            }
            if (GameCanvas.onClick) {
                dragging = false;
                // A release that moved less than 10 pixels counts as a tap.
                if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
                    if (GameCanvas.checkClick(screenWidth / 2 - 78, posY + 102, 72, 67)) {
                        // Cell from the tap point. With 20-pixel cells and 3 columns, a tap 45
                        // pixels into the grid and 25 pixels down (after scroll) gives col 2, row
                        // 1 and index 5.
                        int col = (GameCanvas.clickX - posX - 6) / itemSpacing;
                        int row = (scrollTarget + GameCanvas.yTouch - posY - 105) / itemSpacing;

                        int index = row * columns + col;
                        // Tapping the already selected item triggers the right command
                        if (index == selectedIndex) {
                            if (this.rightCmd != null) {
                                this.rightCmd.action.perform();
                            }
                        }
                        // Taps below the last item clamp to the last index.
                        selectedIndex = index;

                        if (selectedIndex < 0) {

                            selectedIndex = 0;
                        }
                        if (selectedIndex > visibleItems.size() - 1) {

                            selectedIndex = visibleItems.size() - 1;
                        }
                        updateInfo();
                    }
                    refreshSelection();
                }
            }
        }
    }

    @Override
    public final void paint(Graphics g) {
        int startX;
        int baseX;
        int i;
        int startY;
        int screenX;
        int screenY;
        int col;
        Equipment2 w1;
        PlayerData2 myInfo;
        Equipment2 w;
        super.paint(g);

        g.setColor(16767817);
        // Highlights the slot at activeTab with two inner frames and a darker outer frame.
        g.drawRect(slotX[activeTab] - 9, slotY[activeTab] - 9, 17, 17);
        g.drawRect(slotX[activeTab] - 10, slotY[activeTab] - 10, 19, 19);
        g.setColor(1521982);
        g.drawRect(slotX[activeTab] - 11, slotY[activeTab] - 11, 21, 21);

        // Draws the five slots; an empty slot shows the first 16x16 cell of the placeholder image.
        for (i = 0; i < 5; i++) {
            startY = slotY[i];
            baseX = slotX[i];
            g.setColor(4156571);
            g.fillRoundRect(baseX - 10, startY - 10, 20, 20, 4, 4);
            g.fillRect(baseX - 9, startY - 9, 18, 18);
            Equipment2 w0 = slotEquips[i];
            if (w0 != null) {
                w0.render(g, slotX[i] - 8, slotY[i] - 8, w0.level);
            } else {
                g.drawRegion(GameWorldScreen.itemImage, 0, 0, 16, 16, 0, slotX[i], slotY[i], 3);
            }
        }
        myInfo = TerrainMidlet.myInfo;
        byte type = myInfo.type;
        // VIP types preview the secondary equipment set instead of the main one.
        if (TerrainMidlet.isVip[type]) {
            displayPlayers = myInfo.secondaryEquipment;
        } else {
            displayPlayers = myInfo.equipment;
        }

        // Alternate between two animation frames
        byte frame = 5;
        // Ticks with remainder 0 to 2 show frame 4, and remainders 3 and 4 show frame 5.
        if ((GameCanvas.gameTick % 5) <= 2) {
            frame = 4;
        }
        Player.drawItem(g, type, frame, GameCanvas.wdith / 2 - 52, posY + 71, 0, displayPlayers);

        startY = posY + 102;
        baseX = screenWidth / 2 - 78;
        g.setColor(4156571);
        g.fillRoundRect(screenWidth / 2 - 86, posY + 96, 72, 67, 6, 6);
        g.setColor(4156571);
        g.drawRoundRect(screenWidth / 2 - 86, posY + 96, 72, 67, 6, 6);
        // Clips to the grid area and shifts the drawing up by the applied scroll, so cell
        // positions are computed in unscrolled coordinates.
        g.setClip(screenWidth / 2 - 79, posY + 101, 62, 60);
        g.translate(0, -scrollTarget);

        boolean drawnSelection = false;
        int selScreenX = 0;
        int selScreenY = 0;
        col = 0;
        int row = 0;
        for (i = 0; i < visibleItems.size(); i++) {
            w = (Equipment2) visibleItems.elementAt(i);
            screenX = baseX + col * itemSpacing + gridOffset;
            screenY = startY + row * itemSpacing + gridOffset;
            if (w != null) {
                w1 = myInfo.equipment.slots[w.slot];
                // Cell backgrounds are painted in order (equipped, special, VIP-active, expired,
                // marked), and each later one covers the earlier.
                if (w1 != null && w.slotIndex == w1.slotIndex) {
                    g.setColor(4819660);
                    g.fillRect(screenX, screenY, 16, 16);
                }

                if (w.isPercent == 1) {
                    g.setColor(5361158);
                    g.fillRect(screenX, screenY, 16, 16);
                    if (TerrainMidlet.isVip[myInfo.type]) {
                        if (w.id == PlayerData2.lastUpdate) {
                            g.setColor(5963263);
                            g.fillRect(screenX, screenY, 16, 16);
                        }
                    }
                }

                if (w.expireDays == 0) {
                    g.setColor(9014930);
                    g.fillRect(screenX, screenY, 16, 16);
                }

                if (selectedIndex == i) {
                    // The selection frame position is only recorded here and drawn after the loop,
                    // so later cells cannot cover it.
                    selScreenX = screenX - 1;
                    selScreenY = screenY - 1;
                    drawnSelection = true;
                }

                if (w.selected) {
                    g.setColor(16777215);
                    g.fillRect(screenX, screenY, 16, 16);
                }
                w.render(g, screenX, screenY, w.level);
                if (!w.showCount) {
                    // Non-stackable items get 3 - rarity small dots along the top edge, in black
                    // on the selected cell.
                    for (int j = 0; j < 3 - w.rarity; j++) {
                        if (i != selectedIndex) {
                            g.setColor(16377901);
                            g.fillRect(screenX + j * 4, screenY, 2, 2);
                        } else {
                            g.setColor(0);
                            g.fillRect(screenX + j * 4, screenY, 2, 2);
                        }
                    }
                }
            }
            col++;
            if (col == columns) {
                row++;
                col = 0;
            }
        }
        if (drawnSelection) {
        	g.setColor(16767817);
        	g.drawRect(selScreenX, selScreenY, 18, 18);
      }

        // Reset clip and translate
        g.setClip(0, 0, 1000, 1000);
        // Translating by the negative of the current y offset brings the origin back to zero.
        g.translate(0, -g.getTranslateY());

        // Draw the info panel background and the timing text
        g.setColor(1521982);
        g.setClip(screenWidth / 2 - 9, posY + 130, 95, 60);
        g.fillRoundRect(screenWidth / 2 - 9, posY + 130, 95, 16, 6, 6);
        g.fillRoundRect(screenWidth / 2 - 9, posY + 148, 95, 16, 6, 6);

        PlayerData2 pad = TerrainMidlet.myInfo;
        String intervalText = GameUtil.formatMilliseconds(pad.damage) + Text.timeSuffix()
                                + "-" + pad.cooldown + Text.cooldownSuffix();
        int textWidth = Fonts.SmallFont.stringWidth(intervalText);
        // Text wider than 85 pixels scrolls back and forth, travelling up to 80 pixels less than
        // its width.
        if (textWidth > 85) {
            advanceScroller(nameScroller, textWidth - 80);
        }

        int scrolledX = infoX + nameScroller.x;
        Fonts.MediumFont.drawString(g, intervalText, scrolledX, posY + 131, 0);

        // Draw the selected item's description text
        int labelX = screenWidth / 2 - 4;
        int labelY = posY + 149;
        textWidth = Fonts.SmallFont.stringWidth(nameText);
        if (textWidth > 85) {
            advanceScroller(descScroller, textWidth - 80);
        }
        // Draws the selected item's description text with its own marquee offset.
        Fonts.LargeFont.drawString(g, nameText, labelX + nameOffset + descScroller.x, labelY, 0);

        // Reset clip
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);

        // Draw stat labels
        drawStats(g);
        renderBase(g);
    }

    /**
     * Runs each frame before painting: eases the scroll, clamps it to the grid height and restores
     * the soft-key commands.
     */
    @Override
    public final void prepare() {
        super.prepare();
        itemCount = visibleItems.size();
        if (scrollTarget != scrollY) {
            // Moves the applied offset by a quarter of the remaining distance, keeping sub-pixel
            // leftovers in scrollFraction. From 0 toward 40 this gives 160>>4 = 10, then 120
            // accumulated gives 7 with 8 left over.
            scrollDelta = (scrollY - scrollTarget) << 2;
            scrollFraction += scrollDelta;
            scrollTarget += scrollFraction >> 4;
            scrollFraction &= 15;
        }

        // Despite its name this is the number of grid rows, rounded up: 7 items in 3 columns give
        // 3 rows.
        pageCount = itemCount / columns;
        if (itemCount % columns != 0) {

            ++pageCount;
        }

        // 60 is the height of the visible grid, so 3 rows of 20 pixels allow no scrolling. The
        // lower clamp comes last, so a negative maximum still yields 0.
        int maxScroll = pageCount * itemSpacing - 60;
        if (scrollTarget > maxScroll) {

            scrollTarget = maxScroll;
        }
        if (scrollTarget < 0) {

            scrollTarget = 0;
        }

        rightCmd = equipTab;
        centerCmd = menuTab;
        PlayerData2 myInfo = TerrainMidlet.myInfo;

        PlayerData2.lastUpdate = myInfo.skillGrid[myInfo.type][1];
    }

    /**
     * Takes an amount from the first matching grid item: by slotIndex for normal items, by id for
     * stackable ones. It removes the item from the grid when nothing is left. The shared pool is
     * not changed.
     */
    public final void consumeEquip(int equipmentId, long amount) {
        for (int i = 0; i < visibleItems.size(); i++) {
            Equipment2 equip = (Equipment2) visibleItems.elementAt(i);
            if (!equip.showCount) {
                if (equip.slotIndex == equipmentId) {
                    equip.count -= amount;
                    if (equip.count <= 0) {
                        equip.count = 0;
                        visibleItems.removeElement(equip);
                    }

                    return;
                }
                continue;
            }

            if (equip.id != equipmentId) {
                continue;
            }
            equip.count -= amount;
            if (equip.count <= 0) {
                equip.count = 0;
                visibleItems.removeElement(equip);
            }

            return;
        }
    }

    /**
     * Stores an arrived icon on every stackable item with that id in both the pool and the grid.
     */
    public final void setEquipIcon(long itemId, Image icon) {
        for (int i = 0; i < ownedItems.size(); i++) {
            Equipment2 e = (Equipment2) ownedItems.elementAt(i);
            if (e.showCount && e.id == itemId) {

                e.icon = icon;
            }
        }

        for (int i = 0; i < visibleItems.size(); i++) {
            Equipment2 e = (Equipment2) visibleItems.elementAt(i);
            if (e.showCount && e.id == itemId) {

                e.icon = icon;
            }
        }
    }

    /**
     * Assumes selectedIndex lies within the list whenever the list is not empty.
     */
    public final Equipment2 getSelectedEquip() {
        return visibleItems.size() != 0
                ? (Equipment2) visibleItems.elementAt(selectedIndex) : null;
    }

    /**
     * Copies each backed-up slot into the live slot and restores the grid list. Any exception,
     * such as a null live slot, ends the loop early and is ignored, so later slots and the list
     * are then not restored.
     */
    public final void saveSlots() {
        try {
            PlayerData2 myInfo = TerrainMidlet.myInfo;
            for (int i = 0; i < savedSlots.length; i++) {
                Equipment2 slot = savedSlots[i];
                if (slot == null) {
                    continue;
                }
                myInfo.equipment.slots[i].copyFrom(slot);
            }

            visibleItems = savedList;
        } catch (Exception e) {
        }
    }

    /**
     * Records each slot's slotIndex and id and keeps a separate copy of the item. An empty slot
     * keeps whatever backup it held before.
     */
    public final void backupSlots() {
        PlayerData2 myInfo = TerrainMidlet.myInfo;

        for (int i = 0; i < 5; i++) {
            Equipment2 slot = myInfo.equipment.slots[i];
            if (slot != null) {
                slotIds[i] = (short) slot.slotIndex;
                myInfo.levelGrid[myInfo.type][i] = slot.id;
                savedSlots[i] = new Equipment2();
                savedSlots[i].copyFrom(myInfo.equipment.slots[i]);
            } else {

                slotIds[i] = -1;
            }
            slotEquipIds[i] = slotIds[i];
        }
    }

    /**
     * Refreshes the text for the selected item: nameText for the info panel, and descText for
     * showDescription(), which is the name for stackable items and the stat text otherwise.
     */
    public final void updateInfo() {
        nameOffset = -1;
        descText = "";
        Equipment2 selected = getSelectedEquip();
        if (selected != null) {
            infoX = screenWidth / 2 - 4;
            nameText = selected.description;
            if (selected.showCount) {

                descText = selected.name;
            } else {

                descText = selected.statText();
            }
            Fonts.SmallFont.stringWidth(nameText);
        }
    }
}
