/*
 * A grid of 12 selectable slots, four per row, driven by the screen loop: update handles input,
 * tick advances animations and paint draws. Keys and taps move selectedIndex, and tapping the cell
 * that is already selected runs the left button's action. refreshButtons rebuilds the soft buttons
 * from locked, so it has to run again whenever locked changes. The screen shares
 * GameScreen.effects, which onEnter replaces with a new Vector, and a static countdown that tick
 * drops once its seconds go negative.
 */
package game;

import java.util.Vector;

public final class GridMenuScreen extends Screen {
   public static GridMenuScreen instance;
   public static String[] labels;
   public static SecondTimer countdown;
   int unused;
   public int selectedIndex;
   public boolean locked;
   boolean busy;
   public AnimatedIcon[] slots;
   private int slotCount;
   public int[] slotIds;
   int timer;
   private int columns;
   private int cellSize;
   private int originX;
   private int originY;

   public GridMenuScreen() {
      this.slotCount = 12;
      this.slotIds = new int[12];
      this.timer = 0;
      int width = GameCanvas.wdith;
      // Cells are 50 px wide on screens at least 240 wide and 40 px otherwise, so four columns on
      // a 240-wide screen take 200 px.
      this.cellSize = width >= 240 ? 50 : 40;
      this.columns = 4;
      // originX and originY are the centre of the first cell. For width 240, originX is (240 -
      // 200) / 2 + 25 = 45.
      this.originX = (width - this.cellSize * 4) / 2 + this.cellSize / 2;
      // The top margin is 70 when width is not above height and 40 otherwise. Screens under 200
      // wide override it to 25.
      this.originY = (width <= GameCanvas.hieght ? 70 : 40) + this.cellSize / 2;
      if (GameCanvas.wdith < 200) {
         this.originY = this.cellSize / 2 + 25;
      }

      this.refreshButtons();
   }

   @Override
   public final void onEnter() {
      GameScreen.effects = new Vector();
      // Empties slotIds and all icons and unlocks the grid before the buttons are rebuilt, so a
      // re-entered screen starts empty and unlocked.
      this.slotIds = new int[this.slotCount];
      this.slots = new AnimatedIcon[12];
      this.locked = false;
      this.unused = 0;
      this.refreshButtons();
      super.enter(GameCanvas.cScreen);
   }

   @Override
   public final void update() {
      super.update();
      if (!this.locked) {
         // Each handled key flag is cleared, so one press moves the selection once rather than
         // once per frame.
         boolean[] keys = GameCanvas.inputKey;
         int index;
         // Key 4 steps back one slot and wraps from 0 to the last slot. Key 6 steps forward and
         // wraps back to 0.
         if (keys[4]) {
            keys[4] = false;
            index = this.selectedIndex - 1;
            this.selectedIndex = index;
            if (index < 0) {
               this.selectedIndex = this.slotCount - 1;
            }
         }

         if (keys[6]) {
            keys[6] = false;
            index = this.selectedIndex + 1;
            this.selectedIndex = index;
            if (index > this.slotCount - 1) {
               this.selectedIndex = 0;
            }
         }

         // Row moves clamp instead of wrapping: from slot 10, adding 4 gives 14, which is clamped
         // to 11.
         if (keys[8]) {
            keys[8] = false;
            index = this.selectedIndex + this.columns;
            this.selectedIndex = index;
            if (index > this.slotCount - 1) {
               this.selectedIndex = this.slotCount - 1;
            }
         }

         if (keys[2]) {
            keys[2] = false;
            index = this.selectedIndex - this.columns;
            this.selectedIndex = index;
            if (index < 0) {
               this.selectedIndex = 0;
            }
         }

         if (GameCanvas.onClick) {
            // map the touch point to a grid cell
            index = (GameCanvas.touchX - this.originX + this.cellSize / 2) / this.cellSize + this.columns * ((GameCanvas.yTouch - this.originY + this.cellSize / 2) / this.cellSize);
            // With originX 45 and cellSize 50, touchX 120 gives (120 - 45 + 25) / 50 = 2. Integer
            // division truncates toward zero, so points up to half a cell past the left or top
            // edge still land in column or row 0. Only a result of exactly -1 is ignored; other
            // out-of-range values are clamped below.
            if (index == -1) {
               return;
            }

            int previous = this.selectedIndex;
            // A tap on the already selected cell runs the left button's action before the new
            // index is clamped.
            if (index == previous && this.leftItem != null) {
               this.leftItem.action.run();
            }

            this.selectedIndex = index;
            if (index < 0) {
               this.selectedIndex = 0;
            }

            if (this.selectedIndex > this.slotCount - 1) {
               this.selectedIndex = this.slotCount - 1;
            }
         }
      }

   }

   @Override
   public final void paint(javax.microedition.lcdui.q_2 g) {
      Background.draw(g);

      for(int i = 0; i < labels.length; ++i) {
         int x = GameCanvas.wdith / 2;
         Fonts.small.drawString(g, labels[i], x, i * 20 + 5, 3);
      }

      if (countdown != null) {
         countdown.drawTimer(g);
      }

      int column = 0;
      int row = 0;

      for(int slot = 0; slot < this.slotCount; ++slot) {
         int x = this.originX;
         int size = this.cellSize;
         x += column * size;
         int y = this.originY + size * row;
         // The highlight box is 4 px larger than the box image and is hidden while the grid is
         // locked.
         if (slot == this.selectedIndex && !this.locked) {
            g.u(3374591);
            g.l(x - 2 - Resources.boxImage.m() / 2, y - 2 - Resources.boxImage.m() / 2, Resources.boxImage.m() + 4, Resources.boxImage.m() + 4);
         }

         AnimatedIcon icon = this.slots[slot];
         if (icon != null) {
            icon.draw(g, x, y);
         } else {
            g.d(Resources.boxImage, x, y, 3);
         }

         // column and row walk the grid left to right, starting a new row every columns cells.
         ++column;
         if (column == this.columns) {
            ++row;
            column = 0;
         }
      }

      PlayerInfo info = TerrainMidlet.myInfo;
      Fonts.normal.drawString(g, info.name + " " + Strings.coinUnit() + " - " + info.money + " " + Strings.xpUnit(), 5, GameCanvas.hieght - Screen.textMargin - 20, 0);

      for(int i = 0; i < GameScreen.effects.size(); ++i) {
         ((Effect)GameScreen.effects.elementAt(i)).draw(g);
      }

      super.paint(g);
   }

   @Override
   public final void tick() {
      // busy is held for 20 ticks, then released and the counter is reset.
      if (this.busy) {
         ++this.timer;
         if (this.timer == 20) {
            this.timer = 0;
            this.busy = false;
         }
      }

      if (countdown != null) {
         countdown.tick();
         if (countdown.seconds < 0) {
            countdown = null;
         }
      }

      // Walks all 12 entries, the length onEnter gives slots.
      for(int i = 0; i < 12; ++i) {
         AnimatedIcon icon = this.slots[i];
         if (icon != null) {
            icon.tick();
         }
      }

      for(int i = 0; i < GameScreen.effects.size(); ++i) {
         ((Effect)GameScreen.effects.elementAt(i)).tick();
      }
   }

   /**
    * Returns the first slot icon showing the given frameIndex, or null when none matches.
    */
   public final AnimatedIcon findSlot(int frame) {
      for(int i = 0; i < this.slots.length; ++i) {
         AnimatedIcon icon = this.slots[i];
         if (icon != null && icon.frameIndex == frame) {
            return icon;
         }
      }

      return null;
   }

   public final void refreshButtons() {
      // When unlocked there is no right button, and the centre button runs LogoutAction. When
      // locked, the right button runs ReturnToPreviousAction and there is no centre button. The
      // left button runs GiftAction in both states.
      if (!this.locked) {
         this.rightItem = null;
      } else {
         this.rightItem = new MenuItem2(Strings.editText(), new ReturnToPreviousAction(this));
      }

      this.leftItem = new MenuItem2(Strings.chooseText(), new GiftAction(this));
      if (!this.locked) {
         this.centerItem = new MenuItem2("Xong", new LogoutAction(this));
      } else {
         this.centerItem = null;
      }

   }
}
