/*
 * Static parallax scenery. update and updateClouds advance the layer and cloud x positions by tick
 * and wrap each one to the left once it passes GameCanvas.wdith, and the two draw methods paint
 * from the same shared arrays. Image references are copied from GameMenu2 when this class is first
 * initialised, so they must be loaded before any use.
 */
package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollingBackground {
   private static int cloudX = 60;
   private static int cloudY = 170;
   private static int[] xs;
   private static int[] ys;
   private static int[] speeds;
   private static Image bgImage;
   public static Image[] images;

   static {
      // Indices 2 and 3 both draw images[2], at heights 100 and 20 in drawLayerFront.
      xs = new int[] {0, GameCanvas.hw, 20, GameCanvas.wdith / 2 + 10};
      ys = new int[] {30, 80, 40, 0};
      speeds = new int[] {2, 1, 1, 1};
      bgImage = GameMenu2.backgroundImage;
      images = GameMenu2.layerImages;
   }

   public static void update() {
      // Layers 0 and 1 move every tick by their speeds, 2 and 1 pixels.
      for(int i = 0; i < 2; ++i) {
         xs[i] += speeds[i];
         if (xs[i] > GameCanvas.wdith) {
            // Setting x to minus images[i].m() makes the layer re-enter from the left.
            xs[i] = -images[i].m();
         }
      }

      xs[3] += speeds[3];
      if (xs[2] > GameCanvas.wdith) {
         xs[2] = -images[2].m();
      }

      if (xs[3] > GameCanvas.wdith) {
         xs[3] = -images[2].m();
      }

      // the third layer moves only every other tick
      if (GameCanvas.gameTick % 2 == 0) {
         xs[2] += speeds[2];
      }

   }

   public static void updateClouds() {
      // cloudY is used as a second cloud's x position in drawLayerFront (at height 50). It
      // advances every second tick, while cloudX advances every third.
      int tick = GameCanvas.gameTick;
      if (tick % 2 == 0) {
         ++cloudY;
      }

      if (tick % 3 == 0) {
         ++cloudX;
      }

      if (cloudX > GameCanvas.wdith) {
         cloudX = -Background.cloudImage.m();
      }

      if (cloudY > GameCanvas.wdith) {
         cloudY = -Background.cloudImage.m();
      }

   }

   public static void drawLayerFront(Graphics g) {
      // Later draws cover earlier ones, so images[0] ends up in front.
      g.drawImage(Background.cornerImage, GameCanvas.wdith - 20, 20, 24);
      g.drawImage(images[2], xs[2], 100, 0);
      g.drawImage(images[2], xs[3], 20, 0);
      g.drawImage(images[1], xs[1], ys[1], 0);
      g.drawImage(Background.cloudImage, cloudX, 20, 0);
      g.drawImage(Background.cloudImage, cloudY, 50, 0);
      g.drawImage(images[0], xs[0], ys[0], 0);
   }

   public static void drawLayerBack(Graphics g) {
      // Draws layers 2 down to 0 at their ys heights; xs[3] and the clouds are not drawn here.
      g.drawImage(bgImage, 30, 40, 0);

      for(int i = 2; i >= 0; --i) {
         g.drawImage(images[i], xs[i], ys[i], 0);
      }

   }

}
