/*
 * Shows a grid of map cards, using images from TerrainMapScreen.mapImages, and sends the chosen
 * card's index to the server. show must run first: it counts the cards, lays out 90-pixel columns,
 * fills slotX and sets the scroll limit. showNames chooses which part of the full map list
 * appears, the last mapIndices.length entries when set and the entries before them otherwise;
 * offset turns a grid index back into a full-list index in paint and chooseSelected. Keys and
 * touch move the selection and the scroll goal, and update eases scrollPos toward that goal.
 */
package game3;

import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Graphics;

public final class SelectionScreen extends BaseScreen {
   public static SelectionScreen instance;
   /**
    * Static, so every instance shares the selection; show resets it to the middle card.
    */
   private static int selectedIndex;
   private static int centerX;
   private static int slotWidth = 100;
   private static int cardWidth = 80;
   private static int cardHeight = 50;
   private static int[] xOffsets;
   private static int totalCount;
   /**
    * Sized once from BattleManager.itemCount. show later sets totalCount to the item count,
    * which must not exceed it.
    */
   private static int[] slotX = new int[totalCount = BattleManager.itemCount];
   private int scrollGoal;
   private int scrollPos;
   private int scrollFrac;
   private int scrollVel;
   private int scrollMax;
   /**
    * Cards per row, width / 90; a width under 90 gives 0, and show then throws on itemCount %
    * columns.
    */
   private int columns;
   /**
    * x of the first card's center; the grid is centered and each center sits 40 pixels into its
    * column. Example: width 240 gives 2 columns and (240 - 180) / 2 + 40 = 70.
    */
   private int originX;
   /**
    * Number of grid rows, itemCount / columns rounded up.
    */
   private int rows;
   private int slideX;
   private int itemCount;
   public boolean showNames;
   private int dragStartY = 0;
   private boolean dragging = false;

   // Scrolls so that the row of the selected card is in view
   private void clampScroll() {
      // Example: index 7 in 3 columns is row 2, so the goal is 114 + 60 - (height / 2 -
      // commandBarHeight).
      this.scrollGoal = selectedIndex / this.columns * 57 + 60 - (GameCanvas.height / 2 - BaseScreen.commandBarHeight);
      if (this.scrollGoal > this.scrollMax) {
         this.scrollGoal = this.scrollMax;
      }

      if (this.scrollGoal < 0) {
         this.scrollGoal = 0;
      }

      // At the first and last card the position jumps straight to the goal, so a wrap does not
      // animate.
      if (selectedIndex == this.itemCount - 1 || selectedIndex == 0) {
         this.scrollPos = this.scrollGoal;
      }

   }

   @Override
   public final void show() {
      // With showNames the grid holds only the mapIndices.length entries; otherwise it holds the
      // rest of BattleManager.itemCount.
      this.itemCount = this.showNames ? TerrainMapScreen.mapIndices.length : BattleManager.itemCount - TerrainMapScreen.mapIndices.length;
      (new StringBuffer("M: ")).append(this.itemCount);
      totalCount = this.itemCount;
      this.columns = GameCanvas.width / 90;
      this.originX = (GameCanvas.width - this.columns * 90 >> 1) + 40;
      GameScreen.camera = new CameraController();

      // Cards get x positions 100 pixels apart, used only to work out slideX; slotX must have at
      // least totalCount entries.
      for(int i = 0; i < totalCount; ++i) {
         slotX[i] = slotWidth * i;
      }

      centerX = GameCanvas.width >> 1;
      // The selection starts at the middle card. Example: 9 cards give index 4.
      selectedIndex = totalCount / 2;
      this.slideX = (centerX - slotX[selectedIndex]) / 2;
      if (xOffsets == null) {
         xOffsets = new int[]{-50, 100, 190};
      }

      this.centerCommand = new MenuItem(Strings.refreshLabel(), new PickMapAction(this));
      this.rightCommand = new MenuItem(Strings.back(), new RunMenuAction());
      // slideX is overwritten with the visible height above the command bar, and scrollMax
      // subtracts it.
      this.slideX = GameCanvas.height - (BaseScreen.commandBarHeight + 5);
      this.rows = this.itemCount / this.columns;
      if (this.itemCount % this.columns != 0) {
         ++this.rows;
      }

      // Example: 7 cards in 3 columns make 3 rows, so scrollMax is 171 + 40 minus the visible
      // height, or 0 when the grid fits.
      this.scrollMax = this.rows * 57 + 40 - this.slideX;
      if (this.scrollMax < 0) {
         this.scrollMax = 0;
      }

      this.clampScroll();
      super.show();
   }

   /**
    * Same easing as the list screen: a quarter of the remaining distance per call, in sixteenths.
    * Example: distance 40 gives step 160, a move of 10 pixels and fraction 0.
    */
   public final void animateScroll() {
      if (this.scrollPos != this.scrollGoal) {
         this.scrollVel = this.scrollGoal - this.scrollPos << 2;
         int step = this.scrollFrac + this.scrollVel;
         this.scrollPos += step >> 4;
         this.scrollFrac = step & 15;
      }

   }

   @Override
   public final void handleInput() {
      // Everything below runs inside a catch-all, so any exception silently ends this call's
      // handling.
      try {
         super.handleInput();
         if (GameCanvas.inputKey[2]) {
            // Key 2 moves up one row; past the top it wraps to the last card, not the same column.
            // Example: 3 columns and index 1 give -2, so the last card is chosen.
            selectedIndex -= this.columns;
            if (selectedIndex < 0) {
               selectedIndex = this.itemCount - 1;
            }

            this.clampScroll();
         }

         if (GameCanvas.inputKey[8]) {
            // Key 8 moves down one row; past the last card it wraps to card 0.
            selectedIndex += this.columns;
            if (selectedIndex > this.itemCount - 1) {
               selectedIndex = 0;
            }

            this.clampScroll();
         }

         if (GameCanvas.inputKey[4]) {
            --selectedIndex;
            if (selectedIndex < 0) {
               // Left and right wrap over totalCount, which equals itemCount after show.
               selectedIndex = totalCount - 1;
            }

            // Half the gap between the screen center and the new card's slot is stored in slideX.
            this.slideX = (centerX - slotX[selectedIndex]) / 2;
            this.clampScroll();
         }

         if (GameCanvas.inputKey[6]) {
            ++selectedIndex;
            if (selectedIndex >= totalCount) {
               selectedIndex = 0;
            }

            this.slideX = (centerX - slotX[selectedIndex]) / 2;
            this.clampScroll();
         }

         BaseScreen.playClick();
         if (GameCanvas.onTouch) {
            if (!this.dragging) {
               this.dragStartY = this.scrollPos;
               this.dragging = true;
            }

            this.scrollGoal = this.dragStartY + (GameCanvas.touchStartY - GameCanvas.pointerY);
            if (this.scrollGoal < 0) {
               this.scrollGoal = 0;
            }

            if (this.scrollGoal > this.scrollMax) {
               this.scrollGoal = this.scrollMax;
            }
         }

         if (GameCanvas.onClick) {
            this.dragging = false;
            // A short tap picks the card under the pointer; tapping the selected card activates it
            if (Math.abs(GameCanvas.touchStartY - GameCanvas.pointerY) < 10) {
               int top = 5 + BaseScreen.lineHeight;
               // The row comes from 57-pixel rows below the header. The column comes from 90-pixel
               // columns starting at the grid's left edge. Taps outside the cards are ignored.
               int column = (GameCanvas.pointerX - (this.originX - 40)) / 90;
               // Example: originX 70 and pointerX 170 give column (170 - 30) / 90 = 1; scrollGoal
               // 0, pointerY 150 and lineHeight 20 give row (150 - 25) / 57 = 2, so with 2 columns
               // the index is 5.
               int index = (this.scrollGoal + GameCanvas.pointerY - top) / 57 * this.columns + column;
               if (column < 0 || column >= this.columns || index < 0 || index >= this.itemCount) {
                  return;
               }
               // The center command is preferred over the left one, and it runs before the
               // selection moves to the tapped card.
               if (index == selectedIndex) {
                  if (this.centerCommand != null) {
                     this.centerCommand.action.perform();
                  } else if (this.leftCommand != null) {
                     this.leftCommand.action.perform();
                  }
               }

               selectedIndex = index;
            }
         }
      } catch (Exception e) {
      }

   }

   @Override
   public final void paint(Graphics g) {
      Background.draw(g);
      // The clip leaves the top 20 pixels free for the title bar drawn afterwards.
      g.setClip(0, 20, GameCanvas.width, GameCanvas.height - 20);
      g.translate(0, -this.scrollPos);
      int offset = 0;
      if (this.showNames) {
         offset = BattleManager.itemCount - TerrainMapScreen.mapIndices.length;
      }

      // Card centers lie 90 pixels apart from originX and 57 pixels apart from y 60; the highlight
      // extends 5 pixels beyond the 80 by 50 card.
      for(int i = 0; i < this.itemCount; ++i) {
         int column = i % this.columns;
         int row = i / this.columns;
         int x = this.originX + column * 90;
         int y = 60 + row * 57;
         if (i == selectedIndex) {
            g.setColor(3684546);
            g.fillRect(x - (cardWidth >> 1) - 5, y - (cardHeight >> 1) - 5, cardWidth + 10, cardHeight + 10);
         }

         g.setColor(16777215);
         g.fillRect(x - (cardWidth >> 1) + 1, y - (cardHeight >> 1) + 1, cardWidth - 2, cardHeight - 2);

         try {
            // A null image or an index past mapImages leaves just the white card.
            Image image = TerrainMapScreen.mapImages[i + offset];
            if (image != null) {
               g.drawImage(image, x, y, 3);
               g.drawImage(TerrainMapScreen.mapFrame, x, y, 3);
            }
         } catch (Exception e) {
         }
      }

      // The clip and translation are reset so the title bar is drawn at screen coordinates over
      // the scrolled grid.
      g.setClip(0, 0, 1000, 1000);
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setColor(1133755);
      g.fillRect(0, 0, GameCanvas.width, 20);
      // The title shows the 1-based position and the name from the full list, shifted by offset.
      Fonts.NormalFont.draw(g, selectedIndex + 1 + ". " + BattleManager.names[selectedIndex + offset], GameCanvas.width >> 1, 2, 2);
      super.paint(g);
   }

   @Override
   public final void update() {
      this.animateScroll();
   }

   /**
    * Converts the selection to a full-list index and sends it; the processing dialog follows only
    * when a pick is actually sent.
    */
   protected final void chooseSelected() {
      GameCanvas.sendDialogWaiting(Strings.loading());
      int offset = 0;
      if (this.showNames) {
         offset = BattleManager.itemCount - TerrainMapScreen.mapIndices.length;
      }

      int choice = offset + selectedIndex;
      if (selectedIndex < this.itemCount && choice != -1) {
         // The index is narrowed to a byte, so values above 127 are sent as negative numbers.
         NetworkClient.getInstance().sendPick((byte)choice);
         GameCanvas.sendDialogWaiting(Strings.processing());
      }

   }
}
