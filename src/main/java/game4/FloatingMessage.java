/*
 * Shows a short text, with an optional item icon, that starts 50 px above the screen bottom,
 * floats up 2 px per frame while visible and then removes itself from the shared effects list. It
 * draws relative to the scrolling background offset. Nothing moves until a caller sets visible,
 * because it starts false.
 */
package game4;

import javax.microedition.lcdui.Graphics;

public final class FloatingMessage {
    private String text;
    private int centerX;
    private int posY;
    public boolean visible;
    private ItemData2 icon;
    private int frames = 0;

    public FloatingMessage(String text, ItemData2 icon) {
        this.text = text;
        this.icon = icon;
        this.centerX = GameCanvas.wdith / 2;
        this.posY = GameCanvas.hieght - 50;
    }

    public final void update() {
        if (this.visible) {
            ++this.frames;
            this.posY -= 2;
            // After 80 visible frames the message has risen 160 px.
            if (this.frames == 80) {
                this.frames = 0;
                ImageBank.instance.effects.removeElement(this);
            }

        }
    }

    public final void paint(Graphics graphics) {
        if (this.visible) {
            if (this.icon == null) {
                Fonts.regularFont.drawString(graphics, this.text, this.centerX + ScrollingBackground.offsetX, this.posY + ScrollingBackground.offsetY, 3);
            }

            if (this.icon != null) {
                Fonts.regularFont.drawString(graphics, this.text, this.centerX + ScrollingBackground.offsetX, this.posY + ScrollingBackground.offsetY, 3);
                int x = GameCanvas.wdith / 2 + ScrollingBackground.offsetX;
                int y = this.posY + ScrollingBackground.offsetY;
                // A rounded border with an inner fill forms a 20 px box behind the icon.
                graphics.setColor(4156571);
                graphics.fillRoundRect(x - 2, y + 15, 20, 20, 4, 4);
                graphics.setColor(16774532);
                graphics.fillRect(x - 1, y + 16, 18, 18);
                ItemData2 item = this.icon;
                item.draw(graphics, x, y + 17, item.state);
            }
        }

    }
}
