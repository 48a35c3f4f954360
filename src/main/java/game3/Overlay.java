/*
 * Base for per-frame overlays; register appends the instance to GameCanvas.overlays, and
 * subclasses supply update and paint.
 */
package game3;

import javax.microedition.lcdui.Graphics;


public abstract class Overlay {

    public void register() {
        GameCanvas.overlays.addElement(this);
    }

    public abstract void update();

    public abstract void paint(Graphics g);
}
