/*
 * Base for panels that slide in over a parent screen. enter records the parent and starts the
 * panel one screen width to the left with target 0; render draws the parent first, then the panel
 * shifted by slideX. onLeave advances the frame and the parent, and while closing aims off screen
 * to the left, finishing on the fifth call.
 */
package game4;

public class SlideScreen extends GameScreen {

    public int menuX;
    public int menuY;
    public int posY;
    public int gap;
    public String caption;
    public boolean closing;
    private int slideTimer;
    public int visibleRows = 4;

    public SlideScreen() {
    }

    @Override
    public void enter(GameScreen prev) {
        parent = prev;
        slideX = -GameCanvas.wdith;
        targetX = 0;
        super.onShow();
    }

    @Override
    public void render(javax.microedition.lcdui.Graphics g) {
        parent.render(g);
        g.translate(slideX, 0);
        GameScreen.drawPanel(g, menuY, visibleRows, gap, caption);
    }

    @Override
    public void onLeave() {
        updateFrame();
        parent.onLeave();
        if (closing) {
            targetX = -GameCanvas.wdith;
            slideTimer++;
            if (slideTimer == 5) {
                slideTimer = 0;
                closing = false;
                // After five closing steps the overlay is dropped and the parent shown again;
                // slideTimer and closing are reset first so a later close starts fresh.
                GameCanvas.cScreen = null;
                parent.onShow();
            }
        }
    }

    public final void updatePosition() {
        // Each visible row adds 32 pixels to a 56-pixel base: 4 rows give 184.
        posY = 56 + visibleRows * 32;
    }

    public final void renderBase(javax.microedition.lcdui.Graphics g) {
        super.render(g);
    }
}
