/*
 * Panels built on this class slide in over the screen they were opened from and slide out when
 * closing is set. enter records the previous screen, starting the offset one screen width to the
 * left with a target of zero; update sets the target back to minus the width while closing and,
 * after five ticks, hands control back to the previous screen. render draws the previous screen
 * underneath before the panel.
 */
package game1;

import javax.microedition.lcdui.Graphics;

public class TransitionScreen extends BaseScreen2 {
    public int cellX;
    public int cellY;
    public int cellWidth;
    public int rowY;
    public String label;
    public int slotCount;
    public boolean closing;
    private int frameCounter;

    public TransitionScreen() {
        super();
        this.slotCount = 4;
    }

    @Override
    public void render(Graphics g) {
        this.previous.render(g);
        g.translate(this.offsetX, 0);
        BaseScreen2.drawPanel(g, this.cellY, this.slotCount, this.cellWidth, this.label);
    }

    @Override
    public void update() {
        this.updateBase();
        this.previous.update();
        if (this.closing) {
            this.targetOffsetX = -GameCanvas.wdith;
            if (++this.frameCounter == 5) {
                this.frameCounter = 0;
                this.closing = false;
                GameCanvas.cScreen = null;
                this.previous.onEnter();
            }
        }
    }

    @Override
    public void enter(BaseScreen2 baseScreen2) {
        this.previous = baseScreen2;
        this.offsetX = -GameCanvas.wdith;
        this.targetOffsetX = 0;
        super.onEnter();
    }

    public final void renderBase(Graphics g) {
        super.render(g);
    }

    public final void layoutRows() {
        // Each slot takes 32 pixels plus a 56-pixel margin: 4 slots give 184.
        this.rowY = (this.slotCount << 5) + 56;
    }
}
