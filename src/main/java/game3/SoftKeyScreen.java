/*
 * Base for screens driven by three soft keys. handleInput runs the left, centre or right
 * MenuItem's action when that key's flag is set or its mapped key is down. paint writes the three
 * labels along the bottom of the screen. Subclasses set the keys and extend tick, handleInput and
 * paint.
 */
package game3;

import javax.microedition.lcdui.Graphics;

public abstract class SoftKeyScreen {
   protected MenuItem leftKey;
   protected MenuItem centerKey;
   protected MenuItem rightKey;

   /**
    * Hook for subclasses. The base ignores the key code.
    */
   public void tick(int keyCode) {
      // intentionally empty
   }

   public void handleInput() {
      // Each flag is cleared before its action runs, so one press fires once. Keys are checked
      // centre, then left, then right, so an action that replaces the keys affects the later
      // checks in the same call. A missing key or action is skipped.
      if (GameCanvas.inputKey[5] || BaseScreen.isKeyDown((byte)2)) {
         GameCanvas.inputKey[5] = false;
         if (this.centerKey != null && this.centerKey.action != null) {
            this.centerKey.action.perform();
         }
      }

      if (GameCanvas.inputKey[12] || BaseScreen.isKeyDown((byte)0)) {
         GameCanvas.inputKey[12] = false;
         if (this.leftKey != null && this.leftKey.action != null) {
            this.leftKey.action.perform();
         }
      }

      if (GameCanvas.inputKey[13] || BaseScreen.isKeyDown((byte)1)) {
         GameCanvas.inputKey[13] = false;
         if (this.rightKey != null && this.rightKey.action != null) {
            this.rightKey.action.perform();
         }
      }

   }

   public void paint(Graphics g) {
      // Translation and clip are reset to the full screen so the labels land at screen positions
      // whatever the caller left set. Labels sit one line height plus the margin above the bottom:
      // height 320, line height 12 and no touch give y 305.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
      int bottomMargin = GameCanvas.isTouch ? 10 : 3;
      if (this.leftKey != null) {
        Fonts.SmallFont.drawText(
                g, this.leftKey.label, 5, GameCanvas.height - Fonts.SmallFont.getLineHeight() - bottomMargin, 0);
      }

      if (this.centerKey != null) {
        Fonts.SmallFont.drawText(
                g, this.centerKey.label, GameCanvas.centerX, GameCanvas.height - Fonts.SmallFont.getLineHeight() - bottomMargin, 2);
      }

      if (this.rightKey != null) {
        Fonts.SmallFont.drawText(
                g, this.rightKey.label, GameCanvas.width - 5, GameCanvas.height - Fonts.SmallFont.getLineHeight() - bottomMargin, 1);
      }

   }
}
