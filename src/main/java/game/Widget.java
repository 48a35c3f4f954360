/*
 * Base for drawable elements: register appends the instance to GameCanvas.widgets (calling it
 * twice adds it twice), and subclasses supply run and paint.
 */
package game;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {
    public void register() {
        GameCanvas.widgets.addElement(this);
    }

    public abstract void run();

    public abstract void paint(Graphics g);
}
