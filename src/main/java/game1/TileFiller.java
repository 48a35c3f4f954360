/*
 * Fills a rectangle by repeating one tile image on a 120 by 40 grid. Drawing is limited to the
 * overlap of the rectangle and the current clip, and the caller's clip is restored afterwards.
 */
package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileFiller {
   private static Image tileImage;

   public static void fillTiled(Graphics g, int startX, int startY, int width, int height) {
      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipW = g.getClipWidth();
      int clipH = g.getClipHeight();
      int maxX = Math.max(startX, clipX);
      int maxY = Math.max(startY, clipY);
      int drawW = Math.min(startX + width, clipX + clipW) - maxX;
      int drawH = Math.min(startY + height, clipY + clipH) - maxY;
      // If the rectangle and the clip do not overlap, nothing is drawn and the clip is left
      // untouched.
      if(drawW > 0 && drawH > 0) {
         g.setClip(maxX, maxY, drawW, drawH);

         // One extra column and row cover any remainder: width 250 gives 250 / 120 + 1 = 3
         // columns, and height 80 gives 3 rows, the last of them clipped away.
         for(int col = 0; col < width / 120 + 1; ++col) {
            for(int row = 0; row < height / 40 + 1; ++row) {
               g.drawImage(tileImage, startX + col * 120, startY + row * 40, 0);
            }
         }

         g.setClip(clipX, clipY, clipW, clipH);
      }

   }

   static {
      // The tile image is shared and set once when the class loads.
      tileImage = ImageBank.transparentImage;
   }
}
