/*
 * Dialog screen that shows a wrapped message above a one-line text field, with Back and OK soft
 * keys bound to the callbacks given to showMessage. Key ticks and touch taps go to the field first
 * and then to the base soft-key menu. paint adds a captcha image at the top whenever one is
 * loaded.
 */
package game4;

import javax.microedition.lcdui.Graphics;

public final class MessageScreen extends SoftKeyMenu {
  private String[] optionLines;
  private Callback okAction;
  private Callback cancelAction;
  private int bottomPadding = 0;

  public GameState2 menu;

  public MessageScreen() {
    // On touch devices the panel, text and field are lifted by 15 pixels.
    this.bottomPadding = GameCanvas.isTouch ? 15 : 0;
    this.menu = new GameState2();
    this.menu.x = 20;
    this.menu.y = GameCanvas.hieght - GameScreen.itemHeight - 48 - this.bottomPadding;
    this.menu.width = GameCanvas.wdith - 40;
    this.menu.height = GameScreen.itemHeight + 2;
    this.menu.centered = true;
    this.rightCommand = this.menu.rightCommand;
  }

  @Override
  public final void tick(int key) {
    this.menu.tick(key);
    super.tick(key);
  }

  @Override
  public final void update() {
    this.menu.update();
    if (GameCanvas.isTouch && GameCanvas.onClick &&
      GameCanvas.checkClick(this.menu.x, this.menu.y, this.menu.width, this.menu.height)) {
      this.menu.press();
    }

    super.update();
  }

  @Override
  public final void paint(Graphics g) {
    if (CaptchaManager.getImage() != null) {
      int x = (GameCanvas.wdith - CaptchaManager.getImage().m()) / 2;
      g.drawImage(CaptchaManager.getImage(), x, 20, Graphics.u_3 | Graphics.s);
    }
    GameScreen.drawPanel(8, GameCanvas.hieght - 102 - this.bottomPadding, GameCanvas.wdith - 16, 69, g);
    // Message lines are drawn vertically centred around the panel
    int y = GameCanvas.hieght - 85 - (this.optionLines.length >> 1) * Fonts.SmallFont.getHeight();
    for(int line = 0; line < this.optionLines.length;) {
      int pos = y - this.bottomPadding;
      Fonts.SmallFont.drawString(g, this.optionLines[line], GameCanvas.hw, pos, 2);
      ++line;
      y += Fonts.SmallFont.getHeight();
    }

    this.menu.paint(g);
    super.paint(g);
  }

  /**
   * Must be called before the first paint, which reads the wrapped lines; wrapping uses width-40,
   * the same width as the field.
   */
  public final void showMessage(String message, Callback okAction, Callback cancelAction, int titleOffset) {
    this.menu.setTitle("");
    this.menu.setTitleOffset(titleOffset);
    this.optionLines = Fonts.SmallFont.wrap(message, GameCanvas.wdith - 40);
    this.okAction = okAction;
    this.cancelAction = cancelAction;
    this.leftCommand = new MenuItem(Strings.back(), this.cancelAction);
    this.centerCommand = new MenuItem("OK", this.okAction);
  }
}
