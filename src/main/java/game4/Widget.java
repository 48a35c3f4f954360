/*
 * Base for screen elements that are updated and painted each frame. addToScreen appends the
 * element to the shared GameCanvas.widgets list.
 */
package game4;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {
  public void addToScreen() {
    GameCanvas.widgets.addElement(this);
  }

  public abstract void update();

  public abstract void paint(Graphics g);
}
