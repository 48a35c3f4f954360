/*
 * Animates a reward marker that shakes as a closed box until it is revealed, then shows its
 * content. tick advances the frame and shake step while active. Once more than 15 frames have
 * passed and other code has set finished, tick marks the marker done and spawns an Effect at the
 * last drawn position; kind 2 additionally waits for a non-null icon. drawAt stores that position
 * and draws either the shaking box or, once done, text, an item picture or the icon, depending on
 * kind.
 */
package game4;

import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class AnimatedMarker {
   public int x;
   public String text;
   public v_2 icon;
   public int kind;
   private int posX;
   private int posY;
   public long targetKey = -1L;
   private int frame = 0;
   /**
    * Random starting point in the shake table, so markers created together are out of phase.
    */
   private int stepIndex = GameUtils.randomRange(0, 5);
   public boolean active = false;
   public boolean finished = false;
   private boolean done = false;
   // horizontal shake offsets for the closed box
   private int[] offsets = new int[]{-2, 2, -2, 2, -2, 2, 0, 0, 0, 0};

   public final void tick() {
      if (this.active) {
         ++this.frame;
         ++this.stepIndex;
         // Wraps at the table length of ten, so the shake repeats every ten ticks.
         if (this.stepIndex == this.offsets.length) {
            this.stepIndex = 0;
         }

         if (this.kind != 2) {
            if (this.frame > 15 && this.finished) {
               this.active = false;
               this.done = true;
               this.finished = false;
               new Effect(this.posX, this.posY + 6, (byte)1);
            }
         } else if (this.frame > 15 && this.icon != null && this.finished) {
            this.active = false;
            this.done = true;
            this.finished = false;
            new Effect(this.posX, this.posY + 6, (byte)1);
         }
      }

   }

   public final void drawAt(q_2 graphics, int x, int y) {
      this.posX = x;
      this.posY = y;
      if (this.done) {
         // Kinds 0 and 1 show only text, kind 3 shows an item picture with text, and kind 2 shows
         // the icon with text only when icon is set.
         if (this.kind == 0 || this.kind == 1) {
            Fonts.regular.drawString(graphics, this.text, x, y, 3);
         }

         if (this.kind == 3) {
            ItemType.paintItem(graphics, this.targetKey, x - 8, y - 8);
            Fonts.regular.drawString(graphics, this.text, x + 8, y + 6, 3);
         }

         if (this.kind != 2) {
            return;
         }

         if (this.icon != null) {
            graphics.d(this.icon, x, y, 3);
            Fonts.regular.drawString(graphics, this.text, x + 8, y + 6, 3);
         }
      } else {
         graphics.d(FallingItemSprite.boxImage, this.offsets[this.stepIndex] + x, y, 3);
      }

   }
}
