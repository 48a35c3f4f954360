package game3;

import javax.microedition.lcdui.Graphics;

/**
 * News ticker: one line of server text that scrolls right to left across a bar at the top of the
 * screen, then removes itself from the overlays.
 */
public final class InfoPanel extends Overlay {
    private String text = "";
    private int textX;

    public void setText(String text) {
        this.text = text;
    }

    /** Starts the text at the right edge; the panel is registered once however often it runs. */
    public void start() {
        this.textX = GameCanvas.width;
        if (!GameCanvas.overlays.contains(this)) {
            register();
        }
    }

    @Override
    public void update() {
        this.textX -= 2;
        if (this.textX < -Fonts.MainFont.stringWidth(this.text)) {
            GameCanvas.overlays.removeElement(this);
        }
    }

    @Override
    public void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        g.setColor(0x202020);
        g.fillRect(0, 0, GameCanvas.width, BaseScreen.lineHeight);
        Fonts.MainFont.drawString(g, this.text, this.textX, 3, 0);
    }
}
