package game3;

import javax.microedition.lcdui.Graphics;

/**
 * Panel that slides in from the left over the previous screen, which keeps painting and updating
 * underneath.
 */
public class PanelScreen extends BaseScreen {
    public int panelX;
    public int panelY;
    public int panelHeight;
    public String title;
    /** Panel width in 32 px units (plus 56), as drawPanel takes it. */
    public int frameStyle;
    /** Panel width in pixels, set by initLayout. */
    public int contentWidth;
    /** Set to slide the panel out; the previous screen comes back five frames later. */
    public boolean closing;
    private int frameCounter;
    public BaseScreen previousScreen;
    public int offsetX;
    public int targetOffsetX;

    public PanelScreen() {
        super();
        this.frameStyle = 4;
    }

    @Override
    public void paint(Graphics g) {
        // The previous screen is drawn untranslated first; only the panel is shifted by offsetX.
        this.previousScreen.paint(g);
        g.translate(this.offsetX, 0);
        BaseScreen.drawPanel(g, this.panelY, this.frameStyle, this.panelHeight, this.title);
    }

    @Override
    public void update() {
        // Halves the gap to the target each frame; the last pixel snaps.
        this.offsetX += this.targetOffsetX - this.offsetX >> 1;
        if (Math.abs(this.targetOffsetX - this.offsetX) <= 1) {
            this.offsetX = this.targetOffsetX;
        }
        this.previousScreen.update();
        if (this.closing) {
            this.targetOffsetX = -GameCanvas.width;
            if (++this.frameCounter == 5) {
                this.frameCounter = 0;
                this.closing = false;
                GameCanvas.cScreen = null;
                this.previousScreen.show();
            }
        }
    }

    public final void initLayout() {
        // 32 px per unit plus 56; 4 units give 184.
        this.contentWidth = (this.frameStyle << 5) + 56;
    }

    /** BaseScreen.paint (the soft keys) for panels whose own paint does not call it. */
    public final void paintSoftKeys(Graphics g) {
        super.paint(g);
    }

    @Override
    public void showOver(BaseScreen prev) {
        this.previousScreen = prev;
        this.offsetX = -GameCanvas.width;
        this.targetOffsetX = 0;
        super.show();
    }
}
