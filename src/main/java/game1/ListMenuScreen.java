/*
 * Modal prompt screen: a panel of wrapped message lines above a GameHost text field, with a cancel
 * action on the left key and OK on the center key. prompt must run before the first paint, because
 * paint reads the wrapped lines that prompt sets. Each tick and input event goes to the field
 * first and then to the base soft-key handling. The right key is the field's own closeKey.
 */
package game1;

import javax.microedition.lcdui.Graphics;

public final class ListMenuScreen extends BaseScreen {
   private String[] lines;
   private Callback okAction;
   private Callback cancelAction;
   public GameHost inputField;
   private int touchOffset;

   public ListMenuScreen() {
      this.touchOffset = 0;
      // On touch screens the panel, the text and the field are lifted by 15 pixels.
      this.touchOffset = GameCanvas.isTouch?15:0;
      this.inputField = new GameHost();
      this.inputField.x = 20;
      // The field sits 48 pixels plus the bar height above the bottom, and 20 pixels in from each
      // side.
      this.inputField.y = GameCanvas.hieght - BaseScreen2.barHeight - 48 - this.touchOffset;
      this.inputField.width = GameCanvas.wdith - 40;
      this.inputField.top = BaseScreen2.barHeight + 2;
      this.inputField.enabled = true;
      this.rightSoftKey = this.inputField.closeKey;
   }

   @Override
   public final void onTick(int deltaTime) {
      this.inputField.onTick(deltaTime);
      super.onTick(deltaTime);
   }

   @Override
   public final void handleInput() {
      this.inputField.handleInput();
      // A tap inside the rectangle made from the field's x, y, width and top activates the field.
      if(GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(this.inputField.x, this.inputField.y, this.inputField.width, this.inputField.top)) {
         this.inputField.click();
      }

      super.handleInput();
   }

   @Override
   public final void paint(Graphics g) {
      BaseScreen2.drawPanel(8, GameCanvas.hieght - 102 - this.touchOffset, GameCanvas.wdith - 16, 69, g);
      // The text block is centred around height - 85: with 3 lines of height 10, 3 >> 1 = 1, so
      // the first line is drawn at height - 95.
      int y = GameCanvas.hieght - 85 - (this.lines.length >> 1) * Fonts.SmallFont.lineHeight();

      for(int i = 0; i < this.lines.length; ++i) {
         Fonts.SmallFont.drawText(g, this.lines[i], GameCanvas.hw, y - this.touchOffset, 2);
         y += Fonts.SmallFont.lineHeight();
      }

      this.inputField.paint(g);
      super.paint(g);
   }

   public final void prompt(String title, Callback okAction, Callback cancelAction, int selectedIndex) {
      this.inputField.setText("");
      // The selectedIndex argument is passed to setMaxItems unchanged.
      this.inputField.setMaxItems(selectedIndex);
      this.lines = Fonts.SmallFont.wrap(title, GameCanvas.wdith - 40);
      this.okAction = okAction;
      this.cancelAction = cancelAction;
      // Both soft keys are rebuilt on every call, so each prompt wires only its own actions.
      this.leftSoftKey = new MenuItem(Strings.cancelLabel(), this.cancelAction);
      this.centerSoftKey = new MenuItem("OK", this.okAction);
   }
}
