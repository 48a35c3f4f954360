/*
 * Timed speech-bubble widget. show wraps the text to a 60-pixel box, places the frame image just
 * above the given mouth point and the box above that, starts a 90-tick timer and registers the
 * widget. update counts the timer down and removes the widget from GameCanvas.widgets when it
 * reaches zero.
 */
package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MessagePopup extends Widget {
   private static Image frameImage;
   private int timer;
   private int imageX;
   private int imageY;
   private int boxX;
   private int boxY;
   private int boxHeight;
   private int boxWidth;
   private String[] lines;

   public MessagePopup() {
      this.boxWidth = 60;
   }

   @Override
   public final void update() {
      if(this.timer > 0) {
         --this.timer;
         // The timer is 0 until show is called, so update does nothing and never removes a widget
         // that was not shown.
         if(this.timer == 0) {
            GameCanvas.widgets.removeElement(this);
         }
      }

   }

   @Override
   public final void paint(Graphics g) {
      g.setColor(16711553);
      g.fillRect(this.boxX, this.boxY, this.boxWidth, this.boxHeight);
      g.setColor(0);
      g.drawRect(this.boxX, this.boxY, this.boxWidth, this.boxHeight);
      g.drawImage(frameImage, this.imageX, this.imageY, 0);

      for(int i = 0; i < this.lines.length; ++i) {
         Fonts.SmallFont.drawText(g, this.lines[i], this.boxX + this.boxWidth / 2, this.boxY + 2 + i * 10, 2);
      }

   }

   public final void show(int duration, int mouthX, int mouthY, String content) {
      this.lines = Fonts.countFont.wrap(content, this.boxWidth);
      // Each line takes 10 pixels plus 4 of padding: 2 lines give a height of 24. For a mouth at
      // (100, 50), the image goes to (98, 46) and the box to x 68, y 22.
      this.boxHeight = this.lines.length * 10 + 4;
      this.imageX = mouthX - 2;
      this.imageY = mouthY - 4;
      this.boxX = this.imageX - this.boxWidth / 2;
      this.boxY = this.imageY - this.boxHeight;
      this.timer = 90;
      super.show();
   }

   static {
      // One frame image is shared by all popups and is set once when the class loads.
      MessagePopup.frameImage = ImageBank.chatImage;
   }
}
