/*
 * Base for overlays: show() appends the screen to the canvas overlay list, and subclasses supply
 * update and paint.
 */
package game2;

import javax.microedition.lcdui.q_2;

public abstract class BaseScreen2 {
    public void show() {
        GameCanvas.overlays.addElement(this);
    }

    public abstract void update();

    public abstract void paint(q_2 g);
}
