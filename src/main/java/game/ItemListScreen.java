/*
 * Shows a scrollable list of MenuEntry rows for a level, with a title, a header bar, an icon per
 * row and soft keys for select, delete and reset. setItems stores the list and computes the scroll
 * limit, and enter resets the selection and starts the slide-in. Each tick eases scrollOffset
 * toward targetScroll, while update turns keys, drags and taps into a new selection or target.
 * paint draws the background and header, and drawList draws only the rows that fall inside the
 * view. Most state is static, so the latest setItems list is shared by every instance.
 */
package game;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemListScreen extends GameScreen2 {
   public byte level;
   /**
    * Horizontal offset of the list; it starts at the screen width and shrinks to 0 in tick.
    */
   private int slideOffset;
   /**
    * Scroll position when the current drag began; touchActive makes sure it is captured only once
    * per drag.
    */
   private int touchStartScroll = 0;
   private boolean touchActive = false;
   public static ItemListScreen current;
   public static String statusText;
   public static Vector items;
   public static int selectedIndex;
   public static int targetScroll;
   public static int scrollOffset;
   /**
    * Low four bits carried between updateScroll calls, so fractional movement is not lost.
    */
   private static int scrollRemainder;
   private static int scrollStep;
   /**
    * Largest allowed scroll; it is negative when the list fits on screen, and the clamps to 0 then
    * win.
    */
   private static int maxScroll;
   static boolean animating;
   private static boolean drawItems = true;
   private static Vector sourceList;
   private static Image iconImage;

   private static Image selectedImage;

   public ItemListScreen() {
      this.leftItem = new MenuItem(Strings.selectLabel(), new ConfirmSelectedAction(this));
      this.rightItem = new MenuItem(Strings.deleteLabel(), new DeleteItemAction(this));
      this.centerItem = new MenuItem(Strings.resetLabel(), new ResetPlayerAction(this));
   }

   public static void setStatus(int code, String message) {
      // An empty or null message falls back to the numeric code, so (5, null) gives the entry
      // label followed by ": 5".
      if (message == null || message.equals(""))
         statusText = Strings.entryLabel() + ": " + code;
      else
         statusText = Strings.entryLabel() + ": " + message;
   }

   private static void drawList(int x, Graphics g) {
      int rowHeight = GameCanvas.isTouch ? 40 : lineHeight;
      g.translate(x, rowHeight + (GameCanvas.isTouch ? 14 : 25));
      g.setClip(x, GameCanvas.isTouch ? -10 : 1, GameCanvas.wdith, GameCanvas.hieght);

      // Shifting up by scrollOffset lets rows be placed at their plain list positions, index times
      // rowHeight.
      g.translate(x, 0 - scrollOffset);
      // Starts one row above 0 so that the first increment puts row 0 at y = 0.
      int y = 0 - rowHeight;
      int iconX = x + 8;
      int rightX = x + GameCanvas.wdith - 3;
      // The char literal has the value 30, so text starts 30 px right of x.
      int textX = x + '\u001e';

      for (int index = 0; index < items.size(); index++) {
         y += rowHeight;
         // only rows inside the visible area are drawn
         if (y >= scrollOffset - rowHeight && y <= scrollOffset + GameCanvas.hieght) {
            if (index == selectedIndex) {
               g.setColor(16767817);
               // On touch the highlight is raised 10 px, matching the clip that starts at -10.
               g.fillRect(x, y - (GameCanvas.isTouch ? 10 : 0), GameCanvas.wdith, rowHeight);
            }

            MenuEntry entry = (MenuEntry) items.elementAt(index);
            String label = Strings.entryLabel() + " " + entry.kind;
            if (!entry.text.equals("")) {
               label = entry.text;
            }

            int iconY = y + 1;
            // The icon sheet holds 17 px high frames stacked by tier, so tier 2 reads from source
            // y = 34.
            g.drawRegion(iconImage, 0, entry.tier * 17, 18, 17, 0, iconX, iconY, 0);
            Fonts.FontItem.drawString(g, label, textX, y + 2, 0);
            Fonts.FontItem.drawString(g, entry.slot + "/" + entry.rank, rightX, y + 2, 1);
            Fonts.FontItem.drawString(g, entry.amount + Strings.amountSuffix(), x + GameCanvas.wdith - 30, y + 2, 1);
            if (((MenuEntry)items.elementAt(index)).enabled) {
               // Anchor 24 is TOP|RIGHT, so the image's right edge sits 5 px left of the amount
               // text's start position.
               g.drawImage(selectedImage, x + GameCanvas.wdith - 30 - Fonts.FontItem.getWidth(entry.amount + Strings.amountSuffix()) - 5, iconY, 24);
            }
         }
      }

      // undo all translations made above
      int resetX = -g.getTranslateX();
      int resetY = -g.getTranslateY();
      g.translate(resetX, resetY);
   }

   static void leave(ItemListScreen screen) {
      GameCanvas.showDialog(Strings.waitingText());
      GameController.getInstance().requestLevel(screen.level);
   }

   public static void setItems(Vector list) {
      // Must be called before enter and paint, which read items.size() and sourceList without null
      // checks.
      sourceList = ItemListScreen2.instance.items;
      items = list;
      int rowHeight = GameCanvas.isTouch ? 40 : lineHeight;
      byte bottomPadding = 0;
      if (GameCanvas.isTouch) {
         bottomPadding = 5;
      }

      int listHeight = items.size() * rowHeight;
      int visibleHeight = GameCanvas.hieght - (lineHeight << 2) - bottomPadding;
      // Example: 10 touch rows of 40 px give 400, and with height 320 and lineHeight 20 the
      // visible part is 320 - 80 - 5 = 235, so maxScroll is 165.
      maxScroll = listHeight - visibleHeight;
   }

   static void showWaitDialog() {
      GameController.getInstance().sendRequest();
      GameCanvas.sendDialogWating(Strings.waitingText());
   }

   @Override
   public final void enter() {
      super.enter();
      this.slideOffset = GameCanvas.wdith;
      animating = true;
      selectedIndex = 0;
      // This is usually negative and is clamped to 0. Because selectedIndex was just set to 0,
      // scrollOffset always snaps to it.
      targetScroll = 0 - (GameCanvas.halfHeight - lineHeight * 2);
      if (targetScroll > maxScroll) {
         targetScroll = maxScroll;
      }

      if (targetScroll < 0) {
         targetScroll = 0;
      }

      if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
         scrollOffset = targetScroll;
      }
   }

   @Override
   public final void updateScroll() {
      // ease toward the target in 1/16 steps, carrying the remainder
      if (scrollOffset != targetScroll) {
         // Shift binds looser than minus, so this is four times the gap, and after >> 4 each call
         // covers a quarter of the gap. Example: a gap of 100 moves 25, then a gap of 75 moves 18
         // with 12 carried.
         scrollStep = targetScroll - scrollOffset << 2;
         scrollRemainder = scrollRemainder + scrollStep;
         scrollOffset += scrollRemainder >> 4;
         scrollRemainder &= 15;
      }
   }

   @Override
   public final void update() {
      super.update();
      if (items != null && items.size() != 0) {
         boolean moved = false;
         // inputKey[8] advances and inputKey[2] steps back, each wrapping around the ends. The
         // flag is cleared so that one press moves only one row.
         if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            selectedIndex++;
            if (selectedIndex >= items.size()) {
               selectedIndex = 0;
            }

            moved = true;
         } else if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            selectedIndex--;
            if (selectedIndex < 0) {
               selectedIndex = items.size() - 1;
            }

            moved = true;
         }

         if (GameCanvas.onTouch) {
            if (!touchActive) {
               touchStartScroll = scrollOffset;
               touchActive = true;
            }
            // While dragging, the target follows xTouch minus yTouch added to the scroll at drag
            // start, clamped to 0..maxScroll.
            targetScroll = touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (targetScroll > maxScroll) {
               targetScroll = maxScroll;
            }
            if (targetScroll < 0) {
               targetScroll = 0;
            }
         }

         int rowHeight = GameCanvas.isTouch ? 40 : lineHeight;
         if (GameCanvas.onClick) {
            touchActive = false;
            // Tính dòng được chọn theo vị trí chạm
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
               int startY = 25 + lineHeight;
               int offset = GameCanvas.yTouch - startY + targetScroll;
               int idx = offset / rowHeight;
               // Tapping the row that is already selected runs the left soft key, or the right one
               // if left is absent.
               if (idx == selectedIndex) {
                  if (leftItem != null) {
                     leftItem.action.run();
                  } else if (rightItem != null) {
                     rightItem.action.run();
                  }
               }
               selectedIndex = idx;
               if (selectedIndex < 0) selectedIndex = 0;
               if (selectedIndex >= items.size()) selectedIndex = items.size() - 1;
            }
         }

         if (moved) {
            // Places the selected row about two rows above mid-screen. Example: row 5, rowHeight
            // 20, halfHeight 160 gives 100 - 120 = -20, clamped to 0.
            targetScroll = selectedIndex * rowHeight - (GameCanvas.halfHeight - (rowHeight << 1));
            if (targetScroll > maxScroll) {
               targetScroll = maxScroll;
            }

            if (targetScroll < 0) {
               targetScroll = 0;
            }

            // At either end the scroll jumps straight to the target, so a wrap does not ease
            // across the whole list.
            if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
               scrollOffset = targetScroll;
            }
         }
      }
   }

   @Override
   public final void paint(Graphics g) {
      Background.draw(g);
      ScrollingBackground.drawBack(g);

      // Ground tiles are laid every 32 px up to and including x = width, so the right edge is
      // covered.
      for (int x = 0; x <= GameCanvas.wdith; x += 32) {
         g.drawImage(GameScreen3.groundImage, x, GameCanvas.hieght - 62, 0);
      }

      // Resets the clip to the full screen before the header, since drawList leaves its own
      // narrower clip behind.
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      sourceList.elementAt(ItemListScreen2.instance.selectedIndex);
      Fonts.FontTitle.drawString(g, Strings.levelLabel() + " " + level, 10, 3, 0);
      g.setColor(2378093);
      g.fillRect(0, 25, GameCanvas.wdith, lineHeight);
      Fonts.FontSmall.drawString(g, Strings.listHeader(), 10, 28, 0);
      if (drawItems) {
         drawList(slideOffset, g);
      }

      super.paint(g);
   }

   @Override
   public final void tick() {
      ScrollingBackground.updateLayers();
      this.updateScroll();
      if (animating && this.slideOffset > 0) {
         // Halves the offset, stepping at least 1, so 240 goes 120, 60, 30, 15, 8, 4, 2, 1, 0.
         this.slideOffset -= Math.max(this.slideOffset / 2, 1);
      }
   }

   static {
      // Both images are read from GameScreen when the class loads, so they must already be set by
      // then.
      iconImage = GameScreen.modeIcon;
      selectedImage = GameScreen.lockIcon2;
   }
}
