/*
 * Shows a small box of wrapped text above a point, with an arrow image at that point. The popup
 * removes itself from GameCanvas.overlays after a fixed number of updates.
 */
package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TimedPopupMenu extends Overlay {
   private static Image arrowImage;
   private int timer;
   private int pointerX;
   private int pointerY;
   private int x;
   private int y;
   private int height;
   private String[] texts;
   private int width = 60;

   @Override
   public final void update() {
      // A timer already at 0 does nothing. After open, the popup is removed on the 90th update.
      if (this.timer > 0) {
         --this.timer;
         if (this.timer == 0) {
           GameCanvas.overlays.removeElement(this);
         }

      }
   }

   @Override
   public final void paint(Graphics g) {
      g.setColor(16711553);
      g.fillRect(this.x, this.y, this.width, this.height);
      g.setColor(0);
      g.drawRect(this.x, this.y, this.width, this.height);
      g.drawImage(arrowImage, this.pointerX, this.pointerY, 0);
      int y = this.y + 2;

      for(int i = 0; i < this.texts.length; ++i) {
         Fonts.SmallFont.drawText(g, this.texts[i], this.x + this.width / 2, y, 2);
         y += 10;
      }

   }

   public final void open(int id, int x, int y, String text) {
      this.texts = Fonts.SmallFont.wrapText(text, this.width);
     // Each text line takes 10 pixels, plus 4 pixels of padding: 3 lines give height 34. For x 100
     // and y 200 the pointer is at 98, 196 and the box spans x 68 to 128 and y 162 to 196, ending
     // at the pointer.
     this.height = this.texts.length * 10 + 4;
      this.pointerX = x - 2;
      this.pointerY = y - 4;
     this.x = this.pointerX - this.width / 2;
     this.y = this.pointerY - this.height;
      this.timer = 90;
      this.register();
   }

   static {
      // Read once at class initialisation.
      arrowImage = GameScreen.chatImage;
   }
}
