/*
 * A reward box that sways while closed. Once revealed, it shows text (types 0 and 1), an item icon
 * with text (type 3) or an image with text (type 2). draw stores the last drawn position, and tick
 * reuses it to place the Effect it spawns on reveal. tick only advances while active. A reveal
 * needs more than 15 ticks with finished set, and for type 2 it also needs a loaded image.
 */
package game0;

public final class AnimatedSprite {

   private int drawX;
   public int id;
   private int drawY;
   public String text;
   public long value = -1L;
   public javax.microedition.lcdui.v_2 image;
   public int type;
   private int frameCounter = 0;
   private int swayIndex;
   public boolean active;
   public boolean finished;
   private boolean revealed;
   private int[] swayOffsets;

   public final void tick() {
      if(this.active) {
         ++this.frameCounter;
         ++this.swayIndex;
         // The index wraps over the ten sway offsets, e.g. 9 becomes 10 and then resets to 0.
         if(this.swayIndex == this.swayOffsets.length) {
            this.swayIndex = 0;
         }

         if(this.type != 2) {
            if(this.frameCounter > 15 && this.finished) {
               this.active = false;
               this.revealed = true;
               this.finished = false;
               new Effect(this.drawX, this.drawY + 6, (byte)1);
            }

         } else if(this.frameCounter > 15 && this.image != null && this.finished) {
            this.active = false;
            this.revealed = true;
            this.finished = false;
            new Effect(this.drawX, this.drawY + 6, (byte)1);
         }
      }
   }

   public final void draw(javax.microedition.lcdui.q_2 g, int x, int y) {
      this.drawX = x;
      this.drawY = y;
      if(this.revealed) {
         if(this.type == 0 || this.type == 1) {
        	 Fonts.regularFont.drawText(g, this.text, x, y, 3);
         }

         if(this.type == 3) {
        	 Item.drawIcon(g, this.value, x - 8, y - 8);
        	 Fonts.regularFont.drawText(g, this.text, x + 8, y + 6, 3);
         }

         if(this.type == 2 && this.image != null) {
        	 g.d(this.image, x, y, 3);
        	 Fonts.regularFont.drawText(g, this.text, x + 8, y + 6, 3);
         }
      } else {
         // closed box sways horizontally until it is revealed
         g.d(GameActor.boxImage, x + this.swayOffsets[this.swayIndex], y, 3);
      }

   }

   public AnimatedSprite() {
      // The sway index starts at a random position picked by GameUtil.randomRange(0, 5) instead of
      // always at 0.
      this.swayIndex = GameUtil.randomRange(0, 5);
      this.active = false;
      this.finished = false;
      this.revealed = false;
      // Each cycle has six alternating shifts of plus or minus 2 pixels, then four ticks at rest.
      this.swayOffsets = new int[]{-2, 2, -2, 2, -2, 2, 0, 0, 0, 0};
   }
}
