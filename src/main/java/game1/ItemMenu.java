/*
 * Shows a scrollable grid of shop items with a detail panel for the selected one, and lets the
 * player pick a quantity. setItems loads the list and works out the row count and scroll limit.
 * refreshSelection then fills the name, price and description texts, and rebuildCommands picks the
 * soft keys for that item. handleInput moves the selection by keys or taps and, in quantity mode,
 * edits the selected item's count; render draws the grid shifted by scrollPosition, and update
 * eases scrollPosition toward scrollTarget. The layout and scroll fields are static, so every
 * instance shares them.
 */
package game1;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemMenu extends TransitionScreen {

   /**
    * items is the list the grid draws and selects from; allItems keeps the vector last passed to
    * setItems and bounds tap selection.
    */
   private Vector items = new Vector();
   /**
    * Upper bound for key navigation: it starts as the item image height divided by 16 and becomes
    * the list size after setItems.
    */
   private int itemCount;
   /**
    * Only posX is read: it is the horizontal offset of the scrolling description text.
    */
   private Bounds scrollBar;
   private String descText;
   private String nameText;
   private String statText;
   private String bonusText;
   ItemStats selectedItem;
   /**
    * Count being chosen in quantity mode; every selection change resets it to 1.
    */
   int quantity;
   private int selectedIndex;
   private int screenWidth;
   boolean quantityMode;
   MenuItem useCommand;
   private static int pageCount;
   public static ItemMenu instance;
   private static int itemSize;
   private static int iconOffsetX;
   private static int iconOffsetY;
   /**
    * scrollTarget is where the grid should scroll to, scrollPosition is where it is drawn, and
    * scrollRemainder carries the sixteenths left over by update's easing.
    */
   private static int scrollTarget;
   private static int scrollPosition;
   private static int scrollRemainder;
   private static int scrollVelocity;
   /**
    * Largest scrollPosition allowed, set by setItems from the row count.
    */
   private static int maxScroll;
   private static Vector allItems;
   private static int columns;
   /**
    * Scroll position when the current drag began; dragActive stays set until the next click.
    */
   private static int dragStartScroll;
   private static boolean dragActive;

   /**
    * Centres the panel horizontally and above the bottom bar. Touch screens get 4 columns of
    * 40-pixel cells with icons inset by 9 and 5, and other screens get 8 columns of 20-pixel
    * cells.
    */
   public ItemMenu() {
      this.screenWidth = GameCanvas.wdith;
      this.itemCount = ImageBank.itemImage.getHeight() / 16;
      this.scrollBar = new Bounds(0, 1);
      this.descText = "";
      this.nameText = "";
      this.statText = "";
      this.quantity = 1;
      this.cellX = GameCanvas.wdith / 2 - 85;
      this.cellY = (GameCanvas.hieght - Screen.bottomBarHeight) / 2 - 85;
      this.cellWidth = 180;
      this.slotCount = 4;
      this.label = Strings.itemMenuTitle();
      this.initLayout();
      if (GameCanvas.isTouch) {
         columns = 4;
         iconOffsetX = 9;
         iconOffsetY = 5;
         itemSize = 40;
      } else {
         columns = 8;
         iconOffsetX = 0;
         iconOffsetY = 0;
         itemSize = 20;
      }

   }

   /**
    * The centre key is an option menu offering both purchase actions when quantity and maxMp are
    * both not -1, buyMultiple when only maxMp is set, and buyBulk otherwise, including when
    * nothing is selected; with no selection the left and right keys are left as they were.
    */
   private void rebuildCommands() {
      MenuItem buyBulk = new MenuItem(Strings.buyBulkLabel(), new BuyBulkHandler(this));
      MenuItem buyMultiple = new MenuItem(Strings.buyMultipleLabel(), new BuyMultipleHandler(this));
      MenuItem optionMenu = new MenuItem("Menu", new OptionMenuAction(this, buyBulk, buyMultiple));
      if (this.selectedItem == null) {
         this.centerSoftKey = buyBulk;
      } else {
         if (this.selectedItem.maxMp != -1 && this.selectedItem.quantity != -1) {
            this.centerSoftKey = optionMenu;
         } else if (this.selectedItem.quantity == -1 && this.selectedItem.maxMp != -1) {
            this.centerSoftKey = buyMultiple;
         } else {
            this.centerSoftKey = buyBulk;
         }

         this.leftSoftKey = new MenuItem(Strings.flagToggleLabel(), new FlagToggleAction(this));
         this.useCommand = new MenuItem(Strings.useLabel(), new SlotChoiceAction(this, optionMenu, buyMultiple, buyBulk));
         // The use command goes on the right key only for locked items, though useCommand is
         // rebuilt either way.
         if (this.getSelectedItem().locked) {
            this.rightSoftKey = this.useCommand;
         } else {
            this.rightSoftKey = null;
         }

      }
   }

   /**
    * Needs a non-empty items list and an in-range selectedIndex, because elementAt throws
    * otherwise.
    */
   private void refreshSelection() {
      this.quantity = 1;

      // Changing the selection discards every quantity choice: all items lose their maxStack and
      // their stacked mark.
      for(int i = 0; i < this.items.size(); ++i) {
         ItemStats item = (ItemStats)this.items.elementAt(i);
         item.maxStack = 0L;
         item.stacked = false;
      }

      ItemStats current = (ItemStats)this.items.elementAt(this.selectedIndex);
      this.selectedItem = current;
      this.descText = current.description;
      if (current.slotIndex > 0) {
         this.nameText = "(+" + this.selectedItem.slotIndex + ") " + this.selectedItem.name;
      } else {
         this.nameText = current.name;
      }

      // The money part appears unless quantity is -1, the premium part unless maxMp is -1, and the
      // dash only when both appear; for example quantity 100 and maxMp 5 give 100 money, a dash,
      // then 5 premium, while quantity -1 and maxMp 5 give just 5 premium.
      String text = this.selectedItem.quantity == -1 ? "" : "-";
      text = text + this.selectedItem.maxMp + Strings.premiumUnit();
      String premiumPart = this.selectedItem.maxMp == -1 ? "" : text;
      text = this.selectedItem.quantity + Strings.moneyUnit();
      text = this.selectedItem.quantity == -1 ? "" : text;
      // The expiry suffix shows whole days in parentheses only when expireDays is positive.
      this.bonusText = this.selectedItem.expireDays > 0 ? "(" + (int)this.selectedItem.expireDays + Strings.dayUnit() + ")" : "";
      this.statText = Strings.priceLabel() + ": " + text + premiumPart + this.bonusText;
      this.rebuildCommands();
      this.scrollBar.posX = 0;
      // The target is the selected row times 40, e.g. index 9 in rows of 4 is row 2, which gives
      // 80.
      scrollTarget = this.selectedIndex / 4 * 40;
      if (scrollTarget < 0) {
         scrollTarget = 0;
      }

      if (scrollTarget > this.selectedIndex * 40 - 40) {
         scrollTarget = this.selectedIndex * 40 - 40;
      }

   }

   @Override
   public void enter(Screen previous) {
      super.enter(previous);
      scrollTarget = 0;
      this.rebuildCommands();
      this.refreshSelection();
   }

   @Override
   public void handleInput() {
      super.handleInput();
      // In quantity mode, key 4 or a tap in the 100 by 200 box left of centre lowers the count,
      // and key 6 or a tap in the box right of centre raises it; each change is written to the
      // selected item's maxStack.
      if (this.quantityMode) {
         ItemStats item = this.getSelectedItem();
         if (GameCanvas.inputKey[4] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200)) {
            // Clearing the key flag keeps the same press from being handled again.
            GameCanvas.inputKey[4] = false;
            --this.quantity;
            // The count never drops below 0, and reaching 0 clears the item's stacked mark.
            if (this.quantity <= 0) {
               item.stacked = false;
               this.quantity = 0;
            }

            item.maxStack = (long)this.quantity;
         }

         if (GameCanvas.inputKey[6] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200)) {
            GameCanvas.inputKey[6] = false;
            // When stackCount is 5 or less and the count is above 100, a press sets it to 100
            // instead of adding one.
            if (item.stackCount <= 5L && this.quantity > 100) {
               this.quantity = 100;
            } else {
               ++this.quantity;
            }

            item.maxStack = (long)this.quantity;
            item.stacked = true;
         }

      } else {
         // Keys 4 and 6 step one cell back or forward and wrap around itemCount; keys 8 and 2 jump
         // a whole row and stop at the last or first item instead.
         if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
               this.selectedIndex = this.itemCount - 1;
            }

            this.refreshSelection();
         }

         if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            ++this.selectedIndex;
            if (this.selectedIndex > this.itemCount - 1) {
               this.selectedIndex = 0;
            }

            this.refreshSelection();
         }

         if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            this.selectedIndex += columns;
            if (this.selectedIndex > this.itemCount - 1) {
               this.selectedIndex = this.itemCount - 1;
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

         // While touched, the target follows the drag from the position saved when it began,
         // limited to between 0 and 40 less than pageCount times 40.
         if (GameCanvas.onTouch) {
            int rows = pageCount;
            if (!dragActive) {
               dragStartScroll = scrollPosition;
               dragActive = true;
            }

            scrollTarget = dragStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (scrollTarget < 0) {
               scrollTarget = 0;
            }

            if (scrollTarget > rows * 40 - 40) {
               scrollTarget = rows * 40 - 40;
            }
         }

         // The rest needs a click, which ends the drag and may pick a cell.
         if (!GameCanvas.onClick) {
            return;
         }

         int top = this.cellY;
         int left = this.cellX;
         dragActive = false;
         int clicked = -1;
         // a short tap inside the grid selects the cell under the pointer
         if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(left, top + 20, 160, 80)) {
            // The row comes from the vertical offset plus scroll and the column from the
            // horizontal offset, each divided by itemSize: with itemSize 40, 4 columns, scroll 0,
            // yTouch 50 below top+20 and pointerX 90 past left+8, row 1 and column 2 give index 6.
            clicked = (scrollPosition + GameCanvas.yTouch - top - 20) / itemSize * columns + (GameCanvas.pointerX - left - 8) / itemSize;
         }

         if (clicked == -1) {
            return;
         }

         // Tapping the cell that is already selected runs the centre soft key action before the
         // selection is refreshed.
         if (clicked == this.selectedIndex && this.centerSoftKey != null) {
            this.centerSoftKey.action.execute();
         }

         this.selectedIndex = clicked;
         // The tapped index is clamped into allItems, so a tap past the last item selects the last
         // one.
         if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
         }

         if (this.selectedIndex > allItems.size() - 1) {
            this.selectedIndex = allItems.size() - 1;
         }

         this.refreshSelection();
      }
   }

   /**
    * Draws the grid inside a clip translated up by scrollPosition. It then resets clip and
    * translation and draws the money line or quantity popup, then the name, price and description
    * bars.
    */
   @Override
   public void render(Graphics g) {
      super.render(g);
      g.setColor(3832504);
      g.m(this.screenWidth / 2 - 85, this.cellY + 23, 170, 78, 6, 6);
      int selected = this.selectedIndex;
      int top = this.cellY;
      int gridTop = top + 29;
      int gridLeft = this.screenWidth / 2 - 78;
      g.setClip(this.screenWidth / 2 - 80, top + 27, 170, 72);
      g.translate(0, -scrollPosition);
      g.setColor(16767817);
      int col = 0;
      int row = 0;

      for(int i = 0; i < this.items.size(); ++i) {
         ItemStats item = (ItemStats)this.items.elementAt(i);
         int size = itemSize;
         // Cells fill row by row and wrap after columns cells; x and y are the cell origin plus
         // the icon inset.
         int x = col * size + gridLeft + iconOffsetX;
         int y = size * row + gridTop + iconOffsetY;
         if (i == selected) {
            boolean touch = GameCanvas.isTouch;
            // The highlight starts 12 pixels up and left of the icon on touch screens and 2
            // elsewhere, to fit cell sizes of 40 and 20.
            int highlightX = x - (touch ? 12 : 2);
            boolean notTouch = !touch;
            byte offsetY = 2;
            if (!notTouch) {
               offsetY = 12;
            }

            int highlightY = y - offsetY;
            g.l(highlightX, highlightY, touch ? 40 : 20, touch ? 40 : 20);
            if (!GameCanvas.isTouch) {
               // Without touch the scroll follows the selection and keeps its row 49 below the
               // panel top: with 20-pixel cells, row 3 lies 89 below top, so the target is 40.
               scrollTarget = y - (top + 49);
            }
         }

         // Items marked stacked get an extra 16 by 16 mark in another colour, drawn before the
         // icon.
         if (item.stacked) {
            g.setColor(5612786);
            g.l(x, y, 16, 16);
         }

         item.paint(g, x, y, item.slotIndex);
         ++col;
         if (col == columns) {
            ++row;
            col = 0;
         }
      }

      g.setClip(0, 0, 1000, 1000);
      // Translating by minus the current y offset returns the origin to 0, so the panels below use
      // screen coordinates.
      g.translate(0, -g.getTranslateY());
      int panelTop = this.cellY;
      int clipTop = panelTop + 103;
      int panelLeft = this.screenWidth / 2 - 85;
      String moneyText = Strings.moneyLabel() + ": " + TerrainMidlet.myInfo.money + Strings.moneyUnit() + "-" + TerrainMidlet.myInfo.premiumMoney + Strings.premiumUnit();
      int descWidth = Fonts.SmallFont.getWidth(this.descText);
      // long descriptions scroll back and forth
      if (descWidth > 155) {
         GameUtil.stepBounce(this.scrollBar, descWidth - 150);
      }

      // The description is drawn shifted by scrollBar.posX, which stepBounce updates only for text
      // wider than 155 pixels and refreshSelection resets to 0.
      int descOffset = this.scrollBar.posX;
      this.renderBase(g);
      // Quantity mode replaces the money line with a centred popup showing the count between two
      // arrows that shift by gameTick modulo 3; panelLeft is borrowed for the centre and restored
      // afterwards.
      if (this.quantityMode) {
         int centerY = GameCanvas.hieght / 2;
         panelLeft = GameCanvas.wdith / 2;
         Screen.drawPanel(panelLeft - 75, centerY - 30, 150, 60, g);
         Fonts.SmallFont.drawString(g, Strings.quantityTitle(), GameCanvas.hw, centerY - 15, 2);
         Fonts.SmallFont.drawString(g, this.quantity + " " + Strings.quantityUnit(), panelLeft, centerY + 3, 2);
         Image arrow = RoomScreen.tabIcons[3];
         int arrowX = panelLeft - 40 + GameCanvas.gameTick % 3;
         int arrowY = centerY + 5;
         g.drawRegion(arrow, 0, 0, 13, 11, 4, arrowX, arrowY, 0);
         g.drawRegion(RoomScreen.tabIcons[3], 0, 0, 13, 11, 7, panelLeft + 30 - GameCanvas.gameTick % 3, arrowY, 0);
         panelLeft = this.screenWidth / 2 - 85;
      } else {
         Fonts.SmallFont.drawString(g, moneyText, this.screenWidth / 2, panelTop + 102, 3);
      }

      g.setColor(2378093);
      g.m(panelLeft, panelTop + 117, 170, 16, 6, 6);
      g.m(panelLeft, panelTop + 137, 170, 16, 6, 6);
      g.m(panelLeft, panelTop + 157, 170, 16, 6, 6);
      int textX = panelLeft + 6;
      Fonts.LargeFont.drawString(g, this.nameText, textX, panelTop + 118, 0);
      Fonts.MediumFont.drawString(g, this.statText, textX, panelTop + 138, 0);
      // The clip keeps the shifted description inside the 170-pixel bar.
      g.setClip(panelLeft, clipTop, 170, this.cellWidth);
      Fonts.MediumFont.drawString(g, this.descText, textX + descOffset, panelTop + 158, 0);
   }

   @Override
   public void update() {
      super.update();
      // ease the scroll position towards its target in 1/16 steps
      if (scrollPosition != scrollTarget) {
         // The gap times 4 is added to a remainder counted in sixteenths, so each tick moves about
         // a quarter of the gap: going from 0 toward 40, the steps are 10, then 7 with 8 carried
         // over.
         scrollVelocity = scrollTarget - scrollPosition << 2;
         scrollRemainder += scrollVelocity;
         scrollPosition += scrollRemainder >> 4;
         scrollRemainder &= 15;
      }

      // The maximum is applied before the minimum, so when maxScroll is negative for a short list
      // the position still ends at 0.
      if (scrollPosition > maxScroll) {
         scrollPosition = maxScroll;
      }

      if (scrollPosition < 0) {
         scrollPosition = 0;
      }

   }

   /**
    * Assigns the icon to every item whose id matches, not just the first one.
    */
   public void setItemIcon(long id, Image icon) {
      for(int i = 0; i < this.items.size(); ++i) {
         ItemStats item = (ItemStats)this.items.elementAt(i);
         if (item.id == id) {
            item.icon = icon;
         }
      }

   }

   /**
    * Empties the previous allItems, keeps newItems itself as allItems, copies its elements into
    * items and selects the first. pageCount is the row count rounded up: 10 items in 4 columns
    * give 3 rows, so maxScroll is 3 times 40 less 70, which is 50.
    */
   public void setItems(Vector newItems) {
      this.selectedIndex = 0;
      allItems.removeAllElements();
      allItems = newItems;
      this.items.removeAllElements();

      for(int i = 0; i < allItems.size(); ++i) {
         ItemStats item = (ItemStats)allItems.elementAt(i);
         this.items.addElement(item);
      }

      this.itemCount = this.items.size();
      pageCount = this.items.size() / columns;
      if (this.itemCount % columns != 0) {
         ++pageCount;
      }

      maxScroll = pageCount * itemSize - 70;
      // An empty list clears the selection and all texts.
      if (this.items.isEmpty()) {
         this.selectedItem = null;
         this.descText = "";
         this.nameText = "";
         this.statText = "";
         return;
      }

      // A non-empty list always has an element at index 0.
      this.selectedItem = (ItemStats)this.items.elementAt(this.selectedIndex);
      this.descText = this.selectedItem.description;
      if (this.selectedItem.slotIndex > 0) {
         this.nameText = "(+" + this.selectedItem.slotIndex + ") " + this.selectedItem.name;
      } else {
         this.nameText = this.selectedItem.name;
      }

      // Unlike refreshSelection, this price line always shows the quantity with the money unit and
      // the expiry days, and the soft keys are not rebuilt here.
      this.statText = Strings.priceLabel() + ": " + this.selectedItem.quantity + Strings.moneyUnit() + "(" + (int)this.selectedItem.expireDays + Strings.dayUnit() + ")";
   }

   /**
    * Reads items directly, so it throws when the list is empty or selectedIndex is out of range.
    */
   public ItemStats getSelectedItem() {
      return (ItemStats)this.items.elementAt(this.selectedIndex);
   }

   static {
      // Defaults that apply before any constructor runs; the constructor then sets columns by
      // touch mode.
      columns = 8;
      dragStartScroll = 0;
      dragActive = false;
      allItems = new Vector();
   }
}
