/*
 * A pickup that shows as a shaking box until collected, then shows its reward as text, an item
 * icon or an image, depending on iconType. While active, update advances a frame counter and the
 * shake index. After more than 15 frames, and once finished is set from outside, it deactivates,
 * marks itself collected and spawns an effect. That effect uses the position recorded by the last
 * draw call, so draw must have run before collection.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FloatingIcon {
   public long iconCode = -1L;
   private int frame = 0;
   public Image iconImage;
   public int iconId;
   public String label;
   private int wobbleIndex;
   public int iconType;
   public boolean active;
   public boolean finished;
   private boolean collected;
   private int[] offsets;
   private int lastX;
   private int lastY;

   public FloatingIcon() {
      // Each box starts its shake at a random point from GameUtil.randomRange(0, 5).
      this.wobbleIndex = GameUtil.randomRange(0, 5);
      this.active = false;
      this.finished = false;
      this.collected = false;
      // A 10-step cycle: six alternating shifts of -2 and +2 make the shake, then four zeros hold
      // the box still.
      this.offsets = new int[]{-2, 2, -2, 2, -2, 2, 0, 0, 0, 0};
   }

   public final void update() {
      if (this.active) {
         ++this.frame;
         ++this.wobbleIndex;
         // Wraps at 10, the array length, so the index stays valid.
         if (this.wobbleIndex == this.offsets.length) {
            this.wobbleIndex = 0;
         }

         if (this.iconType != 2) {
            if (this.frame > 15 && this.finished) {
               this.active = false;
               this.collected = true;
               this.finished = false;
               new Effect(this.lastX, this.lastY + 6, (byte)1);
            }

         } else if (this.frame > 15 && this.iconImage != null && this.finished) {
            this.active = false;
            this.collected = true;
            this.finished = false;
            new Effect(this.lastX, this.lastY + 6, (byte)1);
         }
      }
   }

   public final void draw(Graphics graphics, int x, int y) {
      this.lastX = x;
      this.lastY = y;
      if (this.collected) {
         // Types 0 and 1 show only the label, anchored at 3 on the given point; type 3 draws the
         // item icon at x-8, y-8 with the label shifted 8 right and 6 down.
         if (this.iconType == 0 || this.iconType == 1) {
            Fonts.FontNormal.drawText(graphics, this.label, x, y, 3);
         }

         if (this.iconType == 3) {
            ItemType.drawIconAt(graphics, this.iconCode, x - 8, y - 8);
            Fonts.FontNormal.drawText(graphics, this.label, x + 8, y + 6, 3);
         }

         if (this.iconType == 2 && this.iconImage != null) {
            graphics.drawImage(this.iconImage, x, y, 3);
            Fonts.FontNormal.drawText(graphics, this.label, x + 8, y + 6, 3);
         }
      } else {
         // An uncollected box is shifted sideways by the current shake offset.
         graphics.drawImage(Mob.boxImage, x + this.offsets[this.wobbleIndex], y, 3);
      }

   }
}
