/*
 * Lists map thumbnails in a vertically scrolling grid of 90 by 57 px cells and sends the chosen
 * one as the selected map. onShow must run first, since it sets the total, columns, maximum scroll
 * and starting selection that update, paint and confirmSelection read. Map mode shows the last
 * mapIndexes.length tiles of MapTiles, the other mode the tiles before them. Keys and taps set
 * scrollTarget; tick eases scrollPos toward it, and paint draws at scrollPos.
 */
package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GridScreen extends Screen {
   public static GridScreen instance;
   /**
    * scrollTarget is where the view is heading and is kept within 0..maxScroll; scrollPos is where
    * it is drawn, and subPos the 1/16 px remainder between easing steps.
    */
   private int scrollTarget;
   private int scrollPos;
   private int subPos;
   private int scrollDelta;
   private int maxScroll;
   private int columns;
   private int startX;
   private int rows;
   private int scrollOffsetX;
   private static int selectedIndex;
   private static int centerX;
   private static int cellSpacing = 100;
   private static int boxWidth = 80;
   private static int boxHeight = 50;
   private static int[] anchors;
   private static int[] cellX;
   private static int itemCount;

   static {
      itemCount = MapTiles.count;
      cellX = new int[itemCount];
   }

   private int total;
   public boolean mapMode;
   private int touchStart = 0;
   private boolean touchHeld = false;

   private void centerOnSelection() {
      // Cell centre y, row * 57 + 60 as in paint, less the gap from view top to mid-screen: index
      // 7 in 3 columns is row 2, y 174; height 320 and bottomHeight 30 give 174 - 130 = 44.
      this.scrollTarget = selectedIndex / this.columns * 57 + 60 - (GameCanvas.hieght / 2 - this.bottomHeight);
      if(this.scrollTarget > this.maxScroll) {
         this.scrollTarget = this.maxScroll;
      }

      if(this.scrollTarget < 0) {
         this.scrollTarget = 0;
      }

      // jump straight to the target at either end of the grid
      if(selectedIndex == this.total - 1 || selectedIndex == 0) {
         this.scrollPos = this.scrollTarget;
      }

   }

   @Override
   public final void onShow() {
      this.total = this.mapMode?GameMenu2.mapIndexes.length:MapTiles.count - GameMenu2.mapIndexes.length;
      (new StringBuffer()).append("M: ").append(this.total);
      itemCount = this.total;
      this.columns = GameCanvas.wdith / 90;
      // Example: width 240 fits 2 columns, and startX, the first column's centre, is (240 - 180) /
      // 2 + 40 = 70.
      this.startX = (GameCanvas.wdith - this.columns * 90 >> 1) + 40;
      ImageBank.cameraController = new CameraController();

      for(int i = 0; i < itemCount; ++i) {
         cellX[i] = cellSpacing * i;
      }

      centerX = GameCanvas.wdith >> 1;
      selectedIndex = itemCount / 2;
      this.scrollOffsetX = (centerX - cellX[selectedIndex]) / 2;
      if(anchors == null) {
         anchors = new int[]{-50, 100, 190};
      }

      this.middleCommand = new MenuItem(Strings.select(), new SceneCallback(this));
      this.rightCommand = new MenuItem(Strings.back(), new RunCommandAction());
      int visibleHeight = this.scrollOffsetX = GameCanvas.hieght - (this.bottomHeight + 5);
      int count = this.total;
      int cols = this.columns;
      // Rows round up, so 10 items in 3 columns need 4.
      this.rows = count / cols;
      if(count % cols != 0) {
         ++this.rows;
      }

      // Example: 4 rows give 57 * 4 + 40 = 268; against a visible height of 285 the result is
      // negative and floors to 0, so the grid cannot scroll.
      this.maxScroll = 57 * this.rows + 40 - visibleHeight;
      if(this.maxScroll < 0) {
         this.maxScroll = 0;
      }

      this.centerOnSelection();
      super.onShow();
   }

   // eases scrollPos toward scrollTarget, keeping the remainder in 1/16 steps
   @Override
   public final void updateScroll() {
      int current = this.scrollPos;
      int target = this.scrollTarget;
      if(current != target) {
         // Each call covers a quarter of the gap: 0 to 40 gives delta 160 and a 10 px step. A gap
         // of 3 gives delta 12, no step, and 12 kept in subPos until the next call reaches 16.
         int delta = this.scrollDelta = target - current << 2;
         int sum = this.subPos + delta;
         this.scrollPos = current + (sum >> 4);
         this.subPos = sum & 15;
      }
   }

   @Override
   public final void update() {
      try {
         super.update();
         boolean[] keys = GameCanvas.inputKey;
         if(keys[2]) {
            // Wrapping lands on the last item, not the same column: with 10 items in 3 columns,
            // index 1 goes to 9.
            selectedIndex -= this.columns;
            if(selectedIndex < 0) {
               selectedIndex = this.total - 1;
            }

            this.centerOnSelection();
         }

         keys = GameCanvas.inputKey;
         if(keys[8]) {
            selectedIndex += this.columns;
            if(selectedIndex > this.total - 1) {
               selectedIndex = 0;
            }

            this.centerOnSelection();
         }

         keys = GameCanvas.inputKey;
         if(keys[4]) {
            --selectedIndex;
            if(selectedIndex < 0) {
               selectedIndex = itemCount - 1;
            }

            int distance = centerX - cellX[selectedIndex];
            this.scrollOffsetX = distance / 2;
            this.centerOnSelection();
         }

         keys = GameCanvas.inputKey;
         if(keys[6]) {
            ++selectedIndex;
            if(selectedIndex >= itemCount) {
               selectedIndex = 0;
            }

            int distance = centerX - cellX[selectedIndex];
            this.scrollOffsetX = distance / 2;
            this.centerOnSelection();
         }

         playSound();
         if(GameCanvas.onTouch) {
            if(!this.touchHeld) {
               // scrollPos is saved when a press begins, so the drag offset is measured from there
               // rather than added each frame.
               this.touchStart = this.scrollPos;
               this.touchHeld = true;
            }

            if((this.scrollTarget = this.touchStart + (GameCanvas.xTouch - GameCanvas.yTouch)) < 0) {
               this.scrollTarget = 0;
            }

            if(this.scrollTarget > this.maxScroll) {
               this.scrollTarget = this.maxScroll;
            }
         }

         if(GameCanvas.onClick) {
            this.touchHeld = false;
            // A release where xTouch and yTouch differ by under 10 counts as a tap, not a drag.
            if(Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
               int top = this.titleHeight + 5;
               // The tapped row comes from the vertical position and the column from the
               // horizontal one. Tapping the selected cell runs the middle command, or the left one
               // if there is no middle.
               int cell = (this.scrollTarget + GameCanvas.yTouch - top) / 57 * this.columns + (GameCanvas.pointerX - (this.startX - 40)) / 90;
               // Example: scrollTarget 40, yTouch 130, top 25 give row 145 / 57 = 2; 2 columns,
               // startX 70 and pointerX 150 give column 120 / 90 = 1, so cell 5. Because the
               // command runs before the selection moves, the first tap only selects.
               if(cell == selectedIndex) {
                  if(this.middleCommand != null) {
                     this.middleCommand.action.run();
                  } else if(this.leftCommand != null) {
                     this.leftCommand.action.run();
                  }
               }

               if(cell >= 0 && cell < this.total) {
                  selectedIndex = cell;
               }
            }
         }
      } catch (Exception e) {
         ;
      }
   }

   @Override
   public final void paint(Graphics g) {
      Background.draw(g);
      g.t(0, 20, GameCanvas.wdith, GameCanvas.hieght - 20);
      g.translate(0, -this.scrollPos);
      int offset;
      // The offset must match the one confirmSelection adds, so the picture and name belong to the
      // map that is sent.
      if(this.mapMode) {
         offset = MapTiles.count - GameMenu2.mapIndexes.length;
      } else {
         offset = 0;
      }

      for(int i = 0; i < this.total; ++i) {
         int cols = this.columns;
         int column = i % cols;
         int row = i / cols;
         int x = column * 90 + this.startX;
         // These centres are the ones centerOnSelection and tap hit-testing assume.
         int y = row * 57 + 60;
         if(i == selectedIndex) {
            g.u(3684546);
            g.l(x - (boxWidth >> 1) - 5, y - (boxHeight >> 1) - 5, boxWidth + 10, boxHeight + 10);
         }

         g.u(16777215);
         g.l(x - (boxWidth >> 1) + 1, y - (boxHeight >> 1) + 1, boxWidth - 2, boxHeight - 2);

         try {
            Image mapImage = GameMenu2.mapImages[i + offset];
            if(mapImage != null) {
               // Anchor 3 (HCENTER | VCENTER) centres the thumbnail and its frame on the cell.
               g.drawImage(mapImage, x, y, 3);
               g.drawImage(GameMenu2.mapFrame, x, y, 3);
            }
         } catch (Exception e) {
            ;
         }
      }

      g.t(0, 0, 1000, 1000);
      g.translate(-g.r(), -g.s());
      g.u(1133755);
      g.l(0, 0, GameCanvas.wdith, 20);
      Fonts.BodyFont.drawText(g, selectedIndex + 1 + ". " + MapTiles.names[selectedIndex + offset], GameCanvas.wdith >> 1, 2, 2);
      super.paint(g);
   }

   @Override
   public final void tick() {
      this.updateScroll();
   }

   protected final void confirmSelection() {
      GameCanvas.sendDialogWating(Strings.waiting());
      // The id is the grid index plus the paint offset, sent as a byte.
      int offset = this.mapMode?MapTiles.count - GameMenu2.mapIndexes.length:0;
      int index = selectedIndex;
      if(index < this.total) {
         int mapId = offset + index;
         if(mapId != -1) {
            Game.getInstance().selectMap((byte)mapId);
            GameCanvas.showMessage(Strings.sentMessage());
         }
      }

   }
}
