/*
 * Floating text that, while visible, rises 2 pixels per tick and removes itself from GameScreen
 * overlays after 80 ticks. It is drawn relative to the camera, and an optional item icon is drawn
 * in a box below it.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class Notice {
    public boolean visible;

    private String text;
    private int frame = 0;
    private ItemData icon;
    private int x;
    private int y;

    public Notice(String text, ItemData icon) {
        this.text = text;
        this.icon = icon;
        this.x = GameCanvas.wdith / 2;
        this.y = GameCanvas.hieght - 50;
    }

    public final void tick() {
        if (!this.visible) {
            return;
        }

        this.frame++;
        this.y -= 2;

        // After 80 ticks the notice has risen 160 pixels; the counter resets before the notice
        // leaves the overlay list.
        if (this.frame == 80) {
            this.frame = 0;
            GameScreen.instance.overlays.removeElement(this);
        }
    }

    public final void draw(Graphics g) {
        if (!this.visible) {
            return;
        }

        if (this.icon == null)
            Fonts.FontNormal.draw(g, this.text, this.x + Camera.cameraX, this.y + Camera.cameraY, 3);
        if (this.icon != null) {
            Fonts.FontNormal.draw(g, this.text, this.x + Camera.cameraX, this.y + Camera.cameraY, 3);

            // The icon stays at screen centre horizontally, following only the notice's rise.
            int iconX = GameCanvas.wdith / 2 + Camera.cameraX;
            int iconY = this.y + Camera.cameraY;

            g.setColor(4156571);
            g.m(iconX - 2, iconY + 15, 20, 20, 4, 4);
            g.setColor(16774532);
            g.l(iconX - 1, iconY + 16, 18, 18);
            this.icon.drawItem(g, iconX, iconY + 17, this.icon.index);
        }
    }
}
