/*
 * Draws damage value boxes and level-dependent trails of dots that circle a square path, shared
 * through one lazily created instance. wobbleX and wobbleY map a tick to a point on a square of
 * side cellSize - 2. drawOrbit draws one to four six-dot trails, each started at a different point
 * on that path and using a palette row picked by level.
 */
package game4;

import javax.microedition.lcdui.Graphics;

public class RingEffect {
   /**
    * cellSize 18 gives a side of 16 and a full lap of 64 ticks.
    */
   private static int cellSize = 18;
   private int[] colorTable = new int[]{0, 0, 0, 0, 600841, 600841, 667658, 667658, 3346944, 3346688, 4199680, 5052928, 3276851, 3932211, 4587571, 5046280, 6684682, 3359744};

   private int[][] palette = new int[][]{{18687, 16869, 15052, 13235, 11161, 9344}, {45824, 39168, 32768, 26112, 19712, 13056}, {16744192, 15037184, 13395456, 11753728, 10046464, 8404992}, {13500671, 12058853, 10682572, 9371827, 7995545, 6684800}, {16711705, 15007767, 13369364, 11730962, 10027023, 8388621}};
   private int[] sizes = new int[]{2, 1, 1, 1, 1, 1};

   public static RingEffect getInstance() {
      return RingEffect.Holder.INSTANCE;
   }

   // x offset along a square path walked once per four edge lengths
   private static int wobbleX(int tick) {
      int side = cellSize - 2;
      // A negative tick leaves pos negative, which matches no range here, so wobbleX returns 0.
      int pos = tick % (side * 4);
      if (pos >= 0 && pos < side) {
         // The path runs across the top, down the right, back across the bottom and up the left.
         // For example, tick 70 gives pos 6 and x 6 on the top edge.
         return pos % side;
      } else if (side <= pos && pos < side << 1) {
         return side;
      } else {
         return side << 1 <= pos && pos < side * 3 ? side - pos % side : 0;
      }
   }

   // y offset along the same square path as wobbleX
   private static int wobbleY(int tick) {
      int side = cellSize - 2;
      int pos = tick % (side * 4);
      if (pos >= 0 && pos < side) {
         return 0;
      } else if (side <= pos && pos < side << 1) {
         return pos % side;
      } else {
         // For example, tick 40 gives pos 40 and y 16 on the bottom edge, while wobbleX gives 16 -
         // 8 = 8.
         return side << 1 <= pos && pos < side * 3 ? side : side - pos % side;
      }
   }

   public final void drawDamage(int x, int y, int value, Graphics g) {
      // Values above 16 share entry 16; the "+value" text is drawn 11 right of and 5 above the
      // box.
      g.u(this.colorTable[Math.min(value, 16)]);
      g.l(x - 1, y + 1, cellSize - 1, cellSize - 1);
      Fonts.defaultFont.drawString(g, "+" + value, x + 11, y - 5, 0);
   }

   public final void drawOrbit(int x, int y, int level, Graphics g) {
      // Tier is 0 below level 4, 1 for 4 to 7, 2 for 8 to 11, 3 for 12 to 14 and 4 above 14.
      int tier = 0;
      int span = cellSize - 2;
      if (level >= 4) {
         if (level < 8) {
            tier = 1;
         } else if (level < 12) {
            tier = 2;
         } else if (level > 14) {
            tier = 4;
         } else {
            tier = 3;
         }
      }

      int i;
      int px;
      int py;
      for(i = 0; i < this.sizes.length; ++i) {
         // Each dot lags the one before it by 4 ticks, so the six dots form a tail; dot 0 has size
         // 2 and the others size 1, offset by half their size.
         px = x - span / 2 + wobbleX(GameCanvas.gameTick - (i << 2));
         py = y - span / 2 + wobbleY(GameCanvas.gameTick - (i << 2));
         g.u(this.palette[tier][i]);
         g.l(px - this.sizes[i] / 2, py - this.sizes[i] / 2, this.sizes[i], this.sizes[i]);
      }

      // Levels 4 and 8 add a trail half a lap (32 ticks) behind, using the row of the previous
      // tier; tier is at least 1 there, so tier - 1 stays in range.
      if (level == 4 || level == 8) {
         for(i = 0; i < this.sizes.length; ++i) {
            px = x - span / 2 + wobbleX(GameCanvas.gameTick - (span << 1) - (i << 2));
            py = y - span / 2 + wobbleY(GameCanvas.gameTick - (span << 1) - (i << 2));
            g.u(this.palette[tier - 1][i]);
            g.l(px - this.sizes[i] / 2, py - this.sizes[i] / 2, this.sizes[i], this.sizes[i]);
         }
      }

      // Every other level except 1 adds the same half-lap trail with the current tier's row.
      if (level != 1 && level != 4 && level != 8) {
         for(i = 0; i < this.sizes.length; ++i) {
            px = x - span / 2 + wobbleX(GameCanvas.gameTick - (span << 1) - (i << 2));
            py = y - span / 2 + wobbleY(GameCanvas.gameTick - (span << 1) - (i << 2));
            g.u(this.palette[tier][i]);
            g.l(px - this.sizes[i] / 2, py - this.sizes[i] / 2, this.sizes[i], this.sizes[i]);
         }
      }

      // The quarter-lap trail (16 ticks behind) is skipped for levels 1, 2, 4, 5, 8, 9 and 12.
      if (level != 1 && level != 4 && level != 8 && level != 12 && level != 2 && level != 5 && level != 9) {
         for(i = 0; i < this.sizes.length; ++i) {
            px = x - span / 2 + wobbleX(GameCanvas.gameTick - span - (i << 2));
            py = y - span / 2 + wobbleY(GameCanvas.gameTick - span - (i << 2));
            g.u(this.palette[tier][i]);
            g.l(px - this.sizes[i] / 2, py - this.sizes[i] / 2, this.sizes[i], this.sizes[i]);
         }
      }

      // The three-quarter-lap trail (48 ticks behind) appears only for levels outside the twelve
      // listed. For example, level 7 gets four trails spaced a quarter lap apart.
      if (level != 1 && level != 4 && level != 8 && level != 12 && level != 2 && level != 5 && level != 9 && level != 13 && level != 3 && level != 6 && level != 10 && level != 15) {
         for(i = 0; i < this.sizes.length; ++i) {
            px = x - span / 2 + wobbleX(GameCanvas.gameTick - span * 3 - (i << 2));
            py = y - span / 2 + wobbleY(GameCanvas.gameTick - span * 3 - (i << 2));
            g.u(this.palette[tier][i]);
            g.l(px - this.sizes[i] / 2, py - this.sizes[i] / 2, this.sizes[i], this.sizes[i]);
         }
      }

   }

   /**
    * The instance is created on the first getInstance call, when Holder is first initialised.
    */
   private static final class Holder {
      public static final RingEffect INSTANCE = new RingEffect();
   }
}
