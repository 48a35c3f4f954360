/*
 * Slide-in panel that sits over another screen, which keeps painting and updating beneath it.
 * setNextScreen stores that screen and starts the panel one screen width off to the left. Setting
 * closing from outside starts a five-frame close that clears the active overlay and re-enters the
 * underlying screen. Subclasses draw their content after this class's paint and call paintBase to
 * run BaseScreen's own paint.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public class BaseScreen3
extends BaseScreen {
    public int panelX;
    public int panelY;
    public int panelBottom;
    public int boxWidth;
    public String subtitle;
    public boolean closing;
    private int frames;
    /**
     * Row count for the panel; subclasses may override it, and layoutPanel derives panelBottom
     * from it.
     */
    public int rows = 4;

    @Override
    public void setNextScreen(BaseScreen c) {
        this.nextScreen = c;
        this.slideX = -GameCanvas.wdith;
        this.slideY = 0;
        super.onEnter();
    }

    @Override
    public void paint(Graphics lcdGraphics) {
        this.nextScreen.paint(lcdGraphics);
        lcdGraphics.translate(this.slideX, 0);
        BaseScreen.drawPanel(lcdGraphics, this.panelY, this.rows, this.boxWidth, this.subtitle);
    }

    @Override
    public void update() {
        this.slide();
        this.nextScreen.update();
        if (this.closing) {
            this.slideY = -GameCanvas.wdith;
            ++this.frames;
            // Closes after five frames and hands control back to the underlying screen.
            if (this.frames == 5) {
                this.frames = 0;
                this.closing = false;
                GameCanvas.cScreen = null;
                this.nextScreen.onEnter();
            }
        }
    }

    /**
     * Each row is 32 px plus a 56 px margin, so 4 rows give 4 * 32 + 56 = 184.
     */
    public final void layoutPanel() {
        this.panelBottom = (this.rows << 5) + 56;
    }

    /**
     * Runs BaseScreen's paint directly, skipping this class's override that repaints the
     * underlying screen.
     */
    public final void paintBase(Graphics lcdGraphics) {
        super.paint(lcdGraphics);
    }
}
