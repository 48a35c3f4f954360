/*
 * Prompt screen that shows wrapped text in a panel above a one-line ScrollList field, with Cancel
 * on the left key and OK on the centre key. open sets the text and actions and must run before the
 * first paint, since lines is filled only there. tick passes keys to the field. handleInput
 * updates the field, opens native input on a tap inside it, then runs the soft keys.
 */
package game3;

import javax.microedition.lcdui.Graphics;

public final class TextMenuScreen extends SoftKeyScreen {
   private String[] lines;
   public ScrollList textField;
   private Action continueAction;
   private Action exitAction;
   private int bottomOffset = 0;

   public TextMenuScreen() {
      // On touch screens the panel, the text and the field all move up 15 pixels to leave room at
      // the bottom.
      this.bottomOffset = GameCanvas.isTouch ? 15 : 0;
      this.textField = new ScrollList();
      this.textField.x = 20;
      // For example height 320, lineHeight 20 and no touch put the field at y 252.
      this.textField.y = GameCanvas.height - BaseScreen.lineHeight - 48 - this.bottomOffset;
      this.textField.width = GameCanvas.width - 40;
      this.textField.height = BaseScreen.lineHeight + 2;
      this.textField.focused = true;
      // Captures the field's current command. Reassigning textField.command later is not
      // reflected here.
      this.rightKey = this.textField.command;
   }

   @Override
   public final void tick(int keyCode) {
      // Keys reach the field before the base hook.
      this.textField.keyPressed(keyCode);
      super.tick(keyCode);
   }

   @Override
   public final void handleInput() {
      this.textField.update();
      if (GameCanvas.isTouch && GameCanvas.onClick) {
         if (GameCanvas.checkClick(this.textField.x, this.textField.y, this.textField.width, this.textField.height)) {
            this.textField.openInput();
         }
      }
      // The tap check runs before the soft-key checks in the same frame.
      super.handleInput();
   }

   @Override
   public final void paint(Graphics g) {
      // Without touch, the panel spans from height - 102 to height - 33.
      BaseScreen.drawPanel(8, GameCanvas.height - 102 - this.bottomOffset, GameCanvas.width - 16, 69, g);
      // Text is centred on height - 85. With 4 lines of height 12 it starts 24 px above.
      int y = GameCanvas.height - 85 - (this.lines.length >> 1) * Fonts.SmallFont.getLineHeight();

      for(int i = 0; i < this.lines.length; ++i) {
        Fonts.SmallFont.drawText(g, this.lines[i], GameCanvas.centerX, y - this.bottomOffset, 2);
         y += Fonts.SmallFont.getLineHeight();
      }

      this.textField.paint(g);
      super.paint(g);
   }

   public final void open(String text, Action continueAction, Action exitAction, int inputMode) {
      // Clearing the text each time means every open starts with an empty field. The prompt wraps
      // at width - 40, which is the field's width.
      this.textField.setText("");
      this.textField.setInputMode(inputMode);
      this.lines = Fonts.SmallFont.wrapText(text, GameCanvas.width - 40);
      this.continueAction = continueAction;
      this.exitAction = exitAction;
      // New MenuItems are built on each open, so keys from an earlier open are replaced.
      this.leftKey = new MenuItem(Strings.cancelLabel(), this.exitAction);
      this.centerKey = new MenuItem("OK", this.continueAction);
   }
}
