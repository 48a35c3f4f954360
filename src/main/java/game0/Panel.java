/*
 * Drawable overlay with paint and update; addToScreen appends it to GameCanvas.panels, even if it
 * is already there.
 */
package game0;

public abstract class Panel {

	public abstract void paint(javax.microedition.lcdui.q_2 g);

	public abstract void update();

	public void addToScreen() {
		GameCanvas.panels.addElement(this);
	}

}
