/*
 * Runs an equipment screen with five equip slots around a character preview, a scrollable grid of
 * the player's items, and a panel of five computed stats showing the change the selected item
 * would bring. The static allEquips pool holds every item; reload backs up the board cells in
 * TerrainMidlet.myInfo, filters the pool into equipList for the current type, and recomputes
 * slots, stats and selection. Each selection move calls refreshSelection, which writes per-stat
 * differences and colour flags into myInfo for drawLevel to paint. For ordinary items
 * equipSelected writes the chosen item into a board cell and recomputes stats, while onExit copies
 * the backed-up cells and list back. update eases the list scroll every frame and refreshes count,
 * which handleInput uses for wrapping.
 */
package game;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EquipScreen2 extends SlideScreen
{
   public static EquipScreen2 instance;
   public static Image canvasBuffer;
   /**
    * Pool of all items, equipment and materials alike; materials are the entries with hasIcon set.
    * reload filters it into equipList, and mergeEquip stacks a material onto an existing entry
    * with the same id instead of adding it.
    */
   public static Vector allEquips = new Vector();
   /**
    * Copy of equipList.size() taken in update; handleInput wraps against it, so it can trail the
    * list by one frame.
    */
   private int count;
   /**
    * Index into equipList of the highlighted grid cell; selectedItem reads it directly, so it must
    * stay within 0..size-1 while the list is non-empty.
    */
   private int selected;
   /**
    * Number of grid rows: count divided by columns and rounded up, used for the scroll limit.
    */
   private int pageCount;
   /**
    * Slot index whose position gets the triple highlight frame in paintSlide.
    */
   private int focusIndex;
   private int titleX;
   /**
    * Item type served by each slot position; equipSelected records the item key in equipIds at
    * every position whose type matches.
    */
   private byte[] slotTypes = { 0, 1, 2, 3, 4 };
   /**
    * Per-slot item keys, taken from the level field, with -1 for an empty slot.
    */
   int[] equipIds = new int[5];
   public Vector equipList = new Vector();
   /**
    * Per-slot keys captured by backupSlots as shorts, with -1 when the slot was empty.
    */
   public short[] equipKeys = new short[5];
   /**
    * List put back as equipList on exit; reload points it at the same Vector as equipList, not a
    * copy.
    */
   private Vector savedList = new Vector();
   /**
    * Copies of the board cells taken by backupSlots and written back by restoreSlots.
    */
   private ItemData[] savedSlots = new ItemData[5];
   private int width = GameCanvas.wdith;
   /**
    * The five stat totals shown in drawLevel, filled by computeStats.
    */
   private long[] stats = new long[5];
   private int titleOffset = -1;
   private String description = "";
   private String name = "";
   /**
    * Marquee state for the range text: x is the current offset and y the step, both moved by
    * scrollStep.
    */
   private Box nameScroller = new Box(0, 1);
   /**
    * Marquee state for the item name; refreshSelection resets its x to -1 on each new selection.
    */
   private Box descScroller = new Box(0, 1);
   private ItemData[] slotEquips = new ItemData[5];
   /**
    * Board passed to the character preview: altBoard for VIP types and the ordinary board
    * otherwise, chosen on each paint.
    */
   private GlassBoard slotSource = null;
   /**
    * scrollPos when the current drag began; the drag target is this value plus the touch offset.
    */
   private int touchStart = 0;
   private boolean touchDragging = false;
   private int[] slotX;
   private int[] slotY;
   private MenuItem2 infoTab;
   private MenuItem2 menuTab;
   /**
    * Scroll target for the grid in pixels; scrollPos eases towards it in update.
    */
   private static int scrollY;
   private static int scrollPos;
   /**
    * Sixteenths of a pixel left over from the last easing step, kept in 0..15.
    */
   private static int scrollFrac;
   private static int scrollDelta;
   /**
    * Grid pitch in pixels, used as both cell width and row height.
    */
   private int cellWidth;
   private int columns;
   private int cellOffset;

   public EquipScreen2()
   {
      super();

      int[] xs = new int[5];

      // The panel is 150 pixels wide and centred; baseY is the middle of the area above the bottom
      // bar.
      this.panelX = GameCanvas.wdith / 2 - 75;
      int baseY = (GameCanvas.hieght - GameScreen2.barHeight) / 2;
      this.panelY = baseY - 85;
      this.panelHeight = 150;
      this.rowSpacing = 170;

      int screenWidth = this.width;
      // Slot centres: one at the top and two on each of the two lower rows, placed relative to the
      // screen centre; paintSlide draws 20-pixel boxes around these points.
      xs[0] = screenWidth / 2 - 52;
      xs[1] = screenWidth / 2 - 77;
      xs[2] = screenWidth / 2 - 27;
      xs[3] = screenWidth / 2 - 37;
      xs[4] = screenWidth / 2 - 67;
      this.slotX = xs;
      this.slotY = new int[] { baseY - 52, baseY - 30, baseY - 30, baseY - 2, baseY - 2 };
      this.menuTab = new MenuItem2("Menu", new RenewMenuAction(this));
      this.leftCommand = this.menuTab;
      this.infoTab = new MenuItem2(Strings.infoTabLabel(), new RefreshAction5(this));
      this.centerCommand = this.infoTab;
      this.rightCommand = new MenuItem2(Strings.rightCommandLabel(), new TargetSelection(this));
      this.title = Strings.equipTitle();
      this.rowCount = 4;
      this.initLayout();

      // Both layouts fill the 60-pixel list window: two 30-pixel cells on touch screens and three
      // 20-pixel cells otherwise. On touch screens cellOffset also insets each 16-pixel icon by 5
      // pixels inside its larger cell.
      if (GameCanvas.isTouch)
      {
         this.cellWidth = 30;
         this.columns = 2;
         this.cellOffset = 5;
      }
      else
      {
         this.cellWidth = 20;
         this.columns = 3;
         this.cellOffset = 0;
      }
   }

   /**
    * Draws the level line, then for each stat its icon, three backing boxes, the total from stats,
    * and the absolute flat and percent differences for the selected item. A flag of 0 in bonusA or
    * bonusB uses the plain small font, 1 the red font and 2 the green font. refreshSelection sets
    * 1 for a positive difference and 2 for a negative one, so a difference of -7 prints as a green
    * 7.
    */
   private void drawLevel(Graphics g)
   {
      Fonts.Font.drawString(g, "Level: " + TerrainMidlet.myInfo.time, this.width / 2 + 24, this.panelY + 22, 3);
      Fonts.Font.drawString(g, TerrainMidlet.myInfo.count + "%", this.width / 2 + 75, this.panelY + 22, 3);

      for (int i = 0; i < 5; i++)
      {
         // Stat icons are stacked 16-pixel frames, so i << 4 picks row i; for example, y is 48 for
         // the fourth stat.
         g.drawRegion(ChipBoard.statIcons, 0, i << 4, 16, 16, 0, this.width / 2 - 1, this.panelY + 46 + i * 18, 3);
         g.setColor(2378093);
         g.fillRect(GameCanvas.wdith / 2 + 9, this.panelY + 38 + i * 18, 35, 16);
         g.fillRect(GameCanvas.wdith / 2 + 46, this.panelY + 38 + i * 18, 18, 16);
         g.fillRect(GameCanvas.wdith / 2 + 66, this.panelY + 38 + i * 18, 19, 16);
         PlayerStats myInfo = TerrainMidlet.myInfo;
         String accText = String.valueOf(Math.abs(myInfo.accumulated[i]));
         String altText = String.valueOf(Math.abs(myInfo.accumulatedAlt[i]));
         Fonts.FontSmall.drawString(g, String.valueOf(stats[i]), this.width / 2 + 26, this.panelY + 39 + i * 18, 3);

         if (myInfo.bonusA[i] == 0L)
         {
            Fonts.FontSmall.drawString(g, accText, this.width / 2 + 56, this.panelY + 39 + i * 18, 3);
         }
         if (myInfo.bonusA[i] == 2L)
         {
            Fonts.FontGreen.drawString(g, accText, this.width / 2 + 56, this.panelY + 39 + i * 18, 3);
         }
         if (myInfo.bonusA[i] == 1L)
         {
            Fonts.FontRed.drawString(g, accText, this.width / 2 + 56, this.panelY + 39 + i * 18, 3);
         }
         if (myInfo.bonusB[i] == 0L)
         {
            Fonts.FontSmall.drawString(g, altText, this.width / 2 + 75, this.panelY + 39 + i * 18, 3);
         }
         if (myInfo.bonusB[i] == 2L)
         {
            Fonts.FontGreen.drawString(g, altText, this.width / 2 + 75, this.panelY + 39 + i * 18, 3);
         }
         if (myInfo.bonusB[i] == 1L)
         {
            Fonts.FontRed.drawString(g, altText, this.width / 2 + 75, this.panelY + 39 + i * 18, 3);
         }
      }
   }

   /**
    * Resolves the icon item for each slot from the board cell's id through GlassBoard.findCell. It
    * passes -1 when the slot is empty or its cell has level -1.
    */
   private void refreshSlots()
   {
      for (int i = 0; i < 5; i++)
      {
         byte sub = -1;
         PlayerStats myInfo = TerrainMidlet.myInfo;
         ItemData cell = myInfo.board.cells[i];
         if (cell != null && cell.level != -1)
         {
            // The id is narrowed to a byte, so an id of 300 is passed as 44.
            sub = (byte) (int) cell.id;
         }
         this.slotEquips[i] = GlassBoard.findCell(myInfo.type, (byte) i, (short) sub);
      }
   }

   /**
    * Fills myInfo.accumulated and accumulatedAlt with the flat and percent change each stat would
    * get if the selected item replaced the one equipped in its slot. It then sets the colour
    * flags, refreshes the info text and retargets the scroll. When the list is empty or nothing is
    * selected, only the scroll target changes.
    */
   private void refreshSelection()
   {
      if (this.equipList.size() != 0)
      {
         ItemData selItem = this.selectedItem();
         PlayerStats myInfo = TerrainMidlet.myInfo;

         if (selItem != null)
         {
            ItemData equipped = myInfo.board.cells[selItem.type];
            // Materials and percent-type items are compared with themselves, so every difference
            // is zero and every flag is 0.
            if (selItem.hasIcon || selItem.isPercent == 1)
            {
               equipped = selItem;
            }

            long[] newFlat = selItem.flatStats;
            long[] newPct = selItem.percentStats;
            long[] oldFlat = null;
            long[] oldPct = null;
            if (equipped != null)
            {
               oldFlat = equipped.flatStats;
               oldPct = equipped.percentStats;
            }

            for (int i = 0; i < 5; ++i)
            {
               long nf2 = newFlat[i];
               long nf3 = newPct[i];
               long of2 = 0L;
               long of3 = 0L;

               if (equipped != null)
               {
                  of2 = oldFlat[i];
                  of3 = oldPct[i];
               }

               if (equipped != null)
               {
                  // Example: a new flat value of 12 against an equipped 8 stores 4, which the next
                  // step flags as 1.
                  myInfo.accumulated[i] = nf2 - of2;
                  myInfo.accumulatedAlt[i] = nf3 - of3;
               }
               else
               {
                  // nothing equipped in this slot: compare against an empty item
                  equipped = new ItemData();
                  for (int idx = 0; idx < 5; ++idx)
                  {
                     equipped.flatStats[i] = 0L;
                     equipped.percentStats[i] = 0L;
                  }

                  oldFlat = equipped.flatStats;
                  myInfo.accumulated[i] = nf2 - oldFlat[i];
                  oldPct = equipped.percentStats;
                  myInfo.accumulatedAlt[i] = nf3 - oldPct[i];
               }

               long diffFlat = myInfo.accumulated[i];
               // Flags are 0 for no change, 1 for a gain and 2 for a loss; drawLevel maps them to
               // fonts.
               if (diffFlat == 0L)
               {
                  myInfo.bonusA[i] = 0L;
               }
               else if (diffFlat > 0L)
               {
                  myInfo.bonusA[i] = 1L;
               }
               else
               {
                  myInfo.bonusA[i] = 2L;
               }

               long diffPct = myInfo.accumulatedAlt[i];
               if (diffPct == 0L)
               {
                  myInfo.bonusB[i] = 0L;
               }
               else if (diffPct > 0L)
               {
                  myInfo.bonusB[i] = 1L;
               }
               else
               {
                  myInfo.bonusB[i] = 2L;
               }
            }

            this.refreshInfo();
            this.descScroller.x = -1;
         }
      }

      // The target moves one cell height for every row of entries. The eased position is clamped in
      // update, so a negative target here still leaves the list at its top.
      EquipScreen2.scrollY = this.selected / this.columns * this.cellWidth;
      if (EquipScreen2.scrollY < 0)
      {
         EquipScreen2.scrollY = 0;
      }
      // Caps the target so the first rows never scroll: for selected 1 the cap is 0.
      if (EquipScreen2.scrollY > this.selected * 40 - 40)
      {
         EquipScreen2.scrollY = this.selected * 40 - 40;
      }
   }

   // Moves a marquee offset back and forth between -limit and 5.
   private static Box scrollStep(Box box, int limit)
   {
      int oldX = box.x;
      int step = box.y;
      box.x = box.x + box.y;
      // The left turn is checked only while stepping left, after the move: with limit 20, x
      // reaches -21 and the step flips to +1.
      if (step == -1 && Math.abs(oldX + step) > limit)
      {
         box.y = -box.y;
      }

      // The right turn happens once x passes 5, so x peaks at 6.
      if (box.y == 1 && box.x > 5)
      {
         box.y = -box.y;
      }

      return box;
   }

   /**
    * Appends without checking for an existing entry, unlike mergeEquip.
    */
   public static void addToPool(ItemData equip)
   {
      allEquips.addElement(equip);
   }

   /**
    * Adds an item to the pool, or stacks it onto a pool material with the same id. The stack grows
    * by one when addStack is false and by the item's own stackCount when it is true. Only entries
    * with hasIcon set can absorb the new item, so equipment is always added as a new entry.
    */
   public static void mergeEquip(ItemData equip, boolean addStack)
   {
      for (int i = 0; i < allEquips.size(); ++i)
      {
         ItemData existing = (ItemData) allEquips.elementAt(i);
         new StringBuffer().append("[dz] all equipID = ").append(existing.id).append(" material id= ").append(equip.id);
         if (existing.hasIcon && existing.id == equip.id)
         {
            if (!addStack)
            {
               existing.stackCount += 1L;
            }
            else
            {
               existing.stackCount += equip.stackCount;
            }
            return;
         }
      }

      // A new entry takes its icon from ImageRegistry when it is cached. Otherwise
      // requestItemImage is called, and the icon stays unset until something such as
      // setIconForMaterial assigns it.
      if (ImageRegistry.contains(equip.id))
      {
         equip.icon = ImageRegistry.find(equip.id);
      }
      else
      {
         GameController.getInstance().requestItemImage((byte) 0, equip.id, (byte) -1);
      }
      // New entries go to the front of the pool.
      allEquips.insertElementAt(equip, 0);
   }

   /**
    * Replaces the pool reference; equipList keeps its old contents until the next reload.
    */
   public static void setAllEquips(Vector equips)
   {
      allEquips = equips;
   }

   /**
    * Searches only equipList and matches the level field, which this class uses as each item's
    * key, rather than id. Returns null when nothing matches.
    */
   public final ItemData findEquipById(int id)
   {
      for (int i = 0; i < this.equipList.size(); ++i)
      {
         ItemData item = (ItemData) this.equipList.elementAt(i);
         if (item.level == id)
         {
            return item;
         }
      }

      return null;
   }

   /**
    * Inserts at the front of both the pool and the visible list. selected keeps its number, so the
    * highlight moves to the item that was just before it.
    */
   public final void addEquip(ItemData equip)
   {
      allEquips.insertElementAt(equip, 0);
      this.equipList.insertElementAt(equip, 0);
   }

   /**
    * Marks the screen as closing and puts the board cells and list back from the backups taken in
    * reload.
    */
   public final void onExit()
   {
      this.closing = true;
      GameCanvas.clean();
      this.restoreSlots();
   }

   /**
    * Acts only on a selected non-material item; an expired item (expireDays 0) just shows a
    * dialog.
    */
   public final void equipSelected()
   {
      if (this.equipList.size() != 0 && this.selectedItem() != null && !this.selectedItem().hasIcon)
      {
         if (this.selectedItem().expireDays == 0)
         {
            GameCanvas.sendDialog("Trang b\u1ecb \u0111\u00e3 h\u1ebft h\u1ea1n s\u1eed d\u1ee5ng, vui l\u00f2ng gia h\u1ea1n th\u00eam.");
         }
         else
         {
            PlayerStats myInfo = TerrainMidlet.myInfo;
            ItemData item = this.selectedItem();

            // Percent-type items are sent through sendItemState instead of being placed on the
            // board. The one whose id equals maxThreshold also toggles its locked flag, sending
            // state 0 for VIP types and 1 otherwise.
            if (item.isPercent == 1)
            {
               if (item.id != PlayerStats.maxThreshold)
               {
                  GameController.getInstance().sendItemState((byte) 1, item.level);
               }
               else
               {
                  if (TerrainMidlet.isVip[myInfo.type])
                  {
                     GameController.getInstance().sendItemState((byte) 0, item.level);
                  }
                  else
                  {
                     GameController.getInstance().sendItemState((byte) 1, item.level);
                  }
                  item.locked = !item.locked;
               }
            }
            else
            {
               new StringBuffer().append("[dz] Equip level= ").append(item.rarity);
               // rarity is compared against myInfo.time, which drawLevel shows as the level; the
               // dialog reports rarity truncated to an int.
               if (item.rarity > myInfo.time)
               {
                  GameCanvas.sendDialog(Strings.levelRequiredPrefix() + (int) item.rarity + Strings.levelRequiredSuffix());
               }
               else
               {
                  // An item whose key already sits in any slot ends the call with nothing changed.
                  for (int i = 0; i < 5; ++i)
                  {
                     ItemData cur = myInfo.board.cells[i];
                     if (cur != null && item.level == cur.level)
                     {
                        return;
                     }
                  }

                  for (int j = 0; j < this.slotTypes.length; ++j)
                  {
                     if (item.type == this.slotTypes[j])
                     {
                        this.equipIds[j] = item.level;
                     }
                  }

                  // timesA[type][slot] is where backupSlots stores each slot's cell id; it is
                  // passed to GlassBoard.copyCell with the slot type.
                  long calc = myInfo.timesA[myInfo.type][item.type];
                  GlassBoard.copyCell(myInfo.type, item.type, calc);
                  myInfo.clearAll();
                  ItemData sel = this.selectedItem();

                  if (sel != null)
                  {
                     ItemData[] cells = myInfo.board.cells;
                     byte typeIdx = sel.type;
                     // An empty slot first gets a cell from GlassBoard.findCell, so copyFrom has
                     // an object to write into.
                     if (cells[typeIdx] == null)
                     {
                        cells[typeIdx] = GlassBoard.findCell(sel.kind, sel.type, sel.id);
                     }
                     myInfo.board.cells[sel.type].copyFrom(sel);
                  }

                  // Slot icons depend on the new cell id and stats on the new cell's values, so
                  // both refresh after the copy.
                  this.refreshSlots();
                  this.updateStats();
               }
            }
         }
      }
   }

   /**
    * Shows the text prepared by refreshInfo, which is empty if no item was selected at that time.
    */
   public final void showDescription()
   {
      GameCanvas.sendDialog(this.description);
   }

   public final void updateStats()
   {
      this.computeStats();
   }

   /**
    * Sums flat and percent bonuses over the five board cells, then derives each stat from
    * myInfo.baseValues. For VIP types it also adds the first list item whose id equals
    * maxThreshold. All arithmetic is long integer, so every division by 100 or 3 truncates.
    */
   public void computeStats()
   {
      PlayerStats myInfo = TerrainMidlet.myInfo;
      long[] srcStatsA = new long[5];
      long[] srcStatsB = new long[5];
      ItemData maxItem = null;

      if (TerrainMidlet.isVip[TerrainMidlet.myInfo.type])
      {
         for (int i = 0; i < this.equipList.size(); ++i)
         {
            ItemData item = (ItemData) this.equipList.elementAt(i);
            if (item.id == PlayerStats.maxThreshold)
            {
               maxItem = item;
               break;
            }
         }
      }

      ItemData[] slots = myInfo.board.cells;
      for (int k = 0; k < 5; ++k)
      {
         ItemData slot = slots[k];
         if (slot != null)
         {
            for (int j = 0; j < 5; ++j)
            {
               srcStatsA[j] += slot.flatStats[j];
               srcStatsB[j] += slot.percentStats[j];
            }
         }
      }

      if (maxItem != null)
      {
         for (int low = 0; low < 5; ++low)
         {
            srcStatsA[low] += maxItem.flatStats[low];
            srcStatsB[low] += maxItem.percentStats[low];
         }
      }

      // Example: base 50, flat sum 5 and percent sum 10 give 50*10 + 1000 + 5*10 = 1550. Then (50
      // + 1000) * 10 / 100 adds 105 more, for 1655.
      this.stats[0] = myInfo.baseValues[0] * 10L + 1000L + srcStatsA[0] * 10L;
      this.stats[0] += (myInfo.baseValues[0] + 1000L) * srcStatsB[0] / 100L;
      long baseStat = GlassBoard.findGlass(myInfo.type).baseStat;
      // The second stat scales the type's baseStat: base plus flat of 30 and a percent sum of 5
      // give (10 + 100 + 5) percent, so a baseStat of 200 becomes 230.
      this.stats[1] = baseStat * ((srcStatsA[1] + myInfo.baseValues[1]) / 3L + 100L + srcStatsB[1]) / 100L;
      this.stats[2] = (srcStatsA[2] + myInfo.baseValues[2]) * 10L;
      // The remaining stats are ten times base plus flat, raised by the percent sum: base plus
      // flat of 23 gives 230, and a percent sum of 10 adds 23 for 253.
      this.stats[2] = this.stats[2] + srcStatsB[2] * this.stats[2] / 100L;
      this.stats[3] = (srcStatsA[3] + myInfo.baseValues[3]) * 10L;
      this.stats[3] = this.stats[3] + srcStatsB[3] * this.stats[3] / 100L;
      this.stats[4] = (srcStatsA[4] + myInfo.baseValues[4]) * 10L;
      this.stats[4] = this.stats[4] + srcStatsB[4] * this.stats[4] / 100L;
   }

   /**
    * Rebuilds the screen state from current player data. It backs up the board, recomputes
    * savedValues from the board cells, refilters the pool, and recomputes slots, stats and
    * differences. backupSlots runs before anything here writes to the board cells, so restoreSlots
    * can later return them to this state.
    */
   public final void reload()
   {
      int i;

      this.closing = false;
      this.selected = 0;
      PlayerStats p = TerrainMidlet.myInfo;
      // maxThreshold is read from timesB for the current type; update also refreshes it every
      // frame.
      PlayerStats.maxThreshold = p.timesB[p.type][1];

      this.backupSlots();
      this.refreshInfo();
      p.resetSavedValues();

      // savedValues becomes the per-index sum of levels over all occupied cells, after each cell's
      // computeValues.
      for (i = 0; i < 5; ++i)
      {
         ItemData weapon = p.board.cells[i];
         if (weapon != null)
         {
            weapon.computeValues();
            ItemData w = p.board.cells[i];
            for (int t = 0; t < 5; ++t)
               p.savedValues[t] += w.levels[t];
         }
      }

      for (i = 0; i < 5; ++i)
      {
         this.equipIds[i] = -1;
         this.equipKeys[i] = -1;
      }

      this.equipList.removeAllElements();

      // Only equipment of the player's current type (entries without hasIcon) enters the grid.
      for (i = 0; i < allEquips.size(); ++i)
      {
         ItemData e = (ItemData) allEquips.elementAt(i);
         if (!e.hasIcon && e.kind == TerrainMidlet.myInfo.type)
         {
            this.equipList.addElement(e);
         }
      }

      long id;
      long prev = -1L;

      // Materials only get icon work here. An entry is skipped when its id, narrowed to a byte,
      // equals the previous material's id, and a missing icon triggers requestItemImage.
      for (i = 0; i < allEquips.size(); ++i)
      {
         ItemData e = (ItemData) allEquips.elementAt(i);
         if (e.hasIcon)
         {
            id = e.id;
            if (prev == (byte) (int) id)
               continue;

            if (e.icon == null)
            {
               if (ImageRegistry.contains(e.timeLimit))
               {
                  e.icon = ImageRegistry.find(e.timeLimit);
               }
               GameController.getInstance().requestItemImage((byte) 0, id, (byte) -1);
            }
            prev = id;
         }
      }

      // A list item whose key matches the cell of its type refreshes that cell's stats from the
      // list entry.
      for (i = 0; i < this.equipList.size(); ++i)
      {
         ItemData e = (ItemData) this.equipList.elementAt(i);
         ItemData w = p.board.cells[e.type];
         if (w != null && w.level == e.level)
         {
            w.clearValues();
            p.board.cells[e.type].copyStats(e);
         }
      }

      // Both fields now share one Vector, so later removals from equipList also show through
      // savedList.
      this.savedList = this.equipList;
      this.refreshSlots();
      this.updateStats();
      this.refreshSelection();
   }

   @Override
   public final void enter(GameScreen2 screen)
   {
      // Clamps selected into the list before showing. On an empty list it ends at -1, which
      // selectedItem never reads because it returns null for an empty list.
      if (this.selected < 0)
      {
         this.selected = 0;
      }

      if (this.selected > this.equipList.size() - 1)
      {
         this.selected = this.equipList.size() - 1;
      }

      if (this.selectedItem() != null)
      {
         this.refreshInfo();
      }

      super.enter(screen);
   }

   @Override
   public final void handleInput()
   {
      // Keys 4 and 6 step the selection by one and wrap around count; 8 and 2 step by a whole row
      // and clamp at the ends. For example, with count 7 and 3 columns, selected 5 plus a row
      // becomes 8 and clamps to 6. Each change calls refreshSelection so the stat differences
      // follow the highlight.
      super.handleInput();
      if (this.equipList.size() != 0)
      {
         if (GameCanvas.inputKey[4])
         {
            GameCanvas.inputKey[4] = false;
            --this.selected;
            if (this.selected < 0)
            {
               this.selected = this.count - 1;
            }

            this.refreshSelection();
         }
         if (GameCanvas.inputKey[6])
         {
            GameCanvas.inputKey[6] = false;
            ++this.selected;
            if (this.selected > this.count - 1)
            {
               this.selected = 0;
            }

            this.refreshSelection();
         }

         if (GameCanvas.inputKey[8])
         {
            GameCanvas.inputKey[8] = false;
            this.selected += this.columns;
            if (this.selected > this.count - 1)
            {
               this.selected = this.count - 1;
            }

            this.refreshSelection();
         }
         if (GameCanvas.inputKey[2])
         {
            GameCanvas.inputKey[2] = false;
            this.selected -= this.columns;
            if (this.selected < 0)
            {
               this.selected = 0;
            }

            this.refreshSelection();
         }

         // While touching, the scroll target follows the offset xTouch - yTouch from the position
         // held when the drag began.
         if (GameCanvas.onTouch)
         {
            if (!this.touchDragging)
            {
               this.touchStart = EquipScreen2.scrollPos;
               this.touchDragging = true;
            }

            EquipScreen2.scrollY = this.touchStart + (GameCanvas.xTouch - GameCanvas.yTouch);
         }

         if (GameCanvas.onClick)
         {
            this.touchDragging = false;
            // A release with less than 10 pixels of movement counts as a tap.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10)
            {
               // The tap must fall in the list's 72 by 67 rectangle. On a touch layout (2 columns,
               // cellWidth 30) with scroll 0, a tap 35 pixels below the grid origin and 40 to the
               // right gives row 1, column 1, so index 3.
               if (GameCanvas.checkClick(this.width / 2 - 78, this.panelY + 102, 72, 67))
               {
                  // grid cell under the touch point, taking the list scroll into account
                  int cellIndex = (EquipScreen2.scrollY + GameCanvas.yTouch - this.panelY - 105) / this.cellWidth * this.columns + (GameCanvas.clickX - this.panelX - 6) / this.cellWidth;
                  // A second tap on the highlighted cell runs the center command before the index
                  // is reassigned.
                  if (cellIndex == this.selected && this.centerCommand != null)
                  {
                     this.centerCommand.action.run();
                  }

                  this.selected = cellIndex;
                  if (this.selected < 0)
                  {
                     this.selected = 0;
                  }

                  if (this.selected > this.equipList.size() - 1)
                  {
                     this.selected = this.equipList.size() - 1;
                  }
                  this.refreshInfo();
               }

               // Runs for every short tap, including taps outside the list.
               this.refreshSelection();
            }
         }
      }
   }

   @Override
   public final void paintSlide(Graphics g)
   {
      super.paintSlide(g);
      g.setColor(16767817);
      g.drawRect(this.slotX[this.focusIndex] - 9, this.slotY[this.focusIndex] - 9, 17, 17);
      g.drawRect(this.slotX[this.focusIndex] - 10, this.slotY[this.focusIndex] - 10, 19, 19);
      g.setColor(1521982);
      g.drawRect(this.slotX[this.focusIndex] - 11, this.slotY[this.focusIndex] - 11, 21, 21);

      for (int slot = 0; slot < 5; ++slot)
      {
         g.setColor(4156571);
         g.fillRoundRect(this.slotX[slot] - 10, this.slotY[slot] - 10, 20, 20, 4, 4);
         g.fillRect(this.slotX[slot] - 9, this.slotY[slot] - 9, 18, 18);
         ItemData slotItem = this.slotEquips[slot];
         if (slotItem != null)
         {
            slotItem.draw(g, this.slotX[slot] - 8, this.slotY[slot] - 8, slotItem.count);
         }
         else
         {
            // Empty slots show the first frame of the generic item icon.
            g.drawRegion(GameScreen.itemIcon, 0, 0, 16, 16, 0, this.slotX[slot], this.slotY[slot], 3);
         }
      }

      PlayerStats myInfo = TerrainMidlet.myInfo;
      byte type = myInfo.type;
      if (TerrainMidlet.isVip[type])
      {
         this.slotSource = myInfo.altBoard;
      }
      else
      {
         this.slotSource = myInfo.board;
      }

      // The preview alternates frames 4 and 5 on gameTick, showing frame 4 for three ticks out of
      // five.
      Soldier.drawWeaponIcon(g, type, GameCanvas.gameTick % 5 <= 2 ? 4 : 5, GameCanvas.wdith / 2 - 52, this.panelY + 71, 0, this.slotSource);
      int listTop = this.panelY + 102;
      int listLeft = this.width / 2 - 78;
      g.setColor(4156571);
      g.fillRoundRect(this.width / 2 - 86, this.panelY + 96, 72, 67, 6, 6);
      g.setColor(4156571);
      g.drawRoundRect(this.width / 2 - 86, this.panelY + 96, 72, 67, 6, 6);
      // The clip keeps scrolled cells inside the 60-pixel list window.
      g.setClip(listLeft - 1, this.panelY + 96 + 5, 62, 60);
      g.translate(0, -EquipScreen2.scrollPos);
      int hasSelection = 0;
      int selX = 0;
      int selY = 0;
      int column = 0;
      int row = 0;

      for (int index = 0; index < this.equipList.size(); ++index)
      {
         ItemData item = (ItemData) this.equipList.elementAt(index);
         int cellX = listLeft + column * this.cellWidth + this.cellOffset;
         int cellY = listTop + this.cellWidth * row + this.cellOffset;
         if (item != null)
         {
            // Each background fill paints over the previous one, so when several apply, the last
            // in this order shows: in a slot, percent type, VIP max item, expired, then the
            // equipped flag.
            ItemData equipped = myInfo.board.cells[item.type];
            if (equipped != null && item.level == equipped.level)
            {
               g.setColor(4819660);
               g.fillRect(cellX, cellY, 16, 16);
            }

            if (item.isPercent == 1)
            {
               g.setColor(5361158);
               g.fillRect(cellX, cellY, 16, 16);
               if (TerrainMidlet.isVip[myInfo.type] && item.id == PlayerStats.maxThreshold)
               {
                  g.setColor(5963263);
                  g.fillRect(cellX, cellY, 16, 16);
               }
            }

            if (item.expireDays == 0)
            {
               g.setColor(9014930);
               g.fillRect(cellX, cellY, 16, 16);
            }

            if (this.selected == index)
            {
               selX = cellX - 1;
               selY = cellY - 1;
               hasSelection = 1;
            }

            if (item.equipped)
            {
               g.setColor(16777215);
               g.fillRect(cellX, cellY, 16, 16);
            }

            item.draw(g, cellX, cellY, item.count);
            if (!item.hasIcon)
            {
               // Equipment shows 3 - slot small dots along its top edge, dark on the selected
               // cell; a slot of 3 or more shows none.
               for (int dot = 0; dot < 3 - item.slot; ++dot)
               {
                  if (index != this.selected)
                  {
                     g.setColor(16377901);
                     g.fillRect(cellX + (dot << 2), cellY, 2, 2);
                  }
                  else
                  {
                     g.setColor(0);
                     g.fillRect(cellX + (dot << 2), cellY, 2, 2);
                  }
               }
            }
         }

         ++column;
         // Cells fill left to right and wrap after every columns entries.
         if (column == this.columns)
         {
            ++row;
            column = 0;
         }
      }

      // The selection frame is drawn after the loop, so no later cell covers it.
      if (hasSelection != 0)
      {
         g.setColor(16767817);
         g.drawRect(selX, selY, 18, 18);
      }

      g.setClip(0, 0, 1000, 1000);
      // Cancels whatever vertical translation is in effect, including the list scroll.
      g.translate(0, -g.getTranslateY());
      g.setColor(1521982);
      g.setClip(this.width / 2 - 9, this.panelY + 130, 95, 60);
      g.fillRoundRect(this.width / 2 - 9, this.panelY + 130, 95, 16, 6, 6);
      g.fillRoundRect(this.width / 2 - 9, this.panelY + 130 + 18, 95, 16, 6, 6);
      PlayerStats info = TerrainMidlet.myInfo;
      String rangeText = GameUtil.formatFraction(info.lastTime) + Strings.rangeUnit() + "-" + info.deadline + Strings.rangeSuffix();
      int rangeWidth = Fonts.Font.stringWidth(rangeText);
      // Text wider than 85 pixels scrolls as a marquee travelling about its excess width; shorter
      // text stays put.
      if (rangeWidth > 85)
      {
         scrollStep(this.nameScroller, rangeWidth - 80);
      }

      Fonts.FontSmall.drawString(g, rangeText, this.titleX + this.nameScroller.x, this.panelY + 130 + 1, 0);
      int nameX = this.width / 2 - 4;
      int nameY = this.panelY + 130 + 1 + 18;
      int nameWidth = Fonts.Font.stringWidth(this.name);
      if (nameWidth > 85)
      {
         scrollStep(this.descScroller, nameWidth - 80);
      }

      Fonts.FontRed.drawString(g, this.name, nameX + this.titleOffset + this.descScroller.x, nameY, 0);
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      this.drawLevel(g);
      this.paintBase(g);
   }

   @Override
   public final void update()
   {
      super.update();
      this.count = this.equipList.size();
      // ease the list scroll towards its target in 1/16 steps
      if (EquipScreen2.scrollPos != EquipScreen2.scrollY)
      {
         // Each frame moves a quarter of the remaining distance and carries the remainder in
         // sixteenths. From 0 towards 40, a delta of 160 moves 10 pixels; then a delta of 120
         // moves 7 and keeps 8 in scrollFrac. The arithmetic shift floors negative sums, and the
         // mask leaves a positive remainder.
         EquipScreen2.scrollDelta = EquipScreen2.scrollY - EquipScreen2.scrollPos << 2;
         EquipScreen2.scrollFrac += EquipScreen2.scrollDelta;
         EquipScreen2.scrollPos += EquipScreen2.scrollFrac >> 4;
         EquipScreen2.scrollFrac &= 15;
      }

      this.pageCount = this.count / this.columns;
      if (this.count % this.columns != 0)
      {
         ++this.pageCount;
      }

      // The list window is 60 pixels high, so scrolling stops when the last row reaches its
      // bottom; for example, 7 items in 3 columns make 3 rows of 20, giving a limit of 0.
      int maxScroll = this.pageCount * this.cellWidth - 60;
      if (EquipScreen2.scrollPos > maxScroll)
      {
         EquipScreen2.scrollPos = maxScroll;
      }

      // This clamp runs last so a short list, whose limit is negative, rests at 0.
      if (EquipScreen2.scrollPos < 0)
      {
         EquipScreen2.scrollPos = 0;
      }

      this.centerCommand = this.infoTab;
      this.leftCommand = this.menuTab;
      PlayerStats myInfo = TerrainMidlet.myInfo;
      PlayerStats.maxThreshold = myInfo.timesB[myInfo.type][1];
   }

   /**
    * Reduces the stack of the first matching list item, matching equipment by its level key and
    * materials by id. It removes the entry when the stack reaches 0 or less. Only equipList is
    * searched, and selected is not adjusted after a removal.
    */
   public final void consume(int id, long amount)
   {
      for (int i = 0; i < this.equipList.size(); ++i)
      {
         ItemData item = (ItemData) this.equipList.elementAt(i);
         if (!item.hasIcon)
         {
            if (item.level == id)
            {
               item.stackCount -= amount;
               if (item.stackCount <= 0L)
               {
                  item.stackCount = 0L;
                  this.equipList.removeElement(item);
               }

               return;
            }
         }
         else if (item.id == id)
         {
            item.stackCount -= amount;
            if (item.stackCount <= 0L)
            {
               item.stackCount = 0L;
               this.equipList.removeElement(item);
            }

            return;
         }
      }
   }

   /**
    * Assigns a loaded image to every material with this id, in both the pool and the list.
    */
   public final void setIconForMaterial(long id, Image image)
   {
      int i;
      for (i = 0; i < allEquips.size(); ++i)
      {
         ItemData item = (ItemData) allEquips.elementAt(i);
         if (item.hasIcon && item.id == id)
         {
            item.icon = image;
         }
      }

      for (i = 0; i < this.equipList.size(); ++i)
      {
         ItemData listItem = (ItemData) this.equipList.elementAt(i);
         if (listItem.hasIcon && listItem.id == id)
         {
            listItem.icon = image;
         }
      }

   }

   /**
    * Vector.elementAt throws for an index outside the list, so callers depend on selected having
    * been clamped.
    */
   public final ItemData selectedItem()
   {
      return this.equipList.size() != 0 ? (ItemData) this.equipList.elementAt(this.selected) : null;
   }

   /**
    * Copies each saved cell back into the board and reinstates savedList. Any exception, such as a
    * board cell that has become null, ends the method silently and leaves equipList unchanged.
    */
   public final void restoreSlots()
   {
      try
      {
         PlayerStats myInfo = TerrainMidlet.myInfo;

         for (int j = 0; j < this.savedSlots.length; ++j)
         {
            ItemData saved = this.savedSlots[j];
            if (saved != null)
            {
               myInfo.board.cells[j].copyFrom(saved);
            }
         }

         this.equipList = this.savedList;
      }
      catch (Exception ex)
      {
      }
   }

   /**
    * Snapshots every occupied board cell: its level becomes the slot key, its id goes into timesA
    * for the current type, and a separate ItemData is filled by copyFrom. Empty slots get key -1,
    * and equipIds starts equal to these keys.
    */
   public final void backupSlots()
   {
      PlayerStats myInfo = TerrainMidlet.myInfo;

      for (int i = 0; i < 5; ++i)
      {
         ItemData cell = myInfo.board.cells[i];
         if (cell != null)
         {
            this.equipKeys[i] = (short) cell.level;
            long cellId = cell.id;
            myInfo.timesA[myInfo.type][i] = cellId;
            this.savedSlots[i] = new ItemData();
            this.savedSlots[i].copyFrom(myInfo.board.cells[i]);
         }
         else
         {
            this.equipKeys[i] = -1;
         }

         this.equipIds[i] = this.equipKeys[i];
      }

   }

   /**
    * Sets the name and description for the selected item: materials use their stored description
    * and equipment uses the text from describeStats. With no selection the description is emptied
    * and the name keeps its old value.
    */
   public final void refreshInfo()
   {
      this.titleOffset = -1;
      this.description = "";
      ItemData item = this.selectedItem();
      if (item != null)
      {
         this.titleX = this.width / 2 - 4;
         this.name = item.name;
         if (item.hasIcon)
         {
            this.description = item.description;
         }
         else
         {
            this.description = item.describeStats();
         }

         Fonts.Font.stringWidth(this.name);
      }

   }
}
