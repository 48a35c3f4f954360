/*
 * Draws a coin-count badge in the top-right corner of the screen, showing count beside the first
 * shared icon. Each construction copies the first two GameScreen.messageImages into the static
 * icons array, so those images must already be loaded; the array is created only once and shared
 * by all badges.
 */
package game3;

import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Graphics;

public final class CoinCounterOverlay extends Overlay {
   public static Image[] icons;
   public int count;

   public CoinCounterOverlay() {
      if (icons == null) {
         icons = new Image[2];
      }

      icons[0] = GameScreen.messageImages[0];
      icons[1] = GameScreen.messageImages[1];
   }

   @Override
   public final void update() {
   }

   /** Puts the badge on screen after count changed; it is registered once. */
   public final void refresh() {
      if (!GameCanvas.overlays.contains(this)) {
         register();
      }
   }

   @Override
   public final void paint(Graphics g) {
      // Undoing whatever translation the caller left and widening the clip to the full screen lets
      // the badge use absolute coordinates every time.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
      g.setColor(14279153);
      g.fillRoundRect(GameCanvas.width - 60, 5, 34, 20, 6, 6);
      g.setColor(4682453);
      g.fillRect(GameCanvas.width - 58, 7, 30, 16);
      g.drawImage(icons[0], GameCanvas.width - 56, 9, 0);
      Fonts.SmallFont.draw(g, String.valueOf(this.count), GameCanvas.width - 32, 9, 2);
   }
}
