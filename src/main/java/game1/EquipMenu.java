/*
 * Runs the equipment screen: a shared list of every owned item is filtered into this character's
 * grid, the player moves a selection with keys or taps, and the screen previews how the selected
 * item's stats differ from the worn item of the same type. openMenu snapshots the worn slots
 * through backupEquipped, and exitMenu writes them back through restoreEquipped. equipSelected
 * changes the worn slots or sends a request through NetworkClient. update eases the grid scroll
 * toward its target, and render draws the slot boxes, the character, the grid, the scrolling texts
 * and the stat table. State is shared through statics and TerrainMidlet.myInfo.
 */
package game1;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EquipMenu extends TransitionScreen {
   /**
    * Target scroll offset of the item grid in pixels; update moves scrollBase toward it a fraction
    * at a time.
    */
   private static int scrollPos;
   public static EquipMenu instance;
   /**
    * Centre x of each of the five slot boxes, indexed by slot number, with slotY holding the
    * matching centre y; both are set in the constructor.
    */
   private int[] slotX;
   private int[] slotY;
   private MenuItem backCmd;
   private MenuItem menuCmd;
   private int selectedSlot;
   /**
    * Every owned item for all characters, shared by all instances; openMenu copies the entries for
    * the current character into items.
    */
   public static Vector allItems = new Vector();
   /**
    * Copy of items.size() taken in update; handleInput wraps and clamps against it, so it reflects
    * the list as of the last update.
    */
   private int itemCount;
   /**
    * Index into items of the selected grid cell; enter and tap handling clamp it into 0..size-1.
    */
   private int selectedIndex;
   /**
    * Number of grid rows, rounded up, recomputed in update.
    */
   private int pageCount;
   /**
    * Pitch of one grid cell in pixels: 30 on touch screens, 20 otherwise.
    */
   private int cellWidth2;
   public static Image image;
   /**
    * Left x of the status line, set by updateSelectedInfo.
    */
   private int nameX;
   /**
    * Maps an item type to an index of equippedIds; with these values type n goes to index n.
    */
   private byte[] slotTypes = new byte[]{0, 1, 2, 3, 4};
   /**
    * Price value of the item chosen for each slot during this visit, or -1 when none.
    */
   int[] equippedIds = new int[5];
   public Vector items = new Vector();
   /**
    * Price of the item worn in each slot when the menu opened, narrowed to short, or -1 for an
    * empty slot.
    */
   public short[] slotItemIds = new short[5];
   /**
    * Scroll offset actually drawn, kept within 0..maxScroll by update.
    */
   private static int scrollBase;
   /**
    * Receives the items reference in openMenu; restoreEquipped assigns it back to items.
    */
   private Vector itemsBackup = new Vector();
   /**
    * Copies of the worn items taken by backupEquipped, null where the slot was empty;
    * restoreEquipped copies them back.
    */
   private ItemStats[] savedSlots = new ItemStats[5];
   private int screenWidth;
   /**
    * Five computed totals from computeStats, shown in the first column of drawStats.
    */
   private long[] statValues;
   private int nameShift;
   private String description;
   private String itemName;
   /**
    * Scroll state of the status line; posX is the pixel offset and posY the step stepMarquee adds
    * each frame.
    */
   private Bounds statusMarquee;
   /**
    * Grid columns: 2 on touch screens, 3 otherwise; also the step of the up and down keys.
    */
   private int columns;
   private Bounds nameMarquee;
   private int cellOffset;
   /**
    * Item drawn in each of the five slot boxes, filled by refreshSlots; null draws the default
    * image.
    */
   private ItemStats[] slotPreview;
   /**
    * Sub-pixel scroll remainder in sixteenths of a pixel, carried between update calls.
    */
   private static int scrollRemainder;
   private static int scrollSpeed;
   /**
    * Slot bank used to draw the character, picked in render by the VIP flag.
    */
   private SlotBank wearSet;
   /**
    * scrollBase at the moment a touch drag began; a drag offsets scrollPos from it.
    */
   private int dragStart;
   private boolean dragging;

   /**
    * Draws level and experience percent, then one row per stat, 18 pixels apart: icon, computed
    * total, flat difference and percent difference. The sign codes written by recalcStats pick the
    * font for each difference: 0 uses MediumFont, 1 LargeFont, 2 BoldFont.
    */
   private void drawStats(Graphics g) {
      Fonts.SmallFont.drawString(g, "Level: " + TerrainMidlet.myInfo.level, this.screenWidth / 2 + 24, cellY + 22, 3);
      Fonts.SmallFont.drawString(g, TerrainMidlet.myInfo.expPercent + "%", this.screenWidth / 2 + 75, cellY + 22, 3);

      for(int stat = 0; stat < 5; ++stat) {
         g.drawRegion(GameState.statIcons, 0, stat << 4, 16, 16, 0, this.screenWidth / 2 - 1, cellY + 46 + stat * 18, 3);
         g.setColor(2378093);
         g.fillRect(GameCanvas.wdith / 2 + 9, cellY + 38 + stat * 18, 35, 16);
         g.fillRect(GameCanvas.wdith / 2 + 46, cellY + 38 + stat * 18, 18, 16);
         g.fillRect(GameCanvas.wdith / 2 + 66, cellY + 38 + stat * 18, 19, 16);
         UnitState info = TerrainMidlet.myInfo;
         // Only the magnitude is printed, so the direction of a change shows through the font
         // alone.
         String flatText = String.valueOf(Math.abs(info.statDiff[stat]));
         String percentText = String.valueOf(Math.abs(info.percentDiff[stat]));
         Fonts.MediumFont.drawString(g, String.valueOf(this.statValues[stat]), this.screenWidth / 2 + 26, cellY + 39 + stat * 18, 3);
         if (info.statDiffSign[stat] == 0L) {
            Fonts.MediumFont.drawString(g, flatText, this.screenWidth / 2 + 56, cellY + 39 + stat * 18, 3);
         }

         if (info.statDiffSign[stat] == 2L) {
            Fonts.BoldFont.drawString(g, flatText, this.screenWidth / 2 + 56, cellY + 39 + stat * 18, 3);
         }

         if (info.statDiffSign[stat] == 1L) {
            Fonts.LargeFont.drawString(g, flatText, this.screenWidth / 2 + 56, cellY + 39 + stat * 18, 3);
         }

         if (info.percentDiffSign[stat] == 0L) {
            Fonts.MediumFont.drawString(g, percentText, this.screenWidth / 2 + 75, cellY + 39 + stat * 18, 3);
         }

         if (info.percentDiffSign[stat] == 2L) {
            Fonts.BoldFont.drawString(g, percentText, this.screenWidth / 2 + 75, cellY + 39 + stat * 18, 3);
         }

         if (info.percentDiffSign[stat] == 1L) {
            Fonts.LargeFont.drawString(g, percentText, this.screenWidth / 2 + 75, cellY + 39 + stat * 18, 3);
         }
      }

   }

   /**
    * For each of the five slots, asks SlotBank.findSlot for the item to draw, passing the worn
    * itemId, or -1 when the slot is empty or its price is -1.
    */
   private void refreshSlots() {
      int slot = 0;

      while(true) {
         if (slot < 5) {
            UnitState info = TerrainMidlet.myInfo;
            ItemStats slotItem = info.equipment.slots[slot];
            byte itemId = -1;
            if (slotItem != null && slotItem.price != -1) {
               itemId = (byte)slotItem.itemId;
            }

            this.slotPreview[slot] = SlotBank.findSlot(info.character, (byte)slot, (short)itemId);
            ++slot;
            continue;
         }

         return;
      }
   }

   /**
    * Fills myInfo's diff and sign arrays by comparing the selected item with the item worn in the
    * slot of its type. Example: selected flat stat 12 against worn 8 gives diff 4 and sign 1;
    * against an empty slot the diff is the full 12. Then refreshes the name and description,
    * restarts the name scroll and sets the grid scroll target.
    */
   private void recalcStats() {
      if (this.items.size() != 0) {
         ItemStats selected = this.selectedItem();
         UnitState info = TerrainMidlet.myInfo;
         if (selected != null) {
            ItemStats current = info.equipment.slots[selected.type];
            // Special and custom-icon items are compared against themselves, so every diff and
            // sign becomes 0.
            if (selected.customIcon || selected.percentMode == 1) {
               current = selected;
            }

            long[] flat = selected.flatStats;
            long[] percent = selected.percentStats;
            long[] currentFlat = null;
            long[] currentPercent = null;
            if (current != null) {
               currentFlat = current.flatStats;
               currentPercent = current.percentStats;
            }

            for(int stat = 0; stat < 5; ++stat) {
               long flatValue = flat[stat];
               long percentValue = percent[stat];
               long currentFlatValue;
               long currentPercentValue;
               if (current != null) {
                  currentFlatValue = currentFlat[stat];
                  currentPercentValue = currentPercent[stat];
               } else {
                  currentFlatValue = 0L;
                  currentPercentValue = 0L;
               }

               if (current != null) {
                  info.statDiff[stat] = flatValue - currentFlatValue;
                  info.percentDiff[stat] = percentValue - currentPercentValue;
               } else {
                  // nothing to compare with: compare against an empty item
                  current = new ItemStats();

                  for(int i = 0; i < 5; ++i) {
                     current.flatStats[stat] = 0L;
                     current.percentStats[stat] = 0L;
                  }

                  currentFlat = current.flatStats;
                  info.statDiff[stat] = flatValue - currentFlat[stat];
                  currentPercent = current.percentStats;
                  info.percentDiff[stat] = percentValue - currentPercent[stat];
               }

               // 0 = equal, 1 = better, 2 = worse
               if (info.statDiff[stat] == 0L) {
                  info.statDiffSign[stat] = 0L;
               } else if (info.statDiff[stat] > 0L) {
                  info.statDiffSign[stat] = 1L;
               } else {
                  info.statDiffSign[stat] = 2L;
               }

               if (info.percentDiff[stat] == 0L) {
                  info.percentDiffSign[stat] = 0L;
               } else if (info.percentDiff[stat] > 0L) {
                  info.percentDiffSign[stat] = 1L;
               } else {
                  info.percentDiffSign[stat] = 2L;
               }
            }

            // Runs only when an item is selected; the scroll target below is set even when the
            // list is empty.
            this.updateSelectedInfo();
            this.nameMarquee.posX = -1;
         }
      }

      // Example: index 5 gives 5 / 4 * 40 = 40, and the cap 5 * 40 - 40 = 160 leaves it at 40.
      // Index 0 passes the floor check at 0 and is then capped to -40; update clamps scrollBase at
      // 0, so the grid still rests at the top.
      scrollPos = this.selectedIndex / 4 * 40;
      if (scrollPos < 0) {
         scrollPos = 0;
      }

      if (scrollPos > this.selectedIndex * 40 - 40) {
         scrollPos = this.selectedIndex * 40 - 40;
      }

   }

   // moves a scrolling text back and forth between 5 and -limit
   private static Bounds stepMarquee(Bounds marquee, int limit) {
      // Starting at posX 0 with step 1 and limit 20, posX rises to 6 and turns, falls to -21 and
      // turns, and repeats.
      marquee.posX += marquee.posY;
      if (marquee.posY == -1 && Math.abs(marquee.posX) > limit) {
         marquee.posY = -marquee.posY;
      }

      if (marquee.posY == 1 && marquee.posX > 5) {
         marquee.posY = -marquee.posY;
      }

      return marquee;
   }

   /**
    * Appends without merging stacks or loading an icon, unlike mergeItem.
    */
   public static void addItem(ItemStats item) {
      allItems.addElement(item);
   }

   /**
    * Only custom-icon items with an equal itemId are merged: one is added to the stack, or the new
    * item's stackCount when addAmount is set. A new item gets its icon from ImageRegistry if
    * present, or has it requested from NetworkClient, and goes to the front of the list.
    */
   public static void mergeItem(ItemStats item, boolean addAmount) {
      for(int i = 0; i < allItems.size(); ++i) {
         ItemStats existing = (ItemStats)allItems.elementAt(i);
         (new StringBuffer()).append("[dz] all equipID = ").append(existing.itemId).append(" material id= ").append(item.itemId);
         if (existing.customIcon && existing.itemId == item.itemId) {
            if (!addAmount) {
               ++existing.stackCount;
            } else {
               existing.stackCount += item.stackCount;
            }

            return;
         }
      }

      if (ImageRegistry.contains(item.iconId)) {
         item.icon = ImageRegistry.findImage(item.iconId);
      } else {
         NetworkClient.getInstance().requestItemIcon((byte)0, item.itemId, (byte)-1);
      }

      allItems.insertElementAt(item, 0);
   }

   /**
    * Replaces the shared list reference.
    */
   public static void setAllItems(Vector itemList) {
      allItems = itemList;
   }

   /**
    * Matches on the price field, returning the first match in items, or null.
    */
   public final ItemStats findItemById(int id) {
      for(int i = 0; i < this.items.size(); ++i) {
         ItemStats item = (ItemStats)this.items.elementAt(i);
         if (item.price == id) {
            return item;
         }
      }

      return null;
   }

   /**
    * Puts the item at index 0 of both lists, so it shows first in the grid.
    */
   public final void addToInventory(ItemStats item) {
      allItems.insertElementAt(item, 0);
      this.items.insertElementAt(item, 0);
   }

   /**
    * Lays out the screen around the centre of the canvas minus the soft bar. With width 240, slot
    * x positions are 68, 43, 93, 83 and 53; with height 320 and soft bar 20, centerY is 150, cellY
    * is 65 and the top slot's y is 98.
    */
   public EquipMenu() {
      int[] slotXs = new int[]{GameCanvas.wdith / 2 - 52, GameCanvas.wdith / 2 - 77, GameCanvas.wdith / 2 - 27, GameCanvas.wdith / 2 - 37, GameCanvas.wdith / 2 - 67};
      this.screenWidth = GameCanvas.wdith;
      this.statValues = new long[5];
      this.nameShift = -1;
      this.description = "";
      this.itemName = "";
      this.statusMarquee = new Bounds(0, 1);
      this.nameMarquee = new Bounds(0, 1);
      this.slotPreview = new ItemStats[5];
      this.wearSet = null;
      this.dragStart = 0;
      this.dragging = false;
      cellX = GameCanvas.wdith / 2 - 75;
      int centerY = (GameCanvas.hieght - BaseScreen2.softBarHeight) / 2;
      cellY = centerY - 85;
      rowY = 150;
      cellWidth = 170;
      this.slotX = slotXs;
      this.slotY = new int[]{centerY - 52, centerY - 30, centerY - 30, centerY - 2, centerY - 2};
      this.menuCmd = new MenuItem("Menu", new RenewMenuCommand(this));
      centerSoftKey = this.menuCmd;
      this.backCmd = new MenuItem(Strings.backText(), new EndTurnAction(this));
      rightSoftKey = this.backCmd;
      extraSoftKey = new MenuItem(Strings.extraText(), new SaveCheckAction(this));
      label = Strings.titleText();
      slotCount = 4;
      // Called after the soft keys, title and slot count are set.
      this.resetScreen();
      if (GameCanvas.isTouch) {
         this.cellWidth2 = 30;
         this.columns = 2;
         this.cellOffset = 5;
      } else {
         this.cellWidth2 = 20;
         this.columns = 3;
         this.cellOffset = 0;
      }

   }

   /**
    * Leaving the menu undoes equipment previewed during the visit, using the snapshot taken in
    * openMenu.
    */
   public final void exitMenu() {
      closing = true;
      GameCanvas.clean();
      this.restoreEquipped();
   }

   /**
    * Does nothing for an empty list or a custom-icon item. An item with 0 expiry days only shows a
    * dialog. A special item (percentMode 1) sends an equip request through NetworkClient. A
    * regular item is put into the local slot of its type and the preview and totals are refreshed.
    */
   public final void equipSelected() {
      if (this.items.size() != 0 && this.selectedItem() != null && !this.selectedItem().customIcon) {
         if (this.selectedItem().expireDays == 0) {
            GameCanvas.sendDialog("Trang b\u1ecb \u0111\u00e3 h\u1ebft h\u1ea1n s\u1eed d\u1ee5ng, vui l\u00f2ng gia h\u1ea1n th\u00eam.");
         } else {
            UnitState info = TerrainMidlet.myInfo;
            ItemStats item = this.selectedItem();
            if (item.percentMode == 1) {
               // Mode 0 is sent only for the character's current special item while VIP; every
               // other case sends mode 1, and only the current special item flips its local
               // equipped flag.
               if (item.itemId != UnitState.totalTime) {
                  NetworkClient.getInstance().sendEquipSpecial((byte)1, item.price);
               } else {
                  if (TerrainMidlet.isVip[info.character]) {
                     NetworkClient.getInstance().sendEquipSpecial((byte)0, item.price);
                  } else {
                     NetworkClient.getInstance().sendEquipSpecial((byte)1, item.price);
                  }

                  item.equipped ^= true;
               }
            } else {
               (new StringBuffer()).append("[dz] Equip level= ").append(item.element);
               // element is treated as the required level here; a higher value than the player's
               // level shows the level dialog and stops.
               if (item.element > info.level) {
                  GameCanvas.sendDialog(Strings.levelRequiredPrefix() + (int)item.element + Strings.levelRequiredSuffix());
                  return;
               }

               for(int slot = 0; slot < 5; ++slot) {
                  ItemStats slotItem = info.equipment.slots[slot];
                  // The same item, matched by price, is already worn, so nothing changes.
                  if (slotItem != null && item.price == slotItem.price) {
                     return;
                  }
               }

               for(int i = 0; i < this.slotTypes.length; ++i) {
                  if (item.type == this.slotTypes[i]) {
                     this.equippedIds[i] = item.price;
                  }
               }

               long[][] ids = info.equipItemIds;
               byte character = info.character;
               byte type = item.type;
               // Applies the saved worn itemId for this character and slot to SlotBank before
               // refreshEquipment runs.
               SlotBank.copySlot(character, type, ids[character][type]);
               info.refreshEquipment();
               // Fetched again after refreshEquipment, and null-checked.
               item = this.selectedItem();
               if (item != null) {
                  if (info.equipment.slots[item.type] == null) {
                     // An empty slot first gets an item object from SlotBank so that copyFrom has
                     // a target.
                     info.equipment.slots[item.type] = SlotBank.findSlot(item.category, item.type, item.itemId);
                  }

                  info.equipment.slots[item.type].copyFrom(item);
               }

               // Redraws the slot boxes and recomputes totals; this branch makes no NetworkClient
               // call.
               this.refreshSlots();
               this.updateStats();
            }
         }
      }
   }

   public final void showDescription() {
      GameCanvas.sendDialog(this.description);
   }

   public final void updateStats() {
      this.computeStats();
   }

   /**
    * Adds up flat and percent bonuses of the five worn items, plus the special item while the
    * character is VIP, then derives the five totals. Integer division truncates each percent
    * share.
    */
   public void computeStats() {
      UnitState info = TerrainMidlet.myInfo;
      long[] flatTotals = new long[5];
      long[] percentTotals = new long[5];
      ItemStats vipItem = null;
      int i;
      // The VIP item is the first item in items whose itemId equals UnitState.totalTime; it is
      // counted on top of the worn slots.
      if (TerrainMidlet.isVip[TerrainMidlet.myInfo.character]) {
         for(i = 0; i < this.items.size(); ++i) {
            ItemStats item = (ItemStats)this.items.elementAt(i);
            if (item.itemId == UnitState.totalTime) {
               vipItem = item;
               break;
            }
         }
      }

      for(i = 0; i < 5; ++i) {
         ItemStats slotItem = info.equipment.slots[i];
         if (slotItem != null) {
            for(int stat = 0; stat < 5; ++stat) {
               flatTotals[stat] += slotItem.flatStats[stat];
               percentTotals[stat] += slotItem.percentStats[stat];
            }
         }
      }

      if (vipItem != null) {
         for(i = 0; i < 5; ++i) {
            flatTotals[i] += vipItem.flatStats[i];
            percentTotals[i] += vipItem.percentStats[i];
         }
      }

      // Example: base 50, flat 20, percent 10 gives 500 + 1000 + 200 = 1700, plus (50 + 1000) * 10
      // / 100 = 105, so 1805.
      this.statValues[0] = info.baseStats[0] * 10L + 1000L + flatTotals[0] * 10L;
      long[] values = this.statValues;
      values[0] += (info.baseStats[0] + 1000L) * percentTotals[0] / 100L;
      long groupCount = SlotBank.findGroup(info.character).count;
      // Scales the character's group count. Example: count 100, flat plus base 30, percent 5 gives
      // 100 * (100 + 10 + 5) / 100 = 115.
      this.statValues[1] = groupCount * (100L + (flatTotals[1] + info.baseStats[1]) / 3L + percentTotals[1]) / 100L;
      // Stats 2 to 4 share one rule. Example: flat plus base 25 gives 250, and percent 20 adds 250
      // * 20 / 100 = 50, so 300.
      this.statValues[2] = (flatTotals[2] + info.baseStats[2]) * 10L;
      values = this.statValues;
      values[2] += percentTotals[2] * values[2] / 100L;
      this.statValues[3] = (flatTotals[3] + info.baseStats[3]) * 10L;
      values = this.statValues;
      values[3] += percentTotals[3] * values[3] / 100L;
      this.statValues[4] = (flatTotals[4] + info.baseStats[4]) * 10L;
      values = this.statValues;
      values[4] += percentTotals[4] * values[4] / 100L;
   }

   /**
    * Prepares a visit. totalTime is set first because the VIP checks compare against it, and the
    * worn slots are backed up before any change. Bonus stats are rebuilt from each worn item's
    * refreshed statValues, the grid is filtered to this character's regular items, and the totals
    * and diff preview are computed last.
    */
   public final void openMenu() {
      closing = false;
      this.selectedIndex = 0;
      UnitState info = TerrainMidlet.myInfo;
      UnitState.totalTime = info.specialItemIds[info.character][1];
      this.backupEquipped();
      this.updateSelectedInfo();
      info.resetBonusStats();

      for(int slot = 0; slot < 5; ++slot) {
         ItemStats slotItem = info.equipment.slots[slot];
         if (slotItem != null) {
            slotItem.refreshStats();
            ItemStats refreshed = info.equipment.slots[slot];

            for(int stat = 0; stat < 5; ++stat) {
               info.bonusStats[stat] += refreshed.statValues[stat];
            }
         }
      }

      int i;
      for(i = 0; i < 5; ++i) {
         this.equippedIds[i] = -1;
         this.slotItemIds[i] = -1;
      }

      // The grid holds only non-custom items whose category matches the current character.
      this.items.removeAllElements();

      for(i = 0; i < allItems.size(); ++i) {
         ItemStats item = (ItemStats)allItems.elementAt(i);
         if (!item.customIcon && item.category == TerrainMidlet.myInfo.character) {
            this.items.addElement(item);
         }
      }

      long lastId = -1L;

      for(i = 0; i < allItems.size(); ++i) {
         ItemStats item = (ItemStats)allItems.elementAt(i);
         // Custom-icon items with the same id as the one just handled are skipped; the others
         // without an icon take it from ImageRegistry when present and have it requested from
         // NetworkClient.
         if (item.customIcon && lastId != (byte)item.itemId) {
            if (item.icon == null) {
               if (ImageRegistry.contains(item.iconId)) {
                  item.icon = ImageRegistry.findImage(item.iconId);
               }

               NetworkClient.getInstance().requestItemIcon((byte)0, item.itemId, (byte)-1);
            }

            lastId = item.itemId;
         }
      }

      for(int index = 0; index < this.items.size(); ++index) {
         ItemStats item = (ItemStats)this.items.elementAt(index);
         ItemStats slotItem = info.equipment.slots[item.type];
         // A worn item matching a grid item by price gets its stats replaced with the grid item's
         // stats.
         if (slotItem != null && slotItem.price == item.price) {
            slotItem.clearStats();
            info.equipment.slots[item.type].copyStatsFrom(item);
         }
      }

      this.itemsBackup = this.items;
      this.refreshSlots();
      this.updateStats();
      this.recalcStats();
   }

   @Override
   public final void enter(BaseScreen2 previous) {
      // Clamps the selection into the list; an empty list leaves -1, and selectedItem then returns
      // null because it checks the size first.
      if (this.selectedIndex < 0) {
         this.selectedIndex = 0;
      }

      if (this.selectedIndex > this.items.size() - 1) {
         this.selectedIndex = this.items.size() - 1;
      }

      if (this.selectedItem() != null) {
         this.updateSelectedInfo();
      }

      super.enter(previous);
   }

   @Override
   public final void handleInput() {
      super.handleInput();
      if (this.items.size() != 0) {
         if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
               this.selectedIndex = this.itemCount - 1;
            }

            this.recalcStats();
         }

         if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            ++this.selectedIndex;
            if (this.selectedIndex > this.itemCount - 1) {
               this.selectedIndex = 0;
            }

            this.recalcStats();
         }

         if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            this.selectedIndex += this.columns;
            if (this.selectedIndex > this.itemCount - 1) {
               this.selectedIndex = this.itemCount - 1;
            }

            this.recalcStats();
         }

         if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            this.selectedIndex -= this.columns;
            if (this.selectedIndex < 0) {
               this.selectedIndex = 0;
            }

            this.recalcStats();
         }

         // While touching, the first frame records the scroll, and later frames set the target
         // from it plus the touch delta.
         if (GameCanvas.onTouch) {
            if (!this.dragging) {
               this.dragStart = scrollBase;
               this.dragging = true;
            }

            scrollPos = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
         }

         if (GameCanvas.onClick) {
            this.dragging = false;
            int clicked;
            // A release that moved less than 10 pixels counts as a tap; a longer one only ends the
            // drag.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
               if (GameCanvas.checkClick(this.screenWidth / 2 - 78, cellY + 102, 72, 67)) {
                  // Tap to item index: the row is (scrollBase + y - cellY - 105) / cellWidth2 and
                  // the column is (x - cellX - 6) / cellWidth2. With 20-pixel cells, 3 columns,
                  // scrollBase 0, a tap 45 px down and 25 px across gives row 2 and column 1, so
                  // index 2 * 3 + 1 = 7.
                  clicked = (scrollBase + GameCanvas.yTouch - cellY - 105) / this.cellWidth2 * this.columns + (GameCanvas.field_12 - cellX - 6) / this.cellWidth2;
                  // a second tap on the selected item runs its command
                  if (clicked == this.selectedIndex && rightSoftKey != null) {
                     // Runs the action of the current right soft key, which update resets to
                     // backCmd each frame.
                     rightSoftKey.action.execute();
                  }

                  this.selectedIndex = clicked;
                  if (this.selectedIndex < 0) {
                     this.selectedIndex = 0;
                  }

                  if (this.selectedIndex > this.items.size() - 1) {
                     this.selectedIndex = this.items.size() - 1;
                  }

                  this.updateSelectedInfo();
               }

               // Runs for every short tap, inside the grid or not.
               this.recalcStats();
            }

         }
      }
   }

   @Override
   public final void render(Graphics g) {
      // The selected slot gets three nested outlines, 17, 19 and 21 pixels wide, around its
      // centre.
      super.render(g);
      g.setColor(16767817);
      g.drawRect(this.slotX[this.selectedSlot] - 9, this.slotY[this.selectedSlot] - 9, 17, 17);
      g.drawRect(this.slotX[this.selectedSlot] - 10, this.slotY[this.selectedSlot] - 10, 19, 19);
      g.setColor(1521982);
      g.drawRect(this.slotX[this.selectedSlot] - 11, this.slotY[this.selectedSlot] - 11, 21, 21);

      for(int slot = 0; slot < 5; ++slot) {
         int y = this.slotY[slot];
         int x = this.slotX[slot];
         g.setColor(4156571);
         g.fillRoundRect(x - 10, y - 10, 20, 20, 4, 4);
         g.fillRect(x - 9, y - 9, 18, 18);
         ItemStats preview = this.slotPreview[slot];
         if (preview != null) {
            preview.paint(g, this.slotX[slot] - 8, this.slotY[slot] - 8, preview.slotIndex);
         } else {
            g.drawRegion(GameData.itemImage, 0, 0, 16, 16, 0, this.slotX[slot], this.slotY[slot], 3);
         }
      }

      UnitState info = TerrainMidlet.myInfo;
      byte character = info.character;
      if (TerrainMidlet.isVip[character]) {
         this.wearSet = info.vipEquipment;
      } else {
         this.wearSet = info.equipment;
      }

      // Alternates frames 4 and 5: frame 4 for three ticks out of five, frame 5 for two.
      int frame = GameCanvas.gameTick % 5 <= 2 ? 4 : 5;
      Unit.drawItem(g, character, frame, GameCanvas.wdith / 2 - 52, cellY + 71, 0, this.wearSet);
      int gridY = cellY + 102;
      int gridX = this.screenWidth / 2 - 78;
      g.setColor(4156571);
      g.fillRoundRect(this.screenWidth / 2 - 86, cellY + 96, 72, 67, 6, 6);
      g.setColor(4156571);
      g.drawRoundRect(this.screenWidth / 2 - 86, cellY + 96, 72, 67, 6, 6);
      // Clips to the 62 by 60 grid window and shifts up by scrollBase, so rows above the offset
      // fall outside.
      g.setClip(gridX - 1, gridY - 1, 62, 60);
      g.translate(0, -scrollBase);
      boolean hasSelection = false;
      int column = 0;
      int row = 0;
      int selectionX = 0;
      int selectionY = 0;

      for(int index = 0; index < this.items.size(); ++index) {
         ItemStats item = (ItemStats)this.items.elementAt(index);
         int cellLeft = gridX + column * this.cellWidth2 + this.cellOffset;
         int cellTop = gridY + row * this.cellWidth2 + this.cellOffset;
         if (item != null) {
            ItemStats slotItem = info.equipment.slots[item.type];
            // Each background below fills the whole 16 by 16 cell, so when several apply the later
            // one shows: worn, special, VIP special, expired, stacked.
            if (slotItem != null && item.price == slotItem.price) {
               g.setColor(4819660);
               g.fillRect(cellLeft, cellTop, 16, 16);
            }

            if (item.percentMode == 1) {
               g.setColor(5361158);
               g.fillRect(cellLeft, cellTop, 16, 16);
               if (TerrainMidlet.isVip[info.character] && item.itemId == UnitState.totalTime) {
                  g.setColor(5963263);
                  g.fillRect(cellLeft, cellTop, 16, 16);
               }
            }

            if (item.expireDays == 0) {
               g.setColor(9014930);
               g.fillRect(cellLeft, cellTop, 16, 16);
            }

            if (this.selectedIndex == index) {
               selectionX = cellLeft - 1;
               selectionY = cellTop - 1;
               hasSelection = true;
            }

            if (item.stacked) {
               g.setColor(16777215);
               g.fillRect(cellLeft, cellTop, 16, 16);
            }

            item.paint(g, cellLeft, cellTop, item.slotIndex);
            if (!item.customIcon) {
               // Draws 3 - requiredLevel dots 4 pixels apart, black on the selected cell;
               // requiredLevel 1 gives dots at x + 0 and x + 4, and 3 or more gives none.
               for(int dot = 0; dot < 3 - item.requiredLevel; ++dot) {
                  if (index != this.selectedIndex) {
                     g.setColor(16377901);
                     g.fillRect(cellLeft + (dot << 2), cellTop, 2, 2);
                  } else {
                     g.setColor(0);
                     g.fillRect(cellLeft + (dot << 2), cellTop, 2, 2);
                  }
               }
            }
         }

         ++column;
         if (column == this.columns) {
            ++row;
            column = 0;
         }
      }

      // Drawn after the loop so it sits on top of every cell.
      if (hasSelection) {
         g.setColor(16767817);
         g.drawRect(selectionX, selectionY, 18, 18);
      }

      g.setClip(0, 0, 1000, 1000);
      // Translating by minus the current offset returns the origin to 0, undoing the scroll shift.
      g.translate(0, -g.getTranslateY());
      g.setColor(1521982);
      g.setClip(this.screenWidth / 2 - 9, cellY + 130, 95, 60);
      g.fillRoundRect(this.screenWidth / 2 - 9, cellY + 130, 95, 16, 6, 6);
      g.fillRoundRect(this.screenWidth / 2 - 9, cellY + 148, 95, 16, 6, 6);
      info = TerrainMidlet.myInfo;
      String status = GameUtil.formatSeconds(info.playSeconds) + Strings.timeSuffix() + "-" + info.playCount + Strings.countSuffix();
      int statusWidth = Fonts.SmallFont.getWidth(status);
      // Text wider than 85 pixels scrolls; a 120-pixel string gets limit 40, so its offset swings
      // between -41 and 6.
      if (statusWidth > 85) {
         this.statusMarquee = stepMarquee(this.statusMarquee, statusWidth - 80);
      }

      Fonts.MediumFont.drawString(g, status, this.nameX + this.statusMarquee.posX, cellY + 131, 0);
      int nameLeft = this.screenWidth / 2 - 4;
      int nameTop = cellY + 149;
      int nameWidth = Fonts.SmallFont.getWidth(this.itemName);
      if (nameWidth > 85) {
         this.nameMarquee = stepMarquee(this.nameMarquee, nameWidth - 80);
      }

      // nameShift is -1 after updateSelectedInfo, shifting the name one pixel left.
      Fonts.LargeFont.drawString(g, this.itemName, nameLeft + this.nameShift + this.nameMarquee.posX, nameTop, 0);
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      this.drawStats(g);
      this.renderBase(g);
   }

   @Override
   public final void update() {
      super.update();
      this.itemCount = this.items.size();
      // ease the displayed scroll towards the target in 1/16 steps
      if (scrollBase != scrollPos) {
         // Each frame covers about a quarter of the remaining distance. Example: distance 40 gives
         // speed 160, so 160 >> 4 = 10 pixels and remainder 0; distance 30 then gives 120, so 7
         // pixels with 8 carried.
         scrollSpeed = scrollPos - scrollBase << 2;
         scrollRemainder += scrollSpeed;
         scrollBase += scrollRemainder >> 4;
         scrollRemainder &= 15;
      }

      this.pageCount = this.itemCount / this.columns;
      if (this.itemCount % this.columns != 0) {
         ++this.pageCount;
      }

      // The window is 60 pixels tall. Example: 10 items in 3 columns make 4 rows of 20, so the
      // maximum is 20. With fewer rows the maximum is negative and the floor check that follows
      // brings it back to 0.
      int maxScroll = this.pageCount * this.cellWidth2 - 60;
      if (scrollBase > maxScroll) {
         scrollBase = maxScroll;
      }

      if (scrollBase < 0) {
         scrollBase = 0;
      }

      // Soft keys are set again every frame, so the ones set in the constructor or by other
      // screens don't stay.
      centerSoftKey = this.menuCmd;
      rightSoftKey = this.backCmd;
      UnitState info = TerrainMidlet.myInfo;
      UnitState.totalTime = info.specialItemIds[info.character][1];
   }

   /**
    * Regular items are matched by price and custom-icon items by itemId; only the first match is
    * reduced. A stack at or below zero is set to 0 and removed from items only.
    */
   public final void reduceItemValue(int id, long amount) {
      for(int i = 0; i < this.items.size(); ++i) {
         ItemStats item = (ItemStats)this.items.elementAt(i);
         if (!item.customIcon) {
            if (item.price == id) {
               item.stackCount -= amount;
               if (item.stackCount <= 0L) {
                  item.stackCount = 0L;
                  this.items.removeElement(item);
               }

               return;
            }
         } else if (item.itemId == id) {
            item.stackCount -= amount;
            if (item.stackCount <= 0L) {
               item.stackCount = 0L;
               this.items.removeElement(item);
            }

            return;
         }
      }

   }

   /**
    * Both lists are searched, because items holds only part of allItems and either may hold the
    * custom-icon entry.
    */
   public final void setItemImage(long itemId, Image icon) {
      int i;
      ItemStats item;
      for(i = 0; i < allItems.size(); ++i) {
         item = (ItemStats)allItems.elementAt(i);
         if (item.customIcon && item.itemId == itemId) {
            item.icon = icon;
         }
      }

      for(i = 0; i < this.items.size(); ++i) {
         item = (ItemStats)this.items.elementAt(i);
         if (item.customIcon && item.itemId == itemId) {
            item.icon = icon;
         }
      }

   }

   /**
    * Returns null for an empty list; a selectedIndex outside the list makes elementAt throw.
    */
   public final ItemStats selectedItem() {
      return this.items.size() != 0 ? (ItemStats)this.items.elementAt(this.selectedIndex) : null;
   }

   /**
    * Copies each saved item back into the object already in its slot, skipping slots empty at
    * backup, then assigns itemsBackup back to items.
    */
   public final void restoreEquipped() {
      try {
         UnitState info = TerrainMidlet.myInfo;

         for(int slot = 0; slot < this.savedSlots.length; ++slot) {
            ItemStats saved = this.savedSlots[slot];
            if (saved != null) {
               info.equipment.slots[slot].copyFrom(saved);
            }
         }

         this.items = this.itemsBackup;
      } catch (Exception e) {
      }

   }

   /**
    * For each slot, records the worn price and itemId and keeps a separate copy of the item for
    * restoreEquipped; empty slots record -1 and null.
    */
   public final void backupEquipped() {
      UnitState info = TerrainMidlet.myInfo;

      for(int slot = 0; slot < 5; ++slot) {
         ItemStats slotItem = info.equipment.slots[slot];
         if (slotItem != null) {
            this.slotItemIds[slot] = (short)slotItem.price;
            info.equipItemIds[info.character][slot] = slotItem.itemId;
            this.savedSlots[slot] = new ItemStats();
            this.savedSlots[slot].copyFrom(info.equipment.slots[slot]);
         } else {
            this.slotItemIds[slot] = -1;
            this.savedSlots[slot] = null;
         }

         this.equippedIds[slot] = this.slotItemIds[slot];
      }

   }

   /**
    * Loads the selected item's name and description; custom-icon items use their stored text,
    * others the text from describeStats.
    */
   public final void updateSelectedInfo() {
      this.nameShift = -1;
      this.description = "";
      ItemStats item = this.selectedItem();
      if (item != null) {
         this.nameX = this.screenWidth / 2 - 4;
         this.itemName = item.name;
         if (item.customIcon) {
            this.description = item.description;
         } else {
            this.description = item.describeStats();
         }

         Fonts.SmallFont.getWidth(this.itemName);
      }
   }
}
