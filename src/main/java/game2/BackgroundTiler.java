/*
 * Draws a shared image repeatedly over a rectangle on a 120 by 40 grid. Drawing is clipped to the
 * rectangle's overlap with the values read from the graphics object, and those values are restored
 * afterwards.
 */
package game2;

import javax.microedition.lcdui.q_2;
import javax.microedition.lcdui.v_2;

public final class BackgroundTiler {

    private static v_2 tile;

    public static void tileArea(q_2 g, int x, int y, int width, int height) {
        int ox = g.p();
        int oy = g.q();
        int clipW = g.o();
        int clipH = g.n();

        int sx = Math.max(x, ox);
        int sy = Math.max(y, oy);
        int sw = Math.min(x + width, ox + clipW) - sx;
        int sh = Math.min(y + height, oy + clipH) - sy;

        if (sw <= 0 || sh <= 0) {
            return;
        }

        g.t(sx, sy, sw, sh);

        // One extra column and row cover partial tiles: width 250 gives 3 columns at offsets 0,
        // 120 and 240.
        int columns = width / 120;
        for (int col = 0; col < columns + 1; col++) {
            int rows = height / 40;
            for (int row = 0; row < rows + 1; row++) {
                g.d(tile, col * 120 + x, row * 40 + y, 0);
            }
        }

        g.t(ox, oy, clipW, clipH);
    }

    static {
        tile = GameScreen.transparentImage;
    }
}
