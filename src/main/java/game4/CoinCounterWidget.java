/*
 * Draws a coin count inside a small rounded badge near the top-right corner, using the first of
 * two images taken from the message image bank; update does nothing.
 */
package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CoinCounterWidget extends Widget {
   public static Image[] coinImages;
   public int coins;

   public CoinCounterWidget() {
      // The array is shared and created once, but every new widget refills both slots.
      if(coinImages == null) {
         coinImages = new Image[2];
      }

      coinImages[0] = ImageBank.messageImages[0];
      coinImages[1] = ImageBank.messageImages[1];
   }

   @Override
   public final void update() {
   }

   @Override
   public final void paint(Graphics g) {
      g.translate(-g.r(), -g.s());
      g.t(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      g.u(14279153);
      g.m(GameCanvas.wdith - 60, 5, 34, 20, 6, 6);
      g.u(4682453);
      g.l(GameCanvas.wdith - 58, 7, 30, 16);
      g.drawImage(coinImages[0], GameCanvas.wdith - 56, 9, 0);
      // The number sits at width - 32, to the right of the coin drawn at width - 56.
      Fonts.SmallFont.drawText(g, String.valueOf(this.coins), GameCanvas.wdith - 32, 9, 2);
   }
}
