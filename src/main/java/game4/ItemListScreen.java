/*
 * Displays a scrollable, selectable list of ItemData rows under a header and slides the list in
 * from the right. Nearly all list state is static and so shared by every instance. setItems stores
 * the rows and derives maxScroll, and must run before enter or paint, because both read items and
 * paint reads entries. enter resets the selection, snaps scrollOffset to its clamped start target
 * and starts the slide; each tick then eases scrollOffset toward scrollTarget and shrinks the
 * slide. handleInput moves the selection by keys or taps and sets scrollTarget, and paint draws
 * the header and the rows in view.
 */
package game4;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemListScreen extends GameScreen {
   public byte level;
   public static ItemListScreen instance;
   public static Vector items;
   private static Vector entries;
   public static int selectedIndex;
   public static int scrollOffset;
   public static int scrollTarget;
   /**
    * Fraction left over from the last easing step, in sixteenths of a pixel, kept in 0..15.
    */
   private static int scrollRemainder;
   private static int scrollDelta;
   /**
    * Total list height minus the visible area; negative when every row fits, and the clamps then
    * pin scrollTarget to 0.
    */
   private static int maxScroll;
   static boolean animating;
   public static String errorMessage;
   private int slideOffset;
   private int dragStartOffset = 0;
   private boolean dragging = false;
   private static boolean showItems = true;
   private static Image iconImage;
   private static Image selectedMarker;

   static {
      // These images are copied once when the class initializes, so later reassignments of the
      // BattleScreen fields are not seen here.
      iconImage = BattleScreen.modeIcon;
      selectedMarker = BattleScreen.lockIcon2;
   }

   public ItemListScreen() {
      this.leftItem = new MenuItem(Strings.detailsLabel(), new ItemUseAction(this));
      this.rightItem = new MenuItem(Strings.backLabel(), new ResumeAction(this));
      this.centerItem = new MenuItem(Strings.okLabel(), new ClearFlagAction2(this));
   }

   /**
    * A null or empty message falls back to the numeric code; for example, code 5 with no message
    * gives the level label followed by ": 5".
    */
   public static void setErrorMessage(int code, String message) {
      if (message != null && !message.equals("")) {
         errorMessage = Strings.levelLabel() + ": " + message;
      } else {
         errorMessage = Strings.levelLabel() + ": " + code;
      }

   }

   /**
    * x is the current slide offset. The row height is 40 on touch screens and the font height
    * otherwise, and rows are spaced by that height in scrolled list space.
    */
   private static void drawItems(int x, Graphics g) {
      int idx = GameCanvas.isTouch ? 40 : GameScreen.fontHeight;
      int lineHeight = (GameCanvas.isTouch ? 14 : 25) + idx;
      g.translate(x, lineHeight);
      g.setClip(x, GameCanvas.isTouch ? -10 : 1, GameCanvas.wdith, GameCanvas.hieght);
      g.translate(x, 0 - scrollOffset);
      // Starting one row above zero lets the first increment put row 0 at y 0; with a row height
      // of 40, rows land at 0, 40, 80 and so on.
      int rowY = 0 - idx;
      for(int i = 0; i < items.size(); i++) {
         rowY += idx;
         // Rows more than one row above the scroll position or more than a screen height below it
         // are skipped, not drawn.
         if (rowY >= scrollOffset - idx && rowY <= scrollOffset + GameCanvas.hieght) {
            if (i == selectedIndex) {
               g.setColor(16767817);
               g.fillRect(x, rowY - (GameCanvas.isTouch ? 10 : 0), GameCanvas.wdith, idx);
            }

            ItemData data = (ItemData)items.elementAt(i);
            String label = Strings.levelLabel() + " " + (int)data.type;
            if (!data.text.equals("")) {
               label = data.text;
            }

            // The icon sheet holds 18x17 frames stacked vertically, chosen by rank; rank 2 reads
            // from source y 34.
            g.drawRegion(iconImage, 0, data.rank * 17, 18, 17, 0, x + 8, rowY + 1, 0);
            Fonts.smallFont.draw(g, label, x + 30, rowY + 2, 0);
            Fonts.smallFont.draw(g, (int)data.level + "/" + (int)data.slot, GameCanvas.wdith + x - 3, rowY + 2, 1);
            Fonts.smallFont.draw(g, data.count + Strings.countSuffix(), GameCanvas.wdith + x - 30, rowY + 2, 1);
            if (((ItemData)items.elementAt(i)).active) {
               // Anchor 24 is TOP|RIGHT, so the marker's right edge sits 5 pixels left of the
               // count text, whose width is measured with the same font.
               g.drawImage(selectedMarker, GameCanvas.wdith + x - 30 - Fonts.smallFont.getWidth(data.count + Strings.countSuffix()) - 5, rowY + 1, 24);
            }
         }
      }

      // Undoes all accumulated translation so later drawing starts from the screen origin again.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
   }

   static void openLevel(ItemListScreen screen) {
      GameCanvas.showMessage(Strings.loadingText());
      GameClient.getInstance().requestLevel(screen.level);
   }

   public static void setItems(Vector list) {
      entries = PlayerProfile.instance.itemLists;
      items = list;
         int idx = GameCanvas.isTouch ? 40 : GameScreen.fontHeight;
         byte padding = (byte)(GameCanvas.isTouch ? 5 : 0);
      // For example, 10 rows, font height 20, no touch and height 320 give 200 - (320 - 80) = -40.
      maxScroll = items.size() * idx - (GameCanvas.hieght - (GameScreen.fontHeight << 2) - padding);
   }

   static void showWaitDialog() {
      GameClient.getInstance().requestItems();
      GameCanvas.sendDialogWating(Strings.loadingText());
   }

   @Override
   public final void enter() {
      super.enter();
      this.slideOffset = GameCanvas.wdith;
      animating = true;
      selectedIndex = 0;
      int fontHeight = GameScreen.fontHeight;
      // With selectedIndex at 0 this start value is normally negative and the floor clamp below
      // turns it into 0; for example, visibleHeight 300 and font height 20 give -260, then 0.
      scrollTarget = 0 - (GameCanvas.visibleHeight - (fontHeight << 1));
      if (scrollTarget > maxScroll) {
         scrollTarget = maxScroll;
      }

      if (scrollTarget < 0) {
         scrollTarget = 0;
      }

      // selectedIndex was just set to 0, so this always snaps the offset with no easing.
      if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
         scrollOffset = scrollTarget;
      }

   }

   // Moves a quarter of the remaining distance per call, carrying the fractional part over.
   @Override
   public final void updateScroll() {
      if (scrollOffset != scrollTarget) {
         // Subtraction binds tighter than the shift, so the gap is multiplied by 4; in sixteenths
         // that is a quarter step. Target 100 from 0 gives 400, moving 25 pixels with remainder 0;
         // the next call gives 300, moving 18 and keeping 12.
         scrollDelta = scrollTarget - scrollOffset << 2;
         scrollRemainder += scrollDelta;
         scrollOffset += scrollRemainder >> 4;
         // With >> 4 flooring and & 15 keeping the low bits, negative sums split consistently:
         // -300 moves -19 and leaves 4.
         scrollRemainder &= 15;
      }
   }

   @Override
   public final void handleInput() {
      super.handleInput();
      // With no rows, input beyond the base handling is ignored.
      if (items != null && items.size() != 0) {
         boolean moved = false;
         boolean[] arr = GameCanvas.inputKey;
         int idx = GameCanvas.isTouch ? 40 : GameScreen.fontHeight;
         if (arr[8]) {
            // Each key flag is cleared once consumed, so one press moves one row; both directions
            // wrap around the ends.
            arr[8] = false;
            ++selectedIndex;
            if (selectedIndex >= items.size()) {
               selectedIndex = 0;
            }

            moved = true;
         } else if (arr[2]) {
            arr[2] = false;
            --selectedIndex;
            if (selectedIndex < 0) {
               selectedIndex = items.size() - 1;
            }

            moved = true;
         }

         if (GameCanvas.onTouch) {
            if (!this.dragging) {
               // The start offset is captured only on the first frame of a drag; the release below
               // clears dragging for the next one.
               this.dragStartOffset = scrollOffset;
               this.dragging = true;
            }

            // The target follows the drag from the offset saved when the drag began, clamped to
            // 0..maxScroll; the floor comes last, so a negative maxScroll still ends at 0.
            scrollTarget = this.dragStartOffset + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (scrollTarget > maxScroll) {
               scrollTarget = maxScroll;
            }

            if (scrollTarget < 0) {
               scrollTarget = 0;
            }
         }

         if (GameCanvas.onClick) {
            this.dragging = false;
            // A release that moved under 10 pixels counts as a tap. With scrollTarget 0, yTouch
            // 145, font height 20 and row height 40, the row is (0 + 145 - 45) / 40 = 2. Division
            // truncates toward zero, so taps up to 39 pixels above the list also map to row 0.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
               int headerHeight = GameScreen.fontHeight + 25;
               int touchedIndex = (scrollTarget + GameCanvas.yTouch - headerHeight) / idx;
               // Tapping the row that is already selected runs the left item's action, or the
               // right one's if there is no left item, before the selection is reassigned.
               if (touchedIndex == selectedIndex) {
                  if (this.leftItem != null) {
                     this.leftItem.action.run();
                  } else if (this.rightItem != null) {
                     this.rightItem.action.run();
                  }
               }

               selectedIndex = touchedIndex;
               if (selectedIndex < 0) {
                  selectedIndex = 0;
               }

               if (selectedIndex >= items.size()) {
                  selectedIndex = items.size() - 1;
               }
            }
         }

         if (moved) {
            // Places the selected row about two rows above the bottom of the visible area; index
            // 20 with row height 20 and visibleHeight 300 gives 400 - 260 = 140 before clamping.
            scrollTarget = selectedIndex * idx - (GameCanvas.visibleHeight - (idx << 1));
            if (scrollTarget > maxScroll) {
               scrollTarget = maxScroll;
            }

            if (scrollTarget < 0) {
               scrollTarget = 0;
            }

            // Snapping at the two ends keeps a wrap from last to first from easing across the
            // whole list.
            if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
               scrollOffset = scrollTarget;
            }
         }

      }
   }

   @Override
   public final void paint(Graphics g) {
      Background.paint(g);
      ScrollingBackground.drawLayerBack(g);

      int x;
      // Tiles repeat every 32 pixels on a strip 62 pixels above the bottom, and the inclusive
      // bound covers a partial last tile.
      for(x = 0; x <= GameCanvas.wdith; x += 32) {
         g.drawImage(GameMenu2.backgroundTile, x, GameCanvas.hieght - 62, 0);
      }

      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      entries.elementAt(PlayerProfile.instance.currentIndex);
      Fonts.largeFont.draw(g, Strings.playerLabel() + " " + (byte)this.level, 10, 3, 0);
      g.setColor(2378093);
      g.fillRect(0, 25, GameCanvas.wdith, GameScreen.fontHeight);
      Fonts.MediumFont.draw(g, Strings.itemsTitle(), 10, 28, 0);
      if (showItems) {
         drawItems(this.slideOffset, g);
      }

      // Called last, so whatever the base screen draws lands on top of the list.
      super.paint(g);
   }

   @Override
   public final void tick() {
      ScrollingBackground.update();
      this.updateScroll();
      if (animating && this.slideOffset > 0) {
         // Halving with a minimum step of 1 reaches exactly 0; 15 goes to 8, 4, 2, 1, then 0.
         this.slideOffset -= Math.max(this.slideOffset / 2, 1);
      }

   }
}
