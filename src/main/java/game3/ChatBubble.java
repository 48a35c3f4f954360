/*
 * A rising line of text, optionally with a boxed item icon. It does nothing until visible is set.
 * Each tick then lifts it 2 pixels, and after 80 ticks it removes itself from
 * GameScreen.instance.floatingTexts, having climbed 160 pixels. draw adds the camera offsets to a
 * position stored in screen terms.
 */
package game3;

import javax.microedition.lcdui.Graphics;

/**
 * Floating text that rises and disappears, optionally with an item icon.
 */
public final class ChatBubble {
    /**
     * Counts ticks only while visible; it goes back to 0 at the moment the bubble drops out of the
     * list.
     */
    private int timer = 0;
    public boolean visible;
    private String text;
    private GearItem icon;
    private int centerX;
    private int centerY;

    public ChatBubble(String text, GearItem icon) {
        this.text = text;
        this.icon = icon;
        // Starts at the horizontal middle, 50 pixels above the bottom edge; only centerY changes
        // afterwards.
        this.centerX = GameCanvas.width / 2;
        this.centerY = GameCanvas.height - 50;
    }

    public final void tick() {
        if (this.visible) {
            timer++;
            
            centerY -= 2;
            
            if (timer == 80) {
                timer = 0;
                GameScreen.instance.floatingTexts.removeElement(this);
            }
        }
    }

    public final void draw(Graphics g) {
        if (this.visible) {
            if (this.icon == null) {
                Fonts.infoFont.drawString(g, text, centerX + CameraController.cameraX, centerY + CameraController.cameraY, 3);
            }
            
            if (this.icon != null) {
                Fonts.infoFont.drawString(g, text, centerX + CameraController.cameraX, centerY + CameraController.cameraY, 3);
                
                // Same value as centerX, since centerX is never changed after construction.
                int baseX = GameCanvas.width / 2;
                
                int indicatorX = baseX + CameraController.cameraX;
                int indicatorY = centerY + CameraController.cameraY;
                
                // Box background
                g.setColor(4156571);
                // The icon box sits 15 pixels below the text's y, with the item slot drawn 2
                // pixels further down inside the inner fill.
                g.fillRoundRect(indicatorX - 2, indicatorY + 15, 20, 20, 4, 4);
                g.setColor(16774532);
                g.fillRect(indicatorX - 1, indicatorY + 16, 18, 18);
                
                icon.drawSlot(g, indicatorX, indicatorY + 17, icon.upgrade);
            }
        }
    }
}
