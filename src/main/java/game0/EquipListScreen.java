/*
 * Grid screen over the shared EquipScreen.pool items, driven by keys or touch, with a detail line
 * for the selected item and a quantity-picking mode (inConfirm). initScreen runs both on show and
 * when a parent is set: it rebinds items, computes pageCount as the number of grid rows and builds
 * the softkeys. tick rebinds the pool every frame and eases the static scrollPos toward
 * scrollTarget, which refreshDetails and paint set. handleInput changes selectedIndex and calls
 * refreshDetails, which indexes items, so the index must stay inside the pool.
 */
package game0;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EquipListScreen extends SlideInScreen {

   public static EquipListScreen instance;
   private MenuItem menuButton;
   MenuItem cancelButton;
   /**
    * Pool size, set only in tick; the keyboard wrap limits in handleInput read it.
    */
   private int itemCount = 0;
   /**
    * Cells per grid row: the constructor sets 4 on touch devices and 6 otherwise, so the initial 8
    * is replaced.
    */
   private int perRow = 8;
   public int selectedIndex;
   Vector items = new Vector();
   boolean busy;
   private Bounds scroller;
   /**
    * Scroll state is static, so every instance shares it. tick moves scrollPos toward
    * scrollTarget, and scrollFrac carries the leftover sixteenths between ticks.
    */
   private static int scrollTarget;
   private static int scrollPos;
   private static int scrollFrac;
   private static int scrollVel;
   private static int maxScroll;
   /**
    * Number of grid rows (items divided by perRow, rounded up), not a count of screens.
    */
   private int pageCount;
   /**
    * Pixel size of one cell, used as both row height and column width: 40 on touch, 28 otherwise.
    */
   private int rowHeight;
   private Equipment2 selectedItem;
   private String detailText;
   private String equipText;
   
   /**
    * Quantity chosen in confirm mode. It starts at 1 and is copied into the selected item's stack
    * after each change.
    */
   long amount;
   /**
    * When true, the left and right inputs change amount instead of the selection, and tick hides
    * the menu softkey.
    */
   boolean inConfirm;
   private MenuItem backButton;
   int reserved;
   private int touchStartScroll; //vi tri bẹt dau
   /**
    * Set on the first touch frame and cleared by a click inside the panel, so the drag base is
    * taken once per drag.
    */
   private boolean touchDragging;

   public EquipListScreen() {
      new Vector();
      this.busy = false;
      this.scroller = new Bounds(0, 1);
      this.amount = 1L;
      this.touchStartScroll = 0;
      this.touchDragging = false;
      // Centers a 170-pixel panel, 85 pixels either side of the screen middle, vertically above
      // the bottom bar.
      this.posX = GameCanvas.wdith / 2 - 85;
      this.posY = (GameCanvas.hieght - BaseScreen.bottomBarHeight) / 2 - 85;
      this.panelHeight = 180;
      this.updateCursorY();
      this.description = Strings.equipListTitle();
      if(GameCanvas.isTouch) {
         this.perRow = 4;
         this.rowHeight = 40;
      } else {
         this.perRow = 6;
         this.rowHeight = 28;
      }

      // Becomes leftMenu in initScreen, so a tap on the selected cell runs its action.
      this.backButton = new MenuItem(Strings.selectLabel(), new ToggleReadyAction(this));
   }

   /**
    * Needs items and perRow to be set; refreshDetails is called only for a non-empty pool because
    * it reads the element at selectedIndex.
    */
   private void initScreen() {
      this.selectedIndex = 0;
      this.visible = false;
      if(this.items.size() == 0) {
         // Only when the previous list was empty is the filter screen's static scroll reset.
         ItemFilterScreen.scrollPos = 0;
      }

      this.items = EquipScreen.pool;
      // Rounds up, e.g. 13 items at 4 per row give 3 full rows plus a partial one, so 4.
      this.pageCount = this.items.size() / this.perRow;
      if(this.items.size() % this.perRow != 0) {
         ++this.pageCount;
      }

      this.leftMenu = this.backButton;
      this.menuButton = new MenuItem("Menu", new EquipMenuAction(this));
      this.cancelButton = new MenuItem(Strings.cancelLabel(), new FlushPendingTask(this));
      this.rightMenu = new MenuItem(Strings.closeLabel(), new CloseEquipListAction(this));
      if(this.items.size() != 0) {
         this.refreshDetails();
      }

   }

   @Override
   public final void onShow() {
      super.onShow();
      this.initScreen();
   }

   @Override
   public final void setParentScreen(BaseScreen parent) {
      super.setParentScreen(parent);
      this.initScreen();
   }

   /**
    * Does nothing on an empty pool. Outside confirm mode, keys 4 and 6 step back and forward with
    * wrap-around, keys 8 and 2 move a row with clamping, and touch drags or taps the grid. In
    * confirm mode the same inputs change amount.
    */
   @Override
   public final void handleInput() {
      super.handleInput();
      if(this.items.size() != 0) {
         int mouseScroll;
         if(!this.inConfirm) {
            if(GameCanvas.inputKey[4]) {
               GameCanvas.inputKey[4] = false;
               // Wraps around, so stepping back from index 0 lands on the last item, itemCount -
               // 1.
               mouseScroll = --this.selectedIndex;
               if(mouseScroll < 0) {
                  this.selectedIndex = this.itemCount - 1;
               }

               this.refreshDetails();
            }

            if(GameCanvas.inputKey[6]) {
               GameCanvas.inputKey[6] = false;
               mouseScroll = ++this.selectedIndex;
               if(mouseScroll > this.itemCount - 1) {
                  this.selectedIndex = 0;
               }

               this.refreshDetails();
            }

            if(GameCanvas.inputKey[8]) {
               GameCanvas.inputKey[8] = false;
               // Clamps rather than wraps, e.g. with 6 per row and 10 items, moving down from 7
               // gives 13, which becomes 9.
               mouseScroll = this.selectedIndex += this.perRow;
               if(mouseScroll > this.itemCount - 1) {
                  this.selectedIndex = this.itemCount - 1;
               }

               this.refreshDetails();
            }

            if(GameCanvas.inputKey[2]) {
               GameCanvas.inputKey[2] = false;
               mouseScroll = this.selectedIndex -= this.perRow;
               if(mouseScroll < 0) {
                  this.selectedIndex = 0;
               }

               this.refreshDetails();
            }

            // dragging scrolls the grid from where the drag started
            if(GameCanvas.onTouch){
                // The scroll at drag start is captured once, so the touch offset is applied from a
                // fixed base and does not build up each frame.
                if(!touchDragging){
                    touchStartScroll = scrollPos;
                    touchDragging = true;
                }
                int dragThreshold = GameCanvas.xTouch - GameCanvas.yTouch;
                scrollTarget = touchStartScroll+dragThreshold;
                // Clamped to 0 through (pageCount - 1) * rowHeight, e.g. 5 rows of 40 allow at
                // most 160; tick then also clamps scrollPos to maxScroll.
                if(scrollTarget<0)scrollTarget = 0;
                int maxScroll= Math.max(0, (pageCount - 1) * rowHeight);
                if(scrollTarget>maxScroll)
                    scrollTarget = maxScroll;
            }

            if(GameCanvas.onClick) {
                // Only clicks inside the panel are handled, and any such click ends the drag.
                if(GameCanvas.checkClick(posX, posY, cursorY, panelHeight)){
                    int disX_Y = GameCanvas.xTouch - GameCanvas.yTouch;

                    touchDragging = false;
                    // An offset below 10 in magnitude is treated as a tap on a cell.
                    if(Math.abs(disX_Y)<10) {
                        int XList = -1;
                        // grid cell under the touch point
                        if (GameCanvas.checkClick(posX, posY + 20, 160, 80)) {
                            // scrollPos is added so the row index counts from the top of the
                            // whole grid, not the visible part.
                            int row = (scrollPos + GameCanvas.yTouch - posY - 20) / rowHeight;
                            // The column uses rowHeight as the cell width with an 8-pixel inset,
                            // e.g. field_12 - posX = 88 with 40-pixel cells gives (88 - 8) / 40 =
                            // 2.
                            int col = (GameCanvas.field_12 - posX - 8) / rowHeight;
                            // Row-major index, e.g. row 1, column 2 with 4 per row gives 6.
                            XList = row * perRow + col;
                        }
                        // A tap outside the 160 by 80 grid area leaves the selection unchanged.
                        if (XList == -1) {
                            return;
                        }
                        // Tapping the cell that is already selected runs the left softkey's action
                        // before the selection is set again.
                        if (XList == this.selectedIndex) {
                            MenuItem otherMenu = this.leftMenu;
                            if (otherMenu != null) {
                                otherMenu.action.perform();
                            }
                        }

                        this.selectedIndex = XList;
                        // Clamped into 0 through size - 1, so a tap on an empty cell after the
                        // last item selects the last item.
                        if(XList<0) this.selectedIndex = 0;
                        if(this.selectedIndex>this.items.size()-1) this.selectedIndex = this.items.size()-1;
                        this.refreshDetails();
                    }
                }
            }
         } else {
            // Confirm mode: the left half of the centre area, or key 4, lowers amount, and the
            // right half, or key 6, raises it. The step is 5 when the item's count is above 5,
            // otherwise 1.
            Equipment2 item = this.getSelectedItem();
            if(GameCanvas.inputKey[4] || GameCanvas.onClick
                  && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200)) {
               GameCanvas.inputKey[4] = false;
               if(item.count > 5L) {
                  this.amount -= 5L;
               } else {
                  --this.amount;
               }

               // Reaching 0 clears the item's selected flag, and amount is held at 0, never below.
               if(this.amount <= 0L) {
                  item.selected = false;
                  this.amount = 0L;
               }

               item.stack = this.amount;
            }

            if(GameCanvas.inputKey[6] || GameCanvas.onClick
                  && GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200)) {
               GameCanvas.inputKey[6] = false;
               long count = item.count;
               if(count > 5L) {
                  // From 1 the first step adds 4 so that later values fall on multiples of 5 (1,
                  // 5, 10). A step past count is undone, e.g. with count 12, amount 10 goes to 15
                  // and back to 10.
                  long amount1 = this.amount + (this.amount != 1L ? 5L : 4L);
                  this.amount = amount1;
                  if(amount1 > count) {
                     this.amount = amount1 - 5L;
                  }
               } else if(this.amount >= count) {
                  this.amount = count;
               } else {
                  ++this.amount;
               }

               item.stack = this.amount;
               item.selected = true;
            }
         }
      }
   }

   /**
    * Draws the panel, then the grid clipped to its area and shifted up by scrollPos, then the item
    * and balance lines, and in confirm mode the quantity box with two arrows.
    */
   @Override
   public final void paint(Graphics g) {
      super.paint(g);
      g.setColor(3832504);
      int mouseX = GameCanvas.wdith / 2 - 85;
      int mouseY = 23;
      int mouseWidth = 170;
      int mouseHeight = 115;
      byte horizontalSilceSize = 6;
      byte verticalSilceSize = 6;
      g.m(mouseX, this.posY + mouseY, mouseWidth, mouseHeight, horizontalSilceSize, verticalSilceSize);
      int _selectedIndex = this.posY;
      mouseY = _selectedIndex + 29;
      mouseX = GameCanvas.wdith / 2 - 78;
      g.setClip(GameCanvas.wdith / 2 - 80, _selectedIndex + 27, 170, 105);
      // Translating by -scrollPos scrolls every cell drawn below without changing its computed y.
      g.translate(0, -scrollPos);
      g.setColor(16767817);
      byte nIndex = 0;
      int row = 0;

      for(int i = 0; i < this.items.size(); ++i) {
         Equipment2 item = (Equipment2)this.items.elementAt(i);
         // Cell position is column and row times rowHeight from the grid origin, plus the filter
         // screen's device offsets.
         int x = nIndex * this.rowHeight + mouseX + ItemFilterScreen.offsetX;
         int y = row * this.rowHeight + mouseY + ItemFilterScreen.offsetY;
         if(i == this.selectedIndex) {
            boolean touch = GameCanvas.isTouch;
            g.l(x - (touch?12:2), y - (touch?12:2), touch?40:20, touch?40:20);
            if(!GameCanvas.isTouch) {
               // Without touch, the selection drives scrolling: scrollTarget is set so the
               // selected cell would sit at posY + 84. This runs every frame and replaces the
               // target chosen by refreshDetails.
               scrollTarget = y - (_selectedIndex + 84);
            }
         }

         if(item.selected) {
            g.setColor(5612786);
            g.l(x, y, 16, 16);
         }

         item.render(g, x, y, item.level);
         if(!item.showCount) {
            // Draws 3 - rarity small marks on items without showCount, dark on the selected cell;
            // a rarity of 3 or more draws none.
            for(int my_j = 0; my_j < 3 - item.rarity; ++my_j) {
               if(i != this.selectedIndex) {
                  g.setColor(16377901);
                  g.l((my_j << 2) + x, y, 2, 2);
               } else {
                  g.setColor(0);
                  g.l((my_j << 2) + x, y, 2, 2);
               }
            }
         }

         ++nIndex;
         if(nIndex == this.perRow) {
            ++row;
            nIndex = 0;
         }
      }

      renderBase(g);
      // Undoes the grid translation so the text below uses screen coordinates.
      g.translate(0, -g.getTranslateY());
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      PlayerData2 info = TerrainMidlet.myInfo;
      String moneyText = Strings.balanceLabel() + ": " + info.damage + Strings.firstCurrencyUnit() + "-" + info.cooldown + Strings.secondCurrencyUnit();
      Fonts.SmallFont.drawString(g, this.equipText, GameCanvas.wdith / 2, this.posY + 148, 3);
      Fonts.SmallFont.drawString(g, moneyText, GameCanvas.wdith / 2, this.posY + 166, 3);
      if(this.inConfirm) {
         int centerY = GameCanvas.hieght / 2;
         int centerX = GameCanvas.wdith / 2;
         BaseScreen.drawFrame(centerX - 75, centerY - 30, 150, 60, g);
         Fonts.SmallFont.drawString(g, Strings.quantityPrompt(), GameCanvas.hw, centerY - 15, 2);
         Fonts.SmallFont.drawString(g, this.amount + " " + Strings.countUnit(), centerX, centerY + 3, 2);
         Image arrowImage = MapScreen.tabIcons[3];
         // Each arrow shifts by gameTick % 3 (0 to 2 pixels) toward the other, which animates
         // them.
         int arrowX = centerX - 40 + GameCanvas.gameTick % 3;
         int arrowY = centerY + 5;
         g.drawRegion(arrowImage, 0, 0, 13, 11, 4, arrowX, arrowY, 0);
         g.drawRegion(MapScreen.tabIcons[3], 0, 0, 13, 11, 7, centerX + 30 - GameCanvas.gameTick % 3, arrowY, 0);
      }

   }

   @Override
   public final void tick() {
      super.tick();
      this.items = EquipScreen.pool;
      this.itemCount = this.items.size();
      if(this.itemCount != 0) {
         // Leaves 110 pixels of visible grid, e.g. 4 rows of 40 give a maxScroll of 50.
         maxScroll = this.pageCount * this.rowHeight - 110;
         if(scrollPos != scrollTarget) {
            // Velocity is four times the gap, and scrollPos moves by a sixteenth of velocity plus
            // carry, about a quarter of the gap per tick. E.g. a gap of 40 with carry 0 gives 160
            // >> 4 = 10 with carry 0.
            scrollVel = scrollTarget - scrollPos << 2;
            scrollPos += scrollVel + scrollFrac >> 4;
            scrollFrac = scrollVel + scrollFrac & 15;
         }

         // When maxScroll is negative (few rows), this sets a negative value that the next check
         // raises to 0.
         if(scrollPos > maxScroll) {
            scrollPos = maxScroll;
         }

         if(scrollPos < 0) {
            scrollPos = 0;
         }

         if(this.inConfirm) {
            this.menu = null;
         } else {
            this.menu = this.menuButton;
         }
      }

   }

   /**
    * Subtracts count from the first matching item, matching by slotIndex for items without
    * showCount and by id otherwise; an item that reaches zero is removed from the shared pool.
    */
   public final void reduceItemTime(int byMapId, long count) {
      for(int my_i = 0; my_i < this.items.size(); ++my_i) {
         Equipment2 i = (Equipment2)this.items.elementAt(my_i);
         if(!i.showCount) {
            if(i.slotIndex == byMapId) {
               i.count -= count;
               if(i.count <= 0L) {
                  i.count = 0L;
                  this.items.removeElement(i);
               }
               // The loop stops at the first match, so the removal above never shifts an element
               // the loop would still visit.
               break;
            }
         } else if(i.id == byMapId) {
            i.count -= count;
            if(i.count <= 0L) {
               i.count = 0L;
               this.items.removeElement(i);
            }
            break;
         }
      }

   }

   public final void showConfirm(String message) {
      GameCanvas.field_1(message, new LogoutTask(this), new ResetScreenAction(this));
   }

   /**
    * Linear search by slotIndex that returns the first match, or null when none matches.
    */
   public final Equipment2 findItemByKey(int key) {
      for(int i = 0; i < this.items.size(); ++i) {
         Equipment2 item = (Equipment2)this.items.elementAt(i);
         (new StringBuffer("[fe] DB KEY E= ")).append(item.slotIndex);
         if(item.slotIndex == key) {
            return item;
         }
      }

      return null;
   }

   public final void showPrompt(String message) {
      GameCanvas.field_1(message, new ClearSelectionAction(this), new ResetUnitAction(this));
   }

   /**
    * Returns null on an empty list; otherwise selectedIndex must be within range.
    */
   public final Equipment2 getSelectedItem() {
      return this.items.size() != 0?(Equipment2)this.items.elementAt(this.selectedIndex):null;
   }

   /**
    * Clears selected and stack on every item and resets reserved, undoing all quantity picks.
    */
   public final void resetSelection() {
      for(int i = 0; i < this.items.size(); ++i) {
         ((Equipment2)this.items.elementAt(i)).selected = false;
         ((Equipment2)this.items.elementAt(i)).stack = 0L;
      }

      this.reserved = 0;
   }

   /**
    * Caches the selected item's texts and picks a scroll target that keeps its row in view. It
    * needs a non-empty list and an in-range selectedIndex.
    */
   public final void refreshDetails() {
      this.selectedItem = (Equipment2)this.items.elementAt(this.selectedIndex);
      this.detailText = this.selectedItem.bonusText();
      (new StringBuffer("[fe] equip Detail= ")).append(this.detailText);
      if(this.selectedItem.level > 0) {
         // E.g. level 3 puts "(+3) " before the description.
         this.equipText = "(+" + this.selectedItem.level + ") " + this.selectedItem.description;
      } else {
         this.equipText = this.selectedItem.description;
      }

      (new StringBuffer("[fe] ")).append(Strings.expireLabel()).append(": ").append(this.selectedItem.expireDays);
      this.scroller.x = 0;
      int row = this.selectedIndex / this.perRow;
      int pageCount2 = (this.items.size() + this.perRow - 1) / this.perRow;
      int maxTarget = Math.max(0, pageCount2 * this.rowHeight - 105);
      // Rows in the last two snap to the bottom, e.g. 20 items at 4 per row give 5 rows of 40:
      // rows 3 and 4 target 200 - 105 = 95, while row 1 targets 40.
      if(row >= pageCount2 - 2) {
         scrollTarget = maxTarget;
      } else {
         scrollTarget = row * this.rowHeight;
      }

      if(scrollTarget < 0) {
         scrollTarget = 0;
      }

      if(scrollTarget > maxTarget) {
         scrollTarget = maxTarget;
      }

   }
}
