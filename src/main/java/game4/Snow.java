/*
 * Animates weather particles stored in parallel per-flake arrays, in one of two modes set by init.
 * Mode 0 uses randomRange(150, 200) slow flakes whose sideways speed follows BattleScreen.aimX.
 * Mode 1 uses between minSpeed and maxSpeed fast streaks pushed by windSpeed. init must run before
 * update or any draw method, since it sets count and allocates the arrays.
 */
package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Snow {
   /**
    * Shared by every instance and loaded at most once, on an init call that finds it null.
    */
   private static Image snowImage = null;
   private int[] xs;
   private int[] ys;
   private int[] velocity;
   private int[] drift;
   private int[] kind;
   private int count;
   private int mode;
   private boolean[] flags;
   public int offsetY = 0;
   /**
    * In mode 1, minSpeed and maxSpeed bound the flake count, and minDrift and maxDrift bound each
    * flake's vertical step.
    */
   public int minSpeed = 99;
   public int maxSpeed = 100;
   public int minDrift = 15;
   public int maxDrift = 20;
   public int windSpeed = 7;

   public final void update() {
      for(int i = 0; i < this.count; ++i) {
         // drift is the vertical step added on every update.
         this.ys[i] += this.drift[i];
         int currentMode = this.mode;
         if (currentMode == 0) {
            // Mode 0 recomputes sideways speed each tick as aimX >> 4, which rounds toward
            // negative infinity; for example, aimX 40 gives 2 and -40 gives -3.
            this.velocity[i] = BattleScreen.aimX >> 4;
         }

         if (currentMode == 1) {
            int wind = BattleScreen.aimX;
            // Mode 1 uses windSpeed with the sign of aimX, or 1 when aimX is 0; for example, aimX
            // -5 gives -7 with the default windSpeed.
            this.velocity[i] = wind == 0 ? 1 : (wind <= 0 ? -this.windSpeed : this.windSpeed);
         }

         {
            int[] positions = this.xs;
            positions[i] += this.velocity[i];
            int y = this.ys[i];
            // respawn flakes that left the visible area
            if (y < -200 || y > Background.viewHeight + 40 || this.xs[i] > BattleManager.worldWidth || this.xs[i] < -10) {
               // Only flakes that fell below viewHeight + 40 leave an Effect of kind 6 at their
               // exit point before respawning.
               if (y > Background.viewHeight + 40) {
                  // The Effect is created with the flake's position and not stored here.
                  new Effect(this.xs[i], this.ys[i], (byte)6);
               }

               this.xs[i] = GameUtils.randomRange(-10, BattleManager.worldWidth);
               // Respawn y is bounded by viewHeight + 40, whereas init bounds it by worldHeight -
               // offsetY.
               this.ys[i] = GameUtils.randomRange(-100, Background.viewHeight + 40);
            }
         }
      }

   }

   public final void init(int mode) {
      this.mode = mode;
      if (mode == 0) {
         this.count = GameUtils.randomRange(150, 200);
      }

      if (this.mode == 1) {
         this.count = GameUtils.randomRange(this.minSpeed, this.maxSpeed);
      }

      if (snowImage == null) {
         try {
            // A load failure is swallowed, snowImage stays null, and the next init tries again.
            snowImage = Image.createImage("/tuyet.png");
         } catch (Exception e) {
         }
      }

      // Each init reallocates every array and drops the previous flakes; a mode other than 0 or 1
      // keeps the previous count.
      this.xs = new int[this.count];
      this.ys = new int[this.count];
      this.velocity = new int[this.count];
      this.drift = new int[this.count];
      this.kind = new int[this.count];
      this.flags = new boolean[this.count];

      for(int i = 0; i < this.count; ++i) {
         this.xs[i] = GameUtils.randomRange(-10, BattleManager.worldWidth);
         this.ys[i] = GameUtils.randomRange(-100, BattleManager.worldHeight - this.offsetY);
         this.velocity[i] = 0;
         if (this.mode == 0) {
            this.drift[i] = GameUtils.randomRange(1, 3);
         }

         if (this.mode == 1) {
            this.drift[i] = GameUtils.randomRange(this.minDrift, this.maxDrift);
         }

         // kind comes from randomRange(1, 3); kind 2 goes to drawFlakes and the other kinds go to
         // drawSnow.
         this.kind[i] = GameUtils.randomRange(1, 3);
         if (this.kind[i] == 2 && i % 2 == 0) {
            this.flags[i] = true;
         }
      }

   }

   public final void drawFlakes(Graphics g) {
      for(int i = 0; i < this.count; ++i) {
         if (this.kind[i] == 2) {
            if (this.mode == 0) {
               g.drawImage(snowImage, this.xs[i], this.ys[i], 0);
            }

            if (this.mode == 1) {
               // In mode 1, g.e gets the flake point and a point 4 pixels lower, shifted 4 and
               // then 3 toward aimX's sign, or shifted 1 when aimX is 0.
               g.u(15987699);
               int strength = Math.abs(BattleScreen.aimX);
               int wind = BattleScreen.aimX;
               if (strength == 0) {
                  g.e(this.xs[i], this.ys[i], this.xs[i] + 1, this.ys[i] + 4);
               }

               if (strength > 0) {
                  g.e(this.xs[i], this.ys[i], this.xs[i] + (wind <= 0 ? -4 : 4), this.ys[i] + 4);
                  g.e(this.xs[i], this.ys[i], this.xs[i] + (wind <= 0 ? -3 : 3), this.ys[i] + 4);
               }
            }
         }
      }

   }

   public final void drawTrails(Graphics g) {
      for(int i = 0; i < this.count; ++i) {
         if (this.mode == 1) {
            // Only in mode 1, drawTrails passes every flake of any kind to g.e with a second point
            // 2 pixels lower and shifted 2 toward aimX's sign.
            g.u(10921638);
            int strength = Math.abs(BattleScreen.aimX);
            int wind = BattleScreen.aimX;
            if (strength == 0) {
               g.e(this.xs[i], this.ys[i], this.xs[i] + 1, this.ys[i] + 2);
            }

            if (strength > 0) {
               g.e(this.xs[i], this.ys[i], this.xs[i] + (wind <= 0 ? -2 : 2), this.ys[i] + 2);
            }
         }
      }

   }

   public final void drawSnow(Graphics g) {
      // In mode 0 each non-kind-2 flake goes to g.l at size 2 by 2. In mode 1, g.u gets a
      // different value per flake before g.e, with the same 2-pixel offsets as drawTrails.
      g.u(10742731);

      for(int i = 0; i < this.count; ++i) {
         if (this.kind[i] != 2) {
            if (this.mode == 0) {
               g.l(this.xs[i], this.ys[i], 2, 2);
            }

            if (this.mode == 1) {
               g.u(11908790);
               int strength = Math.abs(BattleScreen.aimX);
               int wind = BattleScreen.aimX;
               if (strength == 0) {
                  g.e(this.xs[i], this.ys[i], this.xs[i] + 1, this.ys[i] + 2);
               }

               if (strength > 0) {
                  g.e(this.xs[i], this.ys[i], this.xs[i] + (wind <= 0 ? -2 : 2), this.ys[i] + 2);
               }
            }
         }
      }

   }
}
