/*
 * Base for screens with up to three soft keys (left, center, right) and an optional per-tick hook.
 * Subclasses set the MenuItem fields; handleInput polls the shared key flags and runs the bound
 * actions, and paint draws the key labels along the bottom edge. Subclasses that override
 * handleInput or paint call these versions to keep soft-key behaviour and labels.
 */
package game1;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen {
   /**
    * Soft key slots; any may be null, and then its label is not drawn and its key does nothing.
    */
   protected MenuItem leftSoftKey;
   protected MenuItem centerSoftKey;
   protected MenuItem rightSoftKey;

   public void onTick(int deltaTime) {
   }

   public void handleInput() {
      // Each key is accepted from either its inputKey flag or BaseScreen2.keyPressed, and the flag
      // is cleared so one press fires once. Center is checked first, then left, then right, so
      // several keys pressed in one tick all fire in that order.
      if(GameCanvas.inputKey[5] || BaseScreen2.keyPressed((byte)2)) {
         GameCanvas.inputKey[5] = false;
         if(this.centerSoftKey != null && this.centerSoftKey.action != null) {
            this.centerSoftKey.action.execute();
         }
      }

      if(GameCanvas.inputKey[12] || BaseScreen2.keyPressed((byte)0)) {
         GameCanvas.inputKey[12] = false;
         if(this.leftSoftKey != null && this.leftSoftKey.action != null) {
            this.leftSoftKey.action.execute();
         }
      }

      if(GameCanvas.inputKey[13] || BaseScreen2.keyPressed((byte)1)) {
         GameCanvas.inputKey[13] = false;
         if(this.rightSoftKey != null && this.rightSoftKey.action != null) {
            this.rightSoftKey.action.execute();
         }
      }

   }

   public void paint(Graphics g) {
      // Undo any translation and reset the clip to the full canvas so labels land at the screen
      // bottom whatever state the subclass left.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      // Labels sit one line height above the bottom edge plus a margin of 10 pixels on touch
      // screens, 3 otherwise.
      int y = GameCanvas.isTouch?10:3;
      if(this.leftSoftKey != null) {
         Fonts.SmallFont.drawText(g, this.leftSoftKey.label, 5, GameCanvas.hieght - Fonts.SmallFont.lineHeight() - y, 0);
      }

      if(this.centerSoftKey != null) {
         Fonts.SmallFont.drawText(g, this.centerSoftKey.label, GameCanvas.hw, GameCanvas.hieght - Fonts.SmallFont.lineHeight() - y, 2);
      }

      if(this.rightSoftKey != null) {
         Fonts.SmallFont.drawText(g, this.rightSoftKey.label, GameCanvas.wdith - 5, GameCanvas.hieght - Fonts.SmallFont.lineHeight() - y, 1);
      }

   }
}
