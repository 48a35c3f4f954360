package game3;

import javax.microedition.lcdui.q_2;

public abstract class BaseScreen2 {

    public void register() {
        // Registering appends to GameCanvas.overlays; calling it twice adds the screen twice.
        GameCanvas.overlays.addElement(this);
    }

    public abstract void update();

    public abstract void paint(q_2 g);
}
