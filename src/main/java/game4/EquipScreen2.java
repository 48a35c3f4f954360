/*
 * Runs an equipment screen with five equipment slots, a scrolling grid of the current character's
 * items taken from the shared bag, a preview drawn from the worn parts, and a five-row stat table
 * comparing the selected item with what is worn. loadEquipment snapshots the worn parts through
 * saveSlots, rebuilds the grid list from bagItems, and recomputes slot icons, stats and comparison
 * diffs. onExit copies that snapshot back through restoreSlots. Input moves selectedIndex, and
 * refreshSelection writes the diffs into the shared PlayerInfo, where drawStats reads them.
 * Scrolling has two values: a goal (scrollY) set by selection or drag, and a drawn offset
 * (scrollTarget) that onLeave eases toward the goal and clamps.
 */
package game4;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EquipScreen2
  extends SlideScreen
{
  /**
   * Shared bag for all screens. Entries with useIcon set are stackable and merged by bonus id in
   * mergeIntoBag. The other entries are equipment, which loadEquipment filters into items by
   * character.
   */
  public static Vector bagItems = new Vector();
  public static EquipScreen2 instance;
  public static Image iconImage;
  /**
   * Scroll goal in pixels, set by refreshSelection or by dragging. It may leave the valid range,
   * because only scrollTarget is clamped.
   */
  private static int scrollY;
  /**
   * Offset actually applied when the grid is drawn and when a tap is mapped to a cell.
   */
  private static int scrollTarget; 
  /**
   * Carries the low four bits of the easing sum between onLeave calls, so small gaps still close
   * over several steps.
   */
  private static int scrollFraction;
  private static int scrollDelta;
  /**
   * Copy of items.size() taken in onLeave. Arrow-key wrapping in handleInput uses this copy, so it
   * lags until onLeave has run.
   */
  private int itemCount;
  private int selectedIndex;
  private int pageCount;
  private int selectedSlot;
  private int nameX;
  private int nameOffset = -1;
  /**
   * Rank held by each slot. The mapping is the identity, so equipIds[i] ends up indexed by item
   * rank.
   */
  private byte[] slotTypes = { 0, 1, 2, 3, 4 };
  /**
   * Level id chosen per slot, or -1 when the slot is empty.
   */
  int[] equipIds = new int[5];
  public Vector items = new Vector();
  public short[] prevIds = new short[5];
  private Vector backupList = new Vector();
  /**
   * Independent copies made by saveSlots. They are needed because equipSelected overwrites the
   * live part objects in place with copyFrom, and restoreSlots copies these back.
   */
  private ItemData2[] savedItems = new ItemData2[5];
  private int screenWidth = GameCanvas.wdith;
  
  private long[] stats = new long[5];
  private String infoText = "";
  private String nameText = "";
  
  /**
   * Each Bounds uses x as the marquee offset and y as the step direction (+1 or -1). nameScroller
   * moves the time/count line and infoScroller moves the item name.
   */
  private Bounds nameScroller = new Bounds(0, 1);
  private Bounds infoScroller = new Bounds(0, 1);
  
  private ItemData2[] slotItems = new ItemData2[5];
  /**
   * Reselected on every render from vipEquipment or equipment, depending on the VIP flag.
   */
  private Avatar slotArray = null;
  private int dragStart = 0;
  private boolean dragging = false;
  private int[] slotX;
  private int[] slotY;
  private MenuItem menuButton;
  private MenuItem inventoryButton;
  /**
   * cellWidth is also the row pitch of the grid, so it drives tap-to-index mapping and the scroll
   * limit.
   */
  private int cellWidth;
  private int columns;
  private int cellOffset;
  
  public EquipScreen2()
  {
    int[] xs = new int[5];
    
    this.menuX = (GameCanvas.wdith / 2 - 75);
    // Vertical centre of the area above the footer; the slot and menu positions are offsets from
    // it.
    int baseY = (GameCanvas.hieght - GameScreen.footerHeight) / 2;
    this.menuY = (baseY - 85);
    this.posY = 150;
    this.gap = 170;
    // Centre points of the five slots, indexed by slot. Render draws a 20px box around each point.
    xs[0] = (this.screenWidth / 2 - 52); 
    xs[1] = (this.screenWidth / 2 - 77); 
    xs[2] = (this.screenWidth / 2 - 27);
    xs[3] = (this.screenWidth / 2 - 37);
    xs[4] = (this.screenWidth / 2 - 67);
    this.slotX = xs;
    this.slotY = new int[] { baseY - 52, baseY - 30, baseY - 30,
        baseY - 2, baseY - 2 }; 
    this.menuButton = new MenuItem("Menu", new RenewMenuCommand(this));
    this.leftCommand = this.menuButton;
    this.inventoryButton = new MenuItem(Strings.rightButtonLabel(), new FlushAction(this));
    this.rightCommand = this.inventoryButton;
    this.centerCommand = new MenuItem(Strings.centerButtonLabel(), new VerifyAction(this));
    this.caption = Strings.equipTitle();
    this.visibleRows = 4;
    updatePosition();
    
    // Touch layout uses 30px cells in two columns with a 5px inset. Key layout uses 20px cells in
    // three columns.
    if (GameCanvas.isTouch) {
      this.cellWidth = 30;
      this.columns = 2;
      this.cellOffset = 5;
    } else {
      this.cellWidth = 20;
      this.columns = 3;
      this.cellOffset = 0;
    }
  }
  
  /**
   * Draws level and percent, then one row per stat: icon, current value, and the base and percent
   * differences. The differences are shown as absolute values, and the font carries the sign.
   */
  private void drawStats(Graphics g)
  {
    Fonts.titleFont.drawString(g, "Level: " + TerrainMidlet.myInfo.level, this.screenWidth / 2 + 24, this.menuY + 22, 3);
   
    Fonts.titleFont.drawString(g, TerrainMidlet.myInfo.levelPercent + "%", this.screenWidth / 2 + 75, this.menuY + 22, 3);
    
    for (int i = 0; i < 5; i++)
    {
      // Picks the i-th 16px frame from a vertical strip (i << 4). Anchor 3 is HCENTER|VCENTER in
      // MIDP.
      g.drawRegion(
        BetState.statIcons, 0, i << 4, 16, 16, 0,
        this.screenWidth / 2 - 1, this.menuY + 46 + i * 18, 3);
      
      g.setColor(2378093);
      // Because 2 % 2 is 0, this y reduces to menuY + 38 + 18 * i. For i = 0 it spans menuY+38 to
      // +54, around the icon centre at menuY+46.
      g.fillRect(GameCanvas.wdith / 2 + 9, 
        this.menuY + 38 + 20 - 2 + 16 * (i - 1) - 2 % 2 + 2 * (i - 1), 35, 16);
      
      g.fillRect(GameCanvas.wdith / 2 + 46, 
        this.menuY + 38 + 20 - 2 + 16 * (i - 1) - 2 % 2 + 2 * (i - 1), 18, 16);      
      g.fillRect(GameCanvas.wdith / 2 + 66, 
        this.menuY + 38 + 20 - 2 + 16 * (i - 1) - 2 % 2 + 2 * (i - 1), 19, 16);      
      
      PlayerInfo myInfo = TerrainMidlet.myInfo;
      String wText = String.valueOf(Math.abs(myInfo.baseDiff[i]));
      String xText = String.valueOf(Math.abs(myInfo.percentDiff[i]));
      Fonts.normalFont.drawString(g, 
        String.valueOf(this.stats[i]), this.screenWidth / 2 + 26, 
        this.menuY + 39 + i * 18, 3);

      // Sign codes set by refreshSelection: 0 is equal (normal font), 1 is higher (positive font),
      // 2 is lower (negative font).
      if (myInfo.baseDiffSign[i] == 0L)
      {
        Fonts.normalFont.drawString(g, wText, 
          this.screenWidth / 2 + 56, this.menuY + 39 + i * 18, 3);
      }
      if (myInfo.baseDiffSign[i] == 2L)
      {
        Fonts.negativeFont.drawString(g, wText, 
          this.screenWidth / 2 + 56, this.menuY + 39 + i * 18, 3);
      }
      if (myInfo.baseDiffSign[i] == 1L)
      {
        Fonts.positiveFont.drawString(g, wText, 
          this.screenWidth / 2 + 56, this.menuY + 39 + i * 18, 3);
      }
      
      if (myInfo.percentDiffSign[i] == 0L)
      {
        Fonts.normalFont.drawString(g, xText, 
          this.screenWidth / 2 + 75, this.menuY + 39 + i * 18, 3);
      }
      if (myInfo.percentDiffSign[i] == 2L)
      {
        Fonts.negativeFont.drawString(g, xText, 
          this.screenWidth / 2 + 75, this.menuY + 39 + i * 18, 3);
      }
      if (myInfo.percentDiffSign[i] == 1L)
      {
        Fonts.positiveFont.drawString(g, xText, 
          this.screenWidth / 2 + 75, this.menuY + 39 + i * 18, 3);
      }
    }
  }
  
  /**
   * Rebuilds the slot icons. Each slot is looked up by the worn part's bonus, narrowed to a byte.
   * A missing part, or one with level -1, looks up id -1 instead.
   */
  private void refreshSlotItems()
  {
    for (int i = 0; i < 5; i++)
    {
      PlayerInfo myInfo = TerrainMidlet.myInfo;
      ItemData2 part = myInfo.equipment.parts[i];
      byte partId = -1;
      if ((part != null) && (part.level != -1)) {
        partId = (byte)(int)part.bonus;
      }
      this.slotItems[i] = Avatar.findPart(myInfo.characterIndex, (byte)i, 
        (short)partId);
    }
  }
  
  /**
   * Recomputes the per-stat differences between the selected item and the part worn in its rank,
   * then moves the scroll goal to the selected row.
   */
  private void refreshSelection()
  {
    if (this.items.size() != 0)
    {
      ItemData2 selected = getSelected();
      PlayerInfo myInfo = TerrainMidlet.myInfo;
      if (selected != null)
      {
        ItemData2 equipped = myInfo.equipment.parts[selected.rank];
        // Icon items and percentMode 1 items are compared with themselves, so every difference
        // reads 0.
        if ((selected.useIcon) || (selected.percentMode == 1)) {
          equipped = selected;
        }
        long[] baseStats = selected.baseStats;
        long[] percentStats = selected.percentStats;
        long[] eqBase;
        long[] eqPercent;
        if (equipped != null) {
          eqBase = equipped.baseStats;
          eqPercent = equipped.percentStats;
        } else {
          eqBase = null;
          eqPercent = null;
        }
        
        for (int i = 0; i < 5; i++)
        {
          long baseVal = baseStats[i];
          long percentVal = percentStats[i];
          long eqBaseVal;
          long eqPercentVal;
          if (equipped != null) {
            eqBaseVal = eqBase[i];
            eqPercentVal = eqPercent[i];
          } else {
            eqBaseVal = 0L;
            eqPercentVal = 0L;
          }
          
          // With nothing worn in that rank, the comparison is made against a freshly made
          // ItemData2 in place of a worn part.
          if (equipped != null)
          {
            myInfo.baseDiff[i] = (baseVal - eqBaseVal);
            myInfo.percentDiff[i] = (percentVal - eqPercentVal);
          }
          else
          {
            equipped = new ItemData2();
            for (int j = 0; j < 5; j++) {
              equipped.baseStats[i] = 0L;
              equipped.percentStats[i] = 0L;
            }
            eqBase = equipped.baseStats;
            myInfo.baseDiff[i] = (baseVal - eqBase[i]);
            eqPercent = equipped.percentStats;
            myInfo.percentDiff[i] = (percentVal - eqPercent[i]);
          }
          // Example: selected base 12 against worn 8 gives diff 4 and sign 1, drawn as "4" in the
          // positive font.
          long diff = myInfo.baseDiff[i];
          if (diff == 0L) {
            myInfo.baseDiffSign[i] = 0L;
          } else if (diff > 0L) {
            myInfo.baseDiffSign[i] = 1L;
          } else {
            myInfo.baseDiffSign[i] = 2L;
          }
          long diffPct = myInfo.percentDiff[i];
          if (diffPct == 0L) {
            myInfo.percentDiffSign[i] = 0L;
          } else if (diffPct > 0L) {
            myInfo.percentDiffSign[i] = 1L;
          } else {
            myInfo.percentDiffSign[i] = 2L;
          }
        }
        refreshDetails();
        this.infoScroller.x = -1;
      }
    }
    // The goal is (index / 4) * 40, capped at index * 40 - 40. Index 5 gives 40. Index 0 gives a
    // cap of -40, which the scrollTarget clamp in onLeave absorbs.
    int rows = this.selectedIndex;
    if ((scrollY = rows / 4 * 40) < 0) {
      scrollY = 0;
    }
    if (scrollY > rows * 40 - 40) {
      scrollY = rows * 40 - 40;
    }
  }
  
  /**
   * Advances a marquee one pixel per call and reverses at the ends, so x swings between about
   * -(limit + 1) and 6. With limit 20 the sequence runs 1..6, then back down to -21, then up
   * again. The passed object is changed and returned.
   */
  private static Bounds stepScroller(Bounds scroller, int limit)
  {
    int x = scroller.x;
    int y = scroller.y;
    x += y;scroller.x = x;
    if ((y == -1) && (Math.abs(x) > limit)) {
      scroller.y = (-scroller.y);
    }
    y = scroller.y;
    if ((y == 1) && (scroller.x > 5)) {
      scroller.y = (-y);
    }
    return scroller;
  }
  
  public static void addToBag(ItemData2 item)
  {
    bagItems.addElement(item);
  }
  
  /**
   * Stackable entries with the same bonus are merged: one is added to the count, or the incoming
   * stackCount when addCount is true. Otherwise the item gets its icon from ImageRegistry or
   * requests one, and it goes to the front of the bag.
   */
  public static void mergeIntoBag(ItemData2 item, boolean addCount)
  {
    for (int i = 0; i < bagItems.size(); i++)
    {
      ItemData2 existing = (ItemData2)bagItems.elementAt(i);
      new StringBuffer("[dz] all equipID = ").append(existing.bonus).append(" material id= ").append(
        item.bonus);
      if ((!existing.useIcon) || (existing.bonus != item.bonus))
        continue;
      if (!addCount) {
        existing.stackCount += 1L;
      } else {
        existing.stackCount += item.stackCount;
      }
      return;
    }
    if (ImageRegistry.contains(item.imageKey)) {
      item.icon = ImageRegistry.getImage(item.imageKey);
    } else {
      Game.getInstance().requestItemIcon((byte)0, item.bonus, (byte)-1);
    }
    bagItems.insertElementAt(item, 0);
  }
  
  public static void setBag(Vector bag)
  {
    EquipScreen2.bagItems = bag;
  }
  
  /**
   * The level field acts as the unique key here. The first match wins, and null is returned when
   * none match.
   */
  public final ItemData2 findItemByKey(int key)
  {
    for (int i = 0; i < this.items.size(); i++) {
      ItemData2 item = (ItemData2)this.items.elementAt(i);
      if (item.level == key) {
        return item;
      }
    }
    return null;
  }
  
  /**
   * Puts the item at the front of both the shared bag and the grid, so it shows as the first cell.
   */
  public final void addEquipment(ItemData2 eq)
  {
    bagItems.insertElementAt(eq, 0);
    this.items.insertElementAt(eq, 0);
  }
  
  /**
   * Leaving discards any trial equips by copying the saved snapshot back into the worn parts.
   */
  public final void onExit()
  {
    this.closing = true;
    GameCanvas.clean();
    restoreSlots();
  }
  
  /**
   * Equipping changes the worn part objects only locally; they stay changed until restoreSlots
   * runs on exit.
   */
  public final void equipSelected()
  {
    if (this.items.size() == 0) {
      return;
    }
    if (getSelected() == null) return;
    if (getSelected().useIcon) {
      return;
    }
    // Items with expireDays 0 cannot be worn; a dialog is shown and nothing changes.
    if (getSelected().expireDays == 0) {
      GameCanvas.sendDialog("Trang b\u1ecb \u0111\u00e3 h\u1ebft h\u1ea1n s\u1eed d\u1ee5ng, vui l\u00f2ng gia h\u1ea1n th\u00eam.");
      return;
    }
    PlayerInfo myInfo = TerrainMidlet.myInfo;
    ItemData2 item = getSelected();
    // percentMode 1 items only send a use request with the item's level. The byte sent depends on
    // whether the item is the selected special and whether the character is VIP. flagged toggles
    // only when it is the selected special.
    if (item.percentMode == 1)
    {
      if (item.bonus != PlayerInfo.selectedSpecialId) {
        Game.getInstance().sendItemUse((byte)1, item.level);
        return;
      }
      if (TerrainMidlet.isVip[myInfo.characterIndex]) {
        Game.getInstance().sendItemUse((byte)0, item.level);
      } else {
        Game.getInstance().sendItemUse((byte)1, item.level);
      }
      item.flagged = (!item.flagged);
      return;
    }
    new StringBuffer("[dz] Equip level= ").append(item.kind);
    // kind is compared with the player's level as the level requirement.
    if (item.kind > myInfo.level) {
      GameCanvas.sendDialog(Strings.requiredLevelPrefix() + (int)item.kind + Strings.requiredLevelSuffix());
      return;
    }
    // Stops if an item with the same level id is already worn in any slot.
    for (int i = 0; i < 5; i++) {
      ItemData2 equipped = myInfo.equipment.parts[i];
      if ((equipped == null) || (item.level != equipped.level)) {
        continue;
      }
      return;
    }
    for (int i = 0; i < this.slotTypes.length; i++)
    {
      if (item.rank != this.slotTypes[i]) {
        continue;
      }
      this.equipIds[i] = item.level;
    }

    Avatar.copyPart(myInfo.characterIndex, item.rank, myInfo.equipIdsByCharacter[myInfo.characterIndex][item.rank]);
    myInfo.refreshEquipment();
    item = getSelected();
    if (item != null)
    {
      // An empty rank gets a part object created from the item first, so that copyFrom has a
      // target.
      if (myInfo.equipment.parts[item.rank] == null) {
        myInfo.equipment.parts[item.rank] = Avatar.findPart(item.type, item.rank, 
          item.bonus);
      }
      myInfo.equipment.parts[item.rank].copyFrom(item);
    }
    refreshSlotItems();
    refreshStats();
  }

  public final void showInfo()
  {
    GameCanvas.sendDialog(this.infoText);
  }
  
  public final void refreshStats()
  {
    computeStats();
  }
  
  /**
   * Sums base and percent bonuses over the worn parts, plus the VIP special item when the
   * character is VIP, then derives the five displayed stats with integer division.
   */
  public void computeStats()
  {
    PlayerInfo myInfo = TerrainMidlet.myInfo;
    long[] equipStats = new long[5];
    long[] equipPercents = new long[5];
    ItemData2 vipPart = null;
    // The VIP bonus item is the first grid item whose bonus equals selectedSpecialId.
    if (TerrainMidlet.isVip[TerrainMidlet.myInfo.characterIndex]) {
      for (int i = 0; i < this.items.size(); i++) {
        ItemData2 candidate = (ItemData2)this.items.elementAt(i);
        if (candidate.bonus == PlayerInfo.selectedSpecialId) {
          vipPart = candidate;
          break;
        }
      }
    }
    for (int i = 0; i < 5; i++)
    {
      ItemData2 part = myInfo.equipment.parts[i];
      if (part == null) continue;
      for (int j = 0; j < 5; j++) {
        equipStats[j] += part.baseStats[j];
        equipPercents[j] += part.percentStats[j];
      }
    }
    if (vipPart != null) {
      for (int i = 0; i < 5; i++) {
        equipStats[i] += vipPart.baseStats[i];
        equipPercents[i] += vipPart.percentStats[i];
      }
    }
    long[] stats = this.stats;
    long[] base = myInfo.baseStats;
    // Example: base 5, equipment 3, percent 10 gives 50 + 1000 + 30 + 10 * 1005 / 100 = 1180. The
    // percent applies to base + 1000, not to the equipment part.
    stats[0] = (10L * base[0] + 1000L);
    stats[0] += 10L * equipStats[0];
    stats[0] += equipPercents[0] * (base[0] + 1000L) / 100L;
    // Example: base 20 plus equipment 10 gives 30 / 3 + 100 = 110. With percent 5 that is 115, and
    // with factor 200 it becomes 230.
    long group = Avatar.findGroup(myInfo.characterIndex).factor;
    long sumB = equipStats[1] + myInfo.baseStats[1];
    long baseB = sumB / 3L + 100L;
    long baseC = equipStats[2] + myInfo.baseStats[2];
    long baseD = equipStats[3] + myInfo.baseStats[3];
    long baseE = equipStats[4] + myInfo.baseStats[4];
    stats[1] = (group * (baseB + equipPercents[1]) / 100L);
    // Stats 2 to 4 scale base plus equipment by 10, then add their percent. For example, 12 gives
    // 120, and 25 percent raises it to 150.
    stats[2] = (10L * baseC);
    stats[2] += equipPercents[2] * stats[2] / 100L;
    stats[3] = (10L * baseD);
    stats[3] += equipPercents[3] * stats[3] / 100L;
    stats[4] = (10L * baseE);
    stats[4] += equipPercents[4] * stats[4] / 100L;
  }
  
  /**
   * Has to run before the screen is used. It sets the special id, takes the snapshot, rebuilds
   * items, and only then recomputes slots, stats and selection, which all read the worn parts.
   */
  public final void loadEquipment()
  {
    this.closing = false;
    this.selectedIndex = 0;
    PlayerInfo myInfo = TerrainMidlet.myInfo;
    
    PlayerInfo.selectedSpecialId = myInfo.itemIdsByCharacter[myInfo.characterIndex][1];
    saveSlots();
    refreshDetails();
    
    // Bonus totals are rebuilt from scratch by summing each worn part's valueShorts after
    // updateValues.
    myInfo.resetBonusTotals();
    
    for (int i = 0; i < 5; i++)
    {
      ItemData2 item = myInfo.equipment.parts[i];
      if (item == null) {
        continue;
      }
      item.updateValues();
      
      ItemData2 part = myInfo.equipment.parts[i];
      for (int j = 0; j < 5; j++) {
        myInfo.bonusTotals[j] += part.valueShorts[j];
      }
    }
    for (int i = 0; i < 5; i++)
    {
      this.equipIds[i] = -1;
      this.prevIds[i] = -1;
    }
    this.items.removeAllElements();
    // The grid keeps only non-stackable items belonging to the current character.
    for (int i = 0; i < bagItems.size(); i++)
    {
      ItemData2 item = (ItemData2)bagItems.elementAt(i);
      if (item.useIcon) {
        continue;
      }

      if (item.type == TerrainMidlet.myInfo.characterIndex) {
        this.items.addElement(item);
      }
    }
    // Stackable entries without an icon take one from ImageRegistry when present, and a request is
    // also sent for their id. An entry is skipped when lastId equals its id narrowed to a byte.
    long lastId = -1L;
    for (int i = 0; i < bagItems.size(); i++)
    {
      ItemData2 item = (ItemData2)bagItems.elementAt(i);
      if (!item.useIcon) {
        continue;
      }
      long id = item.bonus;
      if (lastId == (byte)(int)id) {
        continue;
      }
      if (item.icon == null)
      {
        if (ImageRegistry.contains(item.imageKey)) {
          item.icon = ImageRegistry.getImage(item.imageKey);
        }
        Game.getInstance().requestItemIcon((byte)0, id, (byte)-1);
      }
      lastId = id;
    }
    // Worn parts are reset and refilled from the matching bag item (same level id), so they carry
    // the bag copy's current values.
    for (int i = 0; i < this.items.size(); i++)
    {
      ItemData2 item = (ItemData2)this.items.elementAt(i);
      ItemData2 equipped = myInfo.equipment.parts[item.rank];
      if ((equipped == null) || (equipped.level != item.level))
        continue;
      equipped.reset();
      myInfo.equipment.parts[item.rank].applyFrom(item);
    }
    // This stores the same Vector object, not a copy, for restoreSlots to put back.
    this.backupList = this.items;
    refreshSlotItems();
    refreshStats();
    refreshSelection();
  }
  
  /**
   * Clamps selectedIndex into the list. With an empty list it ends at -1, which is harmless
   * because getSelected checks the size first.
   */
  @Override
  public final void enter(GameScreen screen)
  {
    if (this.selectedIndex < 0) {
      this.selectedIndex = 0;
    }
    if (this.selectedIndex > this.items.size() - 1) {
      this.selectedIndex = (this.items.size() - 1);
    }
    if (getSelected() != null) {
      refreshDetails();
    }
    super.enter(screen);
  }
  
  /**
   * Each key flag is cleared once handled, so a press acts only once. Arrow moves wrap using
   * itemCount; row moves jump by columns and clamp at the ends.
   */
  @Override
  public final void handleInput()
  {
    super.handleInput();
    if (this.items.size() == 0) return;
    boolean[] keys = GameCanvas.inputKey;
    if (keys[4])
    {
      keys[4] = false;
      this.selectedIndex -= 1;
      if (this.selectedIndex < 0) {
        this.selectedIndex = (this.itemCount - 1);
      }
      refreshSelection();
    }
    if (keys[6])
    {
      keys[6] = false;
      this.selectedIndex += 1;
      if (this.selectedIndex > this.itemCount - 1) {
        this.selectedIndex = 0;
      }
      refreshSelection();
    }
    if (keys[8])
    {
      keys[8] = false;
      this.selectedIndex += this.columns;
      if (this.selectedIndex > this.itemCount - 1) {
        this.selectedIndex = (this.itemCount - 1);
      }
      refreshSelection();
    }
    if (keys[2])
    {
      keys[2] = false;
      this.selectedIndex -= this.columns;
      if (this.selectedIndex < 0) {
        this.selectedIndex = 0;
      }
      refreshSelection();
    }
    // While touching, the drag moves the goal from the offset captured at drag start, using xTouch
    // - yTouch as the distance.
    if (GameCanvas.onTouch)
    {
      if (!this.dragging) {
        this.dragStart = scrollTarget;
        this.dragging = true;
      }
      scrollY = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
    }
    if (GameCanvas.onClick)
    {
      this.dragging = false;
      // A release that moved less than 10 counts as a tap. A tap anywhere reruns refreshSelection.
      if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10)
      {
        if (GameCanvas.checkClick(this.screenWidth / 2 - 78, this.menuY + 102, 72, 67))
        {
          // Maps the tap to a cell in scrolled content coordinates. Example (touch, scrollTarget
          // 0): yTouch = menuY + 140 gives row 35 / 30 = 1, and pointerX = menuX + 40 gives column
          // 34 / 30 = 1, so the index is 1 * 2 + 1 = 3.
          int rowOffset = scrollTarget + GameCanvas.yTouch - 
            this.menuY - 105;
          int cw = this.cellWidth;
          int index = rowOffset / cw * this.columns + (
            GameCanvas.pointerX - this.menuX - 6) / cw;
          // Tapping the already selected cell runs the right command before the index is
          // reassigned.
          if (index == this.selectedIndex)
          {
            MenuItem command = this.rightCommand;
            if (command != null) {
              command.action.run();
            }
          }
          this.selectedIndex = index;
          if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
          }
          if (this.selectedIndex > this.items.size() - 1) {
            this.selectedIndex = (this.items.size() - 1);
          }
          refreshDetails();
        }
        refreshSelection();
      }
    }
  }
  
  /**
   * Draws the slot highlight and slot icons, the preview, the clipped and scrolled item grid, two
   * marquee lines, and the stat table, in that order.
   */
  @Override
  public final void render(Graphics g)
  {
    super.render(g);
    
    g.setColor(16767817);
    int[] xs = this.slotX;
    int[] ys = this.slotY;
    // Three nested outlines, 17, 19 and 21 pixels wide, around the highlighted slot.
    g.drawRect(xs[this.selectedSlot] - 9, ys[this.selectedSlot] - 9, 17, 17);
    g.drawRect(xs[this.selectedSlot] - 10, ys[this.selectedSlot] - 10, 19, 19);
    g.setColor(1521982);
    g.drawRect(xs[this.selectedSlot] - 11, ys[this.selectedSlot] - 11, 21, 21);

    for (int i = 0; i < 5; i++)
    {
      int y = ys[i];
      int x = xs[i];
      g.setColor(4156571);
      g.fillRoundRect(x - 10, y - 10, 20, 20, 4, 4);
      g.fillRect(x - 9, y - 9, 18, 18);
      ItemData2 item = this.slotItems[i];
      if (item != null) {
        item.drawItem(g, xs[i] - 8, ys[i] - 8, item.state);
      } else {
        g.drawRegion(BattleScreen.itemIcon, 0, 0, 16, 16, 0, xs[i], ys[i], 3);
      }
    }
    
    PlayerInfo myInfo = TerrainMidlet.myInfo;
    byte owner = myInfo.characterIndex;
    if (TerrainMidlet.isVip[owner]) {
      this.slotArray = myInfo.vipEquipment;
    } else {
      this.slotArray = myInfo.equipment;
    }
    // The frame argument alternates: ticks 0 to 2 of every five give 4, and ticks 3 to 4 give 5.
    Gunner.drawProjectile(g, owner, GameCanvas.gameTick % 5 <= 2 ? 4 : 5, 
    	GameCanvas.wdith / 2 - 52, this.menuY + 71, 0, this.slotArray);
    
    int top = this.menuY;
    int listY = top + 102;
    int halfWidth = this.screenWidth / 2;
    int listX = halfWidth - 78;
    
    g.setColor(4156571);
    g.fillRoundRect(this.screenWidth / 2 - 86, this.menuY + 96, 72, 67, 6, 6);    
    g.setColor(4156571);
    g.drawRoundRect(this.screenWidth / 2 - 86, this.menuY + 96, 72, 67, 6, 6);
    
    g.setClip(halfWidth - 79, top + 101, 62, 60);
    // The grid is laid out in content coordinates and shifted up by the drawn scroll offset,
    // inside a clip matching the list box.
    g.translate(0, -scrollTarget);
    
    boolean hasSelection = false;
    int col = 0;
    int row = 0;
    int selX = 0;
    int selY = 0;
    
    for (int i = 0; i < this.items.size(); i++)
    {
      ItemData2 item = (ItemData2)this.items.elementAt(i);
      int cw = this.cellWidth;
      int co = this.cellOffset;
      int cellX = listX + col * cw +co;
      int cellY = listY + cw * row +co;
      
      if (item != null)
      {
          // Cell backgrounds are layered worn, percentMode, VIP special, expired, exactCount. Each
          // later fill covers the earlier ones, so the last matching case shows.
          ItemData2 equipped = myInfo.equipment.parts[item.rank];
          if ((equipped != null) && (item.level == equipped.level))
          {
            g.setColor(4819660);
            g.fillRect(cellX, cellY, 16, 16);
          }
        if (item.percentMode == 1)
        {
          g.setColor(5361158);
          g.fillRect(cellX, cellY, 16, 16);
          if (TerrainMidlet.isVip[myInfo.characterIndex])
            if (item.bonus == PlayerInfo.selectedSpecialId) {
              g.setColor(5963263);
              g.fillRect(cellX, cellY, 16, 16);
            }
        }
        if (item.expireDays == 0)
        {
          g.setColor(9014930);
          g.fillRect(cellX, cellY, 16, 16);
        }
        if (this.selectedIndex == i) {
          selX = cellX - 1;
          selY = cellY - 1;
          hasSelection = true;
        }
        
        if (item.exactCount)
        {
          g.setColor(16777215);
          g.fillRect(cellX, cellY, 16, 16);
        }
        item.drawItem(g, cellX, cellY, item.state);
        if (!item.useIcon) {
          // Draws 3 - duration dots, each 2x2 and spaced 4px along the top edge. They are black on
          // the selected cell, and none appear once duration reaches 3.
          for (int k = 0; k < 3 - item.duration; k++) {
            if (i != this.selectedIndex)
            {
              g.setColor(16377901);
              g.fillRect(cellX + (k << 2), cellY, 2, 2);

            }
            else
            {
              g.setColor(0);
              g.fillRect(cellX + (k << 2), cellY, 2, 2);
            }
          }
        }
      }
      col++;
      if (col == this.columns)
      {
        row++;
        col = 0;
      }
    }
    
    if (hasSelection)
    {
      g.setColor(16767817);
      g.drawRect(selX, selY, 18, 18);
    }
    g.setClip(0, 0, 1000, 1000);
    // Undoes the whole vertical translation so that later drawing uses screen coordinates again.
    g.translate(0, -g.getTranslateY());
    g.setColor(1521982);
    g.setClip(this.screenWidth / 2 - 9, this.menuY + 130, 95, 60);
    g.fillRoundRect(this.screenWidth / 2 - 9, this.menuY + 130, 95, 16, 6, 6);    
    g.fillRoundRect(this.screenWidth / 2 - 9, this.menuY + 148, 95, 16, 6, 6);

	PlayerInfo myInfo1 = TerrainMidlet.myInfo;
	String timeText = GameUtils.formatMillis(myInfo1.timeMillis) + Strings.timeSuffix() + "-" + myInfo1.countValue + Strings.countSuffix();
	int width = Fonts.titleFont.getWidth(timeText);
	// Only text wider than 85px scrolls, and it swings by up to width - 80.
	if(width > 85)
		stepScroller(nameScroller, width - 80);
	int nameShift = nameScroller.x;
	int nameY = menuY + 131;
	Fonts.normalFont.drawString(g, timeText, nameX + nameShift, nameY, 0);
	int infoX = screenWidth / 2 - 4;
	int infoY = menuY + 149;
	width = Fonts.titleFont.getWidth(nameText);
	if(width > 85)
		stepScroller(infoScroller, width - 80);
	int infoShift = infoScroller.x;
	Fonts.positiveFont.drawString(g, nameText, infoX + nameOffset + infoShift, infoY, 0);
    
    g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
    drawStats(g);
    renderBase(g);
  }
  
  /**
   * Each call takes a quarter of the remaining gap. For example, goal 40 from 0 gives 10, then 17
   * with 8 carried. The offset is then clamped to [0, rows * cellWidth - 60]. A short list gives a
   * negative limit, which the 0 clamp overrides.
   */
  @Override
  public final void onLeave()
  {
    super.onLeave();
    int size = this.items.size();
    this.itemCount = size;
    int target = scrollTarget;
    int scroll = scrollY;
    // ease the list scroll toward its goal in 1/16 steps
    if (scroll != target)
    {
      int delta = scrollDelta = scroll - target << 2;
      int frac = scrollFraction + delta;
      scrollTarget = (target + (frac >> 4));
      scrollFraction = (frac & 0xF);
    }
    int cols = this.columns;
    int pages = size / cols;
    this.pageCount = pages;
    if (size % cols != 0)
      this.pageCount = (pages + 1);
    // Example: 7 items in 2 columns make 4 rows, so the limit is 4 * 30 - 60 = 60.
    int maxScroll = this.pageCount * this.cellWidth - 60;
    if (scrollTarget > maxScroll) {
      scrollTarget = maxScroll;
    }
    if (scrollTarget < 0) {
      scrollTarget = 0;
    }
    // Restores the commands and the special id on every call.
    this.rightCommand = this.inventoryButton;
    this.leftCommand = this.menuButton;
    PlayerInfo myInfo = TerrainMidlet.myInfo;
    PlayerInfo.selectedSpecialId = myInfo.itemIdsByCharacter[myInfo.characterIndex][1];
  }
  
  /**
   * Only the first matching entry is changed: non-stackable items match on level, stackable ones
   * on bonus. It subtracts amount from stackCount and removes the entry from the grid list when
   * the count reaches 0 or below.
   */
  public final void reduceDuration(int id, long amount)
  {
    for (int i = 0; i < this.items.size(); i++)
    {
      ItemData2 item = (ItemData2)this.items.elementAt(i);
      if (!item.useIcon)
      {
        if (item.level != id) continue;
        item.stackCount -= amount;
        if (item.stackCount <= 0L)
        {
          item.stackCount = 0L;
          this.items.removeElement(item);
        }
        return;
      }
      if (item.bonus != id) continue;
      item.stackCount -= amount;
      if (item.stackCount <= 0L)
      {
        item.stackCount = 0L;
        this.items.removeElement(item);
      }
      return;
    }
  }
  
  /**
   * Sets the icon on every stackable entry with this bonus id, in both the shared bag and the grid
   * list.
   */
  public final void setMaterialIcon(long id, Image icon)
  {
    for (int i = 0; i < bagItems.size(); i++)
    {
      ItemData2 item = (ItemData2)bagItems.elementAt(i);
      if ((item.useIcon) && (item.bonus == id)) {
        item.icon = icon;
      }
    }
    for (int i = 0; i < this.items.size(); i++)
    {
      ItemData2 item = (ItemData2)this.items.elementAt(i);
      if ((item.useIcon) && (item.bonus == id)) {
        item.icon = icon;
      }
    }
  }
  
  /**
   * selectedIndex must be inside the list, because Vector.elementAt throws otherwise. enter and
   * the tap handler clamp it.
   */
  public final ItemData2 getSelected()
  {
    if (this.items.size() == 0) {
      return null;
    }
    return (ItemData2)this.items.elementAt(this.selectedIndex);
  }
  
  /**
   * Copies the snapshot back into the worn part objects and restores the list. An exception ends
   * the restore early, leaving the remaining slots and the list as they were.
   */
  public final void restoreSlots()
  {
    try
    {
      PlayerInfo myInfo = TerrainMidlet.myInfo;
      for (int i = 0; i < this.savedItems.length; i++)
      {
        ItemData2 item = this.savedItems[i];
        if (item == null) {
          continue;
        }
        myInfo.equipment.parts[i].copyFrom(item);
      }
      this.items = this.backupList;
      return;
    }
    catch (Exception e)
    {
      // failures while restoring are ignored
    }
  }

  /**
   * Records each worn part's level id and bonus, and stores an independent copy of it. For an
   * empty slot, savedItems[i] is not cleared.
   */
  public final void saveSlots()
  {
    PlayerInfo myInfo = TerrainMidlet.myInfo;
    for (int i = 0; i < 5; i++)
    {
      ItemData2 item = myInfo.equipment.parts[i];
      if (item != null)
      {
        this.prevIds[i] = (short)item.level;
        myInfo.equipIdsByCharacter[myInfo.characterIndex][i] = item.bonus;
        this.savedItems[i] = new ItemData2();
        this.savedItems[i].copyFrom(myInfo.equipment.parts[i]);
      }
      else {
        this.prevIds[i] = -1;
      }
      this.equipIds[i] = this.prevIds[i];
    }
  }
  
  /**
   * Rebuilds the texts shown for the selection. When nothing is selected, nameText keeps its
   * previous value.
   */
  public final void refreshDetails()
  {
    this.nameOffset = -1;
    this.infoText = "";
    ItemData2 item = getSelected();
    if (item != null)
    {
      this.nameX = (this.screenWidth / 2 - 4);
      this.nameText = item.name;
      // Stackable items show their label; equipment shows describeBase().
      if (item.useIcon) {
        this.infoText = item.label;
      } else {
        this.infoText = item.describeBase();
      }
      Fonts.titleFont.getWidth(this.nameText);
    }
  }
}
