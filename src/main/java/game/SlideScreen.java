/*
 * Base panel that slides in from the left over the screen it was opened from, drawing and updating
 * that screen beneath it each frame. Setting closing sends it back off the left edge and, on the
 * fifth update, clears the current screen and reloads the one below.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class SlideScreen extends GameScreen2 {

  public int panelX;
  public int panelY;
  public int panelHeight;
  public int rowSpacing;
  public String title;
  public boolean closing;
  private int closeFrames;
  public int rowCount = 4;

  public SlideScreen() {
  }

  @Override
  public void enter(GameScreen2 s) {
    this.lastScreen = s;
    // slide in from the left edge
    this.offsetX = -GameCanvas.wdith;
    this.targetX = 0;
    super.loadSettings();
  }

  @Override
  public void paint(Graphics q) {
    this.lastScreen.paint(q);
    q.translate(this.offsetX, 0);
    paintPanel(q, this.panelY, this.rowCount, this.rowSpacing, this.title);
  }

  @Override
  public void update() {
    this.slide();
    this.lastScreen.update();
    if (this.closing) {
      this.targetX = -GameCanvas.wdith;
      if (++this.closeFrames == 5) {
        this.closeFrames = 0;
        this.closing = false;
        GameCanvas.cScreen = null;
        this.lastScreen.loadSettings();
      }
    }

  }

  public final void layoutPanel() {
    // 32 pixels per row plus 56, so four rows give 184.
    this.panelHeight = (this.rowCount << 5) + 56;
  }

  public final void paintBase(Graphics q) {
    super.paint(q);
  }
}
