/*
 * Floating text label that, once made visible, rises 2 pixels per tick from near the bottom centre
 * of the screen and removes itself from GameData.instance.bubbles after 80 ticks. render draws it
 * offset by the camera. When the bubble has an owner, render also draws the owner's item icon in a
 * framed box just below the text.
 */
package game1;

import javax.microedition.lcdui.Graphics;

public final class Bubble {
   
   private int timer = 0;

   private int y;

   private int x;

   private ItemStats owner;

   private String text;

   public boolean visible;

   /**
    * Instantiates a new speech bubble.
    *
    * @param bubbleText the bubble text
    * @param unit the unit
    */
   public Bubble(String bubbleText, ItemStats unit) {
      text = bubbleText;
      owner = unit;
      x = GameCanvas.wdith / 2;
      y = GameCanvas.hieght - 50;
   }

   public final void tick() {
      if (visible) {
         ++timer;
         y -= 2;
         // At 2 pixels a tick, the 80 ticks lift the bubble 160 pixels before it is dropped; tick
         // and render do nothing while visible is false.
         if (timer == 80) {
            timer = 0;
            GameData.instance.bubbles.removeElement(this);
         }

      }
   }

   public final void render(Graphics graphics) {
      if (visible) {
         if (owner == null) {
            Fonts.regularFont.drawString(graphics, text, x + Camera.cameraX, y + Camera.cameraY, 3);
         }

         int sx;
         int sy;
         if (owner != null) {
             Fonts.regularFont.drawString(graphics, text, x + Camera.cameraX, y + Camera.cameraY, 3);
            sx = GameCanvas.wdith / 2 + Camera.cameraX;
            sy = y + Camera.cameraY;
            graphics.setColor(4156571);
            graphics.fillRoundRect(sx - 2, sy + 15, 20, 20, 4, 4);
            graphics.setColor(16774532);
            graphics.fillRect(sx - 1, sy + 16, 18, 18);
            owner.paint(graphics, sx, sy + 17, owner.slotIndex);
         }

      }
   }
}
