/*
 * Scrolling list screen for a level's entries. setItems stores the list and computes the scroll
 * limit, onEnter resets selection and scroll, handleInput moves the selection by keys or taps and
 * sets scrollTarget, update eases scrollOffset toward that target and slides the list in from the
 * right, and paint draws the header and the visible rows. Almost all state is static, so every
 * instance shares it, and setItems must run before onEnter or handleInput because both read items
 * and maxScroll. sendLevelRequest and showWaiting post requests to the game client while a wait
 * dialog is shown.
 */
package game2;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UnitListScreen extends BaseScreen {
   /**
    * Gates drawing of the rows in paint; nothing here sets it to anything but true.
    */
   private static boolean showList = true;
   public static UnitListScreen instance;
   public static String message;
   public static Vector items;
   public static int selected;
   /**
    * scrollTarget is where the list should rest; scrollOffset is the drawn position that
    * updateScroll moves toward it.
    */
   public static int scrollTarget;
   public static int scrollOffset;
   /**
    * Low four bits of the eased step, carried from one frame to the next by updateScroll.
    */
   private static int scrollRemainder;
   private static int scrollStep;
   /**
    * Largest allowed scroll, set by setItems; it is negative when all rows fit on screen.
    */
   private static int maxScroll;
   /**
    * Set by onEnter; while it is true, update keeps shrinking introOffset so the list slides in.
    */
   static boolean introActive;
   private static Vector menuItems;
   private static Image iconSheet;
   private static Image checkImage;
   public byte level;
   /**
    * Horizontal offset of the list during the slide-in, starting at the screen width and falling
    * to 0.
    */
   private int introOffset;
   /**
    * Scroll position captured when a touch drag begins; dragging stays true until a click ends the
    * drag.
    */
   private int dragStartScroll = 0;
   private boolean dragging = false;

   public UnitListScreen() {
      this.leftItem = new MenuItem(Strings.unitListLeftLabel(), new ShowEntryAction(this));
      this.rightItem = new MenuItem(Strings.unitListRightLabel(), new ActionHandler(this));
      this.middleItem = new MenuItem(Strings.unitListMiddleLabel(), new ActionHandler2(this));
   }

   /**
    * Falls back to the numeric code when the text is null or empty, e.g. code 7 with null text
    * gives the item label, a colon and 7.
    */
   public static void setMessage(int code, String text) {
      if (text != null && !text.equals("")) {
         message = Strings.itemLabel() + ": " + text;
      } else {
         message = Strings.itemLabel() + ": " + code;
      }

   }

   /**
    * Shifts the canvas by scrollOffset so rows keep fixed list coordinates, and draws only rows
    * whose top lies from one row above the offset to one screen height below it; x is the slide-in
    * offset.
    */
   private static void drawList(int x, Graphics g) {
      int rowHeight = GameCanvas.isTouch ? 40 : padding;
      g.translate(x, (GameCanvas.isTouch ? 14 : 25) + rowHeight);
      g.setClip(x, GameCanvas.isTouch ? -10 : 1, GameCanvas.wdith, GameCanvas.hieght);
      g.translate(x, 0 - scrollOffset);
      // Starts one row above zero so the first increment puts row 0 at y 0.
      int rowY = -rowHeight;

      for(int index = 0; index < items.size(); ++index) {
         rowY += rowHeight;
         // only rows inside the visible window are drawn
         if (rowY >= scrollOffset - rowHeight && rowY <= scrollOffset + GameCanvas.hieght) {
            if (index == selected) {
               g.setColor(16767817);
               g.fillRect(x, rowY - (GameCanvas.isTouch ? 10 : 0), GameCanvas.wdith, rowHeight);
            }

            PlayerData entry = (PlayerData)items.elementAt(index);
            // Entries with an empty name are labelled with the item label and their number.
            String label = Strings.itemLabel() + " " + (int)entry.number;
            if (!entry.name.equals("")) {
               label = entry.name;
            }

            // Takes the entry's icon as the icon-th 18 by 17 cell of a vertical strip.
            g.drawRegion(iconSheet, 0, entry.icon * 17, 18, 17, 0, x + 8, rowY + 1, 0);
            Fonts.FontNormal.drawString(g, label, x + 30, rowY + 2, 0);
            Fonts.FontNormal.drawString(g, (int)entry.count + "/" + (int)entry.capacity, GameCanvas.wdith + x - 3, rowY + 2, 1);
            Fonts.FontNormal.drawString(g, entry.amount + Strings.amountSuffix(), GameCanvas.wdith + x - 30, rowY + 2, 1);
            if (((PlayerData)items.elementAt(index)).locked) {
               // Anchor 24 is top and right, so the lock image ends 5 pixels left of the amount
               // text.
               g.drawImage(checkImage, GameCanvas.wdith + x - 30 - Fonts.FontNormal.getWidth(entry.amount + Strings.amountSuffix()) - 5, rowY + 1, 24);
            }
         }
      }

      // Undoes all translations so later painting starts from the origin.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
   }

   static void sendLevelRequest(UnitListScreen screen) {
      GameCanvas.startWaitDialog(Strings.waitingText());
      GameClient.getInstance().sendLevel(screen.level);
   }

   public static void setItems(Vector list) {
      // Also caches the item list screen's items, which paint reads by that screen's selected
      // index.
      menuItems = ItemListScreen2.instance.items;
      items = list;
      int rowHeight = GameCanvas.isTouch ? 40 : padding;
      byte touchMargin = (byte)(GameCanvas.isTouch ? 5 : 0);
      // Example with padding 20, no touch, height 320 and 30 rows: 600 minus 240 gives a maxScroll
      // of 360.
      maxScroll = items.size() * rowHeight - (GameCanvas.hieght - (padding << 2) - touchMargin);
   }

   static void showWaiting() {
      GameClient.getInstance().sendRefresh();
      GameCanvas.sendDialogWating(Strings.waitingText());
   }

   @Override
   public final void onEnter() {
      super.onEnter();
      this.introOffset = GameCanvas.wdith;
      introActive = true;
      selected = 0;
      // Clamped first to maxScroll and then to 0, so the result is never negative.
      scrollTarget = 0 - (GameCanvas.halfHeight - padding * 2);
      if (scrollTarget > maxScroll) {
         scrollTarget = maxScroll;
      }

      if (scrollTarget < 0) {
         scrollTarget = 0;
      }

      // selected was just set to 0, so this always snaps the scroll position at once with no
      // easing.
      if (selected == items.size() - 1 || selected == 0) {
         scrollOffset = scrollTarget;
      }

   }

   @Override
   public final void updateScroll() {
      // eases scrollOffset toward scrollTarget, keeping a 4-bit fractional remainder
      if (scrollOffset != scrollTarget) {
         // Moves a quarter of the gap per frame in sixteenths, e.g. offset 0 and target 40 gives
         // step 160 and a move of 10; the next frame gives 120, a move of 7 and remainder 8.
         scrollStep = scrollTarget - scrollOffset << 2;
         int total = scrollRemainder + scrollStep;
         scrollOffset += total >> 4;
         scrollRemainder = total & 15;
      }

   }

   @Override
   public final void handleInput() {
      super.handleInput();
      if (items.size() != 0 && items != null) {
         boolean moved = false;
         int rowHeight;
         // Key 8 moves down and key 2 moves up, each wrapping at the ends; the flag is cleared so
         // one press moves once.
         if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            ++selected;
            if (selected >= items.size()) {
               selected = 0;
            }

            moved = true;
         } else if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            --selected;
            if (selected < 0) {
               selected = items.size() - 1;
            }

            moved = true;
         }

         if (GameCanvas.onTouch) {
            if (!this.dragging) {
               this.dragStartScroll = scrollOffset;
               this.dragging = true;
            }

            // While touch is held, the target follows the drag from the scroll position at its
            // start and is clamped to 0..maxScroll.
            scrollTarget = this.dragStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (scrollTarget > maxScroll) {
               scrollTarget = maxScroll;
            }

            if (scrollTarget < 0) {
               scrollTarget = 0;
            }
         }

         rowHeight = GameCanvas.isTouch ? 40 : padding;
         if (GameCanvas.onClick) {
            this.dragging = false;
            // A click counts as a tap only when the touch difference is under 10; the y position
            // is then mapped to a row below the 25-pixel header bar.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
               byte headerTop = 25;
               // Example with padding 20, touch rows of 40, scrollTarget 0 and yTouch 125: tapY is
               // 80 and the row is 2; taps above the list give -1.
               int tapY = scrollTarget + GameCanvas.yTouch - (headerTop + padding);
               int row = tapY < 0 ? -1 : tapY / rowHeight;
               // tapping the already selected row triggers its action
               if (row == selected) {
                  // Prefers the left soft key's action and uses the right one only when the left
                  // is null.
                  if (this.leftItem != null) {
                     this.leftItem.action.run();
                  } else if (this.rightItem != null) {
                     this.rightItem.action.run();
                  }
               }

               // Out-of-range taps are clamped to the first or last row.
               selected = row;
               if (selected < 0) {
                  selected = 0;
               }

               if (selected >= items.size()) {
                  selected = items.size() - 1;
               }
            }
         }

         if (moved) {
            // Puts the selected row two row heights above the middle, e.g. rows of 40, halfHeight
            // 160 and row 6 give 240 - 80 = 160.
            scrollTarget = selected * rowHeight - (GameCanvas.halfHeight - (rowHeight << 1));
            if (scrollTarget > maxScroll) {
               scrollTarget = maxScroll;
            }

            if (scrollTarget < 0) {
               scrollTarget = 0;
            }

            // Snapping at the first and last rows skips easing, so wrapping from end to start
            // jumps at once.
            if (selected == items.size() - 1 || selected == 0) {
               scrollOffset = scrollTarget;
            }
         }

      }
   }

   @Override
   public final void paint(Graphics g) {
      Backdrop.paint(g);
      Parallax.drawBackground(g);

      // Repeats the ground tile every 32 pixels across the width, 62 pixels above the bottom.
      for(int x = 0; x <= GameCanvas.wdith; x += 32) {
         g.drawImage(MapScreen.tileImage, x, GameCanvas.hieght - 62, 0);
      }

      // Resets the clip to the full screen before the header is drawn.
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      menuItems.elementAt(ItemListScreen2.instance.selectedIndex);
      Fonts.FontYellow.drawString(g, Strings.levelLabel() + " " + this.level, 10, 3, 0);
      g.setColor(2378093);
      g.fillRect(0, 25, GameCanvas.wdith, padding);
      Fonts.MediumFont.drawString(g, Strings.headerText(), 10, 28, 0);
      if (showList) {
         drawList(this.introOffset, g);
      }

      super.paint(g);
   }

   @Override
   public final void update() {
      Parallax.updateLayers();
      this.updateScroll();
      if (introActive && this.introOffset > 0) {
         // Halves the remaining offset each frame, by at least 1: 240 goes to 120, 60, 30, 15, 8,
         // 4, 2, 1 and 0.
         this.introOffset -= Math.max(this.introOffset / 2, 1);
      }

   }

   static {
      // Both images are read from GameScreen when this class loads, so they keep whatever those
      // fields hold at that moment.
      iconSheet = GameScreen.modeImage;
      checkImage = GameScreen.lockImage2;
   }
}
