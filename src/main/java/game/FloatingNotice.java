/*
 * Shows a short text, optionally with an item icon under it, that starts near the bottom centre of
 * the screen and rises while visible. update moves it up two pixels per call and, after 80 visible
 * updates, takes it out of the game screen's floaters list; draw adds the camera offset to its
 * position.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class FloatingNotice {
    private int frameCounter = 0;
    private String text;
    private ItemData icon;
    private int x;
    private int y;
    public boolean visible;

    public FloatingNotice(String text, ItemData icon) {
        this.text = text;
        this.icon = icon;
        this.x = GameCanvas.wdith / 2;
        this.y = GameCanvas.hieght - 50;
    }

    public final void update() {
        if(this.visible) {
            ++this.frameCounter;
            --this.y;
            --this.y;
            // 80 updates at 2 pixels each lift the notice 160 pixels before it is removed, and the
            // counter resets in case it is shown again.
            if(this.frameCounter == 80) {
                this.frameCounter = 0;
                GameScreen.instance.floaters.removeElement(this);
            }

        }
    }

    public final void draw(Graphics g) {
        int x;
        if(this.visible) {
            if(this.icon == null) Fonts.normalFont.drawString(g, this.text, this.x + Camera.camX, this.y + Camera.camY, 3);

            if(this.icon != null) {
                Fonts.normalFont.drawString(g, this.text, this.x + Camera.camX, this.y + Camera.camY, 3);
                // The icon column uses the screen centre, not this.x, and sits 15 to 17 pixels
                // below the text.
                x = GameCanvas.wdith / 2 + Camera.camX;
                int y = this.y + Camera.camY;
                g.setColor(4156571);
                g.m(x - 2, y + 15, 20, 20, 4, 4);
                g.setColor(16774532);
                g.l(x - 1, y + 16, 18, 18);
                this.icon.draw(g, x, y + 17, this.icon.count);
            }

        }
    }
}
