/*
 * Fills a rectangle with a tile image repeated in 120 by 40 steps, drawing only where the
 * rectangle meets the current clip. The clip is restored afterwards.
 */
package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TiledBackground {
    private static Image tileImage;

    public static void fillTiled(Graphics g, int x, int y, int width, int height) {
        int px = g.getClipX();
        int py = g.getClipY();
        int pw = g.getClipWidth();
        int ph = g.getClipHeight();
        // If the rectangle and the clip do not overlap, w or h is zero or less and nothing is
        // drawn.
        int x1 = Math.max(x, px);
        int y1 = Math.max(y, py);
        int w = Math.min(x + width, px + pw) - x1;
        int h = Math.min(y + height, py + ph) - y1;
        if (w > 0 && h > 0) {
            g.setClip(x1, y1, w, h);

            // The counts round down and add one, so widths 250 and 240 both give 3 columns. Tiles
            // that run past the rectangle are cut off by the clip.
            for(int col = 0; col < width / 120 + 1; ++col) {
                for(int row = 0; row < height / 40 + 1; ++row) {
                    g.drawImage(tileImage, col * 120 + x, row * 40 + y, 0);
                }
            }

            g.setClip(px, py, pw, ph);
        }

    }

    static {
        // Read once at class initialisation, so a later change to GameScreen.transparentImage is
        // not seen here.
        tileImage = GameScreen.transparentImage;
    }
}
