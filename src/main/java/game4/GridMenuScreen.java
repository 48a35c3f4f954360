/*
 * Shows a grid of 12 slots in 4 columns under centred title lines and an optional countdown timer,
 * and moves a selection by keys or touch. Each slot draws its marker, or the empty box image when
 * it has none. While locked, input is ignored, no highlight is drawn, and the commands offer a
 * right-hand return in place of the centre command. Slot markers and the shared
 * BattleScreen.pendingEffects list, which onEnter resets, are ticked and drawn with the grid.
 */
package game4;

import java.util.Vector;
import javax.microedition.lcdui.q_2;

public final class GridMenuScreen extends GameScreen {
   public static GridMenuScreen instance;
   /**
    * Title lines, drawn centred 20 px apart from y 5; render needs them non-null.
    */
   public static String[] labels;
   /**
    * Ticked and drawn while set, and dropped once its seconds go below 0.
    */
   public static Timer timer;
   int lastIndex;
   public int selected;
   public boolean locked;
   boolean flashing;
   /**
    * One marker per cell, null for an empty one; onEnter replaces the array with 12 empty cells.
    */
   public AnimatedMarker[] slots;
   private int slotCount;
   public int[] slotIds;
   int flashTick;
   /**
    * Cell pitch in pixels: 40, or 50 when the screen is at least 240 wide.
    */
   private int cellSize;
   private int columns;
   /**
    * Centre of the top-left cell; later cells step by cellSize.
    */
   private int gridX;
   private int gridY;

   public GridMenuScreen() {
      this.slotCount = 12;
      this.slotIds = new int[12];
      this.flashTick = 0;
      this.cellSize = 40;
      if (GameCanvas.wdith >= 240) {
         this.cellSize = 50;
      }

      this.columns = 4;
      // On a 240-wide screen: cellSize 50, gridX = (240 - 200) / 2 + 25 = 45, and gridY is 95 in
      // portrait, 65 in landscape.
      this.gridX = (GameCanvas.wdith - this.cellSize * this.columns) / 2 + this.cellSize / 2;
      this.gridY = 40 + this.cellSize / 2;
      if (GameCanvas.wdith <= GameCanvas.hieght) {
         this.gridY = 70 + this.cellSize / 2;
      }

      // This check runs last, so screens narrower than 200 use 25 whatever their orientation.
      if (GameCanvas.wdith < 200) {
         this.gridY = 25 + this.cellSize / 2;
      }

      this.rebuildCommands();
   }

   @Override
   public final void onEnter() {
      BattleScreen.pendingEffects = new Vector();
      this.slotIds = new int[this.slotCount];
      this.slots = new AnimatedMarker[12];
      this.locked = false;
      this.lastIndex = 0;
      this.rebuildCommands();
      super.onEnter(GameCanvas.cScreen);
   }

   @Override
   public final void update() {
      super.update();
      if (!this.locked) {
         boolean[] keys = GameCanvas.inputKey;
         // Left and right wrap past either end; each key flag is cleared after use so the press is
         // handled once.
         if (keys[4]) {
            --this.selected;
            keys[4] = false;
            if (this.selected < 0) {
               this.selected = this.slotCount - 1;
            }
         }

         if (keys[6]) {
            ++this.selected;
            keys[6] = false;
            if (this.selected > this.slotCount - 1) {
               this.selected = 0;
            }
         }

         // Down and up move a whole row and clamp instead of wrapping: from 10, down gives 14 and
         // clamps to 11.
         if (keys[8]) {
            this.selected += this.columns;
            keys[8] = false;
            if (this.selected > this.slotCount - 1) {
               this.selected = this.slotCount - 1;
            }
         }

         if (keys[2]) {
            this.selected -= this.columns;
            keys[2] = false;
            if (this.selected < 0) {
               this.selected = 0;
            }
         }

         if (GameCanvas.onClick) {
            // cell index under the touch point; the column comes from pointerX, the touch x
            // (xTouch holds the press y)
            int touchedColumn = (GameCanvas.pointerX - this.gridX + this.cellSize / 2) / this.cellSize;
            int touched = (GameCanvas.yTouch - this.gridY + this.cellSize / 2) / this.cellSize * this.columns + touchedColumn;
            // Cell 50 with a touch 10 px right of and 60 px below the first centre gives row 1,
            // column 0, index 4; -1 and taps right of or below the grid keep the selection, other
            // out-of-range values are clamped.
            if (touched == -1 || touchedColumn >= this.columns || touched > this.slotCount - 1) {
               return;
            }

            // Tapping the already selected cell runs the left command's action, then the selection
            // is set as usual.
            if (touched == this.selected && this.leftCommand != null) {
               this.leftCommand.action.run();
            }

            this.selected = touched;
            if (touched < 0) {
               this.selected = 0;
            }

            if (this.selected > this.slotCount - 1) {
               this.selected = this.slotCount - 1;
            }
         }

      }
   }

   @Override
   public final void render(q_2 graphics) {
      GameBackground.draw(graphics);
      for (int line = 0; line < labels.length; ++line) {
         Fonts.titleFont.drawString(graphics, labels[line], GameCanvas.wdith / 2, line * 20 + 5, 3);
      }

      if (timer != null) {
         timer.draw(graphics);
      }

      int column = 0;
      int row = 0;

      for (int slot = 0; slot < this.slotCount; ++slot) {
         int x = this.gridX + column * this.cellSize;
         int y = this.gridY + this.cellSize * row;
         // The highlight is a square 4 px larger than the box image, centred on the cell.
         if (slot == this.selected && !this.locked) {
            graphics.u(3374591);
            graphics.l(x - 2 - FallingItemSprite.boxImage.m() / 2, y - 2 - FallingItemSprite.boxImage.m() / 2, FallingItemSprite.boxImage.m() + 4, FallingItemSprite.boxImage.m() + 4);
         }

         AnimatedMarker marker = this.slots[slot];
         if (marker != null) {
            marker.drawAt(graphics, x, y);
         } else {
            graphics.d(FallingItemSprite.boxImage, x, y, 3);
         }

         // Cells fill in reading order, so slot s sits at column s % columns, row s / columns.
         ++column;
         if (column == this.columns) {
            ++row;
            column = 0;
         }
      }

      PlayerInfo myInfo = TerrainMidlet.myInfo;
      Fonts.smallFont.drawString(graphics, myInfo.money + " " + Strings.moneyUnit() + " - " + myInfo.gold + " " + Strings.goldUnit(), 5, GameCanvas.hieght - bottomMargin - 20, 0);

      for (int i = 0; i < BattleScreen.pendingEffects.size(); ++i) {
         ((Effect)BattleScreen.pendingEffects.elementAt(i)).draw(graphics);
      }

      super.render(graphics);
   }

   @Override
   public final void tick() {
      if (this.flashing) {
         ++this.flashTick;
         if (this.flashTick == 20) {
            this.flashTick = 0;
            this.flashing = false;
         }
      }

      if (timer != null) {
         timer.tick();
         if (timer.seconds < 0) {
            timer = null;
         }
      }

      for (int i = 0; i < 12; ++i) {
         if (this.slots[i] != null) {
            this.slots[i].tick();
         }
      }

      for (int i = 0; i < BattleScreen.pendingEffects.size(); ++i) {
         ((Effect)BattleScreen.pendingEffects.elementAt(i)).tick();
      }

   }

   /**
    * Returns the first non-null marker whose x field equals id, or null if none matches.
    */
   public final AnimatedMarker findSlotById(int id) {
      for (int i = 0; i < this.slots.length; ++i) {
         if (this.slots[i] != null && this.slots[i].x == id) {
            return this.slots[i];
         }
      }

      return null;
   }

   /**
    * The gift command is always on the left; the right command exists only while locked and the
    * centre one only while unlocked. Commands follow locked only when this is called again after
    * it changes.
    */
   public final void rebuildCommands() {
      if (this.locked) {
         this.rightCommand = new MenuItem(Strings.returnLabel(), new ReturnToMenuAction(this));
      } else {
         this.rightCommand = null;
      }

      this.leftCommand = new MenuItem(Strings.giftLabel(), new GiftAction(this));
      if (!this.locked) {
         this.centerCommand = new MenuItem("Xong", new ResetScreenAction(this));
      } else {
         this.centerCommand = null;
      }

   }
}
