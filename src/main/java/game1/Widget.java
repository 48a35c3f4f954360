/*
 * Base for on-canvas widgets: show() appends this to GameCanvas.widgets, and a second call adds it
 * again.
 */
package game1;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {
    public void show() {
        GameCanvas.widgets.addElement(this);
    }

    public abstract void update();

    public abstract void paint(Graphics g);
}
