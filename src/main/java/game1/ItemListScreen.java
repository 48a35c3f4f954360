/*
 * Screen that shows a vertical list of SlotInfo rows under a level title and header, slides the
 * list in from the right on entry, and eases a shared vertical scroll offset toward a target each
 * update. Keys 8 and 2 step the selection with wrap-around, touch drags move the scroll target,
 * and a tap on the row already selected runs the left command, or the right one if the left is
 * absent. Nearly all list state is static, and setItems must run before entering or painting
 * because it fills items, sourceItems and maxScroll.
 */
package game1;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemListScreen extends BaseScreen2
{
   /**
    * Shown in the title and sent to the server by leaveWithMessage.
    */
   public byte level;
   /**
    * Rows drawn by drawItems; each element is cast to SlotInfo.
    */
   public static Vector items;
   public static ItemListScreen current;
   public static String statusText;
   /**
    * Horizontal offset of the list; starts at the screen width on entry and shrinks to 0 in
    * update.
    */
   private int slideOffset;
   public static int selectedIndex;

   /**
    * Scroll position that scrollOffset eases toward; the code clamps it to [0, maxScroll],
    * checking maxScroll first so a negative maxScroll still ends at 0.
    */
   public static int scrollTarget;

   public static int scrollOffset;

   /**
    * Leftover sixteenths of a pixel carried between updateScroll calls so slow moves are not lost
    * to rounding.
    */
   private static int scrollRemainder;

   private static int scrollStep;
   static boolean scrolling;
   private static boolean drawList;
   /**
    * scrollOffset at the moment the current touch drag began; drags are measured from it.
    */
   private int dragStartOffset = 0;
   private boolean dragging = false;
   private static Vector sourceItems;
   /**
    * Computed in setItems; negative when all rows fit on screen.
    */
   private static int maxScroll;
   private static Image iconBackground;
   private static Image iconChecked;

   public ItemListScreen()
   {
      super();
      this.leftCommand = new MenuItem(Strings.itemListLeftLabel(), new ProcessPendingCommand(this));
      this.rightCommand = new MenuItem(Strings.itemListRightLabel(), new ProcessAction(this));
      this.middleCommand = new MenuItem(Strings.itemListMiddleLabel(), new ResetPlayerAction(this));
   }

   public static void setStatus(final int statusCode, final String statusMessage)
   {
      if (statusMessage != null && !statusMessage.equals("")) {
         ItemListScreen.statusText = String.valueOf(Strings.slotPrefix()) + ": " + statusMessage;
      }
      else {
         ItemListScreen.statusText = String.valueOf(Strings.slotPrefix()) + ": " + statusCode;
      }
   }

   @Override
   public final void onEnter() {
      super.onEnter();
      this.slideOffset = GameCanvas.wdith;
      ItemListScreen.scrolling = true;
      ItemListScreen.selectedIndex = 0;
      // Centres row 0: with halfHeight 160 and rowHeight 20 this gives -120, which the clamps
      // below raise to 0.
      ItemListScreen.scrollTarget = 0 - (GameCanvas.halfHeight - ItemListScreen.rowHeight * 2);
      if (ItemListScreen.scrollTarget > ItemListScreen.maxScroll) {
         ItemListScreen.scrollTarget = ItemListScreen.maxScroll;
      }
      if (ItemListScreen.scrollTarget < 0) {
         ItemListScreen.scrollTarget = 0;
      }
      // selectedIndex was just set to 0, so this always snaps the offset with no easing; items
      // must already be set.
      if (ItemListScreen.selectedIndex == ItemListScreen.items.size() - 1 || ItemListScreen.selectedIndex == 0) {
         ItemListScreen.scrollOffset = ItemListScreen.scrollTarget;
      }
   }

   @Override
   public final void updateScroll() {
      if (ItemListScreen.scrollOffset != ItemListScreen.scrollTarget) {
         // Moves a quarter of the gap per call in sixteenths: target 100, offset 0 gives step 400,
         // offset +25, remainder 0; next gap 75 gives step 300, offset +18, remainder 12.
         ItemListScreen.scrollStep = ItemListScreen.scrollTarget - ItemListScreen.scrollOffset << 2;
         ItemListScreen.scrollRemainder += ItemListScreen.scrollStep;
         ItemListScreen.scrollOffset += ItemListScreen.scrollRemainder >> 4;
         ItemListScreen.scrollRemainder &= 0xF;
      }
   }

   @Override
   public final void handleInput() {
      super.handleInput();
      // Selection and tapping need at least one row.
      if (ItemListScreen.items == null || ItemListScreen.items.size() == 0) {
         return;
      }
      boolean changedSelection = false;
      if (GameCanvas.inputKey[8]) {
         // Clearing the key flag makes one press move one row.
         GameCanvas.inputKey[8] = false;
         ItemListScreen.selectedIndex++;
         if (ItemListScreen.selectedIndex >= ItemListScreen.items.size()) {
            ItemListScreen.selectedIndex = 0;
         }
         changedSelection = true;
      }
      else if (GameCanvas.inputKey[2]) {
         GameCanvas.inputKey[2] = false;
         ItemListScreen.selectedIndex--;
         if (ItemListScreen.selectedIndex < 0) {
            ItemListScreen.selectedIndex = ItemListScreen.items.size() - 1;
         }
         changedSelection = true;
      }
      if (GameCanvas.onTouch) {
         if (!this.dragging) {
            this.dragStartOffset = ItemListScreen.scrollOffset;
            this.dragging = true;
         }
         // The drag moves the target by xTouch minus yTouch from where the drag started.
         ItemListScreen.scrollTarget = this.dragStartOffset + (GameCanvas.xTouch - GameCanvas.yTouch);
         if (ItemListScreen.scrollTarget > ItemListScreen.maxScroll) {
            ItemListScreen.scrollTarget = ItemListScreen.maxScroll;
         }
         if (ItemListScreen.scrollTarget < 0) {
            ItemListScreen.scrollTarget = 0;
         }
      }
      // Touch devices use fixed 40-pixel rows; this must match drawItems and setItems.
      final int itemHeight = GameCanvas.isTouch ? 40 : ItemListScreen.rowHeight;
      if (GameCanvas.onClick) {
         this.dragging = false;
         // Only a movement under 10 pixels counts as a tap, so drags do not change the selection.
         if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
            final int touchOffset = BaseScreen2.rowHeight + 25;
            // Removes the header height and adds scroll: with rowHeight 20, scrollTarget 0 and
            // yTouch 125, (0 + 125 - 45) / 40 gives row 2.
            final int tappedIndex = (ItemListScreen.scrollTarget + GameCanvas.yTouch - touchOffset) / itemHeight;
            // Compared before clamping, so only a tap on the highlighted row runs a command; the
            // first tap just selects.
            if (tappedIndex == ItemListScreen.selectedIndex) {
               if (this.leftCommand != null) {
                  this.leftCommand.action.execute();
               }
               else if (this.rightCommand != null) {
                  this.rightCommand.action.execute();
               }
            }
            ItemListScreen.selectedIndex = tappedIndex;
            if (ItemListScreen.selectedIndex < 0) {
               ItemListScreen.selectedIndex = 0;
            }
            if (ItemListScreen.selectedIndex >= ItemListScreen.items.size()) {
               ItemListScreen.selectedIndex = ItemListScreen.items.size() - 1;
            }
         }
      }
      if (changedSelection) {
         // Keeps the selection two rows above mid-screen: row 5 with 40-pixel rows and halfHeight
         // 160 gives 200 - 80 = 120.
         ItemListScreen.scrollTarget = ItemListScreen.selectedIndex * itemHeight - (GameCanvas.halfHeight - (itemHeight << 1));
         if (ItemListScreen.scrollTarget > ItemListScreen.maxScroll) {
            ItemListScreen.scrollTarget = ItemListScreen.maxScroll;
         }
         if (ItemListScreen.scrollTarget < 0) {
            ItemListScreen.scrollTarget = 0;
         }
         // Wrapping between the ends would otherwise ease across the whole list, so the first and
         // last rows jump straight to the target.
         if (ItemListScreen.selectedIndex == ItemListScreen.items.size() - 1 || ItemListScreen.selectedIndex == 0) {
            ItemListScreen.scrollOffset = ItemListScreen.scrollTarget;
         }
      }
   }

   @Override
   public final void paint(final Graphics g) {
      Background.draw(g);
      CloudLayer.drawBackClouds(g);
      // Tiles the ground image every 32 pixels along a strip 62 pixels above the bottom edge.
      for (int i = 0; i <= GameCanvas.wdith; i += 32) {
         g.drawImage(RoomScreen.tileImage, i, GameCanvas.hieght - 62, 0);
      }
      g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      // result is not used
      ItemListScreen.sourceItems.elementAt(ListScreen.instance.selected);
      Fonts.titleFont.drawString(g, String.valueOf(Strings.levelTitle()) + " " + this.level, 10, 3, 0);
      g.u(2378093);
      g.l(0, 25, GameCanvas.wdith, ItemListScreen.rowHeight);
      Fonts.MediumFont.drawString(g, Strings.listHeader(), 10, 28, 0);
      // Set once in the static block, so the list is always drawn.
      if (ItemListScreen.drawList) {
         drawItems(this.slideOffset, g);
      }
      super.paint(g);
   }

   @Override
   public final void update() {
      CloudLayer.updateClouds();
      this.updateScroll();
      // Halves the slide each frame with a minimum of 1 so it reaches exactly 0: 3 becomes 2, then
      // 1, then 0.
      if (ItemListScreen.scrolling && this.slideOffset > 0) {
         this.slideOffset -= Math.max(this.slideOffset / 2, 1);
      }
   }

   private static void drawItems(final int slideOffsetX, final Graphics g) {
      final int itemHeight = GameCanvas.isTouch ? 40 : ItemListScreen.rowHeight;
      g.translate(slideOffsetX, itemHeight + (GameCanvas.isTouch ? 14 : 25));
      g.t(slideOffsetX, GameCanvas.isTouch ? -10 : 1, GameCanvas.wdith, GameCanvas.hieght);
      // Translation is cumulative, so this shifts rows up by scrollOffset and the loop can work in
      // list coordinates.
      g.translate(slideOffsetX, 0 - ItemListScreen.scrollOffset);
      int y = 0 - itemHeight;
      for (int i = 0; i < ItemListScreen.items.size(); ++i) {
         y += itemHeight;
         // Draws only rows from one row above the scroll position to one screen height below it.
         if (y >= ItemListScreen.scrollOffset - itemHeight && y <= ItemListScreen.scrollOffset + GameCanvas.hieght) {
            if (i == ItemListScreen.selectedIndex) {
               g.u(16767817);
               g.l(slideOffsetX, y - (GameCanvas.isTouch ? 10 : 0), GameCanvas.wdith, itemHeight);
            }
            final SlotInfo sl = (SlotInfo)ItemListScreen.items.elementAt(i);
            // Falls back to the prefix and slot type when the label is empty; label must not be
            // null.
            String name = String.valueOf(Strings.slotPrefix()) + " " + (int) sl.type;
            if (!sl.label.equals("")) {
               name = sl.label;
            }
            // Picks the 18x17 icon frame from a vertical strip, one 17-pixel row per rarity value.
            g.drawRegion(ItemListScreen.iconBackground, 0, sl.rarity * 17, 18, 17, 0, slideOffsetX + 8, y + 1, 0);
            Fonts.listFont.drawString(g, name, slideOffsetX + 30, y + 2, 0);
            Fonts.listFont.drawString(g, new StringBuilder().append((int) sl.level).append("/").append((int) sl.quality).toString(), GameCanvas.wdith + slideOffsetX - 3, y + 2, 1);
            Fonts.listFont.drawString(g, String.valueOf(sl.count) + Strings.countSuffix(), GameCanvas.wdith + slideOffsetX - 30, y + 2, 1);
            if (((SlotInfo)ItemListScreen.items.elementAt(i)).locked) {
               // Anchor 24 is top and right, so the lock icon sits 5 pixels left of the count
               // text.
               g.drawImage(ItemListScreen.iconChecked, GameCanvas.wdith + slideOffsetX - 30 - Fonts.listFont.stringWidth(String.valueOf(sl.count) + Strings.countSuffix()) - 5, y + 1, 24);
            }
         }
      }
      g.translate(-g.r(), -g.s());
   }

   static void leaveWithMessage(final ItemListScreen item_slot_list) {
      // Shows a waiting dialog and sends this screen's level to the server.
      GameCanvas.showDialog(Strings.waitingMessage());
      NetworkClient.getInstance().sendLevel(item_slot_list.level);
   }

   static void showWaiting() {
      // Requests the list from the server, then shows a waiting dialog while it arrives.
      NetworkClient.getInstance().sendListRequest();
      GameCanvas.sendDialogWating(Strings.waitingMessage());
   }

   public static void setItems(final Vector v) {
      // Snapshots the current ListScreen rows; paint reads the one at ListScreen's selected index.
      ItemListScreen.sourceItems = ListScreen.instance.items;
      ItemListScreen.items = v;
      final int itemHeight = GameCanvas.isTouch ? 40 : ItemListScreen.rowHeight;
      final byte touchSpacing = (byte)(GameCanvas.isTouch ? 5 : 0);
      // Content height minus visible height: 10 touch rows give 400, and with height 320 and
      // rowHeight 20, 320 - 80 - 5 = 235, so maxScroll is 165.
      ItemListScreen.maxScroll = ItemListScreen.items.size() * itemHeight - (GameCanvas.hieght - (BaseScreen2.rowHeight << 2) - touchSpacing);
   }

   static {
      ItemListScreen.drawList = true;
      // The icon images are copied from GameData once when the class initializes; later changes to
      // those fields are not seen.
      ItemListScreen.iconBackground = GameData.modeImage;
      ItemListScreen.iconChecked = GameData.lockImage2;
   }
}
