/*
 * Shows a line of text, optionally with an item icon in a framed box below it. Once visible is
 * set, it rises 2 pixels per frame and removes itself from the game world's list after 80 frames.
 * Positions are offset by the camera.
 */
package game0;

import javax.microedition.lcdui.Graphics;

public final class FloatingText {
   private String text;
   private Equipment2 icon;
   private int x;
   private int y;
   public boolean visible;
   private int frameCount = 0;

   public FloatingText(String text, Equipment2 icon) {
      this.text = text;
      this.icon = icon;
      x = GameCanvas.wdith / 2;
      y = GameCanvas.hieght - 50;
   }

   /**
    * Over its 80 frames the text rises 160 pixels from 50 above the screen bottom; nothing moves
    * while visible is false.
    */
   public final void tick() {
      if (visible) {
         ++frameCount;
         y -= 2;
         if (frameCount == 80) {
            frameCount = 0;
            GameWorldScreen.instance.floatingTexts.removeElement(this);
         }
      }

   }

   public final void paint(Graphics g) {
      if (visible ) {
         if (icon == null ){
            Fonts.regular.drawText(g, text, x + Camera.cameraX, y + Camera.cameraY, 3);
         }
         if (icon != null) {
            Fonts.regular.drawText(g, text, x + Camera.cameraX, y + Camera.cameraY, 3);
            int iconX = GameCanvas.wdith / 2 + Camera.cameraX;
            int iconY = y + Camera.cameraY;
            g.u(0x3F6C9B);
            g.m(iconX - 2, iconY + 15, 20, 20, 4, 4);
            g.u(0xFFF584);
            g.l(iconX - 1, iconY + 16, 18, 18);
            icon.render(g, iconX, iconY + 17, icon.level);
         }
      }

   }
}
